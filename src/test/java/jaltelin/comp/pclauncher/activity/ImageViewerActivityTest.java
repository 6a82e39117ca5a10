/*
 * Builds a folder of three pictures and two other files, then opens the viewer on one picture. It
 * checks the page count and start page, the share intent and the details dialog. It also checks
 * that a path in a folder that doesn't exist still yields one page.
 */
package jaltelin.comp.pclauncher.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;

import jaltelin.comp.pclauncher.R;
import jaltelin.comp.pclauncher.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {

    @Test
    public void pagesThroughThePicturesOfTheFolderFromTheOneOpened() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album");
        assertTrue(folder.mkdirs());
        for (String name : new String[]{"a.jpg", "b.PNG", "c.gif", "notes.txt", "song.mp3"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // Each file is its name's length times 100 bytes, so b.PNG is 500 bytes, the size
                // checked below.
                out.write(new byte[name.length() * 100]);
            }
        }
        File opened = new File(folder, "b.PNG");
        List<String> pictures = new ArrayList<>();
        // listFiles has no set order, so the expected start page is worked out from the same
        // listing; isPicture ignores case, so a.jpg, b.PNG and c.gif count.
        for (File file : folder.listFiles()) {
            if (Util.isPicture(file)) {
                pictures.add(file.getAbsolutePath());
            }
        }
        assertEquals(3, pictures.size());

        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class,
                new Intent().putExtra("image_path", opened.getAbsolutePath())).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(pictures.indexOf(opened.getAbsolutePath()), pager.getCurrentItem());

        viewer.findViewById(R.id.iv_share).performClick();
        // The share goes through a chooser, whose EXTRA_INTENT carries the actual share intent.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(opened), share.getParcelableExtra(Intent.EXTRA_STREAM));

        viewer.findViewById(R.id.iv_detail).performClick();
        // The message follows the Size and Last modified lines that
        // FileActionsHelper.showProperties builds.
        String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(details.contains("Size: " + Formatter.formatFileSize(viewer, 500)));
        assertTrue(details.contains("Last modified: " + DateFormat.getDateTimeInstance().format(new Date(opened.lastModified()))));

        // This folder doesn't exist, yet the pager is still expected to hold one page.
        viewer = Robolectric.buildActivity(ImageViewerActivity.class,
                new Intent().putExtra("image_path", folder + "/unreadable/d.jpg")).setup().get();
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter().getCount());
    }
}
