/*
 * An ads callback for a banner: it keeps the container it was given and sets it to GONE when a
 * load fails, so the layout closes the gap.
 */
package com.app.inc.invoiceestimategenerator.listener;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;

/**
 * Hides the banner's container when no ad could be loaded, so no empty strip is left.
 */
public class ContactBannerListener extends AdListener {

    /**
     * Set only in the constructor and used without a null check, so it must not be null.
     */
    public ViewGroup container;

    public ContactBannerListener(Activity activity, ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        container.setVisibility(View.GONE);
    }
}
