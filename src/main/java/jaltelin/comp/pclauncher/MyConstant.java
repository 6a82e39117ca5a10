/*
 * Builds an interstitial ad from the placement id in the string resources and asks for it to load.
 * The ad shows from the listener only after loading succeeds. A load error is only logged, and
 * nothing is shown.
 */
package jaltelin.comp.pclauncher;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;

public class MyConstant {

    /**
     * Loads an interstitial ad and shows it once it has loaded.
     */
    public static void showIntertitialAds(Context context) {
        // The placement id comes from the fb_interstitial string resource, so changing it needs no
        // code change.
        final InterstitialAd interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("InAppPurchase", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // show is called only here, after the load has finished, because an ad that has
                // not loaded has nothing to display.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Loading is asynchronous, and this method returns before the listener hears the result.
        interstitialAd.loadAd();
    }
}
