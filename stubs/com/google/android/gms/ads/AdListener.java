// Stand-in for the ad SDK: there is no ad server here, so no ad is ever loaded or ready.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
