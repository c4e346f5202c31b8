package com.zenmefen.film;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

public class SendPasswordTask extends AsyncTask<String, Void, Integer> {

	final Login login;

	public SendPasswordTask(Login login) {
		super();
		this.login = login;
	}

	/**
	 * showPasswordResult reads only login.smsCode afterwards, so requestSms must leave its outcome
	 * there. The returned 1 is not used.
	 */
	@Override
	protected Integer doInBackground(String... ids) {
		// Show progress dialog
		login.runOnUiThread(new SendPasswordProgressRunnable(this));

		// request the password message
		login.requestSms();

		return 1;
	}

	/**
	 * Runs on the UI thread once requestSms has returned.
	 */
	protected void showPasswordResult(Integer result) {

		super.onPostExecute(result);
		login.progressDialog.hide();

		// smsCode outcomes: null means no reply, "" an invalid number, "-1" not a subscriber, and
		// anything else a sent code.
		if (login.smsCode == null) {
			// the membership service could not be reached
			Toast.makeText(login, login.getString(R.string.membershipServiceIsDown), Toast.LENGTH_SHORT).show();

		} else if (login.smsCode.equals("")) {
			// if not a valid formatted number
			Toast.makeText(login, "Telefon numarası geçerli değildir.",
					Toast.LENGTH_SHORT).show();

		} else if (login.smsCode.equals("-1")) {
			// not a subscriber of the operator
			AlertDialog.Builder builder = new AlertDialog.Builder(login);
			builder.setCancelable(true);
			builder.setTitle("");
			builder.setMessage(login.getString(R.string.app_name)
					+ "'i kullanabilmeniz için Telora kullanıcısı olmanız gerekmektedir.");
			builder.setInverseBackgroundForced(true);
			builder.setPositiveButton("Tamam",
					new NonSubscriberDialogDismissListener(this));
			builder.create().show();

		} else {
			// allow user to enter sms code,
			// showing the sms input field and its related elements
			AlertDialog.Builder builder = new AlertDialog.Builder(login);
			builder.setCancelable(true);
			builder.setTitle("");
			builder.setMessage("Şifre mesajı telefonunuza gönderildi.");
			builder.setInverseBackgroundForced(true);
			builder.setPositiveButton("Tamam",
					new PasswordDialogDismissListener(this));
			builder.create().show();

			// display new layout
			login.smsLayout.setVisibility(View.VISIBLE);
			login.subscribeButton.setVisibility(View.VISIBLE);
			login.infoText.setVisibility(View.VISIBLE);
			login.agreeCheck.setVisibility(View.VISIBLE);
			login.smsText.setVisibility(View.VISIBLE);
			login.smsText.requestFocus();
			// Hiding the send button swaps the number step for the code step. The campaign text
			// then loads into smsText.
			login.sendButton.setVisibility(View.GONE);

			// load campaign text asynchronously
			new FetchCampaignTask(login).execute();
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		showPasswordResult(result);
	}
}
