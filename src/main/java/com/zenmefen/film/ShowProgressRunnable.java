/*
 * Shows the login screen's progress dialog on the UI thread, skipping it when the dialog is null
 * or already showing.
 */
package com.zenmefen.film;

// Display a progress dialog
class ShowProgressRunnable implements Runnable {
	final FetchCampaignTask task;

	ShowProgressRunnable(FetchCampaignTask task) {
		this.task = task;
	}

	public void run() {
		if (task.login.progressDialog != null
				&& !task.login.progressDialog.isShowing()) {
			task.login.progressDialog.show();
		}
	}
}
