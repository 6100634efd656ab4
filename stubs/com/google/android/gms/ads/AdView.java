// Stand-in for Google Mobile Ads' AdView (the ad SDK is not rebuilt): an empty frame that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Empty here, unlike the SDK, which fetches an ad and shows it.
     */
    public void loadAd(AdRequest request) {
    }
}
