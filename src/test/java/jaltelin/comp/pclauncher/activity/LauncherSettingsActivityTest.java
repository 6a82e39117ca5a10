/*
 * Exercises the launcher settings screen under Robolectric. Toggles are read back from the default
 * preferences, and the hidden-apps toggle goes through a PIN prompt. A colour choice travels from
 * MainActivity to settings to ColorsActivity and back as activity results, ending in the start
 * menu's background. A picked picture is passed on as the wallpaper through a replacement shadow,
 * and the default-launcher button starts the home chooser unless this app is already the preferred
 * home.
 */
package jaltelin.comp.pclauncher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ToggleButton;

import jaltelin.comp.pclauncher.R;
import jaltelin.comp.pclauncher.background.BackgroundSelection;
import jaltelin.comp.pclauncher.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * These are the same default preferences the screens read and write, so values stored by one
     * step are visible to the next.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    private static LauncherSettingsActivity open() {
        return Robolectric.setupActivity(LauncherSettingsActivity.class);
    }

    /**
     * Casts the start menu's background to ColorDrawable, so the menu must be coloured with a
     * plain colour drawable.
     */
    private static int startMenuColor(MainActivity home) {
        return ((ColorDrawable) home.findViewById(R.id.ll_start_menu).getBackground()).getColor();
    }

    private static void idle() {
        // Runs work posted to the main thread, such as toasts shown after a dialog button.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toggleIsStoredAndShownOnReopening() {
        LauncherSettingsActivity settings = open();
        ToggleButton unit = (ToggleButton) settings.findViewById(R.id.cb_temp_unit);
        // With nothing stored, the temperature unit is off and recent apps is on.
        assertFalse(unit.isChecked());
        assertTrue(((ToggleButton) settings.findViewById(R.id.cb_recent_apps)).isChecked());
        unit.performClick();
        assertTrue(preferences.getBoolean("isFahrenheitUnit", false));
        // A fresh screen shows the value the click stored.
        assertTrue(((ToggleButton) open().findViewById(R.id.cb_temp_unit)).isChecked());
    }

    @Test
    public void hiddenAppsAskForThePinAndAWrongPinUnchecks() {
        preferences.edit().putString("hideAppPin", "1234").commit();
        LauncherSettingsActivity settings = open();
        ToggleButton hideApps = (ToggleButton) settings.findViewById(R.id.cb_hide_apps);
        hideApps.performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText("9999");
        // The wrong PIN 9999 is checked against the stored 1234.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Pin is incorrect", ShadowToast.getTextOfLatestToast());
        assertFalse(hideApps.isChecked());
        // The default here is true, so false must have been written, not merely left unset.
        assertFalse(preferences.getBoolean("isShowHiddenApp", true));

        hideApps.performClick();
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText("1234");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The right PIN stores true; the default of false rules out an unset key.
        assertTrue(preferences.getBoolean("isShowHiddenApp", false));
    }

    @Test
    public void colourTapStoresTheChoiceAndColoursTheStartMenu() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btn_settings).performClick();
        ShadowActivity.IntentForResult fromHome = shadowOf(home).getNextStartedActivityForResult();
        // Settings is built from the intent home started for result, so its result can be fed back
        // to home below.
        LauncherSettingsActivity settings = Robolectric.buildActivity(LauncherSettingsActivity.class, fromHome.intent).setup().get();
        settings.findViewById(R.id.btn_select_color).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        ColorsActivity colors = Robolectric.buildActivity(ColorsActivity.class, request.intent).setup().get();
        GridView grid = (GridView) colors.findViewById(R.id.gv_colors);
        // The click goes to the cell view that the adapter returns for position 1, not through the
        // grid's item click.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals(1, preferences.getInt("color_pos", -1));
        assertEquals("#1E88E5", preferences.getString("taskbar_color", null));
        // Position 1 stores #1E88E5 for the taskbar and the same colour with alpha DD for the
        // start menu.
        assertEquals("#DD1E88E5", preferences.getString("startmenu_color", null));
        assertEquals(Activity.RESULT_OK, shadowOf(colors).getResultCode());
        // Passing RESULT_OK back to settings makes it finish, and its own result code is then
        // handed to home.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(settings.isFinishing());
        shadowOf(home).receiveResult(fromHome.intent, shadowOf(settings).getResultCode(), null);
        // 0xDD1E88E5 is the stored #DD1E88E5 as an ARGB int with alpha DD.
        assertEquals(0xDD1E88E5, startMenuColor(home));
        // A new MainActivity gets the same colour, so the colour is read from preferences.
        assertEquals(0xDD1E88E5, startMenuColor(Robolectric.setupActivity(MainActivity.class)));

        colors = Robolectric.setupActivity(ColorsActivity.class);
        // The default colour stores position -1 and the default taskbar and start menu colours,
        // and leaves no taskbar drawable id.
        colors.findViewById(R.id.tv_default_color).performClick();
        // getInt defaults to 0 here, so -1 must have been written.
        assertEquals(-1, preferences.getInt("color_pos", 0));
        assertEquals("#000206", preferences.getString("taskbar_color", null));
        assertEquals("#DD171717", preferences.getString("startmenu_color", null));
        assertNull(preferences.getString("taskbar_drawable_id", null));
    }

    /** Takes the wallpaper in place of Robolectric's own shadow, which can't load on SDK 35. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Holds the bytes from the latest setStream call; it is static so the test can read what
         * the activity handed over.
         */
        static byte[] wallpaper;

        @Implementation
        protected int setStream(InputStream bitmapData, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
            wallpaper = ByteStreams.toByteArray(bitmapData);
            return 1;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void pickedPictureBecomesTheWallpaper() throws Exception {
        File picture = new File(context.getCacheDir(), "picked.png");
        // A real PNG from the app's resources, so the picked file holds picture bytes.
        Files.copy(Paths.get("src/main/res/drawable/sunny.png"), picture.toPath());
        LauncherSettingsActivity settings = open();
        settings.findViewById(R.id.btn_background).performClick();
        BackgroundSelection background = Robolectric.buildActivity(BackgroundSelection.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // BackgroundSelection opens the picker for result as soon as it is set up.
        ShadowActivity.IntentForResult picker = shadowOf(background).getNextStartedActivityForResult();
        assertEquals(Constants.BACKGROUND_ACTIVITY_CODE, picker.requestCode);
        // Returns the copied file's Uri as if the user had picked it.
        shadowOf(background).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The wallpaper must get exactly the picked file's bytes, unchanged.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), WallpaperShadow.wallpaper);
        assertTrue(background.isFinishing());
    }

    @Test
    public void defaultLauncherButtonStartsTheHomeChooserUnlessAlreadyDefault() {
        LauncherSettingsActivity settings = open();
        settings.findViewById(R.id.btn_default_launcher_settings).performClick();
        Intent home = shadowOf(settings).getNextStartedActivity();
        // With no preferred home set, the button starts a main/home intent so the user can choose.
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        ComponentName fakeLauncher = new ComponentName(context, FakeLauncher.class);
        // FakeLauncher is left disabled after the button is used.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.getPackageManager().getComponentEnabledSetting(fakeLauncher));

        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        ComponentName launcher = new ComponentName(context, MainActivity.class);
        // Making MainActivity the preferred home turns the second click into a toast instead of a
        // started activity.
        context.getPackageManager().addPreferredActivity(homeFilter, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[]{launcher}, launcher);
        settings.findViewById(R.id.btn_default_launcher_settings).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals("This launcher is already your default home app", ShadowToast.getTextOfLatestToast());
    }
}
