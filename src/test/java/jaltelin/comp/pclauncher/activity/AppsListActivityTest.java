/*
 * Drives the app picker the way MainActivity opens it, under Robolectric. Each test installs three
 * fake launchable apps, sets up MainActivity, shows one of its popups, then builds
 * AppsListActivity from the intent that the popup's first item started for result. The tests check
 * the listed labels, the label filter, and the result intent, whose extras differ by the popup
 * that opened the picker.
 */
package jaltelin.comp.pclauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import jaltelin.comp.pclauncher.R;
import jaltelin.comp.pclauncher.TestSupport;
import jaltelin.comp.pclauncher.model.AppDetail;
import jaltelin.comp.pclauncher.model.StartMenuApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppsListActivityTest {

    private MainActivity main;

    @Before
    public void installApps() throws Exception {
        // These are installed before MainActivity is set up; together with the launcher's own
        // entry, "PC Launcher", the picker lists four apps.
        TestSupport.installApp("com.android.chrome", "Chrome");
        TestSupport.installApp("com.example.calculator", "Calculator");
        TestSupport.installApp("com.example.camera", "camera app");
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /** AppsListActivity as the popup that MainActivity showed starts it. */
    private AppsListActivity startFromPopup() {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item 0 is taken to be the entry that opens the picker, so this depends on the popup's
        // menu order.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        // The picker is built from this exact intent, so the extras it returns below come from
        // what MainActivity put in the request.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AppsListActivity.class, request).setup().get();
    }

    private static List<String> labels(Activity appsList) {
        ListView list = (ListView) appsList.findViewById(R.id.apps_list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(((AppDetail) list.getAdapter().getItem(i)).label);
        }
        return labels;
    }

    private static void search(Activity appsList, String text) {
        ((EditText) appsList.findViewById(R.id.search_field)).setText(text);
        // Filter results are published on the main looper, so it is run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent tap(Activity appsList, String label) {
        ListView list = (ListView) appsList.findViewById(R.id.apps_list);
        int position = labels(appsList).indexOf(label);
        list.performItemClick(null, position, position);
        // A tap must set RESULT_OK, and the returned intent is the picker's result.
        assertEquals(Activity.RESULT_OK, shadowOf(appsList).getResultCode());
        return shadowOf(appsList).getResultIntent();
    }

    @Test
    public void listsLaunchableAppsAndFiltersThemByLabelPrefix() {
        main.changeAppPopup(new View(main), "camera", "camera", "", false, R.drawable.camera);
        AppsListActivity appsList = startFromPopup();
        assertTrue(labels(appsList).containsAll(Arrays.asList("Chrome", "Calculator", "camera app", "PC Launcher")));
        // "Ca" also keeps "camera app", so matching ignores case, and the two keep their listed
        // order.
        search(appsList, "Ca");
        assertEquals(Arrays.asList("Calculator", "camera app"), labels(appsList));
        search(appsList, "");
        // Clearing the search restores all four: the three installed apps plus PC Launcher.
        assertEquals(4, labels(appsList).size());
    }

    @Test
    public void tapReturnsTheAppInEachResultForm() {
        main.changeAppPopup(new View(main), "camera", "camera", "", false, R.drawable.camera);
        Intent result = tap(startFromPopup(), "Chrome");
        // From the change-app popup, name is the popup's own name, "camera", not the tapped app's
        // label.
        assertEquals(Arrays.asList("camera", "com.android.chrome", "com.android.chrome.Main"),
                Arrays.asList(result.getStringExtra("name"), result.getStringExtra("pkg"), result.getStringExtra("activity_info")));
        assertFalse(result.getBooleanExtra("isTaskBar", true));
        // This form carries no position, and isTaskBar is false, as passed to changeAppPopup.
        assertFalse(result.hasExtra("position"));

        // This is index 2 of the start menu's Apps section; the tile popup's result names the
        // tapped app and carries the section and position.
        StartMenuApp tile = main.startMenu.get("Apps").get(2);
        main.appsAndPlaySectionPopup(new View(main), tile, 2, "Apps");
        result = tap(startFromPopup(), "Calculator");
        assertEquals(Arrays.asList("Calculator", "com.example.calculator", "com.example.calculator.Main", "Apps"),
                Arrays.asList(result.getStringExtra("name"), result.getStringExtra("pkg"),
                        result.getStringExtra("activity_info"), result.getStringExtra("section")));
        // The position echoes the index passed to appsAndPlaySectionPopup.
        assertEquals(2, result.getIntExtra("position", -1));
    }
}
