/*
 * Shows a grid of colour choices fed by the colors string array, a button that resets colours to
 * defaults, and a native banner ad. onCreate starts the ad request, wires the back and
 * default-colour buttons, and then fills the grid through CustomColorAdapter. The reset writes its
 * values straight into default shared preferences and returns RESULT_OK with no data, so the
 * caller has to reread preferences. The on-screen back button and the system back key both leave
 * with the same left slide animation.
 */
package jaltelin.comp.pclauncher.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import jaltelin.comp.pclauncher.MyConstant;
import jaltelin.comp.pclauncher.R;
import jaltelin.comp.pclauncher.adapters.CustomColorAdapter;

import java.util.ArrayList;
import java.util.List;

public class ColorsActivity extends Activity {

    /**
     * The current ad request. onAdLoaded compares each callback's ad against it and drops
     * callbacks from any earlier request.
     */
    private NativeBannerAd nativeBannerAd;
    private RelativeLayout nativeBannerAdContainer;
    private LinearLayout adView;

    /**
     * Builds a new ad object, replacing the field, then attaches the listener and starts loading.
     * The ad's views are only built later, in onAdLoaded, when the load callback arrives.
     */
    public void ShowNativeBanner() {

        nativeBannerAd = new NativeBannerAd(this,getString(R.string.fb_native_banner));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("InAppPurchase", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("InAppPurchase", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Ignore ads that are not the current request
                    return;
                }
                // Unregister last ad
                nativeBannerAd.unregisterView();
                // The ad unit is inflated with attachToRoot false and then added explicitly. That
                // way inflate returns the unit's own root, which is what gets cast to LinearLayout
                // and stored in adView.
                nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
                LayoutInflater inflater = LayoutInflater.from(ColorsActivity.this);
                adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeBannerAdContainer, false);
                nativeBannerAdContainer.addView(adView);
                // Add the AdChoices icon
                RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(ColorsActivity.this, nativeBannerAd, true);
                // Index 0 places the AdChoices icon before any existing children of its container.
                adChoicesContainer.addView(adChoicesView, 0);
                // Create native UI using the ad metadata.
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                // Set the Text.
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space, so the layout doesn't shift
                // when an ad has no call to action.
                nativeAdCallToAction.setVisibility(
                        nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button react to clicks. The whole adView
                // is registered as the ad's view, with the icon view supplying its image.
                nativeBannerAd.registerViewForInteraction(
                        adView, nativeAdIconView, clickableViews);
                Log.d("InAppPurchase", "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("InAppPurchase", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("InAppPurchase", "Native ad impression logged!");
            }
        });
        // Request an ad
        nativeBannerAd.loadAd();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colors_activity_layout);

        // One editor is created here and captured by the reset listener, which collects all
        // default values before a single apply.
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        ShowNativeBanner();

        findViewById(R.id.iv_back).setOnClickListener(new BackButtonListener());

        findViewById(R.id.tv_default_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // color_pos is set to -1, outside any grid index, and putting null for the
                // drawable id removes that key.
                editor.putInt("color_pos", -1);
                editor.putString("taskbar_drawable_id", null);
                editor.putString("taskbar_color", "#000206");
                // The start menu default uses the #AARRGGBB form, so it carries an alpha byte,
                // while the taskbar value is plain #RRGGBB.
                editor.putString("startmenu_color", "#DD171717");
                editor.apply();
                // No data intent is returned, so the caller sees only RESULT_OK and must read the
                // new values from preferences.
                setResult(RESULT_OK);
                finish();
            }
        });

        GridView gv_colors = findViewById(R.id.gv_colors);
        gv_colors.setAdapter(new CustomColorAdapter(this,getResources().getStringArray(R.array.colors)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set right after the back press finishes the activity, giving the same
        // left slide as the on-screen back button.
        overridePendingTransition(R.anim.anim_left_in,R.anim.anim_left_out);
    }

    class BackButtonListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Calls MyConstant.showIntertitialAds before closing. overridePendingTransition
            // follows finish so the left slide replaces the default exit animation.
            MyConstant.showIntertitialAds(getApplicationContext());
            finish();
            overridePendingTransition(R.anim.anim_left_in,R.anim.anim_left_out);
        }
    }
}
