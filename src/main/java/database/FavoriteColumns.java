/*
 * Names the 41 columns of FavoriteStock and holds one row's values, indexed the same way as
 * COLUMNS; an index outside 0 to 40 throws.
 */
package database;

/**
 * Columns of table FavoriteStock, and one favourite's 41 values. Index 0 is the code, 32 the
 * market flag, 36 the name and 40 the display order; the others are quote fields.
 */
public class FavoriteColumns {

    public static final String[] COLUMNS = new String[41];

    static {
        // Every column first gets a generic name, so index 7 becomes "field7"; the four named
        // columns then overwrite theirs.
        for (int i = 0; i < COLUMNS.length; i++)
            COLUMNS[i] = "field" + i;

        COLUMNS[0] = "code";
        COLUMNS[32] = "market";
        COLUMNS[36] = "name";
        COLUMNS[40] = "sort_order";
    }

    private final String[] values = new String[COLUMNS.length];

    public void set(int index, String value)
    {
        values[index] = value;
    }

    public String get(int index)
    {
        return values[index];
    }
}
