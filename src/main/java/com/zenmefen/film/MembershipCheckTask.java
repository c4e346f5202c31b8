/*
 * Checks whether the phone number in AppState belongs to a member, then leaves the splash screen.
 * In the background it posts msisdn and type=ismember as a form, reads the whole response body,
 * and sets AppState.isMember to true only when the body is exactly "1". It returns 2 when no
 * response arrives or reading fails, and 1 otherwise. On the UI thread, a payload other than null
 * or "0" opens the product detail for it. Otherwise a result of 2 shows a toast and closes the
 * splash, and a result of 1 opens TabsMain.
 */
package com.zenmefen.film;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.zenmefen.film.custom.model.AppState;
import com.zenmefen.film.data.DetailHost;
import com.zenmefen.film.data.ProductDetailTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MembershipCheckTask extends AsyncTask<String, Void, Integer> {

    final Splash splash;

    public MembershipCheckTask(Splash splash) {
        this.splash = splash;
    }

    protected Integer checkMembership(String... strings) {

        try {
            org.apache.http.client.HttpClient client = new org.apache.http.impl.client.DefaultHttpClient();
            org.apache.http.client.methods.HttpPost request = new org.apache.http.client.methods.HttpPost("http://members.example/androidapp.aspx");

            HttpEntity entity = null;
            try {
                List nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("msisdn", AppState.phoneNumber));
                nameValuePairs.add(new BasicNameValuePair("type", "ismember"));
                request.setEntity(new org.apache.http.client.entity.UrlEncodedFormEntity(nameValuePairs));

                // Request errors are only logged and leave entity null, so they map to result 2
                // below and not to the outer catch.
                entity = client.execute(request).getEntity();
            } catch (Exception e) {
                Log.d("mua", String.valueOf(e.getMessage()));
            }

            if (entity == null) {
                return 2;
            }

            BufferedReader in = new BufferedReader(new InputStreamReader(entity.getContent()));

            String line = "";
            // Lines are joined without separators. A body of "1\n" becomes "1" and counts as a
            // member, while "1\n0" becomes "10" and does not.
            String val = "";
            if (in != null) {
                while ((line = in.readLine()) != null)
                    val += line;
                in.close();

                // Any other body, including an empty one, stores false, so a true value from an
                // earlier check is overwritten.
                if (val.equals("1"))
                    AppState.isMember = true;
                else
                    AppState.isMember = false;
            }
        } catch (Exception e) {
            Log.d("mua", String.valueOf(e.getMessage()));
            return 2;
        }

        return 1;
    }

    protected void handleResult(Integer result) {

        // Calls the superclass hook before acting on the result, whereas the other startup tasks
        // call it last.
        super.onPostExecute(result);

        if (splash.payload != null && !splash.payload.equals("0")) {

            Utils.isUserLoggedIn(splash.getApplicationContext());

            // The dialog is handed to ProductDetailTask, which receives it together with the
            // activity it runs in.
            final ProgressDialog progressDialog = ProgressDialog.show(splash.activity, "", splash.activity.getString(R.string.loading), true);
            progressDialog.show();

            ProductDetailTask asyn = new ProductDetailTask(new DetailHost(), splash.activity, progressDialog);
            asyn.execute(splash.payload);
        } else {
            if (result == 2) {
                Toast.makeText(splash, splash.getString(R.string.membershipServiceIsDown), Toast.LENGTH_SHORT).show();
                try {
                    // Runs on the UI thread, so the splash closes about one second after the toast
                    // is queued.
                    TimeUnit.SECONDS.sleep(1);
                } catch (Exception ignored) {
                }

                splash.finish();

            } else {
                Intent tabsMainIntent = new Intent(splash, TabsMain.class);
                splash.startActivity(tabsMainIntent);
                splash.finish();
            }
        }
    }

    @Override
    protected Integer doInBackground(String... voids) {
        return this.checkMembership(voids);
    }

    @Override
    protected void onPostExecute(Integer result) {
        this.handleResult(result);
    }
}
