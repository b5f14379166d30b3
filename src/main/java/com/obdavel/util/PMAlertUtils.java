package com.obdavel.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows simple alert dialogs.
 */
public class PMAlertUtils {

  /**
   * Shows an alert with a single OK button.
   */
  public static void showAlert(Context ctx, int titleRes, int messageRes) {
    // A null listener on the OK button only dismisses the dialog.
    new AlertDialog.Builder(ctx).setTitle(titleRes).setMessage(messageRes)
        .setPositiveButton(android.R.string.ok, null).show();
  }

  /**
   * Shows an alert whose OK runs the listener; Cancel only closes it.
   */
  public static void showConfirmAlert(Context ctx, int titleRes, int messageRes,
      DialogInterface.OnClickListener ok) {
    // Only OK runs the listener; the null Cancel listener only dismisses, and nothing runs on
    // either when the dialog is dismissed another way.
    new AlertDialog.Builder(ctx).setTitle(titleRes).setMessage(messageRes)
        .setPositiveButton(android.R.string.ok, ok)
        .setNegativeButton(android.R.string.cancel, null).show();
  }
}
