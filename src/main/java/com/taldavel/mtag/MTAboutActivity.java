/*
 * Shows the about screen in the portrait or landscape layout that MTBaseActivity picks, with a
 * back button whose image swaps while it is touched.
 */
package com.taldavel.mtag;

import android.os.Bundle;
import android.widget.ImageButton;

import org.mscopio.mtag.R;

/**
 * About: the app's name and version.
 */
public class MTAboutActivity extends MTBaseActivity {
    @Override
    protected int getPortraitLayoutId() { return R.layout.about_port; }

    @Override
    protected int getLandscapeLayoutId() { return R.layout.about_land; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first, because the base class sets the layout that findViewById searches
        // below.
        super.onCreate(savedInstanceState);

        addImageButtonPressListener((ImageButton) findViewById(R.id.ibtnBack),
                R.drawable.ico_common_back, R.drawable.ico_common_back_selected);
    }
}
