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

// Obtain user's phone number.
public class MsisdnLookupTask extends AsyncTask<String, Void, Integer> {
	final Login login;

	public MsisdnLookupTask(Login login) {
		super();
		this.login = login;
	}

	/**
	 * Resolves rawPhone in order: saved preference, operator lookup, then a fallback request that
	 * fills only savedPhone. Exceptions are swallowed, so the result is always 1.
	 */
	@Override
	protected Integer doInBackground(String... ids) {
		try {

			// load saved phone number
			login.rawPhone = login.preferences.getString("tel", "");
			// A saved number skips both network requests.
			if (!login.rawPhone.equals("")) {
				return 1;
			}

			StringBuilder sb = new StringBuilder();
			BufferedReader reader;

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost post = new HttpPost(
					"http://lookup.operator.example/g/msi.aspx?TYPE=ms");
			HttpEntity resEntity;

			try {
				// Execute POST method and store result as HttpEntity
				HttpResponse responsePOST = httpClient.execute(post);
				resEntity = responsePOST.getEntity();
			} catch (Exception e) {
				Log.e("error", String.valueOf(e.getMessage()));
				resEntity = null;
			}

			// Create reader for the response
			reader = resEntity == null ? null : new BufferedReader(new InputStreamReader(
					resEntity.getContent()));

			// reader is null only when the lookup request failed. rawPhone then keeps the empty
			// saved value.
			if (reader != null) {
				String response = "";
				String line;

				// Append all lines of the response
				while ((line = reader.readLine()) != null) {
					sb.append(line);
					// Lines are joined without separators.
					response = sb.toString();
				}
				reader.close();

				// Store the response text
				login.rawPhone = new String(response);
			}
			// A new DefaultHttpClient is made per request, so each one is shut down after its use.
			httpClient.getConnectionManager().shutdown();

			// if msisdn is not found, ask the server again
			if (login.rawPhone.equals("") == true
					|| login.rawPhone.contains("NA")) {

				// An empty reply, or one containing "NA", counts as not found. This fallback
				// writes savedPhone only and leaves rawPhone unchanged.
				HttpClient httpClient2 = new DefaultHttpClient();
				HttpPost post2 = new HttpPost(
						"http://mobile.portal.example/androidapp.aspx");
				HttpEntity resEntity2;

				try {
					// Execute POST method and store result as HttpEntity
					List<NameValuePair> parameters = new ArrayList<NameValuePair>(
							2);
					parameters.add(new BasicNameValuePair("type",
							"msisdnnotfound"));
					post2.setEntity(new UrlEncodedFormEntity(parameters));

					HttpResponse responsePOST2 = httpClient2.execute(post2);
					resEntity2 = responsePOST2.getEntity();
				} catch (Exception e) {
					Log.e("error", String.valueOf(e.getMessage()));
					resEntity2 = null;
				}

				// Create reader for the response
				reader = new BufferedReader(new InputStreamReader(
						resEntity2.getContent()));

				StringBuilder sb2 = new StringBuilder();
				String response2 = "";
				if (reader != null) {
					String line2;

					// Append all lines of the response
					while ((line2 = reader.readLine()) != null) {
						sb2.append(line2);
						response2 = sb2.toString();
					}
					reader.close();

					// Store the response text
					login.savedPhone = new String(response2);

					// a response containing ':' means the number was not found
					if (login.savedPhone.contains(":")) {
						// Any reply containing ':' is replaced by this fixed text.
						login.savedPhone = "Msisdn not found";
					}
				}
				httpClient2.getConnectionManager().shutdown();
			}

		} catch (Exception e) {
		}
		return 1;
	}

	/**
	 * Runs on the UI thread. The same empty/"NA" test as in doInBackground chooses between
	 * continuing automatically and manual entry.
	 */
	protected void showMsisdnResult(Integer result) {

		super.onPostExecute(result);

		if (!login.rawPhone.equals("") && !login.rawPhone.contains("NA")) {

			// Keeps the text after the first ':'. For example, "ms:905551112233" becomes
			// "905551112233", and anything after a second ':' is dropped.
			if (login.rawPhone.contains(":"))
				login.rawPhone = login.rawPhone.split(":")[1];

			login.phoneEdit.setText(login.rawPhone);

			// Locked so the detected number is the one CheckMemberTask receives.
			login.phoneEdit.setEnabled(false);

			// continue with the detected number
			new CheckMemberTask(login).execute(login.rawPhone);

		} else {

			// hide progress dialog and allow user to enter manually
			login.progressDialog.hide();
			// Set only on the path where no number was detected.
			login.manualEntry = true;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		showMsisdnResult(result);
	}
}
