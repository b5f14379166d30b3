package com.obdavel.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.taldavel.mtag.service.BillingHelper;
import com.taldavel.mtag.service.BillingSecurity;
import com.taldavel.mtag.service.BillingService;
import com.obdavel.util.PMConstants;
import com.obdavel.util.PMUserDefaultsUtil;

import java.util.Arrays;

/**
 * Provides Android In App Purchase support for billing related activities.
 */
public class PMInAppPurchaseManager implements PMConstants {

  /**
   * The items list being supported for in app purchase.
   */
  private String[] inAppItems = new String[0];

  /** The app spec. */
  private String appSpec = "-default-";

  /** The pref name. */
  private String prefName = "-default-";

  /** The service running. */
  private boolean serviceRunning = false;

  /**
   * Handles Android In App Purchase Initialization, Disposal, and Refresh.
   * 
   * @param prefName the pref name
   * @param appSpec the app spec
   * @param inAppItems the in app items
   */
  public PMInAppPurchaseManager(String prefName, String appSpec, String[] inAppItems) {
    this.appSpec = appSpec;
    this.prefName = prefName;
    this.inAppItems = inAppItems;
  }

  /**
   * Starts the billing service and registers the callback handlers.
   * 
   * @param ctx - Android context used to start the billing service
   * @param ihandler - Android Callback handler to process In App Initialization
   * @param chandler - Android Callback handler to process In App Purchase
   */
  public void onCreate(Context ctx, Handler ihandler, Handler chandler) {
    // A running service is stopped first so repeated onCreate calls restart it with the new
    // handlers.
    if (serviceRunning) {
      BillingHelper.stopService();
    }

    Log.i("PTech", "PMInApp onCreate");
    // Handlers are registered before the service starts so its first callbacks find them.
    BillingHelper.setInitedHandler(ihandler);
    BillingHelper.setCompletedHandler(chandler);

    ctx.startService(new Intent(PMApplication.getAppContext(), BillingService.class));

    serviceRunning = true;
  }

  /**
   * Stops the billing service.
   */
  public void onDestroy() {
    Log.i("PTech", "PMInApp onDestroy");
    try {
      // Any exception while stopping is swallowed so serviceRunning is always cleared.
      BillingHelper.stopService();
    } catch (Exception e) {
      // do nothing
    }
    serviceRunning = false;
  }

  /**
   * Calls BillingHelper in refreshing in app purchase information.
   */
  public void refreshPurchaseStatus() {
    // inAppItems must not be null here, or reading its length throws.
    Log.i("PTech", "inAppItems " + inAppItems.length);

    if (inAppItems.length > 0) {
      Log.i("PTech", "inAppItems " + Arrays.toString(inAppItems));
    }
    // A fresh nonce is sent with each restore request.
    BillingHelper.restoreTransactionInformation(BillingSecurity.generateNonce());
  }

  /**
   * It gets latest in app purchase.
   * 
   * @return the last purchase
   */
  public BillingSecurity.VerifiedPurchase getLastPurchase() {
    return BillingHelper.getLatestPurchase();
  }

  /**
   * Requests the purchase of an in app product item.
   * 
   * @param item the item
   */
  public void purchaseItem(String item) {
    BillingHelper.requestPurchase(PMApplication.getAppContext(), item);
  }

  /**
   * Records locally whether the item is purchased.
   * 
   * @param item the item
   * @param ok the ok
   */
  public void itemPurchased(String item, boolean ok) {
    // The key joins item and appSpec, so the same item under another appSpec is tracked
    // separately; for item "pro" and appSpec "x" it is "inapp-billing-pro-x.key".
    String key = "inapp-billing-" + item + "-" + appSpec + ".key";
    PMUserDefaultsUtil.setBoolean(prefName, key, ok);
  }

  /**
   * Checks the locally recorded purchase state of the item.
   * 
   * @param item the item
   * @return true, if item purchased
   */
  public boolean isItemPurchased(String item) {
    String key = "inapp-billing-" + item + "-" + appSpec + ".key";
    // Items never recorded read as not purchased.
    return PMUserDefaultsUtil.getBoolean(prefName, key, false);
  }

  /**
   * Gets the in app items.
   * 
   * @return the in app items
   */
  public String[] getInAppItems() {
    return inAppItems;
  }
}
