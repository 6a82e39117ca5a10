/*
 * Orders file list entries with settings read once when the sorter is built. Directories can be
 * grouped first, and entries are then compared by name, modification time or size.
 */
package jaltelin.comp.pclauncher.util;

import android.app.Activity;

import jaltelin.comp.pclauncher.model.FileListEntry;

import java.util.Comparator;

/**
 * Sorts FileListEntrys. Uses settings from PreferenceHelper to
 * determine what to sort by.
 */
public class FileListSorter implements Comparator<FileListEntry> {
    
    /**
     * Multiplies each field comparison, so a negative value reverses the order. For example, names
     * "a" and "b" compare negative, and with -1 that becomes positive.
     */
    private int dir;
    private PreferenceHelper.SortField sortField;
    private boolean dirsOnTop = false;

    /**
     * Preferences are read only here, so a changed setting takes effect only through a new sorter.
     */
    public FileListSorter(Activity context) {

        PreferenceHelper util = new PreferenceHelper(context);
        dirsOnTop = util.isShowDirsOnTop();
        sortField = util.getSortField();
        dir = util.getSortDir();
    }

    @Override
    public int compare(FileListEntry object1, FileListEntry object2) {
        
        // The grouping ignores dir, so directories stay on top even in descending order. A pair of
        // two directories or two files falls through to the field comparison.
        if (dirsOnTop) {
            if (object1.getPath().isDirectory() && object2.getPath().isFile()) {
                return -1;
            }
            if (object2.getPath().isDirectory() && object1.getPath().isFile()) {
                return 1;
            }
        }

        int result;

        switch (sortField) {

            case NAME:
                result = dir * object1.getName().compareToIgnoreCase(object2.getName());
                break;
            case MTIME:
                result = dir * object1.getLastModified().compareTo(object2.getLastModified());
                break;
            case SIZE:
                result = dir * Long.compare(object1.getSize(), object2.getSize());
                break;
            // An unrecognised field makes every pair compare equal, so the original order is kept.
            default:
                result = 0;
        }

        return result;
    }
}
