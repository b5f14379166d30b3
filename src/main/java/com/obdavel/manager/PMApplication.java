package com.obdavel.manager;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for the managers and utils that have none of their own.
 */
public class PMApplication extends Application {

  /** The context. */
  private static Context context;

  /**
   * Set once, before any activity is created, so getAppContext returns null only if called before
   * this runs.
   */
  @Override
  public void onCreate() {
    super.onCreate();
    // The application context, not an activity, so holding it in a static outlives no screen.
    context = getApplicationContext();
  }

  /**
   * Gets the application context.
   * 
   * @return the app context
   */
  public static Context getAppContext() {
    return context;
  }
}
