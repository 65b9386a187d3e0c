/*
 * A stand-in for the ads SDK's AdSize, which no reachable registry serves. Not the real SDK.
 */
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Only BANNER exists here, and it has no width or height, unlike the SDK.
     */
    public static final AdSize BANNER = new AdSize();
}
