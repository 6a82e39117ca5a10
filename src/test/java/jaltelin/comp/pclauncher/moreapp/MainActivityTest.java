/*
 * A single Robolectric test checks that the more-apps MainActivity starts with a layout holding
 * action_bar_title and that showDialog puts up a showing AlertDialog.
 */
package jaltelin.comp.pclauncher.moreapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithItsLayoutAndShowsItsDialog() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(activity.findViewById(jaltelin.comp.pclauncher.R.id.action_bar_title));
        activity.showDialog();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
