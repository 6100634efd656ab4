// Stand-in for Google Mobile Ads' AdListener (the ad SDK is not rebuilt): no ad ever loads, so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
