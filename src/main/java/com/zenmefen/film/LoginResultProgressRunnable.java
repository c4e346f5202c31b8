/*
 * A Runnable that shows the progress dialog of the login screen reached through the given
 * LoginResultTask.
 */
package com.zenmefen.film;

class LoginResultProgressRunnable implements Runnable {

	final LoginResultTask resultTask;

	LoginResultProgressRunnable(LoginResultTask resultTask) {
		this.resultTask = resultTask;
	}

	public void run() {
		// Show progress
		resultTask.loginActivity.progressDialog.show();
	}
}
