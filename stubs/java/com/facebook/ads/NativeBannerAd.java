// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): no ad is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd implements Ad {

    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Reports through onError that no ad is available. */
    public void loadAd() {
        listener.onError(this, AdError.NO_FILL);
    }

    public void unregisterView() {
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void registerViewForInteraction(View adView, AdIconView iconView, List<View> clickableViews) {
    }
}
