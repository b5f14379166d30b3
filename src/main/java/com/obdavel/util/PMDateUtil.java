package com.obdavel.util;

import java.util.Locale;

/**
 * Date and time formatting.
 */
public class PMDateUtil {

  /**
   * Formats seconds as HH:MM:SS, e.g. 3725 gives 01:02:05.
   */
  public static String hhmmBySec(long seconds) {
    // Hours do not wrap at a day, e.g. 90000 seconds gives 25:00:00.
    return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60,
        seconds % 60);
  }
}
