/*
 * Main menu screen that stops any playback or recording still running in the shared
 * MTSystemManager, gives each menu button a normal and a pressed icon, and opens the record,
 * player, in-app, settings and about screens from its public view handlers. In-app purchases are
 * managed through two stored flags: the first resume with FIRST_START unset starts the purchase
 * manager with inAppInitHandler and inAppCompletedHandler and clears FIRST_START_COMPLETED, and
 * the next pause sees that cleared flag, calls the manager's onDestroy and sets it again, so the
 * create and destroy calls run as a pair.
 */
package com.taldavel.mtag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.taldavel.mtag.manager.MTSystemManager;
import com.taldavel.mtag.service.BillingSecurity;
import com.obdavel.manager.PMApplication;
import com.obdavel.manager.PMInAppPurchaseManager;
import com.obdavel.util.PMAlertUtils;
import com.obdavel.util.PMFileUtil;
import com.obdavel.util.PMUserDefaultsUtil;

import org.mscopio.mtag.R;

public class MTTagActivity extends MTBaseActivity {
    @Override
    protected int getPortraitLayoutId() { return R.layout.main_port; }

    @Override
    protected int getLandscapeLayoutId() { return R.layout.main_land; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stopping both here means reaching the main menu ends any audio session another screen
        // left running in the singleton.
        MTSystemManager manager = MTSystemManager.instance();

        if (manager.isPlaying()) {
            manager.stopPlaying();
        }

        if (manager.isRecording()) {
            manager.stopRecording();
        }

        // Each call pairs a button with its normal and selected drawables so the icon changes
        // while it is pressed.
        addImageButtonPressListener((ImageButton) findViewById(R.id.imgBtnRecord),
                R.drawable.ico_main_record, R.drawable.ico_main_record_sel);
        addImageButtonPressListener((ImageButton) findViewById(R.id.imgBtnStudio),
                R.drawable.ico_main_studio, R.drawable.ico_main_studio_sel);
        addImageButtonPressListener((ImageButton) findViewById(R.id.imgBtnSetting),
                R.drawable.ico_main_setting, R.drawable.ico_main_setting_sel);
        addImageButtonPressListener((ImageButton) findViewById(R.id.imgBtnInApp),
                R.drawable.ico_main_inapp, R.drawable.ico_main_inapp_sel);
        addImageButtonPressListener((ImageButton) findViewById(R.id.imgBtnAbout),
                R.drawable.ico_main_about, R.drawable.ico_main_about_sel);
    }

    /**
     * Created without a Looper argument, this Handler binds to the thread that builds the
     * activity, so handleMessage runs there; it ignores the message contents and reads the last
     * verified purchase from the manager instead.
     */
    private Handler inAppCompletedHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            PMInAppPurchaseManager inapp = MTSystemManager.instance().getInapp();
            BillingSecurity.VerifiedPurchase purchase = inapp.getLastPurchase();
            Log.i("MTAG", purchase.productId + ": " + purchase.isPurchased());
            // Reports the product id and its purchased state back to the manager, which records
            // the purchase result.
            inapp.itemPurchased(purchase.productId, purchase.isPurchased());
        }
    };

    @Override
    public void onPause() {
        // The default of true means nothing happens until onResume has written false; only then is
        // the purchase manager torn down and the flag set so later pauses skip this.
        if (!PMUserDefaultsUtil.getBoolean(PREF, FIRST_START_COMPLETED, true)) {
            MTSystemManager.instance().getInapp().onDestroy();
            PMUserDefaultsUtil.setBoolean(PREF, FIRST_START_COMPLETED, true);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i("PTech", "Tag onResume");

        // Defaults to true, so the first resume ever starts the purchase manager; writing false
        // afterwards stops later resumes from starting it again.
        if (PMUserDefaultsUtil.getBoolean(PREF, FIRST_START, true)) {
            MTSystemManager.instance().getInapp().onCreate(PMApplication.getAppContext(),
                    inAppInitHandler, inAppCompletedHandler);

            PMUserDefaultsUtil.setBoolean(PREF, FIRST_START, false);
            // Clearing this flag arms the one-time teardown in onPause.
            PMUserDefaultsUtil.setBoolean(PREF, FIRST_START_COMPLETED, false);
        }

        super.onResume();
    }

    public void toRecordActivity(View view) {
        // Recording and the recording list both need media storage, so without it an alert is
        // shown and no screen is opened.
        if (!PMFileUtil.mediaStorageAvailable()) {
            PMAlertUtils.showAlert(this,
                    R.string.alert_title_warn, R.string.alert_message_nostorage);
        } else {
            Intent i = new Intent(this, MTRecordActivity.class);
            startActivity(i);
        }
    }

    public void toPlayerActivity(View view) {
        if (!PMFileUtil.mediaStorageAvailable()) {
            PMAlertUtils.showAlert(this,
                    R.string.alert_title_warn, R.string.alert_message_nostorage);
        } else {
            Intent i = new Intent(this, MTRecordListActivity.class);
            startActivity(i);
        }
    }

    /**
     * Unlike the record and player entries, this and the next two handlers open their screens
     * without a storage check.
     */
    public void toInAppActivity(View view) {
        Intent i = new Intent(this, MTInAppActivity.class);
        startActivity(i);
    }

    public void toSettingsActivity(View view) {
        Intent i = new Intent(this, MTSettingsActivity.class);
        startActivity(i);
    }

    public void toAboutActivity(View view) {
        Intent i = new Intent(this, MTAboutActivity.class);
        startActivity(i);
    }
}
