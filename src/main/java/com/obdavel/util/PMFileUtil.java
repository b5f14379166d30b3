package com.obdavel.util;

import android.os.Environment;

import com.obdavel.manager.PMApplication;

import java.io.File;

/**
 * Media storage helpers.
 */
public class PMFileUtil {

  /**
   * Checks if external storage is mounted.
   */
  public static boolean mediaStorageAvailable() {
    // Only MEDIA_MOUNTED counts; storage mounted read-only gives false.
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  /**
   * Gets a full path for a new recording in the app's external storage folder.
   */
  public static String newMediaFilePath() {
    // The app's own folder on external storage, so the app context must already be set.
    File dir = PMApplication.getAppContext().getExternalFilesDir(null);
    // The file name is the current time in milliseconds plus .amr; only the path is made here, not
    // the file.
    return new File(dir, System.currentTimeMillis() + ".amr").getPath();
  }
}
