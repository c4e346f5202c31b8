package com.zenmefen.film;

class ResendProgressRunnable implements Runnable {

	final LoginResultTask resendTask;

	ResendProgressRunnable(LoginResultTask re) {
		this.resendTask = re;
	}

	public void run() {
		// Show progress
		resendTask.loginActivity.progressDialog.show();
	}
}
