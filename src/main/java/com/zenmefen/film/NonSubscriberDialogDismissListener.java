/*
 * Click handler for the non-subscriber alert's button; it only dismisses the dialog and never uses
 * the stored task.
 */
package com.zenmefen.film;

import android.content.DialogInterface;

// dismisses the dialog
class NonSubscriberDialogDismissListener implements DialogInterface.OnClickListener {
	final SendPasswordTask task;

	NonSubscriberDialogDismissListener(SendPasswordTask task) {
		this.task = task;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
