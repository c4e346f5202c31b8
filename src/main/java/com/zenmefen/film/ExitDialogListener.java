/*
 * Dialog button handler that finishes the given activity only when no network is available; when
 * the network is up the click does nothing.
 */
package com.zenmefen.film;

import android.app.Activity;
import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    ExitDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        if (!UILApplication.isNetworkAvailable()) {
            dialog.dismiss();
            activity.finish();
        }
    }
}
