/*
 * Posts the user's number to the portal in the background and stores the reply as campaign text on
 * the shared Login, then shows it in the SMS field. doInBackground first posts a progress dialog
 * to the UI thread. onPostExecute delegates to showCampaign, which hides that dialog and copies
 * campaignText into smsText. Any failure while reading the reply leaves the service-down string in
 * campaignText instead.
 */
package com.zenmefen.film;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

// load campaign text
public class FetchCampaignTask extends AsyncTask<String, Void, Integer> {
	final Login login;

	public FetchCampaignTask(Login login) {
		super();
		this.login = login;
	}

	@Override
	protected Integer doInBackground(String... ids) {
		try {

			// Show dialog
			login.runOnUiThread(new ShowProgressRunnable(this));

			StringBuilder sb = new StringBuilder();
			BufferedReader reader;

			// create http client
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost post = new HttpPost(
					"http://mobile.portal.example/androidapp.aspx");
			HttpEntity resEntity;

			// A failed request is logged and leaves resEntity null; getContent below then throws,
			// and the outer catch sets the service-down text.
			try {
				// Execute POST method and store result as HttpEntity
				List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
				parameters.add(new BasicNameValuePair("msisdn", login.rawPhone));
				parameters.add(new BasicNameValuePair("type", "getcampaignstr"));
				// The form body is msisdn=<rawPhone>&type=getcampaignstr, URL-encoded.
				UrlEncodedFormEntity ent = new UrlEncodedFormEntity(parameters);
				post.setEntity(ent);
				HttpResponse responsePOST = httpClient.execute(post);
				resEntity = responsePOST.getEntity();
			} catch (Exception e) {
				Log.e("error", String.valueOf(e.getMessage()));
				resEntity = null;
			}

			// Create reader for the response
			reader = new BufferedReader(new InputStreamReader(
					resEntity.getContent()));

			if (reader != null) {
				String response = "";
				String line;

				// Append all lines of the response
				while ((line = reader.readLine()) != null) {
					// Lines are joined with no separator, so a two-line reply "a" and "b" is
					// stored as "ab".
					sb.append(line);
					response = sb.toString();
				}
				reader.close();

				// Store the response text
				login.campaignText = new String(response);
			}
		} catch (Exception e) {
			login.campaignText = login.getString(R.string.membershipServiceIsDown);
		}
		return 1;
	}

	protected void showCampaign(Integer result) {

		// Runs on the UI thread after doInBackground returns, so the dialog and text view can be
		// touched here.
		super.onPostExecute(result);
		login.progressDialog.hide();

		login.smsText.setText(login.campaignText);

	}

	@Override
	protected void onPostExecute(Integer result) {
		showCampaign(result);
	}
}
