/*
 * Robolectric tests for the screen that lists themes or launcher apps. Opened from a settings
 * button, it fetches its list from the local content server, shows the names in a RecyclerView,
 * and stores the raw response through ResponsesDAO with the fetch date in preferences under a key
 * for that list, such as "theme_date" or "cs_apps_date". The tests cover a first fetch followed by
 * a reopen that reads the stored copy, a re-fetch when the stored copy is 31 days old, and the
 * offline case, where a toast shows and nothing is fetched or stored.
 */
package jaltelin.comp.pclauncher.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import contentserver.ContentServer;

import jaltelin.comp.pclauncher.DB.ResponsesDAO;
import jaltelin.comp.pclauncher.DB.ResponsesTable;
import jaltelin.comp.pclauncher.R;
import jaltelin.comp.pclauncher.TestSupport;
import jaltelin.comp.pclauncher.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeOrLockScreenActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    /** The screen as the settings screen's button opens it. */
    private static ThemeOrLockScreenActivity openFromSettings(int button) {
        LauncherSettingsActivity settings = Robolectric.setupActivity(LauncherSettingsActivity.class);
        settings.findViewById(button).performClick();
        // The screen is built from the intent the button started, so whatever tells it to list
        // themes or apps comes from the settings screen.
        ThemeOrLockScreenActivity screen = Robolectric.buildActivity(ThemeOrLockScreenActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static RecyclerView grid(ThemeOrLockScreenActivity screen) {
        return (RecyclerView) screen.findViewById(R.id.recycler);
    }

    private static String name(ThemeOrLockScreenActivity screen, int position) {
        // Idling first binds any data the adapter received since the last look.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) grid(screen).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void firstOpeningFetchesShowsAndStoresTheList() throws Exception {
        ContentServer server = TestSupport.startServer();
        try {
            ThemeOrLockScreenActivity screen = openFromSettings(R.id.btn_select_theme);
            // The fetch finishes off the main thread, so the test waits for the two items.
            TestSupport.waitUntil(() -> grid(screen).getAdapter().getItemCount() == 2);
            assertEquals(Arrays.asList("Dark theme", "Blue theme"), Arrays.asList(name(screen, 0), name(screen, 1)));
            List<ResponsesTable> stored = new ResponsesDAO().getAll();
            assertEquals("appThems", stored.get(0).name);
            // The stored date is today in Util.DATE_FORMAT.
            assertEquals(Util.DATE_FORMAT.format(new Date()), preferences.getString("theme_date", null));
        } finally {
            server.stop();
        }

        // The server is stopped by now, so both items must come from the stored response.
        ThemeOrLockScreenActivity again = openFromSettings(R.id.btn_select_theme);
        assertEquals(2, grid(again).getAdapter().getItemCount());
        assertEquals("Blue theme", name(again, 1));
    }

    @Test
    public void listOlderThanThirtyDaysIsFetchedAgain() throws Exception {
        new ResponsesDAO().save(new ResponsesTable("AppsCSApps", "[]"));
        // A stored empty list dated 31 days ago is past the thirty-day limit, so opening the
        // screen must fetch again.
        preferences.edit().putString("cs_apps_date", Util.DATE_FORMAT.format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31)))).commit();
        ContentServer server = TestSupport.startServer();
        try {
            ThemeOrLockScreenActivity screen = openFromSettings(R.id.btn_computer_launcher_apps);
            TestSupport.waitUntil(() -> grid(screen).getAdapter().getItemCount() == 2);
            // The stored response is replaced by the server's list.
            assertTrue(new ResponsesDAO().getAll().get(0).response.contains("com.example.files"));
            grid(screen).findViewHolderForAdapterPosition(0).itemView.performClick();
            // Tapping an app opens its store page.
            assertEquals("market://details?id=com.example.files", shadowOf(screen).getNextStartedActivity().getDataString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void offlineTheToastShowsAndNothingIsFetched() {
        // No active network makes the screen skip the fetch.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ThemeOrLockScreenActivity screen = openFromSettings(R.id.btn_select_theme);
        assertEquals("Internet is unavailable", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid(screen).getAdapter().getItemCount());
        assertTrue(new ResponsesDAO().getAll().isEmpty());
    }
}
