/*
 * Lets the user look up stocks by typing up to six Bopomofo symbols on a paged on-screen keyboard,
 * lists the matches from the local AllStockList table four per page, and adds a tapped match to
 * the FavoriteStock table. Each key press goes through appendSymbol or deleteSymbol, which rerun
 * the prefix query in loadStocks and redraw the four list buttons in updateListButtons. Tapping a
 * list button stores which one in selectedListId, shows a non-cancelable wait dialog and starts
 * stockFetcher on a new thread. That thread checks for a duplicate, fetches the quote over HTTP
 * and inserts the row, then reports through resultHandler, which dismisses the wait dialog and
 * shows the outcome on the main thread.
 */
package com.ls.stockmarket;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import database.FavoriteColumns;
import database.StockListColumns;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddByBoPoMoActivity extends BaseActivity {

    AdView adView;
    private Context context;

    private DatabaseHelper dbHelper;
    /**
     * Holds the values last written by fetchAndSaveStock, so the success message can read back the
     * code (slot 0) and the name (slot 36) on the main thread.
     */
    private FavoriteColumns stockRecord;
    /**
     * Result dialog: its text view shows the outcome of an add, and its button closes it through
     * buttonListener.
     */
    private Dialog dialog;
    private ProgressDialog progressDialog;
    private TextView resultText, inputText;
    private Button upButton, downButton, listButtonA, listButtonB, listButtonC, listButtonD;
    /**
     * Code shown on each of the four list buttons, or an empty string when that slot has no match;
     * stockFetcher reads these to know which stock to add.
     */
    private String codeA = "", codeB = "", codeC = "", codeD = "";
    /**
     * Match rows from the last non-empty query, each holding the code and the second queried
     * column. Only indexes below stockCount are read, so a larger array left over after the input
     * is cleared is never read.
     */
    String[][] stocks;
    /**
     * Tells stockFetcher which action to run: one of the four list button ids, or the
     * keyboard-down id that submitCode uses to request a plain reload.
     */
    private int selectedListId = 0;
    private String inputValue = "";
    /**
     * stockCount is the number of matches, and currentPage runs from 1 to pageCount; pageCount is
     * at least 1 even when there are no matches.
     */
    private int stockCount = 0, currentPage = 1, pageCount = 1;
    /**
     * keyboardPage runs from 1 to keyboardPageCount; four pages of nine keys cover the 36 symbols
     * in updateKeyboard.
     */
    private int keyboardPage = 1, keyboardPageCount = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stock_list_add_by_bopomo);
        context = getApplicationContext();
        initViews();
        initAds();
    }

    /**
     * Runs after onCreate and on every return to the screen. On first show stockCount is 0, so all
     * four list buttons come up disabled and the still-null stocks array is not touched.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        updateListButtons();
        updateKeyboard();
    }

    /**
     * Builds the result dialog and binds every button, including the dialog's own, to the single
     * buttonListener, which dispatches on view id.
     */
    void initViews()
    {
        dbHelper = new DatabaseHelper(this);
        stockRecord = new FavoriteColumns();

        dialog = new Dialog(this, R.style.Style_Dialog);
        dialog.setContentView(R.layout.stock_list_add_dialog);
        resultText = dialog.findViewById(R.id.StockAdd_Dialog_TextView);
        dialog.findViewById(R.id.StockAdd_Dialog_Button).setOnClickListener(buttonListener);

        findViewById(R.id.StockListAddByBoPoMo_Button_Back).setOnClickListener(buttonListener);
        findViewById(R.id.StockListAddByBoPoMo_Button_Clean).setOnClickListener(buttonListener);
        upButton = findViewById(R.id.StockListAddByBoPoMo_Button_Up);
        downButton = findViewById(R.id.StockListAddByBoPoMo_Button_Down);
        inputText = findViewById(R.id.tv_StockListAddByBoPoMo_Input);
        listButtonA = findViewById(R.id.btn_StockListAddByBoPoMo_List_A);
        listButtonB = findViewById(R.id.btn_StockListAddByBoPoMo_List_B);
        listButtonC = findViewById(R.id.btn_StockListAddByBoPoMo_List_C);
        listButtonD = findViewById(R.id.btn_StockListAddByBoPoMo_List_D);

        upButton.setOnClickListener(buttonListener);
        downButton.setOnClickListener(buttonListener);
        listButtonA.setOnClickListener(buttonListener);
        listButtonB.setOnClickListener(buttonListener);
        listButtonC.setOnClickListener(buttonListener);
        listButtonD.setOnClickListener(buttonListener);

        // These twelve ids are used only for wiring listeners; updateKeyboard keeps its own list
        // of the nine letter keys.
        int buttonKeyBoardId[] = {
                R.id.StockListAddByBoPoMo_Button_KeyBoard_Up,
                R.id.StockListAddByBoPoMo_Button_KeyBoard_Down,
                R.id.StockListAddByBoPoMo_Button_1,
                R.id.StockListAddByBoPoMo_Button_2,
                R.id.StockListAddByBoPoMo_Button_3,
                R.id.StockListAddByBoPoMo_Button_4,
                R.id.StockListAddByBoPoMo_Button_5,
                R.id.StockListAddByBoPoMo_Button_6,
                R.id.StockListAddByBoPoMo_Button_7,
                R.id.StockListAddByBoPoMo_Button_8,
                R.id.StockListAddByBoPoMo_Button_9,
                R.id.StockListAddByBoPoMo_Button_Del
        };

        for ( int i = 0; i < buttonKeyBoardId.length; i++ )
        {
            findViewById(buttonKeyBoardId[i]).setOnClickListener(buttonListener);
        }

    }

    /**
     * Initialises the ad SDK and loads a banner only when the ADMOB_VIEW resource flag is true.
     * When ADMOB_DEBUG is also true, it shows a toast and builds the request with a registered
     * test device.
     */
    void initAds()
    {
        MobileAds.initialize(this.context, "YOUR_ADMOB_APP_ID");
        adView = this.findViewById(R.id.admob_Layout);

        if (getResources().getBoolean(R.bool.ADMOB_VIEW))
        {
            if (getResources().getBoolean(R.bool.ADMOB_DEBUG))
            {
                Toast.makeText(this.context, "AdMob Test mode", Toast.LENGTH_SHORT).show();

                adView.loadAd(new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build());
            }
            else
                adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Relabels the nine letter keys for the current keyboardPage and disables the paging key at
     * either end. The symbol index is (keyboardPage - 1) * 9 + i, so on page 3 the keys show
     * entries 18 to 26, and page 4 ends at entry 35, the last in the array.
     */
    void updateKeyboard()
    {
        int buttonKeyBoardId[] = {
                R.id.StockListAddByBoPoMo_Button_1,
                R.id.StockListAddByBoPoMo_Button_2,
                R.id.StockListAddByBoPoMo_Button_3,
                R.id.StockListAddByBoPoMo_Button_4,
                R.id.StockListAddByBoPoMo_Button_5,
                R.id.StockListAddByBoPoMo_Button_6,
                R.id.StockListAddByBoPoMo_Button_7,
                R.id.StockListAddByBoPoMo_Button_8,
                R.id.StockListAddByBoPoMo_Button_9
        };

        // 36 symbols, shown nine per keyboard page
        String text_Array[] = {"ㄅ", "ㄆ", "ㄇ", "ㄈ", "ㄉ", "ㄊ", "ㄋ", "ㄌ", "ㄍ",
            "ㄎ", "ㄏ", "ㄐ", "ㄑ", "ㄒ", "ㄓ", "ㄔ", "ㄕ", "ㄖ", "ㄗ",
            "ㄘ", "ㄙ", "ㄧ", "ㄨ", "ㄩ", "ㄚ", "ㄛ", "ㄜ", "ㄞ",
            "ㄟ", "ㄠ", "ㄡ", "ㄢ", "ㄣ", "ㄤ", "ㄥ", "ㄦ"
        };

        Button upKeyButton = findViewById(R.id.StockListAddByBoPoMo_Button_KeyBoard_Up);

        if ( keyboardPage == 1 )
            upKeyButton.setEnabled(false);
        else
            upKeyButton.setEnabled(true);

        Button downKeyButton = findViewById(R.id.StockListAddByBoPoMo_Button_KeyBoard_Down);

        if ( keyboardPage == keyboardPageCount )
            downKeyButton.setEnabled(false);
        else
            downKeyButton.setEnabled(true);

        for ( int i = 0; i < buttonKeyBoardId.length; i++ )
        {
            Button button = findViewById(buttonKeyBoardId[i]);
            button.setText(text_Array[(keyboardPage - 1) * buttonKeyBoardId.length + i]);
        }
    }

    /**
     * Disables up on the first list page and down on the last; with a single page (pageCount is
     * never below 1) both are disabled.
     */
    void updatePageButtons()
    {
        if ( currentPage == 1 )
            upButton.setEnabled(false);
        else
            upButton.setEnabled(true);

        if ( currentPage == pageCount )
            downButton.setEnabled(false);
        else
            downButton.setEnabled(true);
    }

    /**
     * Adds a symbol to the typed prefix and reruns the query. Once the input holds six characters,
     * further taps are ignored: going from five to six works, but a seventh tap does nothing.
     */
    void appendSymbol(String symbol)
    {
        if ( inputText.length() < 6)
        {
            // The text view holds the typed text; inputValue copies it for use by the query.
            inputValue = inputText.getText().toString() + symbol;
            inputText.setText(inputValue);

            loadStocks();
            updateListButtons();
        }
    }

    /**
     * Removes the last typed symbol, if there is one, then refreshes the list for the shorter
     * prefix. An empty input still reruns loadStocks, which then finds zero matches.
     */
    void deleteSymbol()
    {
        StringBuffer strBuffer = new StringBuffer(inputText.getText().toString());

        if ( strBuffer.length() > 0 ) {
            strBuffer.delete(strBuffer.length() - 1, strBuffer.length());
            inputText.setText(strBuffer.toString());
            inputValue = strBuffer.toString();
        }

        // When the remaining text is exactly "0", the reload goes through submitCode. That runs
        // loadStocks on a worker thread behind the wait dialog, and the buttons are refreshed when
        // message 3 arrives.
        if ( inputValue.equals("0") )
            submitCode("");
        else
        {
            loadStocks();
            updateListButtons();
        }
    }

    /**
     * Follows the same 6-symbol cap as appendSymbol. The query runs on a worker thread behind a
     * wait dialog rather than inline.
     */
    void submitCode(String symbol)
    {
        if ( inputText.length() < 6 )
        {
            // Marks the request as a reload, so stockFetcher takes its keyboard-down branch
            // instead of adding a stock.
            selectedListId = R.id.StockListAddByBoPoMo_Button_KeyBoard_Down;
            inputValue = inputText.getText().toString() + symbol;
            inputText.setText(inputValue);
            progressDialog = ProgressDialog.show(this, null, context.getString(R.string.stockmarket_message_wait), true, false);
            new Thread(stockFetcher).start();
        }
    }

    /**
     * Queries AllStockList for rows whose column at index 3 of StockListColumns.COLUMNS starts
     * with inputValue, then recomputes paging. An empty input skips the query and sets stockCount
     * to 0, and every call resets currentPage to 1.
     */
    private void loadStocks()
    {
        if ( !inputValue.equals("") )
        {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            String selection = StockListColumns.COLUMNS[3] + " LIKE ?";
            // The trailing % makes this a prefix match; the typed value is bound as an argument
            // rather than concatenated into the SQL.
            String[] selectionArgs = {inputValue + "%"};
            // Casting to INTEGER sorts codes by numeric value instead of as text, so "50" comes
            // before "1101" rather than after it.
            String sortOrder = "CAST(" + StockListColumns.COLUMNS[0] + " AS INTEGER) asc";
            Cursor cursor = db.query(
                "AllStockList",
                new String[] {StockListColumns.COLUMNS[0], StockListColumns.COLUMNS[1]},
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
            );
            stockCount = cursor.getCount();

            if ( stockCount > 0 )
            {
                stocks = new String[stockCount][2];
                // moveToNext starts before the first row, so getPosition yields 0 through
                // stockCount - 1 and fills every slot of the new array.
                while ( cursor.moveToNext() )
                {
                    stocks[cursor.getPosition()][0] = cursor.getString(0);
                    stocks[cursor.getPosition()][1] = cursor.getString(1);
                }
            }
            cursor.close();
        }
        else
            stockCount = 0;

        currentPage = 1;
        // Pages hold four matches. With 9 matches, 9 / 4 gives 2 full pages plus a remainder of 1,
        // so pageCount is 3. With 8 matches it is exactly 2, and with 0 it is 0, which is raised
        // to 1 below so the page buttons keep a valid range.
        int surplus = stockCount % 4;
        pageCount = stockCount/4;

        if (surplus > 0)
            pageCount++;

        if (pageCount == 0)
            pageCount = 1;
    }

    /**
     * Returns true when FavoriteStock already has a row whose first column equals code. It runs on
     * the worker thread before any fetch, so a stock that is already saved is reported as existing
     * instead of being fetched again.
     */
    private boolean isFavorite(String code)
    {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selection = FavoriteColumns.COLUMNS[0] + "=?";
        String[] selectionArgs = {code};
        Cursor cursor = db.query(
                "FavoriteStock",
                new String[] {FavoriteColumns.COLUMNS[0]},
                selection,
                selectionArgs,
                null,
                null,
                null
        );
        result = cursor.getCount() > 0;
        cursor.close();
        db.close();

        return result;
    }

    /**
     * Returns the current number of FavoriteStock rows as a string. fetchAndSaveStock stores it in
     * the last column, so with three saved stocks the new one gets "3".
     */
    private String countFavorites()
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(
                "FavoriteStock",
                new String[] {FavoriteColumns.COLUMNS[0]},
                null,
                null,
                null,
                null,
                null
        );
        String num = String.valueOf(cursor.getCount());
        cursor.close();

        return num;
    }

    /**
     * Fills the four list buttons from the current page. Slot k (0 for A to 3 for D) shows
     * stocks[(currentPage - 1) * 4 + k] as the code and second value on two lines. With 6 matches
     * on page 2, A and B show entries 4 and 5, while C and D are disabled, blanked and given empty
     * codes. The page buttons are refreshed last.
     */
    private void updateListButtons()
    {
        int index;

        index = (currentPage - 1) * 4;

        if ( index < stockCount )
        {
            listButtonA.setEnabled(true);
            listButtonA.setText(stocks[index][0]+"\n"+stocks[index][1]);
            codeA = stocks[index][0];
        }
        else
        {
            listButtonA.setEnabled(false);
            listButtonA.setText("");
            codeA = "";
        }

        index = (currentPage - 1) * 4 + 1;

        if ( index < stockCount )
        {
            listButtonB.setEnabled(true);
            listButtonB.setText(stocks[index][0]+"\n"+stocks[index][1]);
            codeB = stocks[index][0];
        }
        else
        {
            listButtonB.setEnabled(false);
            listButtonB.setText("");
            codeB = "";
        }

        index = (currentPage - 1) * 4 + 2;

        if ( index < stockCount )
        {
            listButtonC.setEnabled(true);
            listButtonC.setText(stocks[index][0]+"\n"+stocks[index][1]);
            codeC = stocks[index][0];
        }
        else
        {
            listButtonC.setEnabled(false);
            listButtonC.setText("");
            codeC = "";
        }

        index = (currentPage - 1) * 4 + 3;

        if ( index < stockCount )
        {
            listButtonD.setEnabled(true);
            listButtonD.setText(stocks[index][0]+"\n"+stocks[index][1]);
            codeD = stocks[index][0];
        }
        else
        {
            listButtonD.setEnabled(false);
            listButtonD.setText("");
            codeD = "";
        }

        updatePageButtons();
    }

    /**
     * Runs on the worker thread: fetches a quote for code, builds a 41-value record, inserts it
     * into FavoriteStock and posts message 0. Any exception, whether from the network, a timeout,
     * a missing JSON key or the insert, posts message 2 instead.
     */
    private void fetchAndSaveStock(String code)
    {
        int max = 41;
        String[] newStock = new String[max];
        JSONObject jsonObject = null;

        BasicHttpParams params = new BasicHttpParams();
        // Connecting and reading the response each have a 5000 ms limit.
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 5000);

        try
        {
            // The server base comes from the stockmarket.quote.server system property when it is
            // set, with a built-in default otherwise; code is formatted into the ch parameter with
            // a .tw suffix.
            String str_json =
                    EntityUtils.toString(
                            new DefaultHttpClient(params).execute(
                                    new HttpGet(String.format(System.getProperty("stockmarket.quote.server", "https://mis.twse.com.tw") + "/stock/api/getStock.jsp?ch=%s.tw&json=1", code))
                            ).getEntity()
                    );

            // Wrapping the body in brackets lets it be parsed as a one-element JSONArray whose
            // first element is the response object.
            str_json = "[" + str_json + "]";
            jsonObject = new JSONArray(str_json).getJSONObject(0);
            // msgArray is read as a string and parsed again as an array; only its first entry is
            // used.
            JSONObject msgObject = new JSONArray(jsonObject.getString("msgArray")).getJSONObject(0);

            // Every slot starts as "0" so the insert has a value for each column; afterwards only
            // slots 0, 32 and 36 are overwritten.
            for ( int i = 0; i < max; i++)
                newStock[i] = "0";

            newStock[0] = code;
            newStock[36] = msgObject.getString("n");
            // Slot 32 becomes "1" when the ex field ends with "tse", and "2" for any other value.
            if ( msgObject.getString("ex").endsWith("tse") )
                newStock[32] = "1";
            else
                newStock[32] = "2";

            // The count is taken before the insert, so it equals the number of rows already saved.
            String order = countFavorites();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();

            // Columns 0 to 39 take the record values, and stockRecord receives the same values for
            // the success message.
            for (int i = 0; i < 40; i++)
            {
                cv.put(FavoriteColumns.COLUMNS[i], newStock[i]);
                stockRecord.set(i, newStock[i]);
            }
            // the last column holds the display order
            cv.put(FavoriteColumns.COLUMNS[40], order);
            stockRecord.set(40, order);
            // insertOrThrow raises an exception on a failed insert, which the catch turns into
            // message 2.
            db.insertOrThrow("FavoriteStock", null, cv);
            db.close();
            resultHandler.sendEmptyMessage(0);
        }
        catch (Exception e) {resultHandler.sendEmptyMessage(2);}
    }

    /**
     * Worker-thread body started by a list button or by submitCode; it branches on selectedListId.
     * For a list button it adds the stock unless isFavorite finds it, in which case it posts 1.
     * The fetch path returns early because fetchAndSaveStock posts its own 0 or 2. The
     * keyboard-down id reloads the matches and posts 3, and any other id posts nothing.
     */
    Runnable stockFetcher = new Runnable()
    {
        @Override
        public void run()
        {
            int message = 0;

            if ( selectedListId == R.id.btn_StockListAddByBoPoMo_List_A)
            {
                if ( !isFavorite(codeA) )
                {
                    fetchAndSaveStock(codeA);
                    return;
                }
                else
                    message = 1;
            }
            else if ( selectedListId == R.id.btn_StockListAddByBoPoMo_List_B )
            {
                if ( !isFavorite(codeB) )
                {
                    fetchAndSaveStock(codeB);
                    return;
                }
                else
                    message = 1;
            }
            else if ( selectedListId == R.id.btn_StockListAddByBoPoMo_List_C )
            {
                if ( !isFavorite(codeC) )
                {
                    fetchAndSaveStock(codeC);
                    return;
                }
                else
                    message = 1;
            }
            else if ( selectedListId == R.id.btn_StockListAddByBoPoMo_List_D )
            {
                if ( !isFavorite(codeD) )
                {
                    fetchAndSaveStock(codeD);
                    return;
                }
                else
                    message = 1;
            }
            else if ( selectedListId == R.id.StockListAddByBoPoMo_Button_KeyBoard_Down )
            {
                loadStocks();
                message = 3;
            }
            else
                return;

            resultHandler.sendEmptyMessage(message);
        }
    };

    /**
     * Created on the main thread, so handleMessage runs there and may touch views. Every message
     * first dismisses the wait dialog opened with the request.
     */
    Handler resultHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            String message = "";
            progressDialog.dismiss();

            switch (msg.what)
            {
                // After an add, the typed text is cleared, so loadStocks finds zero matches and
                // all list buttons are disabled. The message names the added code and the stored
                // name from slot 36.
                case 0: // success

                    inputText.setText("");
                    inputValue = "";
                    loadStocks();
                    updateListButtons();

                    message = String.format(context.getString(R.string.stockmarket_add_success),
                            stockRecord.get(0),
                            stockRecord.get(36)
                    );

                    break;

                // A duplicate also clears the input and empties the list before the exists message
                // is shown.
                case 1: // exist

                    inputText.setText("");
                    inputValue = "";
                    loadStocks();
                    updateListButtons();
                    message = String.format(context.getString(R.string.stockmarket_add_exist));

                    break;

                // A failure keeps the typed input and the list, so the same button can be tapped
                // again.
                case 2: // fail

                    message = String.format(context.getString(R.string.stockmarket_add_fail));

                    break;

                // A reload only redraws the list buttons, then returns without showing the result
                // dialog.
                case 3: // list reloaded

                    updateListButtons();

                    return;

                default:
                    return;

            }
            resultText.setText(message);
            dialog.show();
        }
    };

    /**
     * Single listener for all buttons, dispatching on view id. The letter keys only record which
     * key was hit; the code after the chain then appends that key's current label, which depends
     * on keyboardPage. Every other branch returns before reaching it.
     */
    View.OnClickListener buttonListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int btnId = 0;

            if ( v.getId() == R.id.StockListAddByBoPoMo_Button_1)
            {
                btnId = R.id.StockListAddByBoPoMo_Button_1;
            }
            else if ( v.getId() == R.id.StockListAddByBoPoMo_Button_2)
            {
                btnId = R.id.StockListAddByBoPoMo_Button_2;
            }
            else if ( v.getId() == R.id.StockListAddByBoPoMo_Button_3)
            {
                btnId = R.id.StockListAddByBoPoMo_Button_3;
            }
            else if ( v.getId() == R.id.StockListAddByBoPoMo_Button_4)
            {
                btnId = R.id.StockListAddByBoPoMo_Button_4;
            }
            else if ( v.getId() == R.id.StockListAddByBoPoMo_Button_5)
            {
                btnId = R.id.StockListAddByBoPoMo_Button_5;
            }
            else if ( v.getId() == R.id.StockListAddByBoPoMo_Button_6)
            {
                btnId = R.id.StockListAddByBoPoMo_Button_6;
            }
            else if ( v.getId() == R.id.StockListAddByBoPoMo_Button_7)
            {
                btnId = R.id.StockListAddByBoPoMo_Button_7;
            }
            else if ( v.getId() == R.id.StockListAddByBoPoMo_Button_8)
            {
                btnId = R.id.StockListAddByBoPoMo_Button_8;
            }
            else if ( v.getId() == R.id.StockListAddByBoPoMo_Button_9)
            {
                btnId = R.id.StockListAddByBoPoMo_Button_9;
            }
            else if ( v.getId() == R.id.StockListAddByBoPoMo_Button_Del)
            {
                deleteSymbol();
                return;
            }
            else if ( v.getId() == R.id.StockListAddByBoPoMo_Button_KeyBoard_Up)
            {
                // The paging keys stop at the first and last keyboard page, and updateKeyboard
                // then relabels the nine letter keys.
                if ( keyboardPage > 1 )
                    keyboardPage--;
                else
                    return;

                updateKeyboard();
                return;
            }
            else if ( v.getId() == R.id.StockListAddByBoPoMo_Button_KeyBoard_Down)
            {
                if ( keyboardPage < keyboardPageCount )
                    keyboardPage++;
                else
                    return;

                updateKeyboard();
                return;
            }
            else if ( v.getId() == R.id.StockListAddByBoPoMo_Button_Back)
            {
                finish();
                return;
            }
            else if ( v.getId() == R.id.StockListAddByBoPoMo_Button_Up )
            {
                // List paging moves within 1 to pageCount without requerying; updateListButtons
                // reads the stored stocks array.
                if (currentPage > 1)
                    currentPage--;
                else
                    return;

                updateListButtons();
                return;
            }
            else if ( v.getId() == R.id.StockListAddByBoPoMo_Button_Down )
            {
                if (currentPage < pageCount)
                    currentPage++;
                else
                    return;

                updateListButtons();
                return;
            }
            else if ( v.getId() == R.id.StockListAddByBoPoMo_Button_Clean )
            {
                // Clearing the input runs loadStocks on an empty prefix, which leaves zero matches
                // and one page.
                inputText.setText("");
                inputValue = "";
                loadStocks();
                updateListButtons();
                return;
            }
            else if ( v.getId() == R.id.StockAdd_Dialog_Button )
            {
                dialog.cancel();
                return;
            }
            else if ( v.getId() == R.id.btn_StockListAddByBoPoMo_List_A )
            {
                // The wait dialog is shown with cancelable set to false, so it stays until
                // resultHandler dismisses it. selectedListId is set before the thread starts, so
                // the worker sees which button was hit.
                selectedListId = R.id.btn_StockListAddByBoPoMo_List_A;
                progressDialog = ProgressDialog.show(AddByBoPoMoActivity.this, null, context.getString(R.string.stockmarket_message_wait), true, false);
                new Thread(stockFetcher).start();
                return;
            }
            else if ( v.getId() == R.id.btn_StockListAddByBoPoMo_List_B )
            {
                selectedListId = R.id.btn_StockListAddByBoPoMo_List_B;
                progressDialog = ProgressDialog.show(AddByBoPoMoActivity.this, null, context.getString(R.string.stockmarket_message_wait), true, false);
                new Thread(stockFetcher).start();
                return;
            }
            else if ( v.getId() == R.id.btn_StockListAddByBoPoMo_List_C )
            {
                selectedListId = R.id.btn_StockListAddByBoPoMo_List_C;
                progressDialog = ProgressDialog.show(AddByBoPoMoActivity.this, null, context.getString(R.string.stockmarket_message_wait), true, false);
                new Thread(stockFetcher).start();
                return;
            }
            else if ( v.getId() == R.id.btn_StockListAddByBoPoMo_List_D )
            {
                selectedListId = R.id.btn_StockListAddByBoPoMo_List_D;
                progressDialog = ProgressDialog.show(AddByBoPoMoActivity.this, null, context.getString(R.string.stockmarket_message_wait), true, false);
                new Thread(stockFetcher).start();
                return;
            }
            else
                return;

            // The label read here is the symbol that updateKeyboard set for the current page; for
            // example, the first key shows entry 9 on page 2.
            Button button = findViewById(btnId);
            appendSymbol(button.getText().toString());
        }
    };
}
