package com.zenmefen.film;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenmefen.film.custom.model.AppState;

class LoginResultOkListener implements DialogInterface.OnClickListener {

	final LoginResultTask resendTask;

	LoginResultOkListener(LoginResultTask re) {
		this.resendTask = re;
	}

	public void onClick(DialogInterface dialog, int which) {
		AppState.isMember = true;
    	dialog.dismiss();
        Intent authIntent2 = new Intent();
        resendTask.loginActivity.setResult(Activity.RESULT_OK, authIntent2);
        resendTask.loginActivity.finish();
	}
}
