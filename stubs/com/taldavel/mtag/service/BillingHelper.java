/*
 * Stand-in for the client of the phone's store app, which no registry serves. The store answers
 * unpaid: a purchase request comes back not purchased and a restore reports nothing bought. Only a
 * test's own call to answerPaidForTest makes it answer paid.
 */
package com.taldavel.mtag.service;

import android.content.Context;
import android.os.Handler;

public class BillingHelper {

    private static Handler initedHandler;
    private static Handler completedHandler;
    private static BillingService service;
    private static BillingSecurity.VerifiedPurchase latestPurchase;
    private static boolean paid;

    public static void setInitedHandler(Handler handler) {
        initedHandler = handler;
    }

    public static void setCompletedHandler(Handler handler) {
        completedHandler = handler;
    }

    static void serviceReady(BillingService billingService) {
        service = billingService;
        if (initedHandler != null) {
            initedHandler.sendEmptyMessage(0);
        }
    }

    public static void stopService() {
        if (service != null) {
            service.stopSelf();
            service = null;
        }
    }

    /** The store has nothing bought to restore, so it reports nothing. */
    public static void restoreTransactionInformation(Long nonce) {
    }

    public static void requestPurchase(Context context, String itemId) {
        latestPurchase = new BillingSecurity.VerifiedPurchase(itemId, paid);
        if (completedHandler != null) {
            completedHandler.sendEmptyMessage(0);
        }
    }

    public static BillingSecurity.VerifiedPurchase getLatestPurchase() {
        return latestPurchase;
    }

    /** For tests only: makes the store answer the next purchase requests as paid or not. */
    public static void answerPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }
}
