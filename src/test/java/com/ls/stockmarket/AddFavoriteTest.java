/*
 * Robolectric tests of adding a favourite. Each test starts a local HTTP quote server on a free
 * port, points the app at it through a system property, types initials and taps the first result
 * slot. addFirstMatch waits out the progress dialog by idling the main looper, and favorite reads
 * the stored row back through DatabaseHelper, so each test checks both the dialog text and
 * FavoriteStock.
 */
package com.ls.stockmarket;

import static com.ls.stockmarket.AddByBoPoMoActivityTest.assertSlots;
import static com.ls.stockmarket.AddByBoPoMoActivityTest.click;
import static com.ls.stockmarket.AddByBoPoMoActivityTest.text;
import static com.ls.stockmarket.AddByBoPoMoActivityTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import database.FavoriteColumns;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import quoteserver.QuoteServer;

/** Adding a favourite from a list slot, with the quote server stand-in serving on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AddFavoriteTest {

    private static final String SETTING = "stockmarket.quote.server";

    private HttpServer server;
    private Activity activity;

    @Before
    public void start() throws Exception
    {
        server = QuoteServer.start(0);
        // The address uses the server's actual port, since port 0 picks a free one, and it is set
        // before the activity is built.
        System.setProperty(SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
        activity = Robolectric.buildActivity(AddByBoPoMoActivity.class).setup().get();
    }

    @After
    public void stop()
    {
        // Clearing the property and stopping the server at once keeps one test's server from
        // carrying over into the next.
        System.clearProperty(SETTING);
        server.stop(0);
    }

    /** Types the symbols, taps slot A and returns the result dialog's text once the wait ends. */
    private String addFirstMatch(String symbols) throws InterruptedException
    {
        type(activity, symbols);
        click(activity, R.id.btn_StockListAddByBoPoMo_List_A);
        // Right after the tap, the latest dialog must be the progress dialog with the wait
        // message; the result dialog becomes the latest later.
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.stockmarket_message_wait),
                shadowOf(wait).getMessage().toString());

        // Polls for up to 20 seconds, idling the main looper every 20 ms so that work posted back
        // from the request can close the wait dialog and show the result; past the deadline the
        // assertions below fail instead of hanging.
        long deadline = System.currentTimeMillis() + 20000;
        while ( wait.isShowing() && System.currentTimeMillis() < deadline )
        {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        return ((TextView) result.findViewById(R.id.StockAdd_Dialog_TextView)).getText().toString();
    }

    /** The stored name, market flag and order of a favourite, or null when it is none. */
    private String[] favorite(String code)
    {
        SQLiteDatabase db = new DatabaseHelper(activity).getReadableDatabase();
        try (Cursor cursor = db.query("FavoriteStock",
                new String[] {FavoriteColumns.COLUMNS[36], FavoriteColumns.COLUMNS[32], FavoriteColumns.COLUMNS[40]},
                FavoriteColumns.COLUMNS[0] + "=?", new String[] {code}, null, null, null))
        {
            // code is FavoriteStock's primary key, so at most one row can match.
            assertTrue(cursor.getCount() <= 1);
            return cursor.moveToFirst()
                    ? new String[] {cursor.getString(0), cursor.getString(1), cursor.getString(2)}
                    : null;
        }
    }

    @Test
    public void addsStocksWithMarketFlagAndOrder() throws Exception
    {
        // The first favourite gets order 0 and the next gets order 1, with market flag 1 for 2330
        // and 2 for 8069; a success also empties the input and the slots.
        assertEquals(activity.getString(R.string.stockmarket_add_success, "2330", "台積電"),
                addFirstMatch("ㄊㄐ"));
        assertArrayEquals(new String[] {"台積電", "1", "0"}, favorite("2330"));
        assertEquals("", text(activity, R.id.tv_StockListAddByBoPoMo_Input));
        assertSlots(activity, "", "", "", "");

        assertEquals(activity.getString(R.string.stockmarket_add_success, "8069", "元太"),
                addFirstMatch("ㄩㄊ"));
        assertArrayEquals(new String[] {"元太", "2", "1"}, favorite("8069"));
    }

    @Test
    public void addingAFavoriteAgainSaysItExists() throws Exception
    {
        addFirstMatch("ㄊㄐ");
        // A repeated add shows the exist message, leaves the stored row as it was and still clears
        // the input.
        assertEquals(activity.getString(R.string.stockmarket_add_exist), addFirstMatch("ㄊㄐ"));
        assertArrayEquals(new String[] {"台積電", "1", "0"}, favorite("2330"));
        assertEquals("", text(activity, R.id.tv_StockListAddByBoPoMo_Input));
    }

    @Test
    public void unreachableServerFailsAndKeepsInput() throws Exception
    {
        // Binds a free loopback port and closes it when the try ends, so the URL most likely
        // points at a port with nothing listening.
        try (ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()))
        {
            System.setProperty(SETTING, "http://127.0.0.1:" + closed.getLocalPort());
        }
        // A failed request stores no row and leaves the typed initials in place.
        assertEquals(activity.getString(R.string.stockmarket_add_fail), addFirstMatch("ㄊㄐ"));
        assertNull(favorite("2330"));
        assertEquals("ㄊㄐ", text(activity, R.id.tv_StockListAddByBoPoMo_Input));
    }

    @Test
    public void resultDialogButtonClosesIt() throws Exception
    {
        addFirstMatch("ㄊㄐ");
        Dialog result = ShadowDialog.getLatestDialog();
        result.findViewById(R.id.StockAdd_Dialog_Button).performClick();
        assertFalse(result.isShowing());
    }
}
