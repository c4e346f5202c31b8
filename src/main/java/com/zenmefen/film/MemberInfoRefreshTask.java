/*
 * Runs requestDeactivation on the member info activity in the background and always returns 1. On
 * the UI thread, it dismisses the progress dialog, shows info.result in the cancel text view and
 * hides the cancel button. The outcome is read from info.result, not from the return code.
 */
package com.zenmefen.film;

import android.os.AsyncTask;
import android.view.View;

public class MemberInfoRefreshTask extends AsyncTask<String, Void, Integer> {

	final ActivityMemberInfo info;
	public MemberInfoRefreshTask(ActivityMemberInfo amf) {
		this.info = amf;
	}

	@Override
	protected Integer doInBackground(String... params) {
		return refreshMemberInfo(params);
	}

	@Override
    protected void onPostExecute(Integer r) {
        onRefreshDone(r);
    }

	protected Integer refreshMemberInfo(String... params) {		
		this.info.requestDeactivation();		
		return 1;
	}

	protected void onRefreshDone(Integer r) {
        super.onPostExecute(r);
        info.progressDialog.dismiss();
        info.cancelTextView.setText(this.info.result);
        info.cancelButton.setVisibility(View.GONE);
	}

}
