/*
 * Lets the user edit a business's phone, mobile, fax, email and website, and saves them when the
 * screen is left. The BusinessDto passed in the intent under "business_dto" prefills the five
 * fields. When AppCore allows ads, a banner is loaded into the ad container, and a
 * ContactBannerListener is given that container. Both back and the toolbar up arrow lead to
 * onBackPressed, which copies the fields into the DTO and inserts or updates it in InvoiceDatabase
 * based on its id.
 */
package com.app.inc.invoiceestimategenerator.Activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.inc.invoiceestimategenerator.AppCore;
import com.app.inc.invoiceestimategenerator.R;

import com.app.inc.invoiceestimategenerator.listener.ContactBannerListener;
import invoice.database.InvoiceDatabase;
import invoice.model.BusinessDto;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BusinessContactActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public BusinessDto business;
    public EditText pno, mno, fax, email, webs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_contact);
        if (AppCore.shouldShowAds(this)) {
            RelativeLayout adContaier = findViewById(R.id.adView);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.ads_bnr));
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adContaier.addView(adView);
            adView.setAdListener(new ContactBannerListener(this, adContaier));
        }

        // Null when the intent has no such extra; the fields then start empty and a new DTO is
        // built on save.
        business = (BusinessDto) getIntent().getSerializableExtra("business_dto");

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Business Contact");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pno = findViewById(R.id.phone_no);
        mno = findViewById(R.id.mobile_no);
        fax = findViewById(R.id.fax_no);
        email = findViewById(R.id.email_address);
        webs = findViewById(R.id.website);

        if (business != null) {
            pno.setText(business.phone);
            mno.setText(business.mobile);
            fax.setText(business.fax);
            email.setText(business.email);
            webs.setText(business.website);
        }

    }

    @Override
    public void onBackPressed() {
        // Finishing the activity does not clear the EditText views, so the text read below is
        // still what the user typed.
        super.onBackPressed();
        if (business == null) {
            business = new BusinessDto();
        }
        // An empty field is stored as an empty string, not null, and overwrites whatever value the
        // DTO carried.
        business.phone = pno.getText().toString();
        business.mobile = mno.getText().toString();
        business.fax = fax.getText().toString();
        business.email = email.getText().toString();
        business.website = webs.getText().toString();
        // The threshold is shared with BusinessDetailsActivity: id 0 leads to an insert, while id
        // 3 leads to an update.
        InvoiceDatabase db = InvoiceDatabase.getInstance();

        // A stored record already has a positive id
        if (business.id > BusinessDetailsActivity.DEFAULT_VALUE)
            db.updateBusinessInfo(business);
        else
            db.insertBusinessInfo(business);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation takes the same save path as back; returning true marks the event as
        // handled.
        onBackPressed();
        return true;
    }
}
