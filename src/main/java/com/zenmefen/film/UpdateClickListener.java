/*
 * Dialog handler that opens the splash's updateUrl with an ACTION_VIEW intent, then dismisses the
 * dialog and ends the process.
 */
package com.zenmefen.film;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateClickListener implements DialogInterface.OnClickListener {

    final VersionCheckTask versionCheck;

    UpdateClickListener(VersionCheckTask versionCheck) {
        this.versionCheck = versionCheck;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(versionCheck.splash.updateUrl));
            versionCheck.splash.startActivity(intent);
            dialog.dismiss();
            System.exit(versionCheck.splash.getTaskId());
        } catch (Exception e) {
            // If parsing the address or starting the intent throws, the error is reported and the
            // dialog and process stay up.
            Utils.handleErrorWithMessage(versionCheck.splash, e, this.getClass().getName());
        }
    }
}
