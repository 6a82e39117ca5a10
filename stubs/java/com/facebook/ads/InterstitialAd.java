// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): no ad is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private AdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports through onError that no ad is available. */
    public void loadAd() {
        listener.onError(this, AdError.NO_FILL);
    }

    /** Shows nothing: no ad is ever loaded. */
    public boolean show() {
        return false;
    }
}
