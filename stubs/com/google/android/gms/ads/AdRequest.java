/*
 * A stand-in for the ads SDK's AdRequest, which no reachable registry serves. Not the real SDK.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    /**
     * This Builder offers only build(); the SDK's Builder has more setters.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
