// Stand-in for the ad SDK: there is no ad server here, so no ad is ever loaded or ready.
package com.unity3d.services.monetization.placementcontent.core;

public class PlacementContent {
    private final String type;

    public PlacementContent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
