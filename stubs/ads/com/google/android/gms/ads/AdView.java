// Stand-in for Google's ad SDK, which is not served here: it fetches no ad; loadAd shows a plain
// banner-sized placeholder, a solid grey box with a word, where the ad would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    public AdView(Context context)
    {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Fetches nothing, unlike the SDK's asynchronous load; a 320×50 dp placeholder replaces all
     * children at once.
     */
    public void loadAd(AdRequest request)
    {
        float density = getResources().getDisplayMetrics().density;
        TextView placeholder = new TextView(getContext());
        placeholder.setText("廣告");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.LTGRAY);
        removeAllViews();
        addView(placeholder, new LayoutParams((int) (320 * density), (int) (50 * density),
                Gravity.CENTER_HORIZONTAL));
    }
}
