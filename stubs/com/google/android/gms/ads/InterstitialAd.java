// Stand-in for the ad SDK: there is no ad server here, so no ad is ever loaded or ready.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad ever loads, so none closes and the listener is never called. */
    public void setAdListener(AdListener listener) {
    }

    /** Asks for an ad; none ever arrives. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; with none loaded, nothing is shown. */
    public void show() {
    }
}
