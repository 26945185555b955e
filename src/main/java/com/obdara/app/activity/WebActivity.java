/*
 * Shows the page title from the intent and adds a WebFragment that takes every intent extra, "url"
 * included, as its arguments.
 */
package com.obdara.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.m2401612744.wcs.R;
import com.obdara.app.fragment.WebFragment;

/**
 * A web page on its own screen: the extra "url" under the title "titleText".
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("titleText"));
        // Runs only on a first creation: after a recreation the restored fragment is kept, so no
        // second page is stacked.
        if (savedInstanceState == null) {
            WebFragment page = WebFragment.newInstance();
            page.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.web_container, page).commit();
        }
    }
}
