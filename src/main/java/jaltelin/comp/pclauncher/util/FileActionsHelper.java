/*
 * Shows the details of one file-list entry in an alert dialog, for any activity that holds a
 * FileListEntry.
 */
package jaltelin.comp.pclauncher.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.format.Formatter;

import jaltelin.comp.pclauncher.model.FileListEntry;

import java.text.DateFormat;

public class FileActionsHelper {

    /** A dialog with the entry's name, path, size and last-modified date. */
    public static void showProperties(FileListEntry file, Activity activity) {
        // Size and date come from the entry's setters, so set both before calling; an unset size
        // shows as 0 bytes in Formatter's units.
        new AlertDialog.Builder(activity)
                .setTitle("Details")
                .setMessage("Name: " + file.getName()
                        + "\nPath: " + file.getPath().getAbsolutePath()
                        + "\nSize: " + Formatter.formatFileSize(activity, file.getSize())
                        + "\nLast modified: " + DateFormat.getDateTimeInstance().format(file.getLastModified()))
                .setPositiveButton("OK", null)
                .show();
    }
}
