/*
 * Builds the launcher's settings screen, where each ToggleButton is first set from the default
 * SharedPreferences and then saves its own boolean key through one Editor that all listeners
 * share. Buttons open other screens. The colour and theme screens are started for a result so
 * onActivityResult can close this screen, and the pin screen so it can relabel the pin button.
 * Showing hidden apps depends on the stored "hideAppPin": with a pin, takePinToShowHiddenApps asks
 * for it; without one, the toggle is reset and the set-pin screen opens. A native banner and a
 * banner ad are loaded when the screen is created.
 */
package jaltelin.comp.pclauncher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import jaltelin.comp.pclauncher.MyConstant;
import jaltelin.comp.pclauncher.R;
import jaltelin.comp.pclauncher.background.BackgroundSelection;
import jaltelin.comp.pclauncher.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class LauncherSettingsActivity extends Activity implements View.OnClickListener {
  private AdView admobads;
  private LinearLayout adView;
  /**
   * The ad currently requested; onAdLoaded compares each loaded ad against this field and ignores
   * any other.
   */
  private NativeBannerAd nativeBannerAd;
  private RelativeLayout nativeBannerAdContainer;
  /**
   * Default preferences of the application, read by onCreate, the hide-apps listener, the pin
   * dialog and onActivityResult.
   */
  SharedPreferences sharedPreferences;
  private Button btn_pin_hide_app;
  /**
   * Kept as a field so the pin dialog's handlers and the hide-apps listener can uncheck it.
   */
  private ToggleButton cb_hide_apps;
  
  /**
   * Requests a native banner whose placement id comes from a string resource. Loading is
   * asynchronous, and only onAdLoaded touches the layout: it inflates native_banner_ad_unit into
   * native_banner_ad_container and binds the ad's text to it. Errors, clicks and impressions are
   * only logged.
   */
  public void ShowNativeBanner() {
    nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_native_banner));
    nativeBannerAd.setAdListener(new NativeAdListener() {
      
      public void onMediaDownloaded(Ad ad) {
        Log.e("InAppPurchase", "Native ad finished downloading all assets.");
      }
      
      public void onError(Ad ad, AdError adError) {
        Log.e("InAppPurchase", "Native ad failed to load: " + adError.getErrorMessage());
      }
      
      public void onAdLoaded(Ad ad) {
        // Drops callbacks for an ad that is no longer the one held in nativeBannerAd, so a stale
        // load cannot fill the container.
        if (nativeBannerAd == null || nativeBannerAd != ad) {
          return;
        }
        // Clears any earlier registration before the new views are registered at the end of this
        // callback.
        nativeBannerAd.unregisterView();
        
        nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
        
        LayoutInflater inflater = LayoutInflater.from(LauncherSettingsActivity.this);
        // The container is passed only for layout parameters; the next line adds the view itself.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeBannerAdContainer, false);
        nativeBannerAdContainer.addView(adView);
        
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(LauncherSettingsActivity.this, nativeBannerAd, true);
        // Index 0 places the AdChoices view before any child already in the container.
        adChoicesContainer.addView(adChoicesView, 0);
        
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        
        
        // Only the title and the call-to-action button respond to taps; the icon view is passed
        // separately as the ad's icon.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
        Log.d("InAppPurchase", "Native ad is loaded and ready to be displayed!");
      }
      
      public void onAdClicked(Ad ad) {
        Log.d("InAppPurchase", "Native ad clicked!");
      }
      
      public void onLoggingImpression(Ad ad) {
        Log.d("InAppPurchase", "Native ad impression logged!");
      }
    });
    // Starts the load; the results arrive later on the listener above.
    nativeBannerAd.loadAd();
  }
  
  /**
   * Loads both ads, then restores each toggle from preferences before attaching its listener.
   * Because of that order, restoring a saved state does not write it back, and for the hide-apps
   * toggle it does not open the pin dialog.
   */
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.launcher_settings_layout);
    
    ShowNativeBanner();
    admobads = findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    admobads.loadAd(adRequest);
    
    btn_pin_hide_app = findViewById(R.id.btn_pin_hide_app);
    
    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    // One Editor is captured by every listener below and by takePinToShowHiddenApps; each change
    // is saved by its own apply().
    SharedPreferences.Editor editor = sharedPreferences.edit();
    
    ToggleButton cb_widgets = findViewById(R.id.cb_widgets);
    // An empty or absent hideAppPin means no pin is set. Otherwise the button reads "Change Pin",
    // the label PinClickListener checks to open the pin screen in change mode.
    if (!sharedPreferences.getString("hideAppPin", "").equals("")) {
      btn_pin_hide_app.setText("Change Pin");
    }
    
    if (sharedPreferences.getBoolean("isShowWidgets", false)) {
      cb_widgets.setChecked(true);
    }
    
    // Read now, but applied to cb_hide_apps only after the other toggles are set up, and still
    // before that toggle's listener is attached.
    boolean isShowHiddenApp = sharedPreferences.getBoolean("isShowHiddenApp", false);
    
    cb_widgets.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        editor.putBoolean("isShowWidgets", isChecked);
        editor.apply();
      }
    });
    
    ToggleButton cb_recent_apps = findViewById(R.id.cb_recent_apps);
    // Unlike the other toggles, recent apps default to on when the key was never written.
    if (sharedPreferences.getBoolean("isRecentAppsEnabled", true)) {
      cb_recent_apps.setChecked(true);
    }
    
    cb_recent_apps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both branches simply store isChecked.
        if (isChecked) {
          editor.putBoolean("isRecentAppsEnabled", true);
          editor.apply();
        } else {
          editor.putBoolean("isRecentAppsEnabled", false);
          editor.apply();
        }
      }
    });
    
    ToggleButton cb_transparent_taskbar = findViewById(R.id.cb_transparent_taskbar);
    if (sharedPreferences.getBoolean("isTransparentTaskBar", false)) {
      cb_transparent_taskbar.setChecked(true);
    }
    
    cb_transparent_taskbar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
          editor.putBoolean("isTransparentTaskBar", true);
          editor.apply();
        } else {
          editor.putBoolean("isTransparentTaskBar", false);
          editor.apply();
        }
      }
    });
    
    ToggleButton cb_temp_unit = findViewById(R.id.cb_temp_unit);
    if (sharedPreferences.getBoolean("isFahrenheitUnit", false)) {
      cb_temp_unit.setChecked(true);
    }
    
    cb_temp_unit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
          editor.putBoolean("isFahrenheitUnit", true);
          editor.apply();
        } else {
          editor.putBoolean("isFahrenheitUnit", false);
          editor.apply();
        }
      }
    });
    
    ToggleButton cb_hide_taskbar_icons = findViewById(R.id.cb_hide_taskbar_icons);
    if (sharedPreferences.getBoolean("isTaskbarIconsHidden", false)) {
      cb_hide_taskbar_icons.setChecked(true);
    }
    
    cb_hide_taskbar_icons.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
          editor.putBoolean("isTaskbarIconsHidden", true);
          editor.apply();
        } else {
          editor.putBoolean("isTaskbarIconsHidden", false);
          editor.apply();
        }
      }
    });
    
    cb_hide_apps = findViewById(R.id.cb_hide_apps);
    cb_hide_apps.setChecked(isShowHiddenApp);
    
    cb_hide_apps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // There are three cases. Checked with a pin opens the pin dialog; checked without a pin
        // unchecks the toggle and opens the set-pin screen; unchecked stores false. The
        // setChecked(false) in the second case re-enters this listener with isChecked false, so
        // that case also stores false.
        if (isChecked && !sharedPreferences.getString("hideAppPin", "").equals("")) {
          takePinToShowHiddenApps(editor);
        } else if (isChecked && sharedPreferences.getString("hideAppPin", "").equals("")) {
          // No pin yet: ask the user to set one first
          cb_hide_apps.setChecked(false);
          // This request makes onActivityResult refresh the pin button label.
          startActivityForResult(new Intent(LauncherSettingsActivity.this, HideAppSetPin.class).putExtra("isSetPin", true), Constants.HIDE_APP_PIN_ACTIVITY);
          // Slides in from the right, the reverse of the left-side transition used when leaving
          // this screen.
          overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
        } else {
          editor.putBoolean("isShowHiddenApp", false);
          editor.apply();
        }
      }
    });
    
    // All eight views registered here go through onClick below, which dispatches on the view id.
    findViewById(R.id.btn_lock_screen).setOnClickListener(this);
    findViewById(R.id.btn_computer_launcher_apps).setOnClickListener(this);
    findViewById(R.id.btn_select_theme).setOnClickListener(this);
    findViewById(R.id.btn_select_color).setOnClickListener(this);
    findViewById(R.id.btn_background).setOnClickListener(this);
    findViewById(R.id.iv_share).setOnClickListener(this);
    findViewById(R.id.iv_rate_us).setOnClickListener(this);
    findViewById(R.id.btn_default_launcher_settings).setOnClickListener(this);
    // KitKat is the first level where this screen shows the notification settings row.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      findViewById(R.id.ll_notification_settings).setVisibility(View.VISIBLE);
    }
    findViewById(R.id.iv_back).setOnClickListener(new BackClickListener());
    btn_pin_hide_app.setOnClickListener(new PinClickListener());
    // Opens the system screen that grants notification listener access; its row is shown only from
    // KitKat upward.
    findViewById(R.id.btn_notification_settings).setOnClickListener(new NotificationSettingsClickListener());
    findViewById(R.id.btn_system_settings).setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // The interstitial call comes first. If no activity handles ACTION_SETTINGS, the exception
        // is caught and a toast is shown instead.
        MyConstant.showIntertitialAds(getApplicationContext());
        try {
          startActivity(new Intent(Settings.ACTION_SETTINGS));
        } catch (ActivityNotFoundException e) {
          e.printStackTrace();
          Toast.makeText(LauncherSettingsActivity.this, "Settings not found", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }
  
  class NotificationSettingsClickListener implements View.OnClickListener {
    public void onClick(View view) {
      startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }
  }
  
  /**
   * Plays the left-side transition after the default finish, the reverse of the right-side one
   * used when screens are opened.
   */
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
  }
  
  /**
   * The colour and theme requests are answered in onActivityResult. A successful result there
   * closes this screen too.
   */
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_background:
        // Started without a request code, so nothing comes back to onActivityResult.
        startActivity(new Intent(this, BackgroundSelection.class));
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
        break;
      case R.id.btn_computer_launcher_apps:
        // ThemeOrLockScreenActivity switches on this activity_name value to load the launcher apps
        // list.
        startActivity(new Intent(this, ThemeOrLockScreenActivity.class).putExtra("activity_name", "computer.launcher_apps_activity"));
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
        break;
      case R.id.btn_default_launcher_settings:
        MyConstant.showIntertitialAds(getApplicationContext());
        new SetDefaultLauncher(this).launchHomeOrClearDefaultsDialog();
        break;
      case R.id.btn_lock_screen:
        try {
          // The market scheme needs a store app; without one, ActivityNotFoundException falls back
          // to the web page of the same listing.
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.computerlauncher.lock.screen")));
        } catch (ActivityNotFoundException e) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.computerlauncher.lock.screen")));
        }
        break;
      case R.id.btn_select_color:
        startActivityForResult(new Intent(this, ColorsActivity.class), Constants.COLORS_ACTIVITY);
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
        break;
      case R.id.btn_select_theme:
        Intent intent = new Intent(this, ThemeOrLockScreenActivity.class);
        intent.putExtra("activity_name", "theme_activity");
        // The value theme_activity selects the theme list in ThemeOrLockScreenActivity; its result
        // returns under THEME_ACTIVITY_CODE.
        startActivityForResult(intent, Constants.THEME_ACTIVITY_CODE);
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
        break;
      case R.id.iv_rate_us:
        try {
          // Points the store at this app's own package name, with the same web fallback as the
          // lock-screen button.
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplication().getPackageName())));
        } catch (ActivityNotFoundException e) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplication().getPackageName())));
        }
        break;
      case R.id.iv_share:
        Intent intent1 = new Intent(Intent.ACTION_SEND);
        intent1.setType("text/plain");
        // Shares a plain-text store link built from this app's package name.
        intent1.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationInfo().packageName);
        startActivity(intent1);
      default:
    }
  }
  
  /**
   * The set-pin screen's request only relabels the pin button once a pin exists. The colour and
   * theme requests finish this screen when the child returns RESULT_OK.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case Constants.HIDE_APP_PIN_ACTIVITY:
        if (!sharedPreferences.getString("hideAppPin", "").equals("")) {
          btn_pin_hide_app.setText("Change Pin");
          return;
        }
        return;
      case Constants.COLORS_ACTIVITY:
        if (resultCode == RESULT_OK) {
          finish();
          return;
        }
        return;
      case Constants.THEME_ACTIVITY_CODE:
        if (resultCode == RESULT_OK) {
          finish();
          return;
        }
        return;
      default:
        return;
    }
  }
  
  /**
   * Shows a numeric, masked pin prompt capped at 4 characters. A match stores isShowHiddenApp
   * true. A mismatch, Cancel, Back or a tap outside unchecks cb_hide_apps, which stores false
   * through its listener.
   */
  private void takePinToShowHiddenApps(SharedPreferences.Editor editor) {
    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
    builder.setTitle("Enter Pin");
    builder.setMessage("Please enter your pin to show the hidden apps.");
    builder.setIcon(R.drawable.privacy);
    final EditText input = new EditText(this);
    
    // The number class with the password variation shows a numeric keypad and masks the digits.
    input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    input.setMaxLines(1);
    // Characters beyond four are rejected as they are typed, so the entered text is at most four
    // digits.
    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
    builder.setView(input);
    
    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int whichButton) {
        // Uses an exact string comparison with the saved pin. This dialog opens only when that pin
        // is non-empty, so an empty entry never matches.
        if (sharedPreferences.getString("hideAppPin", "").equals(input.getText().toString())) {
          editor.putBoolean("isShowHiddenApp", true);
          editor.apply();
          dialog.dismiss();
        } else {
          Toast.makeText(LauncherSettingsActivity.this, "Pin is incorrect", Toast.LENGTH_SHORT).show();
          // The dialog still closes after OK, because AlertDialog buttons dismiss it by default.
          // Unchecking reaches the toggle listener, which stores false.
          cb_hide_apps.setChecked(false);
        }
      }
    });
    
    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int whichButton) {
        cb_hide_apps.setChecked(false);
        // cancel() also fires the OnCancelListener below. Its second setChecked(false) changes
        // nothing, so the toggle listener runs only once.
        dialog.cancel();
      }
    });
    
    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
      public void onCancel(DialogInterface dialog) {
        cb_hide_apps.setChecked(false);
      }
    });
    
    AlertDialog alert = builder.create();
    alert.show();
  }
  
  /**
   * Closes the screen the same way Back does, with the same left-side transition.
   */
  class BackClickListener implements View.OnClickListener {
    public void onClick(View view) {
      finish();
      overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }
  }
  
  class PinClickListener implements View.OnClickListener {
    public void onClick(View view) {
      // The button label picks the mode: "Set Pin" sends isSetPin true and "Change Pin" sends
      // false. Any other label starts nothing, although the transition below still runs.
      if (btn_pin_hide_app.getText().toString().equals("Set Pin")) {
        startActivityForResult(new Intent(LauncherSettingsActivity.this, HideAppSetPin.class).putExtra("isSetPin", true), Constants.HIDE_APP_PIN_ACTIVITY);
      } else if (btn_pin_hide_app.getText().toString().equals("Change Pin")) {
        startActivityForResult(new Intent(LauncherSettingsActivity.this, HideAppSetPin.class).putExtra("isSetPin", false), Constants.HIDE_APP_PIN_ACTIVITY);
      }
      overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }
  }
}
