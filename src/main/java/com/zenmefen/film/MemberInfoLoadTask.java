/*
 * Calls loadMemberStr on the member info activity in the background and always returns 1. On the
 * UI thread, onInfoLoaded sets the cancel button's visibility from the first character of
 * memberStr, loads the rest into the WebView as HTML, and dismisses the progress dialog.
 */
package com.zenmefen.film;

import android.os.AsyncTask;
import android.view.View;

public class MemberInfoLoadTask extends AsyncTask<String, Void, Integer> {

	final ActivityMemberInfo info;
	public MemberInfoLoadTask(ActivityMemberInfo amf) {
		this.info = amf;
	}

	@Override
	protected Integer doInBackground(String... params) {
		return loadMemberInfo(params);
	}
	
	@Override
    protected void onPostExecute(Integer r) {
        onInfoLoaded(r);
    }
	
	protected Integer loadMemberInfo(String... params) {
		this.info.loadMemberStr();		
		return 1;
	}
	
	protected void onInfoLoaded(Integer r) {
        super.onPostExecute(r);
        // the first character flags whether cancelling is offered, the rest is the HTML to show
        if(info.memberStr.substring(0, 1).equals("0")) {
        	info.cancelButton.setVisibility(View.GONE);
        } else {
        	info.cancelButton.setVisibility(View.VISIBLE);
        }
        // For a memberStr of "0<b>x</b>" the button is hidden and "<b>x</b>" is rendered; an empty
        // memberStr makes substring throw.
        info.webView.loadDataWithBaseURL("", info.memberStr.substring(1), "text/html", "UTF-8", "");
        info.progressDialog.dismiss();
	}
}
