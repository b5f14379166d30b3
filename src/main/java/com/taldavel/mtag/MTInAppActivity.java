package com.taldavel.mtag;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.taldavel.mtag.manager.MTSystemManager;
import com.taldavel.mtag.service.BillingSecurity;
import com.obdavel.manager.PMInAppPurchaseManager;

import org.mscopio.mtag.R;

/**
 * In-App purchases. Runs the billing service while open; each box shows whether its item is
 * recorded as bought, and tapping an unbought one asks the store for it.
 */
public class MTInAppActivity extends MTBaseActivity {
    @Override
    protected int getPortraitLayoutId() { return R.layout.inapp_port; }

    @Override
    protected int getLandscapeLayoutId() { return R.layout.inapp_land; }

    /**
     * Each id is turned into its purchase key by getPurchaseItemKey; the boxes are set in this
     * order.
     */
    private static final int[] ITEM_IDS = {
            R.id.inapp_cbnRemoveAd, R.id.inapp_cbnUnlockTag, R.id.inapp_cbnEnableDBox, R.id.inapp_cbnUnlockAll
    };

    /** Records the store's answer to a purchase and shows it. */
    private Handler inAppCompletedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PMInAppPurchaseManager inapp = MTSystemManager.instance().getInapp();
            BillingSecurity.VerifiedPurchase purchase = inapp.getLastPurchase();
            // The result is recorded whether the item was bought or not, before the boxes are
            // redrawn.
            inapp.itemPurchased(purchase.productId, purchase.isPurchased());
            showPurchases();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addImageButtonPressListener((ImageButton) findViewById(R.id.ibtnBack),
                R.drawable.ico_common_back, R.drawable.ico_common_back_selected);

        // Billing starts here and stops in onDestroy; the init handler refreshes what was bought,
        // the other records a purchase.
        MTSystemManager.instance().getInapp().onCreate(this, inAppInitHandler, inAppCompletedHandler);
        // Shows what is recorded right away, before billing answers.
        showPurchases();
    }

    @Override
    protected void onDestroy() {
        // Paired with the onCreate above, so billing does not outlive this screen.
        MTSystemManager.instance().getInapp().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void handleAFOrientationViewChanged() {
        // The new layout has new boxes, so they are set again from what is recorded.
        showPurchases();
    }

    private void showPurchases() {
        MTSystemManager manager = MTSystemManager.instance();
        for (int id : ITEM_IDS) {
            ((CheckBox) findViewById(id)).setChecked(
                    manager.getInapp().isItemPurchased(manager.getPurchaseItemKey(id)));
        }
    }

    public void toPurchaseItem(View view) {
        MTSystemManager manager = MTSystemManager.instance();
        String item = manager.getPurchaseItemKey(view.getId());
        // An item already recorded as bought is not asked for again.
        if (!manager.getInapp().isItemPurchased(item)) {
            manager.getInapp().purchaseItem(item);
        }
        // The box shows what is recorded, not the tap, until the store answers.
        showPurchases();
    }
}
