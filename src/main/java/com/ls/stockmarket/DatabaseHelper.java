/*
 * Creates the app's SQLite database the first time it is opened: onCreate builds both tables from
 * the column arrays, then copies every line of the bundled stock list into AllStockList. The
 * context is kept only to reach the assets during that fill.
 */
package com.ls.stockmarket;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import database.FavoriteColumns;
import database.StockListColumns;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Holds AllStockList, filled from assets/stock_list.csv (code,name,market,initials a line), and
 * FavoriteStock, keyed by the code.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "stockmarket.db";
    private static final int DATABASE_VERSION = 1;
    private static final String STOCK_LIST_FILE = "stock_list.csv";

    private final Context context;

    public DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // AllStockList has no key, so it takes every row the file holds; the primary key on
        // FavoriteStock's code column makes a second insert of the same code fail.
        db.execSQL(createTable("AllStockList", StockListColumns.COLUMNS, ""));
        db.execSQL(createTable("FavoriteStock", FavoriteColumns.COLUMNS,
                ", PRIMARY KEY (" + FavoriteColumns.COLUMNS[0] + ")"));

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(STOCK_LIST_FILE), StandardCharsets.UTF_8)))
        {
            String line;
            while ( (line = reader.readLine()) != null )
            {
                // Each line needs at least four comma-separated fields, or fields[i] throws
                // ArrayIndexOutOfBoundsException; split drops trailing empty strings, so an empty
                // last field also falls short. Fields past the fourth are ignored.
                String[] fields = line.split(",");
                ContentValues cv = new ContentValues();
                for ( int i = 0; i < StockListColumns.COLUMNS.length; i++ )
                    cv.put(StockListColumns.COLUMNS[i], fields[i]);
                db.insertOrThrow("AllStockList", null, cv);
            }
        }
        catch (IOException e)
        {
            // The unchecked exception aborts onCreate, so SQLiteOpenHelper rolls back its creation
            // transaction and the next open runs onCreate again.
            throw new IllegalStateException("cannot read " + STOCK_LIST_FILE, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /** Every column is TEXT; constraints follow the columns. */
    private static String createTable(String table, String[] columns, String constraints)
    {
        // For example, createTable("T", {"a", "b"}, "") gives "CREATE TABLE T (a TEXT, b TEXT)",
        // so a non-empty constraints string must start with a comma.
        return "CREATE TABLE " + table + " (" + String.join(" TEXT, ", columns) + " TEXT"
                + constraints + ")";
    }
}
