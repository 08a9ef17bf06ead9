/*
 * An Activity subclass that adds no members or behaviour of its own.
 */
package com.ls.stockmarket;

import android.app.Activity;

public class BaseActivity extends Activity {
}
