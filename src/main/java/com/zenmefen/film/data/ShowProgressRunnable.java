/*
 * Creates a new indeterminate loading dialog, stored on the task, when the task has none or its
 * dialog is hidden, then shows the task's dialog either way.
 */
package com.zenmefen.film.data;

import android.app.ProgressDialog;

import com.zenmefen.film.R;

class ShowProgressRunnable implements Runnable {
	
	final ProductDetailTask task;
	
	ShowProgressRunnable(ProductDetailTask task) {
		this.task = task;
	}

	public void run() {
		if (task.progressDialog == null || (task.progressDialog != null && !task.progressDialog.isShowing())) {
			task.progressDialog = ProgressDialog.show(task.activity, "", task.activity.getString(R.string.loading), true);
		}
		
		task.progressDialog.show();
	}
}
