/*
 * Checks MTTagActivity's home screen. Each button's click asks for its own activity. With no
 * storage card, the Record and Studio buttons alert instead. The first start starts
 * BillingService, which stops itself on pause. The ad banner leaves its layout once the remove-ads
 * item is bought. Each test relies on MTTestBase to reset the singletons, mount storage and make
 * the store answer unpaid. Started activities and services are read from Robolectric's shadow
 * queues.
 */
package com.taldavel.mtag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;

import com.google.ads.AdView;
import com.taldavel.mtag.manager.MTSystemManager;
import com.taldavel.mtag.service.BillingHelper;
import com.taldavel.mtag.service.BillingService;

import org.junit.Test;
import org.mscopio.mtag.R;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class HomeTest extends MTTestBase {

    @Test
    public void homeButtonsOpenTheirScreens() {
        Activity home = launch();
        // launch() starts whatever the manifest names as launcher, so this pins that launcher to
        // MTTagActivity.
        assertTrue(home instanceof MTTagActivity);
        // clickFor pops the next started intent, so each click's intent is read right after that
        // click.
        assertEquals(MTRecordActivity.class.getName(), clickFor(home, R.id.imgBtnRecord).getComponent().getClassName());
        assertEquals(MTRecordListActivity.class.getName(), clickFor(home, R.id.imgBtnStudio).getComponent().getClassName());
        assertEquals(MTSettingsActivity.class.getName(), clickFor(home, R.id.imgBtnSetting).getComponent().getClassName());
        assertEquals(MTInAppActivity.class.getName(), clickFor(home, R.id.imgBtnInApp).getComponent().getClassName());
        assertEquals(MTAboutActivity.class.getName(), clickFor(home, R.id.imgBtnAbout).getComponent().getClassName());
    }

    @Test
    public void withoutStorageRecordAndStudioWarn() {
        // Set before launch so the activity starts with the card removed; MTTestBase mounts it
        // again before every test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity home = launch();
        for (int id : new int[] {R.id.imgBtnRecord, R.id.imgBtnStudio}) {
            // A null intent means the click started no activity.
            assertNull(clickFor(home, id));
            // Only the latest dialog is read, so on the second pass Studio must show the same
            // no-storage message.
            assertEquals(home.getString(R.string.alert_message_nostorage),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }

    @Test
    public void firstStartSetsUpBillingAndTearsItDownOnce() {
        // setup() runs the whole start-up, and the first start is expected to ask for
        // BillingService.
        ActivityController<MTTagActivity> home = Robolectric.buildActivity(MTTagActivity.class).setup();
        Intent started = shadowOf(home.get().getApplication()).getNextStartedService();
        assertEquals(BillingService.class.getName(), started.getComponent().getClassName());

        // This service runs its create step under Robolectric; idle() drains the main looper so
        // queued work runs before the pause.
        Service service = Robolectric.buildService(BillingService.class).create().get();
        idle();
        home.pause();
        // Pausing home must make that service stop itself.
        assertTrue(shadowOf(service).isStoppedBySelf());

        // After a second resume and pause the started-service queue is empty, so no second
        // BillingService start was asked for.
        home.resume().pause();
        assertNull(shadowOf(home.get().getApplication()).getNextStartedService());
    }

    @Test
    public void adBannerGoesOnceRemoveAdsIsBought() {
        Activity home = launch();
        // The banner comes from the shared manager; its root being home's decor view shows it is
        // attached to home's window.
        AdView banner = MTSystemManager.instance().getPadView();
        assertSame(home.getWindow().getDecorView(), banner.getRootView());

        // From here the store answers paid, so the purchase click below succeeds.
        BillingHelper.answerPaidForTest(true);
        Activity inapp = open(home, R.id.imgBtnInApp);
        inapp.findViewById(R.id.inapp_cbnRemoveAd).performClick();
        // idle drains the main looper so queued purchase handling runs before isItemPurchased is
        // checked.
        idle();
        assertTrue(MTSystemManager.instance().getInapp().isItemPurchased(MTSystemManager.INAPP_REMOVEAD));

        open(home, R.id.imgBtnAbout);
        // After another screen is opened, the same banner object must have no parent, that is, it
        // has been taken out of its layout.
        assertNull(banner.getParent());
    }
}
