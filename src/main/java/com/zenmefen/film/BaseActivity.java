/*
 * Gates screens on network access. canContinue reports whether the application sees a network.
 * When it does not, canStart shows a dialog that the back key cannot dismiss, with OK and exit
 * buttons.
 */
package com.zenmefen.film;

import android.app.Activity;
import android.app.AlertDialog;

public class BaseActivity extends Activity {

	// The app needs the network for everything it shows
	public boolean canContinue() {
		return UILApplication.isNetworkAvailable();
	}

	public boolean canStart() {
		if (canContinue()) {
			return true;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setIcon(R.drawable.icon);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.InternetBaglantisi);
		builder.setPositiveButton(R.string.ok, new ExitDialogClickListener(this));
		builder.setNegativeButton(R.string.cikis, new FinishDialogClickListener(this));
		builder.create().show();
		// On false the caller must stop its own start-up, and the dialog stays up until one of its
		// buttons is pressed.
		return false;
	}
}
