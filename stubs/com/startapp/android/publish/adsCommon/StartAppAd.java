// Stand-in for the ad SDK: there is no ad server here, so no ad is ever loaded or ready.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public static void disableSplash() {
    }

    public static void showAd(Context context) {
    }

    /** The SDK's back-press hook: with no ad ready it shows nothing. */
    public static void onBackPressed(Context context) {
    }
}
