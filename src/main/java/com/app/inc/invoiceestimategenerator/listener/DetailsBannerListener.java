/*
 * Gives the details screen its own listener type; the behaviour is inherited unchanged, so a
 * failed load hides the container.
 */
package com.app.inc.invoiceestimategenerator.listener;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The details screen's banner listener; it hides the container as ContactBannerListener does.
 */
public class DetailsBannerListener extends ContactBannerListener {

    public DetailsBannerListener(Activity activity, ViewGroup container) {
        super(activity, container);
    }
}
