/*
 * Shows membership details for the phone number saved under the "tel" preference, using form POSTs
 * to one endpoint that carry the number as msisdn plus a type value. onCreate reads the number,
 * wires the views, shows a progress dialog and starts a load task, and the cancel button starts a
 * refresh task. Both tasks receive this activity, while loadMemberStr and requestDeactivation
 * leave their responses in the shared memberStr and result fields. Both methods block on network
 * I/O, so on Android they must run off the main thread.
 */
package com.zenmefen.film;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicNameValuePair;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ActivityMemberInfo extends Activity implements android.view.View.OnClickListener {
	ProgressDialog progressDialog;
	Button cancelButton;
	TextView phoneNoView;
	TextView subscriptionDateView;
	TextView cancelTextView;
	WebView webView;
	String phoneNumber;
	SharedPreferences preferences; 
	String memberStr;
	String result;

	/**
	 * Posts type "deactivemember" and stores the whole response body in result; on any failure it
	 * only logs, leaving result as it was.
	 */
	public void requestDeactivation() {
		try{
			StringBuilder content = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			HttpPost postRequest = new HttpPost( "http://wap1.movieportal.example/androidapp.aspx");
			HttpEntity entitySend = null;

            try {
                List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>(2);
                nvps.add(new BasicNameValuePair("msisdn", phoneNumber));
                nvps.add(new BasicNameValuePair("type", "deactivemember"));
                postRequest.setEntity(new UrlEncodedFormEntity(nvps));
                entitySend = client.execute(postRequest).getEntity();
            }  catch (Exception ex) {
                Log.e("error", String.valueOf(ex.getMessage()));
            }
			// The inner catch leaves entitySend null when the request fails, and this check then
			// skips reading.
			if (entitySend != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(entitySend.getContent()));
				if (reader != null) {
					String text = "";
					String line = "";
					// Lines are joined without separators, so a body of "a\nb" becomes "ab".
					while ((line = reader.readLine()) != null) {
						content = content.append(line);
						text = content.toString();
					}
					reader.close();
					result = new String(text);
				}
			}
		}
		catch (Exception e) {
			Log.e("error", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Posts type "getMemberStr" and stores the response body in memberStr; any exception replaces
	 * it with "0" followed by the service-down string resource.
	 */
	public void loadMemberStr() {
		try{
			StringBuilder content = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			HttpPost postRequest = new HttpPost( "http://wap1.movieportal.example/androidapp.aspx");
			HttpEntity entitySend = null;
            try {
                List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>(2);
                nvps.add(new BasicNameValuePair("msisdn", phoneNumber));
                nvps.add(new BasicNameValuePair("type", "getMemberStr"));
                postRequest.setEntity(new UrlEncodedFormEntity(nvps));
                entitySend = client.execute(postRequest).getEntity();
            }  catch (Exception ex) {
                Log.e("error", String.valueOf(ex.getMessage()));
            }
			// If the request failed, entitySend is still null here, so this call throws and the
			// outer catch supplies the fallback memberStr.
			BufferedReader reader = new BufferedReader(new InputStreamReader(entitySend.getContent()));
			if (reader != null) {
				String text = "";
				String line = "";
				while ((line = reader.readLine()) != null) {
					content = content.append(line);
					text = content.toString();
				}
				reader.close();
				memberStr = new String(text);
			}
		}
		catch (Exception e) {
			memberStr = "0" + getString(R.string.membershipServiceIsDown);
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature is requested before setContentView, as Android requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try{
			setContentView(R.layout.avea_member_info);
			preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// With no saved number, the empty string is what gets sent as msisdn.
			phoneNumber = preferences.getString("tel", "");
			phoneNoView = (TextView) findViewById(R.id.telno_txt);
			subscriptionDateView = (TextView) findViewById(R.id.aboneliktarih_txt);
			cancelButton = (Button)findViewById(R.id.iptal_btn);
			cancelButton.setOnClickListener(this);
			// The button starts hidden; nothing in this class makes it visible.
			cancelButton.setVisibility(View.GONE);
			cancelTextView = (TextView) findViewById(R.id.iptal_txt);;
			this.webView = (WebView) findViewById(R.id.webView1);
			this.webView.getSettings().setJavaScriptEnabled(true);
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Lütfen Bekleyiniz..");
			// The dialog is shown before the task starts, so it covers the whole load.
			progressDialog.show();
			new MemberInfoLoadTask(this).execute();
		}
		catch(Exception ex) {
			Log.e("tag", String.valueOf(ex.getMessage()));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Only the cancel button is handled; clicks from any other view id do nothing.
			case R.id.iptal_btn:
				progressDialog.setMessage("Lütfen Bekleyiniz..");
				progressDialog.show();
				new MemberInfoRefreshTask(this).execute();
				break;
		}
	}
}
