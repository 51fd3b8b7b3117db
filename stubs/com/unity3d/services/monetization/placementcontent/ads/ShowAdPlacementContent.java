// Stand-in for the ad SDK: there is no ad server here, so no ad is ever loaded or ready.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ShowAdPlacementContent extends PlacementContent {
    public ShowAdPlacementContent() {
        super("SHOW_AD");
    }

    public void show(Activity activity, IShowAdListener listener) {
    }
}
