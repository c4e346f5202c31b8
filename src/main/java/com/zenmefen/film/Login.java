/*
 * Registers a phone number. onCreate shows a progress dialog and starts MsisdnLookupTask, and the
 * two buttons start further tasks from onClick. requestMember and requestSms each POST the number
 * with a "type" field to the same endpoint and keep the joined response body in response or
 * smsCode; both make blocking network calls. verifySms compares the typed code with smsCode and,
 * on a match, saves "tel" and "status" to default shared preferences, which ActivityWebView reads.
 * manualEntry decides whether the number comes from the text field or from rawPhone.
 */
package com.zenmefen.film;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicNameValuePair;

public class Login extends Activity implements View.OnClickListener {
	String phone;
	EditText phoneEdit, smsEdit;
	TextView phoneText, smsText, infoText;
	String response;
	Button sendButton, subscribeButton;
	CheckBox agreeCheck;
	Boolean manualEntry = false;
	String rawPhone;
	String smsCode = null;
	String campaignText;
	LinearLayout smsLayout;
	SharedPreferences preferences;
	ProgressDialog progressDialog;
	/**
	 * Reset to "0" by a matched verifySms.
	 */
	String memberStatus = "0";

	/**
	 * Written by verifySms: 0 for a match, 1 otherwise.
	 */
	int verifyResult = 0;
	String savedPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// A ColorDrawable of 0 is fully transparent.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

		UILApplication.reloadSettings = true;
		setContentView(R.layout.avea_login);

		phoneEdit = (EditText) findViewById(R.id.tel_edt);

		sendButton = (Button) findViewById(R.id.gonder_btn);
		sendButton.setOnClickListener(this);

		smsLayout = (LinearLayout) findViewById(R.id.smslayout);
		smsEdit = (EditText) findViewById(R.id.sms_edt);

		subscribeButton = (Button) findViewById(R.id.abonebaslat_btn);
		subscribeButton.setOnClickListener(this);

		phoneText = (TextView) findViewById(R.id.telno_txt);
		smsText = (TextView) findViewById(R.id.smsonay_txt);
		infoText = (TextView) findViewById(R.id.textView1);

		agreeCheck = (CheckBox) findViewById(R.id.checkBox1);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.show();

		new MsisdnLookupTask(this).execute();
	}

	
	/**
	 * An empty typed number shows a toast and returns, and "NA" skips the request; both leave
	 * response unchanged. If execute fails, entity is null, getContent throws, and the outer catch
	 * sets response to the service-down message.
	 */
	public void requestMember() {
		try {
			StringBuilder builder = new StringBuilder();
			if (manualEntry) {
				phone = phoneEdit.getText().toString();
				if (phone.equals("")) {
					Toast.makeText(this.getApplicationContext(), "Telefon numaran\u0131z\u0131 girmelisiniz.", Toast.LENGTH_LONG).show();
					return;
				}
			} else {
				phone = this.rawPhone;
			}
			if (!phone.equals("NA")) {
				org.apache.http.client.HttpClient client = new org.apache.http.impl.client.DefaultHttpClient();
				org.apache.http.client.methods.HttpPost postRequest = new org.apache.http.client.methods.HttpPost("http://wap1.film-portal.example/androidapp.aspx");
				HttpEntity entity;
				try {
					List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("msisdn", phone));
					nameValuePairs.add(new BasicNameValuePair("type", "createmember"));

					postRequest.setEntity(new org.apache.http.client.entity.UrlEncodedFormEntity(nameValuePairs));

					entity = client.execute(postRequest).getEntity();
				} catch (Exception e) {
					Log.e("error", String.valueOf(e.getMessage()));
					entity = null;
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
				if (reader != null) {
					String line = "";
					String result = "";
					// readLine drops line endings, so a body "OK\n42" is stored as "OK42".
					while ((line = reader.readLine()) != null) {
						builder.append(line);
						result = builder.toString();
					}
					reader.close();
					response = new String(result);
				}
			}

		} catch (Exception e) {
			Log.e("error", String.valueOf(e.getMessage()));
			response = getString(R.string.membershipServiceIsDown);
		}
	}

	/**
	 * A raw value containing a colon keeps only the part after the first colon, so "x:5551234567"
	 * gives "5551234567", and rawPhone itself is overwritten with it.
	 */
	public void requestSms() {
		try {
			StringBuilder builder = new StringBuilder();
			if (manualEntry) {
				phone = phoneEdit.getText().toString();
			} else {
				if (rawPhone.contains(":")) {
					rawPhone = rawPhone.split(":")[1];
				}
				phone = rawPhone;

			}

			// The number must be exactly ten digits. Anything else, including an empty entry, sets
			// smsCode to "", so verifySms can never match.
			Pattern p = Pattern.compile("\\d{10}");
			if (!p.matcher(phone).matches()) {
				Log.e("error", "telde hata");
				smsCode = "";
			} else if (!phone.equals("")) {
				org.apache.http.client.HttpClient client = new org.apache.http.impl.client.DefaultHttpClient();
				org.apache.http.client.methods.HttpPost postRequest = new org.apache.http.client.methods.HttpPost("http://wap1.film-portal.example/androidapp.aspx");
				HttpEntity entity;
				try {
					List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("msisdn", phone));
					nameValuePairs.add(new BasicNameValuePair("type", "sendsms"));

					postRequest.setEntity(new org.apache.http.client.entity.UrlEncodedFormEntity(nameValuePairs));

					entity = client.execute(postRequest).getEntity();
				} catch (Exception e) {
					Log.e("error", String.valueOf(e.getMessage()));
					entity = null;
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
				if (reader != null) {
					String line = "";
					String result = "";
					while ((line = reader.readLine()) != null) {
						builder.append(line);
						result = builder.toString();
					}
					reader.close();
					smsCode = new String(result);
				}
			}
		} catch (Exception e) {
			Log.e("error", String.valueOf(e.getMessage()));
			// A network or read failure leaves smsCode null here.
			smsCode = null;
		}
	}

	/**
	 * Both sides are upper-cased, so "ab12" matches "AB12". smsCode must be non-null, so
	 * requestSms must have run without failing. commit writes the preferences synchronously before
	 * verifyResult is set.
	 */
	public void verifySms() {
		String input = smsEdit.getText().toString().toUpperCase();
		smsCode = smsCode.toUpperCase();
		if (!smsCode.equals("") && input.equals(smsCode)) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("tel", phone);
			editor.putBoolean("status", true);
			editor.commit();
			verifyResult = 0;
			memberStatus = "0";
		} else {
			verifyResult = 1;
		}
	}

	@Override
	public void onClick(View src) {
		switch (src.getId()) {
		case R.id.gonder_btn:
			new SendPasswordTask(this).execute();
			break;
		case R.id.abonebaslat_btn:
			if (manualEntry) {
				new PasswordVerifyTask(this).execute();
			} else {
				if (agreeCheck.isChecked()) {
					new LoginResultTask(this).execute();
				} else {
					Toast.makeText(this, "L\u00fctfen Onay veriniz", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		}
	}
}
