package com.zenmefen.film;

// display a progress dialog to user
class SendPasswordProgressRunnable implements Runnable {
	final SendPasswordTask task;

	SendPasswordProgressRunnable(SendPasswordTask task) {
		this.task = task;
	}

	/**
	 * The login screen's progressDialog must already exist, or this throws.
	 */
	public void run() {
		task.login.progressDialog.show();
	}
}
