/*
 * Lets the user pick the recording quality: the radio button at index i of QUALITY_IDS stands for
 * the value i stored under key QUALITY in preferences PREF. That value is read back to tick the
 * matching button on start and again after each orientation change rebuilds the layout.
 */
package com.taldavel.mtag;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.obdavel.util.PMUserDefaultsUtil;

import org.mscopio.mtag.R;

/**
 * Recording quality: Low, Medium or High, stored as 0, 1 or 2 for setupRecorder.
 */
public class MTQualitySettingActivity extends MTBaseActivity {
    @Override
    protected int getPortraitLayoutId() { return R.layout.quality_port; }

    @Override
    protected int getLandscapeLayoutId() { return R.layout.quality_land; }

    /** Indexed by the stored quality value. */
    private static final int[] QUALITY_IDS = {
            R.id.quality_rbtnLow, R.id.quality_rbtnMedium, R.id.quality_rbtnHigh
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addImageButtonPressListener((ImageButton) findViewById(R.id.ibtnBack),
                R.drawable.ico_common_back, R.drawable.ico_common_back_selected);
        showQuality();
    }

    @Override
    protected void handleAFOrientationViewChanged() {
        showQuality();
    }

    private void showQuality() {
        // The default 0 ticks Low when nothing is stored yet; the stored value must lie in 0 to 2,
        // as it indexes QUALITY_IDS.
        int quality = PMUserDefaultsUtil.getInt(PREF, QUALITY, 0);
        ((RadioButton) findViewById(QUALITY_IDS[quality])).setChecked(true);
    }

    public void toSelectQuality(View view) {
        // Finds the tapped button's index, so the Medium button stores 1; a view that is not in
        // the array stores nothing.
        for (int i = 0; i < QUALITY_IDS.length; i++) {
            if (QUALITY_IDS[i] == view.getId()) {
                PMUserDefaultsUtil.setInt(PREF, QUALITY, i);
            }
        }
    }
}
