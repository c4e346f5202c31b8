/*
 * Asks a remote membership service whether a phone number is subscribed, then routes the Login
 * screen based on the answer. doInBackground passes the task arguments to checkMembership. That
 * method posts the first argument as a form field, stores the response body in the Login's
 * memberStatus and returns 1, or returns 2 when the request or the read fails. onPostExecute then
 * runs handleMembershipResult on the UI thread. Code 2 closes the screen with a toast, a status of
 * "1" saves the number and finishes with RESULT_OK, and any other status switches the form to the
 * subscription step and starts a FetchCampaignTask.
 */
package com.zenmefen.film;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicNameValuePair;

import com.zenmefen.film.custom.model.AppState;

public class CheckMemberTask extends AsyncTask<String, Void, Integer> {	    
    /**
     * The Login activity whose fields this task reads and writes; its memberStatus, rawPhone,
     * preferences and widgets are all used after the request returns.
     */
    final Login loginActivity;

    public CheckMemberTask(Login login) {
    	loginActivity = login;    	
    }
  
    /**
     * Runs on the worker thread. A return of 1 only means a body was read, not that the number is
     * a member; membership is decided later from memberStatus.
     */
    protected Integer checkMembership(String... args) {
    	try {
	    	StringBuilder builder = new StringBuilder();
	        HttpEntity resEntity = null;
	        	
	    	// Create client
	    	org.apache.http.client.HttpClient client = new org.apache.http.impl.client.DefaultHttpClient();
	    	
	        // Create post request
	    	org.apache.http.client.methods.HttpPost request = new org.apache.http.client.methods.HttpPost("http://wap1.filmportal.example/androidapp.aspx");
	    	try {
	    		List nameValuePairs = new ArrayList(2);
				nameValuePairs.add(new BasicNameValuePair("msisdn", args[0]));
				nameValuePairs.add(new BasicNameValuePair("type", "ismember"));
				request.setEntity(new org.apache.http.client.entity.UrlEncodedFormEntity(nameValuePairs));
	            // A failure here is only logged, which leaves resEntity null so the check below
	            // turns it into code 2.
	            resEntity = client.execute(request).getEntity();
	    	} catch(Exception ex) {
	    		Log.e("error", String.valueOf(ex.getMessage()));
	    	}
	    	if (resEntity == null) {
	    		return 2;
	    	}
	    	
	    	// Read HTTP response
	    	BufferedReader in = new BufferedReader(new InputStreamReader(resEntity.getContent()));
	    	if (in != null) {
	    		String string = "";
	    		String line;
	    		// Lines are joined without separators, so a body of "1" followed by a newline
	    		// becomes "1", which the equals("1") test in handleMembershipResult then matches.
	    		while ((line = in.readLine()) != null) {
	    			builder.append(line);
	    			string = builder.toString();    				
	    		}
	    		in.close();
	    		// Set on the worker thread and read in onPostExecute, which AsyncTask runs only
	    		// after doInBackground has returned.
	    		loginActivity.memberStatus = new String(string);
	    	}
    	} catch(final Exception ex) {
    		Log.e("error", String.valueOf(ex.getMessage()));
    		return 2;
    	}
    	return 1;
    }
  

	@Override
	protected Integer doInBackground(String... args) {			
		return checkMembership(args);
	}
    
    
    protected void handleMembershipResult(Integer response) {
    	super.onPostExecute(response);
    	
        // Every result other than 2 goes on to read memberStatus, which checkMembership sets
        // before returning 1.
        if (response == 2) {
        	loginActivity.progressDialog.dismiss();
        	Toast.makeText(loginActivity, loginActivity.getString(R.string.membershipServiceIsDown), Toast.LENGTH_SHORT).show();
        	loginActivity.finish();
        	return;
        }
        // Only the exact body "1" counts as membership; any other text, including an empty body,
        // falls through to the subscription form.
        if (loginActivity.memberStatus.equals("1")) {
        	
        	// Dismiss progress
        	if (loginActivity.progressDialog != null) { 
        		if(loginActivity.progressDialog.isShowing()) {
        			loginActivity.progressDialog.dismiss();
        		}
        	}
        	// Saves the number under "tel" together with "status" true; Splash reads these two
        	// keys at startup to restore AppState.phoneNumber.
        	SharedPreferences.Editor localEditor = loginActivity.preferences.edit();
			localEditor.putString("tel", loginActivity.rawPhone);
        	localEditor.putBoolean("status", true);
			localEditor.commit();
			AppState.phoneNumber = loginActivity.rawPhone;  
			AppState.isMember = true;
	        Intent authIntent = new Intent();
	        loginActivity.setResult(Activity.RESULT_OK, authIntent);
	        loginActivity.finish();
	        return;
		} 
        // Non-member path: locks the phone field to the checked number, hides the send button and
        // SMS entry layout, and shows the agreement checkbox, SMS text and subscribe button.
        loginActivity.manualEntry = false;
		loginActivity.phoneEdit.setText(loginActivity.rawPhone);
		loginActivity.phoneEdit.setEnabled(false);
		loginActivity.sendButton.setVisibility(View.GONE);
		loginActivity.infoText.setVisibility(View.VISIBLE);
		loginActivity.agreeCheck.setVisibility(View.VISIBLE);
		// The campaign fetch runs concurrently with the remaining view changes below.
		FetchCampaignTask fetchTask = new FetchCampaignTask(loginActivity);
		fetchTask.execute();
		loginActivity.smsText.setVisibility(View.VISIBLE);	
		loginActivity.smsLayout.setVisibility(View.GONE);
		loginActivity.subscribeButton.setVisibility(View.VISIBLE);
    }	
    
	@Override
	protected void onPostExecute(Integer response) {
	    	
	    handleMembershipResult(response);
	}	
}
