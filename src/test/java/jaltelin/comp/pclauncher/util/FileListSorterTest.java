/*
 * A Robolectric test of FileListSorter, a Comparator whose order comes from three default
 * preferences: sortField, sortAscending and showDirsOnTop. The helper stores them, makes one
 * folder and three files in the cache directory, gives each entry a set size and time, sorts, and
 * returns the names, so each assertion checks one combination.
 */
package jaltelin.comp.pclauncher.util;

import android.app.Activity;
import android.preference.PreferenceManager;

import jaltelin.comp.pclauncher.model.FileListEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileListSorterTest {

    /**
     * The activity supplies both the preferences and the cache directory.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /** The names, sorted by the stored preferences. */
    private List<String> sort(String field, boolean ascending, boolean dirsOnTop) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("sortField", field)
                .putBoolean("sortAscending", ascending).putBoolean("showDirsOnTop", dirsOnTop).commit();
        File folder = activity.getCacheDir();
        // mkdirs gives false once the folder exists, so the directory check lets the helper run
        // several times in one test.
        assertTrue(new File(folder, "Music").mkdirs() || new File(folder, "Music").isDirectory());
        List<FileListEntry> entries = new ArrayList<>();
        String[] names = {"beta.txt", "Music", "alpha.txt", "Gamma.txt"};
        long[] sizes = {20, 0, 30, 10};
        // Size and time are set on the entries, not the files; e.g. Music has size 0 and time 4.
        long[] times = {3, 4, 1, 2};
        for (int i = 0; i < names.length; i++) {
            File file = new File(folder, names[i]);
            assertTrue(file.isDirectory() || file.createNewFile() || file.isFile());
            FileListEntry entry = new FileListEntry(file.getPath());
            entry.setSize(sizes[i]);
            entry.setLastModified(new Date(times[i]));
            entries.add(entry);
        }
        Collections.sort(entries, new FileListSorter(activity));
        List<String> sorted = new ArrayList<>();
        for (FileListEntry entry : entries) {
            sorted.add(entry.getName());
        }
        return sorted;
    }

    @Test
    public void sortsByEachFieldInBothDirectionsWithFoldersFirstWhenAsked() throws Exception {
        // Name order ignores case: alpha, beta, Gamma.
        assertEquals(Arrays.asList("Music", "alpha.txt", "beta.txt", "Gamma.txt"), sort("NAME", true, true));
        assertEquals(Arrays.asList("Music", "Gamma.txt", "beta.txt", "alpha.txt"), sort("NAME", false, true));
        // Times 1, 2, 3, 4 ascending; with folders not lifted, Music (time 4) falls last.
        assertEquals(Arrays.asList("alpha.txt", "Gamma.txt", "beta.txt", "Music"), sort("MTIME", true, false));
        assertEquals(Arrays.asList("Music", "beta.txt", "Gamma.txt", "alpha.txt"), sort("MTIME", false, true));
        // Folders are not lifted, yet Music comes first because its size 0 is the smallest; the
        // files follow at sizes 10, 20 and 30.
        assertEquals(Arrays.asList("Music", "Gamma.txt", "beta.txt", "alpha.txt"), sort("SIZE", true, false));
        assertEquals(Arrays.asList("alpha.txt", "beta.txt", "Gamma.txt", "Music"), sort("SIZE", false, false));
    }
}
