/*
 * Checks the SMS password entered on the Login screen and picks the next step. doInBackground
 * shows progress through PasswordProgressRunnable, calls Login.verifySms on the worker thread, and
 * returns 1 whatever happens. onPostExecute hides the progress dialog and acts on the verifyResult
 * that verifySms left on the Login.
 */
package com.zenmefen.film;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

public class PasswordVerifyTask extends AsyncTask<String, Void, Integer> {
    
    final Login loginActivity;

    public PasswordVerifyTask(Login login) {
    	loginActivity = login;    	
    }

  
    protected Integer submitPassword(String... args) {
		
		loginActivity.runOnUiThread(new PasswordProgressRunnable(this));
		loginActivity.verifySms();		
		return 1;
    }
  

    protected void handleVerifyResult(Integer response) {
    	super.onPostExecute(response);
    	
    	// Hide progress
    	loginActivity.progressDialog.hide();
        // A verifyResult of 1 means a wrong password: an error dialog appears and the screen stays
        // open for a retry. Any other value is treated as a correct password.
        if (loginActivity.verifyResult == 1){
            
        	AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
            builder.setCancelable(true);
            builder.setMessage("Hatalı şifre. Lütfen size SMS olarak gelen şifreyi yazarak tekrar deneyin.");
			builder.setInverseBackgroundForced(true);
            builder.setPositiveButton("Tamam", new PasswordErrorDismissListener(this));
            builder.create().show();
        }
        else {
        // After a correct password, the agreement box must be ticked. A memberStatus of "1"
        // finishes with RESULT_OK, "0" starts LoginResultTask to create the membership, and any
        // other value does nothing.
        if (loginActivity.agreeCheck.isChecked()) {
        if (loginActivity.memberStatus.equals("1")){
        	    Intent authIntent = new Intent();
        	    loginActivity.setResult(Activity.RESULT_OK, authIntent);
        	    loginActivity.finish();
             	return;
            } else if (loginActivity.memberStatus.equals("0")){	
	            LoginResultTask resultTask = new LoginResultTask(loginActivity);
	            resultTask.execute();
            }
        } else {
    	  Toast.makeText(loginActivity, "Lütfen Onay veriniz", Toast.LENGTH_SHORT).show();
        }
      }
    }

    @Override
	protected Integer doInBackground(String... args) {			
		return submitPassword(args);
	}
    
	@Override
	protected void onPostExecute(Integer response) {    	
	    handleVerifyResult(response);
	}
}
