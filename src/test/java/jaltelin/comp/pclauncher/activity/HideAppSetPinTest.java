/*
 * Checks the PIN screen reached from the settings screen: a new PIN is stored under hideAppPin
 * only when both entries match, a match closes the screen, and replacing a stored PIN also needs
 * the old one typed in. Robolectric gives each test fresh preferences, so only the third test
 * starts with a PIN.
 */
package jaltelin.comp.pclauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import jaltelin.comp.pclauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HideAppSetPinTest {

    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** HideAppSetPin as the settings screen's PIN button starts it. */
    private HideAppSetPin startFromSettings() {
        LauncherSettingsActivity settings = Robolectric.setupActivity(LauncherSettingsActivity.class);
        settings.findViewById(R.id.btn_pin_hide_app).performClick();
        // The screen is built from the intent the PIN button started, so it sees what settings
        // sends.
        Intent started = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(HideAppSetPin.class, started).setup().get();
    }

    /**
     * Sets the field's text directly, with no key events.
     */
    private static void enter(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void storesPinEnteredTwice() {
        HideAppSetPin pin = startFromSettings();
        enter(pin, R.id.et_enter_pin, "1234");
        enter(pin, R.id.et_confirm_pin, "1234");
        pin.findViewById(R.id.tv_done).performClick();
        assertEquals("1234", preferences.getString("hideAppPin", ""));
        assertTrue(pin.isFinishing());
    }

    @Test
    public void storesNothingWhenTheTwoDiffer() {
        HideAppSetPin pin = startFromSettings();
        enter(pin, R.id.et_enter_pin, "1234");
        enter(pin, R.id.et_confirm_pin, "4321");
        pin.findViewById(R.id.tv_done).performClick();
        // A mismatch writes nothing at all, not even an empty value, and the screen stays open.
        assertFalse(preferences.contains("hideAppPin"));
        assertFalse(pin.isFinishing());
    }

    @Test
    public void changingPinNeedsTheOldOne() {
        // commit writes synchronously, so the stored PIN is there before the screen starts.
        preferences.edit().putString("hideAppPin", "1111").commit();
        HideAppSetPin pin = startFromSettings();
        enter(pin, R.id.et_enter_old_pin, "2222");
        enter(pin, R.id.et_enter_pin, "3333");
        enter(pin, R.id.et_confirm_pin, "3333");
        pin.findViewById(R.id.tv_done).performClick();
        // The old PIN 2222 doesn't match the stored 1111, so nothing changes.
        assertEquals("1111", preferences.getString("hideAppPin", ""));

        // This reuses the same screen: the new-PIN fields still hold 3333, so only the old PIN is
        // corrected.
        enter(pin, R.id.et_enter_old_pin, "1111");
        pin.findViewById(R.id.tv_done).performClick();
        assertEquals("3333", preferences.getString("hideAppPin", ""));
    }
}
