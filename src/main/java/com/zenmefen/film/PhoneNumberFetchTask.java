/*
 * Looks up the subscriber's phone number in the background for ActivityProductDetail. It reuses
 * the number stored under the "tel" preference or, failing that, fetches one from a lookup
 * service. Then, on the UI thread, it either sends the user to Login or starts
 * PlayMembershipCheckTask with that number.
 */
package com.zenmefen.film;

import android.content.Intent;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;

public class PhoneNumberFetchTask extends AsyncTask<String, Integer, Integer> {

    final ActivityProductDetail activity;

    public PhoneNumberFetchTask(ActivityProductDetail activity) {
        this.activity = activity;
    }

    protected Integer fetchPhoneNumber(String... urls) {
        try {
            // Result 0 means a stored number was found and no request was made. Result 1 means a
            // lookup was attempted, and any failure leaves phoneNumber empty.
            activity.phoneNumber = activity.preferences.getString("tel", "");

            if (activity.phoneNumber.equals("")) {
                org.apache.http.impl.client.DefaultHttpClient client = new org.apache.http.impl.client.DefaultHttpClient();
                org.apache.http.client.methods.HttpPost request = new org.apache.http.client.methods.HttpPost("http://cdn.number-lookup.example/g/msi.aspx?TYPE=ms");
                HttpEntity entity = client.execute(request).getEntity();

                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        entity.getContent()));
                String line = null;
                if (reader != null) {
                    while ((line = reader.readLine()) != null) {
                        // Response lines are joined without separators onto the empty string read
                        // above.
                        activity.phoneNumber += line;
                    }
                    reader.close();
                }
            } else {
                return 0;
            }
        } catch (Exception ignored) {
            activity.phoneNumber = "";
        }

        return 1;
    }

    protected void onPhoneNumberFetched(Integer result) {
        super.onPostExecute(result);

        // The branch depends on phoneNumber alone, not on the result code. An empty number, or one
        // containing "NA", counts as no number.
        if (activity.phoneNumber.equals("") || activity.phoneNumber.contains("NA")) {
            ActivityProductDetail.progressDialog.dismiss();
            Intent intent = new Intent(ActivityProductDetail.activity, Login.class);
            activity.startActivityForResult(intent, 0);
        } else {
            if (activity.phoneNumber.contains(":")) {
                // Keeps the text after the first colon: "abc:123" becomes "123", and "a:b:c" gives
                // "b".
                activity.phoneNumber = activity.phoneNumber.split(":")[1];
            }

            PlayMembershipCheckTask task = new PlayMembershipCheckTask(activity);
            task.execute();
        }
    }

    @Override
    protected Integer doInBackground(String... urls) {
        return fetchPhoneNumber(urls);
    }

    protected void onPostExecute(Integer result) {
        onPhoneNumberFetched(result);
    }
}
