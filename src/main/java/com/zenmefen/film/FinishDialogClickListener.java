/*
 * Dialog button handler that finishes the given activity whichever button, and so whichever value
 * of which, is passed.
 */
package com.zenmefen.film;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener {

  final BaseActivity activity;

  FinishDialogClickListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }
}
