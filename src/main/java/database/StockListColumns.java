/*
 * Lists AllStockList's four columns in the order DatabaseHelper reads each CSV line's fields.
 */
package database;

/**
 * Columns of table AllStockList: the code, the name, the market ("tse" or "otc") and the
 * Bopomofo initials of the name, one symbol a character.
 */
public class StockListColumns {

    public static final String[] COLUMNS = {"code", "name", "market", "bopomo"};
}
