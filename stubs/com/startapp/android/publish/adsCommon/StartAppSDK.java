// Stand-in for the ad SDK: there is no ad server here, so no ad is ever loaded or ready.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
