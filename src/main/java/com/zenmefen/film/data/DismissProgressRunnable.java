/*
 * Closes the task's progress dialog if it exists and is showing; ProductDetailTask posts it to the
 * UI thread.
 */
package com.zenmefen.film.data;

class DismissProgressRunnable implements Runnable {
	
	final ProductDetailTask task;
	
	DismissProgressRunnable(ProductDetailTask task) {
		this.task = task;
	}
	
	public void run() {
		if (task.progressDialog != null && task.progressDialog.isShowing()) {
			task.progressDialog.dismiss();
		}
	}
}
