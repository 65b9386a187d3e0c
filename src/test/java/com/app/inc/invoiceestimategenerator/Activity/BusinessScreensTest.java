/*
 * Checks the two business screens end to end. Each test starts a screen with an Intent that
 * carries a stored BusinessDto or no extra, edits its fields, and leaves by back or up. It then
 * reads the database to see what was saved. The checks cover both updating a passed record,
 * including fields the screen does not show, and inserting a new one.
 */
package com.app.inc.invoiceestimategenerator.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.app.inc.invoiceestimategenerator.AppCore;
import com.app.inc.invoiceestimategenerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import invoice.database.InvoiceDatabase;
import invoice.model.BusinessDto;

/**
 * Starts each screen from an Intent, as Android does, on the app that Robolectric creates from
 * the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessScreensTest {

    /**
     * Fetched when JUnit builds the test instance; it serves both to seed the record and to check
     * it after a screen has saved.
     */
    private final InvoiceDatabase db = InvoiceDatabase.getInstance();

    /**
     * Returns the record as read back, so it carries its stored id. The fields left null here show
     * whether a screen keeps values it never displays.
     */
    private BusinessDto stored() {
        BusinessDto b = new BusinessDto();
        b.name = "Acme";
        b.registrationNumber = "R-1";
        b.addressLine1 = "1 Main St";
        b.phone = "111";
        b.email = "a@acme.test";
        b.paypalAddress = "pay@acme.test";
        db.insertBusinessInfo(b);
        return db.getBusinessInfo();
    }

    /**
     * With a null business no extra is added, and the details screen then starts with empty
     * fields.
     */
    private Intent intent(Class<?> screen, BusinessDto business) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (business != null)
            intent.putExtra("business_dto", business);
        return intent;
    }

    @Test
    public void contactScreenShowsAndSavesOnBack() {
        // setup runs create, start, resume and making the screen visible, so the fields are
        // already filled from the extra when the asserts run.
        BusinessContactActivity screen = Robolectric.buildActivity(BusinessContactActivity.class,
                intent(BusinessContactActivity.class, stored())).setup().get();
        assertEquals("111", screen.pno.getText().toString());
        assertEquals("a@acme.test", screen.email.getText().toString());

        screen.mno.setText("222");
        // An emptied field must be saved as an empty string, not kept at its old value or turned
        // into null.
        screen.email.setText("");
        screen.onBackPressed();

        // Back both saves and finishes. The checks below show that the contact screen keeps name
        // and paypalAddress, which it does not edit.
        assertTrue(screen.isFinishing());
        BusinessDto saved = db.getBusinessInfo();
        assertEquals("222", saved.mobile);
        assertEquals("", saved.email);
        assertEquals("Acme", saved.name);
        assertEquals("pay@acme.test", saved.paypalAddress);
    }

    @Test
    public void detailsScreenShowsAndSavesOnBack() {
        BusinessDetailsActivity screen = Robolectric.buildActivity(BusinessDetailsActivity.class,
                intent(BusinessDetailsActivity.class, stored())).setup().get();
        assertEquals("Acme", screen.businessName.getText().toString());
        assertEquals("R-1", screen.regNo.getText().toString());
        assertEquals("1 Main St", screen.address.getText().toString());

        screen.businessName.setText("Acme Ltd");
        screen.address.setText("2 High St");
        screen.onBackPressed();

        assertTrue(screen.isFinishing());
        BusinessDto saved = db.getBusinessInfo();
        assertEquals("Acme Ltd", saved.name);
        assertEquals("2 High St", saved.addressLine1);
        // Neither field was edited, and paypalAddress is not on this screen, so both must come
        // through unchanged.
        assertEquals("R-1", saved.registrationNumber);
        assertEquals("pay@acme.test", saved.paypalAddress);
    }

    @Test
    public void upWithoutARecordInsertsANewOne() {
        BusinessDetailsActivity screen = Robolectric.buildActivity(BusinessDetailsActivity.class,
                intent(BusinessDetailsActivity.class, null)).setup().get();
        assertEquals("", screen.businessName.getText().toString());
        screen.businessName.setText("New Co");
        screen.phone.setText("333");

        // onSupportNavigateUp must return true and save as back does. With no record passed in, a
        // new row is inserted, so the stored id is positive.
        assertTrue(screen.onSupportNavigateUp());

        assertTrue(screen.isFinishing());
        BusinessDto saved = db.getBusinessInfo();
        assertTrue(saved.id > 0);
        assertEquals("New Co", saved.name);
        assertEquals("333", saved.phone);
    }

    @Test
    public void bannerContainerIsHiddenWhenNoAdLoadsAndEmptyWhenAdsAreRemoved() {
        BusinessContactActivity screen = Robolectric.buildActivity(BusinessContactActivity.class,
                intent(BusinessContactActivity.class, null)).setup().get();
        // The stub AdView reports its failure through a message posted to the main looper. Idling
        // runs that message, so the listener has hidden the container before the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup banner = screen.findViewById(R.id.adView);
        // One child, the AdView the screen added; the container is still GONE because the load
        // failed.
        assertEquals(1, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());

        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the next screen already sees the flag.
        app.getSharedPreferences(AppCore.PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(AppCore.ADS_REMOVED, true).commit();
        screen = Robolectric.buildActivity(BusinessContactActivity.class,
                intent(BusinessContactActivity.class, null)).setup().get();
        banner = screen.findViewById(R.id.adView);
        // With ads removed no AdView is added and the container stays visible but empty.
        assertEquals(0, banner.getChildCount());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
