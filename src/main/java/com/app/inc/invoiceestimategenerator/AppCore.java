/*
 * Prepares the app when its process starts, before any screen runs. It gives AppConstants the
 * application context, which getStoragePath needs, and gives DatabaseManager its helper.
 * shouldShowAds reads the ads flag from the app's private preferences.
 */
package com.app.inc.invoiceestimategenerator;

import android.app.Application;
import android.content.Context;

import invoice.database.DatabaseHelper;
import invoice.database.DatabaseManager;
import invoice.util.AppConstants;

public class AppCore extends Application {

    /**
     * Where the purchase that removes ads is recorded. Nothing in this app records it.
     */
    public static final String PREFERENCES = "app_preferences";
    public static final String ADS_REMOVED = "ads_removed";

    @Override
    public void onCreate() {
        super.onCreate();
        AppConstants.context = this;
        DatabaseManager.openHelper = new DatabaseHelper(this);
    }

    /**
     * True unless the purchase that removes ads is recorded.
     */
    public static boolean shouldShowAds(Context context) {
        // A missing key reads as false, so a fresh install shows ads until the flag is written as
        // true.
        return !context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(ADS_REMOVED, false);
    }
}
