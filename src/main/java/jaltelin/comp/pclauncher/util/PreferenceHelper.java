package jaltelin.comp.pclauncher.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * How file lists are sorted, read from the default SharedPreferences: showDirsOnTop, sortField (a
 * SortField name) and sortAscending.
 */
public class PreferenceHelper {

    public enum SortField {
        NAME, MTIME, SIZE
    }

    private final SharedPreferences sharedPreferences;

    public PreferenceHelper(Activity context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isShowDirsOnTop() {
        return sharedPreferences.getBoolean("showDirsOnTop", true);
    }

    public SortField getSortField() {
        return SortField.valueOf(sharedPreferences.getString("sortField", SortField.NAME.name()));
    }

    /** 1 for ascending, -1 for descending. */
    public int getSortDir() {
        return sharedPreferences.getBoolean("sortAscending", true) ? 1 : -1;
    }
}
