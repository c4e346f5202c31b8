/*
 * Asks a remote membership service on a background thread whether the phone number in AppState
 * belongs to a member, and stores the answer in AppState.isMember. Before the request it posts a
 * MembershipProgressRunnable so the settings view shows its in-progress state. After the task
 * finishes, onMembershipChecked clears that state on the UI thread. The result code is 1 when a
 * response body was read and 2 when the request or the read failed; only 2 shows the "service is
 * down" toast.
 */
package com.zenmefen.film;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicNameValuePair;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import com.zenmefen.film.custom.model.AppState;

public class CheckMembershipTask extends AsyncTask<String, Void, Integer> {
    /**
     * Used to reach the hosting activity for UI-thread posts and toasts, and to toggle the
     * membership view.
     */
    final TabsFragmentSettings settings;
	public CheckMembershipTask(TabsFragmentSettings s) {
		settings = s;
	}

	@Override
	protected Integer doInBackground(String... params) {
		return checkMembership(params);
	}
	
	@Override
    protected void onPostExecute(Integer r) {
        onMembershipChecked(r);    	
    }
	
	protected Integer checkMembership(String... params) {
		
		// This runs inside doInBackground, so the view change has to be posted to the UI thread
		// rather than made directly.
		settings.activity.runOnUiThread(new MembershipProgressRunnable(this));
		
        try {

    		HttpClient client = new DefaultHttpClient();
    		HttpPost request = new HttpPost("http://wap1.moviestore.example/androidapp.aspx");
        	HttpEntity entity = null;
    		
    			try {
    				// The form body carries the stored phone number as msisdn and type=ismember,
    				// and is sent URL-encoded in the POST.
    				List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(2);    
    		        nameValuePairs.add(new BasicNameValuePair("msisdn", AppState.phoneNumber));
    		        nameValuePairs.add(new BasicNameValuePair("type", "ismember"));
    				UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs);
    				request.setEntity(formEntity);
    			   	entity = client.execute(request).getEntity();
    			} catch (Exception e) {
    				// Errors in building or sending the request are only logged, which leaves
    				// entity null so the check below returns 2.
    				Log.d("mua", String.valueOf(e.getMessage()));
    			}
            
            if(entity == null) {
            	return 2;
            }
            
            InputStream is = entity.getContent();
    	       BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    	       String line = "";
    	       String str = "";
    	       if (reader != null) {
    	               // Lines are joined without separators, so a body of "1" followed by a
    	               // newline still compares equal to "1".
    	               while ((line = reader.readLine()) != null) {
    	            	   str = str + line;
    	               }
    	               reader.close();

    	    	   // Only an exact "1" marks the user as a member; any other text, including an
    	    	   // empty body, clears the flag, and the method still returns 1.
    	    	   if(str.equals("1")){
    	    		   AppState.isMember = true;
    	    	   } else {
    	    		   AppState.isMember = false;
    	    	   }
    	       }

        } catch (Exception e) {
            
		  Log.d("mua", String.valueOf(e.getMessage()));
		  // Failures while reading the response stream are also reported as 2.
		  return 2;
        }

        return 1;
		
	}
	
	protected void onMembershipChecked(Integer r) {
        super.onPostExecute(r);    	
        // Clears the in-progress state whatever the result was.
        settings.updateMembershipView(false);
        if(r == 2){
        	Toast.makeText(settings.activity, settings.getString(R.string.membershipServiceIsDown), Toast.LENGTH_SHORT).show();
        }
    }
}
