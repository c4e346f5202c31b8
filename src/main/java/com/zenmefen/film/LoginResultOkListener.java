/*
 * Handles the positive button of the dialog that LoginResultTask shows after creating a
 * membership: it marks AppState as a member, closes the dialog and finishes the Login activity
 * with RESULT_OK and an empty intent.
 */
package com.zenmefen.film;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenmefen.film.custom.model.AppState;

class LoginResultOkListener implements DialogInterface.OnClickListener {

	final LoginResultTask resultTask;

	LoginResultOkListener(LoginResultTask resultTask) {
		this.resultTask = resultTask;
	}

	public void onClick(DialogInterface dialog, int which) {
		AppState.isMember = true;
    	dialog.dismiss();
        Intent authIntent = new Intent();
        resultTask.loginActivity.setResult(Activity.RESULT_OK, authIntent);
        resultTask.loginActivity.finish();
	}
}
