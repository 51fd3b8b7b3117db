// Stand-in for the ad SDK: there is no ad server here, so no ad is ever loaded or ready.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
