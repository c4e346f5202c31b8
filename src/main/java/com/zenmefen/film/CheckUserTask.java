/*
 * Sends a CheckUser request through XmlService with the bundle identifier, mail, password and
 * device id, and copies the user fields of each returned item into the static UserInfo. Retval and
 * Rettext are kept on the task instance rather than in UserInfo. When the result reaches the UI
 * thread, a Retval of "-1" deletes the locally stored user and blanks the cached UserInfo fields.
 * doInBackground returns 1 when parsing completes and 0 on any exception, but onCheckUserDone only
 * passes that code to the superclass.
 */
package com.zenmefen.film;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.zenmefen.film.custom.model.UserInfo;
import com.zenmefen.film.data.XmlService;

public class CheckUserTask extends AsyncTask<String, Void, Integer> {
	/**
	 * Both start empty and stay empty if the response has no usable Retval or Rettext, so the "-1"
	 * check then fails.
	 */
	String retVal = "";
	String retText = "";
	
	/**
	 * params must hold bundle identifier, mail, password and device id in that order; with fewer
	 * than four the index error is caught and 0 is returned.
	 */
	protected Integer checkUser(String... params) {
	    try {        
	        
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("id", "CheckUser");
            values.put("BundleIdentifier", params[0]);
            values.put("Mail", params[1]);
            values.put("sifre", params[2]);
            values.put("DeviceID", params[3]);
            
            Document doc = XmlService.fetchDocument(values);
	        NodeList nodeList = doc.getElementsByTagName("item");
	        // With several items, later values overwrite earlier ones; with none, UserInfo is left
	        // unchanged and 1 is still returned.
	        for (int i = 0; i < nodeList.getLength(); i++) {  

	            Element item = (Element) nodeList.item(i);

	           	// A missing tag gives a null element, so getChildNodes throws and the method
	           	// returns 0 with the fields set so far kept; an element with no text child leaves
	           	// its field unchanged.
	           	Node e = item.getElementsByTagName("UserID").item(0);
                NodeList textFNList = e.getChildNodes();
                Node userId = textFNList.item(0);
                if (userId != null) {
                	// A non-numeric UserID throws NumberFormatException, which ends parsing with
                	// 0.
                	UserInfo.userId = Integer.parseInt(userId.getNodeValue().toString());
                }
                
	            e = item.getElementsByTagName("Name").item(0);
                textFNList = e.getChildNodes();
                Node name = textFNList.item(0);
                if (name != null) {
                	UserInfo.name = name.getNodeValue().toString();
                }

                e = item.getElementsByTagName("Surname").item(0);
                textFNList = e.getChildNodes();
                Node surName = textFNList.item(0);
                if (surName != null) {
                	UserInfo.surname = surName.getNodeValue().toString();
                }

                e = item.getElementsByTagName("Email").item(0);
                textFNList = e.getChildNodes();
                Node email = textFNList.item(0);
                if (email != null) {
                	UserInfo.email = email.getNodeValue().toString();
                }

                e = item.getElementsByTagName("tel").item(0);
                textFNList = e.getChildNodes();
                Node phone = textFNList.item(0);
                if (phone != null) {
                	UserInfo.phone = phone.getNodeValue().toString();
                }
                
                e = item.getElementsByTagName("Retval").item(0);
                textFNList = e.getChildNodes();
                Node retVal2 = textFNList.item(0);
                if (retVal2 != null) {
                	this.retVal = retVal2.getNodeValue().toString();
                }

                e = item.getElementsByTagName("Rettext").item(0);
                textFNList = e.getChildNodes();
                Node retText2 = textFNList.item(0);
                if (retText2 != null) {
                	this.retText = retText2.getNodeValue().toString();
                }

                e = item.getElementsByTagName("isActivated").item(0);
                textFNList = e.getChildNodes();
                Node isActivated = textFNList.item(0);
                if (isActivated != null) {
                	// Boolean.valueOf yields true only for "true" in any letter case; any other
                	// text sets the flag to false.
                	UserInfo.isActivated = Boolean.valueOf(isActivated.getNodeValue().toString());
                }
	        }

	    } catch (Exception e) {
		  Log.d("mua", "Error on asynCheckUser.doInBackground : " + e.getMessage());
	    	return 0;
	    }
	    return 1;
	}
	
	protected void onCheckUserDone(Integer r) {

		try {
			// the service rejected the stored user: forget it locally
			if(this.retVal.equals("-1")) {
	    		
	    		// The stored row is removed and the store closed before the in-memory copy is
	    		// blanked below.
	    		UserDataStore usrDS = new UserDataStore(UILApplication.appContext);
	    		usrDS.deleteUser(0);
	    		usrDS.close();
	    		
	    		UserInfo.isActivated = false;
	    		UserInfo.password = "";
	    		UserInfo.phone = "";
	    		UserInfo.email = "";
	    		UserInfo.userId = 0;
	    		UserInfo.name = "";
	    		UserInfo.deviceId = "";
	    		UserInfo.surname = "";

	    		
	    	}
		} catch(Exception e) {
			// Failures during the deletion are only logged, and the superclass is still called
			// afterwards.
			Log.d("mua", "Error on asynCheckUser.onPostExecute : " + e.getMessage());
		}

        super.onPostExecute(r);    	
	}

	@Override
	protected Integer doInBackground(String... params) {
		return checkUser(params);
	}
	
	@Override
    protected void onPostExecute(Integer r) {
        onCheckUserDone(r);
    }
}
