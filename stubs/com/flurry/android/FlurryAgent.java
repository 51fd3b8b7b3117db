// Stand-in for the Flurry analytics SDK: there is no analytics server here, so nothing is sent.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
    public static class Builder {
        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
