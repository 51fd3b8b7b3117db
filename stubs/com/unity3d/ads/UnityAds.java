// Stand-in for the ad SDK: there is no ad server here, so no ad is ever loaded or ready.
package com.unity3d.ads;

public class UnityAds {
    public enum FinishState {
    }
}
