/*
 * Stand-in for the service that talks to the phone's store app, which no registry serves. Once
 * created it tells BillingHelper that billing is ready.
 */
package com.taldavel.mtag.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BillingService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        BillingHelper.serviceReady(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
