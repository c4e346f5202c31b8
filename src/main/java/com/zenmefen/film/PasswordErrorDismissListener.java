/*
 * Closes the wrong-password dialog shown by PasswordVerifyTask and does nothing else, leaving the
 * Login screen open for another try.
 */
package com.zenmefen.film;

import android.content.DialogInterface;

class PasswordErrorDismissListener implements DialogInterface.OnClickListener {

	final PasswordVerifyTask verifyTask;

	PasswordErrorDismissListener(PasswordVerifyTask verifyTask) {
		this.verifyTask = verifyTask;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
