package com.zenmefen.film;

// display a progress dialog to user
class ShowPasswordSentRunnable implements Runnable {
	final SendPasswordTask task;

	ShowPasswordSentRunnable(SendPasswordTask task) {
		this.task = task;
	}

	public void run() {
		task.login.progressDialog.show();
	}
}
