/*
 * Checks in the background whether the phone number found by PhoneNumberFetchTask belongs to a
 * member. Then, on the UI thread, it plays the video, reports a service failure or opens Login.
 * Result 1 means the service answered and isMember was set from its reply; result 2 means the
 * request or the reading failed.
 */
package com.zenmefen.film;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicNameValuePair;

public class PlayMembershipCheckTask extends AsyncTask<String, Integer, Integer> {

    final ActivityProductDetail activity;

    public PlayMembershipCheckTask(ActivityProductDetail activity) {
        this.activity = activity;
    }

    protected Integer checkMembership(String... s) {
        try {
            org.apache.http.client.HttpClient client = new org.apache.http.impl.client.DefaultHttpClient();
            org.apache.http.client.methods.HttpPost request = new org.apache.http.client.methods.HttpPost("http://wap1.mobile-portal.example/androidapp.aspx");
            String result = "";
            HttpEntity entity = null;

            try {
                // Posts msisdn and type as a URL-encoded form. A failed request leaves entity null
                // and yields 2.
                List nameValuePairs = new ArrayList(2);
                nameValuePairs.add(new BasicNameValuePair("msisdn", activity.phoneNumber));
                nameValuePairs.add(new BasicNameValuePair("type", "ismember"));
                request.setEntity(new org.apache.http.client.entity.UrlEncodedFormEntity(nameValuePairs));
                entity = client.execute(request).getEntity();
            } catch (Exception e1) {
                Log.d("dbg", String.valueOf(e1.getMessage()));
            }

            if (entity == null) {
                return 2;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
            String line = null;
            if (reader != null) {
                while ((line = reader.readLine()) != null) {
                    result += line;
                }
                reader.close();

                // Only a body that reads exactly "1" once line breaks are dropped counts as
                // membership. Anything else, including an empty body, sets false.
                activity.isMember = result.equals("1");
            }
        } catch (Exception e2) {
            Log.d("dbg", String.valueOf(e2.getMessage()));
            return 2;
        }


        return 1;
    }

    protected void onMembershipChecked(Integer result) {
        super.onPostExecute(result);
        // The shared progress dialog is dismissed on every outcome.
        ActivityProductDetail.progressDialog.dismiss();

        // isMember is written only on a successful read, so after result 2 this branch follows
        // whatever value the field already held.
        if (activity.isMember) {
            SharedPreferences.Editor editor = activity.preferences.edit();
            // Saving the number lets PhoneNumberFetchTask skip the lookup next time. commit writes
            // synchronously, before playback starts.
            editor.putString("tel", activity.phoneNumber);
            editor.putBoolean("status", true);
            editor.commit();

            activity.playVideo();
        } else {
            if (result == 2) {
                Toast.makeText(
                    ActivityProductDetail.activity,
                    activity.getString(R.string.membershipServiceIsDown), Toast.LENGTH_SHORT)
                    .show();
            } else {
                Intent intent = new Intent(ActivityProductDetail.activity, Login.class);
                activity.startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    protected Integer doInBackground(String... urls) {
        return checkMembership(urls);
    }

    protected void onPostExecute(Integer result) {
        onMembershipChecked(result);
    }
}
