/*
 * Dialog button handler that finishes the activity only when canContinue() returns false;
 * otherwise it does nothing.
 */
package com.zenmefen.film;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {

  final BaseActivity activity;

  ExitDialogClickListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (!activity.canContinue()) {
      activity.finish();
    }
  }
}
