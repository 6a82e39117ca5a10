// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): no ad is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeBannerAd ad, boolean expandable) {
        super(context);
    }
}
