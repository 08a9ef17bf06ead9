/*
 * Robolectric tests that drive the add-by-initials screen only through its buttons. The static
 * helpers type symbols by paging the nine-key keyboard, read labels and enabled states, and check
 * the four result slots. AddFavoriteTest reuses these helpers, which is why they take the activity
 * as an argument. Each test starts from a freshly set-up activity, so the keyboard is on its first
 * page and the input is empty.
 */
package com.ls.stockmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screen as Robolectric starts it: keyboard, search, delete, clean and back. */
@RunWith(RobolectricTestRunner.class)
public class AddByBoPoMoActivityTest {

    /**
     * Keys in screen order; each keyboard page puts nine symbols on them, so four pages hold 36
     * symbols.
     */
    static final int[] KEYS = {
            R.id.StockListAddByBoPoMo_Button_1, R.id.StockListAddByBoPoMo_Button_2,
            R.id.StockListAddByBoPoMo_Button_3, R.id.StockListAddByBoPoMo_Button_4,
            R.id.StockListAddByBoPoMo_Button_5, R.id.StockListAddByBoPoMo_Button_6,
            R.id.StockListAddByBoPoMo_Button_7, R.id.StockListAddByBoPoMo_Button_8,
            R.id.StockListAddByBoPoMo_Button_9};
    /**
     * Result slots A to D; a search shows at most four matches at a time in them.
     */
    static final int[] SLOTS = {
            R.id.btn_StockListAddByBoPoMo_List_A, R.id.btn_StockListAddByBoPoMo_List_B,
            R.id.btn_StockListAddByBoPoMo_List_C, R.id.btn_StockListAddByBoPoMo_List_D};

    private Activity activity;

    @Before
    public void start()
    {
        activity = Robolectric.buildActivity(AddByBoPoMoActivity.class).setup().get();
    }

    /** Pages the on-screen keyboard to each symbol and taps its key, as a user would. */
    static void type(Activity activity, String symbols)
    {
        // split("") yields one string per char, so "ㄊㄐ" gives "ㄊ" and then "ㄐ"; every Bopomofo
        // symbol is a single char.
        for ( String symbol : symbols.split("") )
        {
            // Three Up taps bring the keyboard back to its first page from any of the four pages,
            // so the search below always starts on page one.
            for ( int i = 0; i < 3; i++ )
                click(activity, R.id.StockListAddByBoPoMo_Button_KeyBoard_Up);
            View key = null;
            // Checks up to four pages, tapping Down before each page after the first, and stops
            // once a key shows the symbol; if two keys on a page matched, the later one in KEYS
            // would win.
            for ( int page = 0; key == null && page < 4; page++ )
            {
                if ( page > 0 )
                    click(activity, R.id.StockListAddByBoPoMo_Button_KeyBoard_Down);
                for ( int id : KEYS )
                    if ( text(activity, id).equals(symbol) )
                        key = activity.findViewById(id);
            }
            // A symbol found on no page fails the test here instead of clicking nothing.
            assertNotNull("no key shows " + symbol, key);
            key.performClick();
        }
    }

    static void click(Activity activity, int id)
    {
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean enabled(Activity activity, int id)
    {
        return activity.findViewById(id).isEnabled();
    }

    /** Checks the four slots' texts ("" for an empty slot, which must also be disabled). */
    static void assertSlots(Activity activity, String... expected)
    {
        // expected needs at least four entries, or expected[i] throws; entries past the fourth are
        // ignored.
        for ( int i = 0; i < SLOTS.length; i++ )
        {
            assertEquals(expected[i], text(activity, SLOTS[i]));
            assertEquals(!expected[i].isEmpty(), enabled(activity, SLOTS[i]));
        }
    }

    /**
     * Joins the nine key labels into one string, which identifies the keyboard page being shown.
     */
    private String keyLabels()
    {
        StringBuilder labels = new StringBuilder();
        for ( int key : KEYS )
            labels.append(text(activity, key));
        return labels.toString();
    }

    @Test
    public void opensWithFirstKeyboardPageEmptySlotsAndBanner()
    {
        // On opening, paging up and both result-paging buttons are disabled, and the banner view
        // holds exactly one child.
        assertEquals("ㄅㄆㄇㄈㄉㄊㄋㄌㄍ", keyLabels());
        assertFalse(enabled(activity, R.id.StockListAddByBoPoMo_Button_KeyBoard_Up));
        assertTrue(enabled(activity, R.id.StockListAddByBoPoMo_Button_KeyBoard_Down));
        assertSlots(activity, "", "", "", "");
        assertFalse(enabled(activity, R.id.StockListAddByBoPoMo_Button_Up));
        assertFalse(enabled(activity, R.id.StockListAddByBoPoMo_Button_Down));
        AdView banner = activity.findViewById(R.id.admob_Layout);
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void keyboardPagesThroughAllFourPagesAndBack()
    {
        String[] pages = {"ㄅㄆㄇㄈㄉㄊㄋㄌㄍ", "ㄎㄏㄐㄑㄒㄓㄔㄕㄖ", "ㄗㄘㄙㄧㄨㄩㄚㄛㄜ", "ㄞㄟㄠㄡㄢㄣㄤㄥㄦ"};
        for ( int page = 1; page < 4; page++ )
        {
            click(activity, R.id.StockListAddByBoPoMo_Button_KeyBoard_Down);
            assertEquals(pages[page], keyLabels());
        }
        assertFalse(enabled(activity, R.id.StockListAddByBoPoMo_Button_KeyBoard_Down));
        // A further Down on the last page must leave that page showing.
        click(activity, R.id.StockListAddByBoPoMo_Button_KeyBoard_Down);
        assertEquals(pages[3], keyLabels());

        // Walks back up from the fourth page to the first, checking each page's labels.
        for ( int page = 2; page >= 0; page-- )
        {
            click(activity, R.id.StockListAddByBoPoMo_Button_KeyBoard_Up);
            assertEquals(pages[page], keyLabels());
        }
        assertFalse(enabled(activity, R.id.StockListAddByBoPoMo_Button_KeyBoard_Up));
        assertTrue(enabled(activity, R.id.StockListAddByBoPoMo_Button_KeyBoard_Down));
    }

    @Test
    public void searchShowsMatchesByCodeFourAPage()
    {
        // ㄊ alone matches six stocks in code order: four on the first page, then two on the next
        // with the last two slots blank.
        type(activity, "ㄊ");
        assertEquals("ㄊ", text(activity, R.id.tv_StockListAddByBoPoMo_Input));
        assertSlots(activity, "1101\n台泥", "1216\n統一", "1301\n台塑", "1326\n台化");
        assertFalse(enabled(activity, R.id.StockListAddByBoPoMo_Button_Up));
        assertTrue(enabled(activity, R.id.StockListAddByBoPoMo_Button_Down));

        click(activity, R.id.StockListAddByBoPoMo_Button_Down);
        assertSlots(activity, "2308\n台達電", "2330\n台積電", "", "");
        assertTrue(enabled(activity, R.id.StockListAddByBoPoMo_Button_Up));
        assertFalse(enabled(activity, R.id.StockListAddByBoPoMo_Button_Down));

        click(activity, R.id.StockListAddByBoPoMo_Button_Up);
        assertEquals("1101\n台泥", text(activity, SLOTS[0]));

        // The next symbol extends the input to ㄊㄐ, which narrows the matches to one, shown from
        // the first slot.
        type(activity, "ㄐ");
        assertSlots(activity, "2330\n台積電", "", "", "");
        assertFalse(enabled(activity, R.id.StockListAddByBoPoMo_Button_Down));
    }

    @Test
    public void inputWithoutMatchEmptiesSlotsAndStopsAtSixSymbols()
    {
        // ㄊㄐㄅ matches nothing, so all slots are blank; the four further ㄅ bring the taps to seven,
        // but the input keeps only six symbols.
        type(activity, "ㄊㄐ");
        type(activity, "ㄅ");
        assertSlots(activity, "", "", "", "");
        assertFalse(enabled(activity, R.id.StockListAddByBoPoMo_Button_Down));

        type(activity, "ㄅㄅㄅㄅ");
        assertEquals("ㄊㄐㄅㄅㄅㄅ", text(activity, R.id.tv_StockListAddByBoPoMo_Input));
    }

    @Test
    public void deleteRemovesLastSymbolAndCleanEmptiesAll()
    {
        type(activity, "ㄊㄐ");
        // Del drops only the last symbol and the search runs again, so ㄊ's six matches return and
        // Down reaches their second page.
        click(activity, R.id.StockListAddByBoPoMo_Button_Del);
        assertEquals("ㄊ", text(activity, R.id.tv_StockListAddByBoPoMo_Input));
        click(activity, R.id.StockListAddByBoPoMo_Button_Down);
        assertSlots(activity, "2308\n台達電", "2330\n台積電", "", "");

        click(activity, R.id.StockListAddByBoPoMo_Button_Clean);
        assertEquals("", text(activity, R.id.tv_StockListAddByBoPoMo_Input));
        assertSlots(activity, "", "", "", "");
        assertFalse(enabled(activity, R.id.StockListAddByBoPoMo_Button_Up));

        // Del on an empty input changes nothing and throws nothing.
        click(activity, R.id.StockListAddByBoPoMo_Button_Del);
        assertEquals("", text(activity, R.id.tv_StockListAddByBoPoMo_Input));
        assertSlots(activity, "", "", "", "");
    }

    @Test
    public void backClosesTheScreen()
    {
        click(activity, R.id.StockListAddByBoPoMo_Button_Back);
        assertTrue(activity.isFinishing());
    }
}
