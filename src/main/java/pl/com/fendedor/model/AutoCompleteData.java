/*
 * Keeps a local SQLite table of entered search texts, each with a count of how often it was
 * stored, and returns matches ordered by that count. The nested helper creates the table on first
 * use and drops it when the version changes. open() must run before putText or fetchTextItems,
 * because both use the database field that open() fills. putText inserts a new row with count 1,
 * and when the UNIQUE text constraint rejects the insert it raises the existing row's count by
 * one.
 */
package pl.com.fendedor.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AutoCompleteData {

    /**
     * The row key column; Android's CursorAdapter classes require a column with this name in the
     * cursors they display.
     */
    private static final String COLUMN_ID = "_id";
    public static final String COLUMN_TEXT_VALUE = "text_value";
    public static final String COLUMN_OCCURRENCE_COUNT = "occurrence_count";

    private static final String DATABASE_NAME = "search_autocomplete_data";
    private static final String TABLE_NAME = "search_autocomplete_table";

    private static final int DATABASE_VERSION = 1;

    /**
     * The UNIQUE constraint on the text column makes a repeated putText insert fail, and putText
     * relies on that failure to switch to incrementing the count.
     */
    private static final String DATABASE_CREATE = "" +
            "CREATE TABLE if not exists " + TABLE_NAME + "(\n" +
            "_id integer PRIMARY KEY autoincrement,\n" +
            COLUMN_TEXT_VALUE + " ntext NOT NULL UNIQUE,\n" +
            COLUMN_OCCURRENCE_COUNT + " int NOT NULL);";


    private static final String TAG = AutoCompleteData.class.getSimpleName();

    private DatabaseHelper databaseHelper;
    private SQLiteDatabase database;
    private final Context context;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d(TAG, DATABASE_CREATE);
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading discards all stored texts and counts, then recreates the empty table
            // through onCreate.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    public AutoCompleteData(Context context) {
        this.context = context;
    }

    /**
     * Returns this so construction and opening can be chained. getWritableDatabase runs onCreate
     * on first use.
     */
    public AutoCompleteData open() throws SQLException {
        databaseHelper = new DatabaseHelper(context);
        database = databaseHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        if (databaseHelper != null) {
            databaseHelper.close();
        }
    }

    public long putText(String text) {
        // Apostrophes are removed because the lookup below embeds the text inside a single-quoted
        // SQL literal. The stripped value is what gets stored, so "it's" is stored and counted as
        // "its".
        text = text.replaceAll("\'", "");
        ContentValues values = new ContentValues();
        values.put(COLUMN_TEXT_VALUE, text);
        values.put(COLUMN_OCCURRENCE_COUNT, 1);

        // Stays -1 if the insert throws, and insertWithOnConflict also returns -1 when the UNIQUE
        // constraint aborts it.
        long id = -1;
        try {
            id = database.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_ABORT);
        } catch (Exception ignored) {
        }

        // Text already stored: increment its occurrence count instead
        if (id == -1) {
            // Finds the existing row by exact text; the columns are then read by index, 0 for _id
            // and 1 for the count.
            Cursor occurenceCursor = database.query(true, TABLE_NAME, new String[]{COLUMN_ID, COLUMN_OCCURRENCE_COUNT}, COLUMN_TEXT_VALUE + " = '" + text + "'", null, null, null, null, null);
            occurenceCursor.moveToFirst();
            int itemId = occurenceCursor.getInt(0);
            int occurrence = occurenceCursor.getInt(1);
            occurenceCursor.close();

            ContentValues updateValues = new ContentValues();
            // Example: a text already stored twice has count 2 and is written back as 3.
            updateValues.put(COLUMN_OCCURRENCE_COUNT, 1 + occurrence);
            // On this path the result is the number of updated rows from update, not a row id, so
            // callers get a row id only for first-time texts.
            id = database.update(TABLE_NAME, updateValues, COLUMN_ID + "=" + itemId, null);
        }
        return id;
    }

    /**
     * Opens the database if needed, deletes every row, then closes the helper, so open() must be
     * called again before putText or fetchTextItems. Returns true only when at least one row was
     * removed.
     */
    public boolean deleteAllItems() {
        if (database == null || !database.isOpen()) {
            open();
        }
        int deleted = database.delete(TABLE_NAME, null, null);
        close();
        Log.w(TAG, Integer.toString(deleted));
        return deleted > 0;
    }

    public Cursor fetchTextItems(String filter) throws SQLException {
        // Matches the filter anywhere in the text; for example, "sho" matches both "shoes" and
        // "workshop". SQLite LIKE ignores ASCII case by default. The most frequently stored texts
        // come first.
        Cursor cursor = database.query(true, TABLE_NAME,
                new String[]{COLUMN_ID, COLUMN_TEXT_VALUE, COLUMN_OCCURRENCE_COUNT},
                COLUMN_TEXT_VALUE + " like ?", new String[]{"%" + filter + "%"}, null, null, COLUMN_OCCURRENCE_COUNT + " DESC", null);
        // The cursor is moved to its first row before being returned. The caller owns the cursor
        // and must close it.
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }
}
