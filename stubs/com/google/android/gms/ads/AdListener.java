/*
 * A stand-in for the ads SDK's AdListener, which no reachable registry serves. Not the real SDK.
 */
package com.google.android.gms.ads;

/**
 * This stub has only onAdFailedToLoad; the SDK's class also has onAdLoaded and others.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
