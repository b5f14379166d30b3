/*
 * Typed get and set wrappers over Android SharedPreferences: each call opens the named private
 * preferences file through the context held by PMApplication, then either reads one key with a
 * caller-given default or writes one key and commits it at once.
 */
package com.obdavel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdavel.manager.PMApplication;

/**
 * Reads and writes values in the SharedPreferences file named prefName.
 */
public class PMUserDefaultsUtil {

  /**
   * Needs PMApplication.onCreate to have run first, since the context it reads is stored there.
   */
  private static SharedPreferences prefs(String prefName) {
    return PMApplication.getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
  }

  public static String getString(String prefName, String key, String def) {
    return prefs(prefName).getString(key, def);
  }

  public static void setString(String prefName, String key, String value) {
    prefs(prefName).edit().putString(key, value).commit();
  }

  public static boolean getBoolean(String prefName, String key, boolean def) {
    return prefs(prefName).getBoolean(key, def);
  }

  public static void setBoolean(String prefName, String key, boolean value) {
    prefs(prefName).edit().putBoolean(key, value).commit();
  }

  public static int getInt(String prefName, String key, int def) {
    return prefs(prefName).getInt(key, def);
  }

  public static void setInt(String prefName, String key, int value) {
    prefs(prefName).edit().putInt(key, value).commit();
  }
}
