/*
 * Shows the Login progress dialog; PasswordVerifyTask posts it to the UI thread from its
 * background work.
 */
package com.zenmefen.film;

class PasswordProgressRunnable implements Runnable {

	final PasswordVerifyTask verifyTask;

	PasswordProgressRunnable(PasswordVerifyTask verifyTask) {
		this.verifyTask = verifyTask;
	}

	public void run() {
		// Show progress
		verifyTask.loginActivity.progressDialog.show();			
	}
}
