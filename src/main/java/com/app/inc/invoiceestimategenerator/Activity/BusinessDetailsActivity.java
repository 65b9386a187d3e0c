/*
 * Lets the user edit a business's full details: name, registration number, first address line and
 * the contact fields. The BusinessDto passed in the intent under "business_dto" prefills the
 * fields. When AppCore allows ads, a banner is loaded into the ad container with a
 * DetailsBannerListener. On back or the toolbar up arrow, onBackPressed writes all eight fields
 * into the DTO. It then updates the stored record or inserts a new one in InvoiceDatabase,
 * depending on the id.
 */
package com.app.inc.invoiceestimategenerator.Activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.inc.invoiceestimategenerator.AppCore;
import com.app.inc.invoiceestimategenerator.R;

import com.app.inc.invoiceestimategenerator.listener.DetailsBannerListener;
import invoice.database.InvoiceDatabase;
import invoice.model.BusinessDto;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BusinessDetailsActivity extends AppCompatActivity {

    public BusinessDto business;
    public Toolbar toolbar;
    public EditText businessName, regNo, address, phone, mobile, fax, email, website;
    /**
     * An id above this value marks a stored business record; BusinessContactActivity uses the same
     * threshold.
     */
    public final static int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_details);

        if (AppCore.shouldShowAds(this)) {
            RelativeLayout adContaier = findViewById(R.id.adView);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.ads_bnr));
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adContaier.addView(adView);
            adView.setAdListener(new DetailsBannerListener(this, adContaier));
        }

        // Null when the activity was started without this extra; the form then opens blank.
        business = (BusinessDto) getIntent().getSerializableExtra("business_dto");

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Business Details");

        businessName = findViewById(R.id.business_name);
        regNo = findViewById(R.id.reg_no);
        address = findViewById(R.id.address_line1);
        phone = findViewById(R.id.phone_no);
        mobile = findViewById(R.id.mobile_no);
        fax = findViewById(R.id.fax_no);
        email = findViewById(R.id.email_address);
        website = findViewById(R.id.website);

        // Only the first address line is shown, so other DTO address data is neither shown nor
        // changed here.
        if (business != null) {
            businessName.setText(business.name);
            regNo.setText(business.registrationNumber);
            address.setText(business.addressLine1);
            phone.setText(business.phone);
            mobile.setText(business.mobile);
            fax.setText(business.fax);
            email.setText(business.email);
            website.setText(business.website);
        }

    }

    @Override
    public void onBackPressed() {
        // The save runs after the activity has started finishing; the views still hold the entered
        // text when they are read below.
        super.onBackPressed();
        if (business == null)
            business = new BusinessDto();
        // Each field overwrites its DTO value, so a cleared field saves an empty string.
        business.name = businessName.getText().toString();
        business.registrationNumber = regNo.getText().toString();
        business.addressLine1 = address.getText().toString();
        business.phone = phone.getText().toString();
        business.mobile = mobile.getText().toString();
        business.fax = fax.getText().toString();
        business.email = email.getText().toString();
        business.website = website.getText().toString();
        // A DTO built just above has id 0 if its id field defaults to zero, and is inserted; a DTO
        // from the intent with id 5 is updated.
        InvoiceDatabase db = InvoiceDatabase.getInstance();

        // A stored record already has a positive id
        if (business.id > DEFAULT_VALUE)
            db.updateBusinessInfo(business);
        else
            db.insertBusinessInfo(business);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through the same save path as the back button.
        onBackPressed();
        return true;
    }
}
