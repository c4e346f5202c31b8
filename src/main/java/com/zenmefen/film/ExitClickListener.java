/*
 * Dialog handler that dismisses the dialog and ends the process, using the splash activity's task
 * id as the exit status.
 */
package com.zenmefen.film;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

    final VersionCheckTask versionCheck;

    ExitClickListener(VersionCheckTask versionCheck) {
        this.versionCheck = versionCheck;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        System.exit(versionCheck.splash.getTaskId());
    }
}
