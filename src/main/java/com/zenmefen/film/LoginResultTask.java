/*
 * Creates a membership for the Login screen and shows the server's reply. doInBackground posts a
 * progress runnable to the UI thread, calls Login.requestMember on the worker thread, and always
 * returns 1. onPostExecute dismisses the progress dialog, copies the phone into AppState, and
 * shows loginActivity.response in a dialog. That dialog's OK button, through
 * LoginResultOkListener, finishes the login.
 */
package com.zenmefen.film;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.zenmefen.film.custom.model.AppState;

public class LoginResultTask extends AsyncTask<String, Void, Integer> {
    
    final Login loginActivity;
    
    public LoginResultTask(Login login) {
    	loginActivity = login;    	
    }
  
    protected Integer createMember(String... args) {
    	loginActivity.runOnUiThread(new LoginResultProgressRunnable(this));
    	loginActivity.requestMember();
    	return 1;
    }

    protected void handleMemberResult(Integer response) {
    	super.onPostExecute(response);
    	    	
    	// Dismiss progress
    	loginActivity.progressDialog.dismiss();
    	// Set before the dialog appears, so the number is stored even if the dialog is cancelled,
    	// which skips LoginResultOkListener and leaves isMember unchanged.
    	AppState.phoneNumber = loginActivity.phone;
    	      	
        AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
        builder.setCancelable(true);
        builder.setTitle("");
        builder.setMessage(loginActivity.response);
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton("Tamam", new LoginResultOkListener(this));
        builder.create().show();
    }
    

	@Override
	protected Integer doInBackground(String... args) {			
		return createMember(args);
	}
	
	@Override
	protected void onPostExecute(Integer response) {

		handleMemberResult(response);
	}
}
