// Stand-in for the ad SDK: there is no ad server here, so no ad is ever loaded or ready.
package com.unity3d.services.monetization;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class UnityMonetization {
    public static void initialize(Activity activity, String gameId, Object listener, boolean testMode) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    /** The content of a ready placement; none is ever ready. */
    public static PlacementContent getPlacementContent(String placementId) {
        return null;
    }
}
