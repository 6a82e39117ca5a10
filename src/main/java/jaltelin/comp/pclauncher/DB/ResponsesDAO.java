/*
 * Keeps server responses in a local SQLite table, one row per name, and reads them back as
 * ResponsesTable objects. The helper opens the database lazily on the first getReadableDatabase or
 * getWritableDatabase call, which is when onCreate makes the table. The helper takes the
 * application context in a field initializer, so this class must be built after
 * LauncherApplication.onCreate has stored that context.
 */
package jaltelin.comp.pclauncher.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jaltelin.comp.pclauncher.LauncherApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored responses, in the app's SQLite database; one a name.
 */
public class ResponsesDAO {

    private final SQLiteOpenHelper helper = new SQLiteOpenHelper(LauncherApplication.getContext(), "responses.db", null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
            // name is the primary key, so a second row with the same name conflicts, and save
            // turns that conflict into a replacement.
            db.execSQL("CREATE TABLE " + ResponsesTable.TABLE + " (name TEXT PRIMARY KEY, response TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    };

    public List<ResponsesTable> getAll() {
        List<ResponsesTable> all = new ArrayList<>();
        // No selection and no ordering are given, so every row comes back in whatever order SQLite
        // returns it.
        Cursor cursor = helper.getReadableDatabase().query(ResponsesTable.TABLE, new String[]{"name", "response"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Indexes 0 and 1 follow the column array of the query, name then response.
                all.add(new ResponsesTable(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            // The cursor is closed even when reading a row throws, so an early failure does not
            // hold it open.
            cursor.close();
        }
        return all;
    }

    /** Stores the response, in place of one of the same name. */
    public void save(ResponsesTable response) {
        // CONFLICT_REPLACE deletes the row holding the same name and inserts the new one, so
        // saving "a" twice leaves one row with the later response.
        helper.getWritableDatabase().insertWithOnConflict(ResponsesTable.TABLE, null, response.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
    }
}
