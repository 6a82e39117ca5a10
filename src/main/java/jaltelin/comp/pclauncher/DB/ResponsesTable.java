/*
 * One stored response: a name and its text, plus the ContentValues form that ResponsesDAO writes
 * into its table.
 */
package jaltelin.comp.pclauncher.DB;

import android.content.ContentValues;

/**
 * A stored response of the content server, under its name.
 */
public class ResponsesTable {

    /**
     * Package-private so that ResponsesDAO can create and query the table under the same name.
     */
    static final String TABLE = "responses";

    public String name;
    public String response;

    public ResponsesTable(String name, String response) {
        this.name = name;
        this.response = response;
    }

    /**
     * The keys must match the column names in ResponsesDAO's CREATE TABLE, or the insert fails.
     */
    ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("response", response);
        return values;
    }
}
