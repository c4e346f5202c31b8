/*
 * Reports a login by sending a GET to android/sfc.aspx on AppState.serviceHost with
 * id=UserLoginLog, the user id and the device id. The response is parsed as XML and then
 * discarded. The result only tells whether the call and the parse succeeded (1) or threw (0), and
 * onLoginLogged does nothing with it beyond the superclass.
 */
package com.zenmefen.film;

import android.net.Uri;
import android.os.AsyncTask;

import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import com.zenmefen.film.custom.model.AppState;

public class LogUserLoginTask extends AsyncTask<String, Void, Integer> {
	protected Integer logUserLogin(String... params) {
	    try {
	        Uri.Builder b = new Uri.Builder();
	        b.scheme("http");
			b.authority(AppState.serviceHost);
	        b.path("android/sfc.aspx");
	        b.appendQueryParameter("id", "UserLoginLog");
	        b.appendQueryParameter("userID", params[0]);
	        b.appendQueryParameter("DeviceID", params[1]);
	        String urlStr = b.toString();

	        URL url = new URL(urlStr);                    
	        DocumentBuilderFactory dbf = DocumentBuilderFactory
	                .newInstance();
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        // openStream is what sends the request; a response that is not well-formed XML also
	        // counts as failure.
	        Document doc = db.parse(new InputSource(url.openStream()));
	        doc.getDocumentElement().normalize();
	        
	        return 1;
	    } catch (Exception e) {
	        return 0;
	    }
	}
	
	protected void onLoginLogged(Integer r) {
        super.onPostExecute(r);
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		return logUserLogin(params);
	}
	
	@Override
    protected void onPostExecute(Integer r) {
        onLoginLogged(r);
    }
}
