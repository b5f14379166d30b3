package com.taldavel.mtag;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.ads.AdView;
import com.taldavel.mtag.manager.MTConstants;
import com.taldavel.mtag.manager.MTSystemManager;
import com.obdavel.manager.PMInAppPurchaseManager;

/**
 * Base of every screen. Sets the portrait or landscape layout itself on orientation changes, and
 * shows the ad banner of that orientation along the bottom unless the ads are bought away.
 */
public abstract class MTBaseActivity extends Activity implements MTConstants {

    /**
     * Used for every orientation but landscape, so square or undefined orientations get this
     * layout.
     */
    protected abstract int getPortraitLayoutId();

    protected abstract int getLandscapeLayoutId();

    /** Opens the In-App screen, for the OK of the limit alerts. */
    protected DialogInterface.OnClickListener toAdditional = new DialogInterface.OnClickListener() {
        // Starts a new In-App screen on top; the alert itself closes as usual.
        public void onClick(DialogInterface dialog, int which) {
            startActivity(new Intent(MTBaseActivity.this, MTInAppActivity.class));
        }
    };

    /** Runs when billing is ready: refreshes what has been bought. */
    protected Handler inAppInitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, since the Handler is made with the activity.
            MTSystemManager.instance().getInapp().refreshPurchaseStatus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout follows the orientation the activity is created in.
        setContentView(getLayoutId(getResources().getConfiguration()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is shared between screens, so each screen that comes back takes it again.
        showAdView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Order matters: subclasses read the old views here before setContentView replaces them,
        // and refill the new ones after the banner is back.
        handleB4OrientationViewChanged();
        setContentView(getLayoutId(newConfig));
        // setContentView dropped the banner with the old views, so it is added again.
        showAdView();
        handleAFOrientationViewChanged();
    }

    /** Runs before the layout of the new orientation is set. */
    protected void handleB4OrientationViewChanged() {
    }

    /** Runs after the layout of the new orientation is set. */
    protected void handleAFOrientationViewChanged() {
    }

    private int getLayoutId(Configuration config) {
        return isLandscape(config) ? getLandscapeLayoutId() : getPortraitLayoutId();
    }

    private static boolean isLandscape(Configuration config) {
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void showAdView() {
        MTSystemManager manager = MTSystemManager.instance();
        boolean land = isLandscape(getResources().getConfiguration());
        // One banner per orientation, kept by MTSystemManager across screens.
        AdView adView = land ? manager.getLadView() : manager.getPadView();
        // The banner is kept across screens, so it leaves the screen that showed it last.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Checked after the removal, so a banner also leaves its last screen once the ads are
        // bought.
        PMInAppPurchaseManager inapp = manager.getInapp();
        if (inapp.isItemPurchased(INAPP_REMOVEAD) || inapp.isItemPurchased(INAPP_UNLOCKALL)) {
            return;
        }
        if (adView == null) {
            // The application context, since the banner is kept after this activity ends.
            adView = new AdView(getApplicationContext(), ADMOB_AD, TEST_PHONE_ID);
            if (land) {
                manager.setLadView(adView);
            } else {
                manager.setPadView(adView);
            }
        }
        // Added to the content frame, so the banner sits over the bottom of the layout rather than
        // below it.
        addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** The button shows pressedRes while touched and normalRes after; its click still runs. */
    protected void addImageButtonPressListener(ImageButton button, final int normalRes, final int pressedRes) {
        button.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // CANCEL resets the image too, so a touch taken away mid-press does not leave it
                // selected.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ImageButton) v).setImageResource(pressedRes);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    ((ImageButton) v).setImageResource(normalRes);
                }
                // false lets the button go on handling the touch, so its click still runs.
                return false;
            }
        });
    }

    /** Back button of the headers. */
    public void toBack(View view) {
        finish();
    }

    protected TextView getTextView(int id) {
        return (TextView) findViewById(id);
    }

    protected Button getButton(int id) {
        return (Button) findViewById(id);
    }

    protected EditText getEditText(int id) {
        return (EditText) findViewById(id);
    }

    protected String getEditTextContent(int id) {
        // An empty field gives an empty string.
        return getEditText(id).getText().toString();
    }
}
