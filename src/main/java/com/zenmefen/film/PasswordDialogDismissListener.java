/*
 * Button handler for the password-sent alert; clicking just dismisses the dialog and leaves the
 * stored task untouched.
 */
package com.zenmefen.film;

import android.content.DialogInterface;

class PasswordDialogDismissListener implements
		DialogInterface.OnClickListener {
	final SendPasswordTask task;

	PasswordDialogDismissListener(SendPasswordTask task) {
		this.task = task;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
