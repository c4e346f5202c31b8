/*
 * Downloads a subscriber's active devices and replaces the contents of AppState.activeDevices with
 * one ActiveDevice per Item element. The GET URL is built from AppState.serviceHost and
 * servicePath, with id=GetActiveDevice and the subscriber id, and the XML response is parsed with
 * DOM. Each field is read inside its own try block, so a missing or malformed tag leaves only that
 * field at its default and the device is still added. Utils.activeDevice serves as the scratch
 * object for each row. The result is 1 on success and 0 when building the URL, connecting or
 * parsing throws.
 */
package com.zenmefen.film;

import android.net.Uri;
import android.os.AsyncTask;

import java.net.URL;
import java.sql.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.zenmefen.film.custom.model.AppState;
import com.zenmefen.film.custom.model.ActiveDevice;

public class GetActiveDevicesTask extends AsyncTask<String, Void, Integer> {
	protected Integer loadActiveDevices(String... params) {
	    try {
	        // Uri.Builder encodes the query values; params[0] = "42" gives a query of
	        // id=GetActiveDevice&SubsUserID=42.
	        Uri.Builder b = new Uri.Builder();
	        b.scheme("http");
			b.authority(AppState.serviceHost);
	        b.path(AppState.servicePath);
	        b.appendQueryParameter("id", "GetActiveDevice");
	        b.appendQueryParameter("SubsUserID", params[0]);
	        String urlStr = b.toString();

	        URL url = new URL(urlStr);                    
	        DocumentBuilderFactory dbf = DocumentBuilderFactory
	                .newInstance();
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        Document doc = db.parse(new InputSource(url.openStream()));
	        // normalize merges adjacent text nodes, so item(0) of each element holds its whole
	        // text.
	        doc.getDocumentElement().normalize();
	        
	        // Tag names are case-sensitive, so this matches "Item" and not the lowercase "item"
	        // used by other requests.
	        NodeList nodeList = doc.getElementsByTagName("Item");
	        // The list is cleared only after the download and parse have succeeded, so a failure
	        // before this point keeps the previous devices.
	        AppState.activeDevices.clear();
	        
	        for (int i = 0; i < nodeList.getLength(); i++) {

	        	// A fresh object for each row keeps the list entries distinct; afterwards
	        	// Utils.activeDevice refers to the last row.
	        	Utils.activeDevice = new ActiveDevice();
	            Element row = (Element) nodeList.item(i);
	            
	            try {
	                Node e = row.getElementsByTagName("Id").item(0);
	                NodeList textFNList = e.getChildNodes();
	                Node id = textFNList.item(0);
	                // A missing Id element makes getChildNodes throw, and the empty catch skips
	                // just this field.
	                if (id != null)
	                	Utils.activeDevice.id = Integer.parseInt(id.getNodeValue().toString());
	            } catch(Exception ex) {}
	            
	            try {
	                Node e = row.getElementsByTagName("DeviceCaption").item(0);
	                NodeList textFNList = e.getChildNodes();
	                Node caption = textFNList.item(0);
	                if (caption != null)
	                	Utils.activeDevice.caption = caption.getNodeValue().toString();
	            } catch(Exception ex) {}

	            try {
	                Node e = row.getElementsByTagName("DeviceType").item(0);
	                NodeList textFNList = e.getChildNodes();
	                Node type = textFNList.item(0);
	                if (type != null)
	                	Utils.activeDevice.type = type.getNodeValue().toString();
	            } catch(Exception ex) {}
	            
	            try {
	                Node e = row.getElementsByTagName("DeviceModel").item(0);
	                NodeList textFNList = e.getChildNodes();
	                Node model = textFNList.item(0);
	                if (model != null)
	                	Utils.activeDevice.model = model.getNodeValue().toString();
	            } catch(Exception ex) {}
	            
	            try {
	                Node e = row.getElementsByTagName("DeviceId").item(0);
	                NodeList textFNList = e.getChildNodes();
	                Node deviceId = textFNList.item(0);
	                if (deviceId != null)
	                	Utils.activeDevice.deviceId = deviceId.getNodeValue().toString();
	            } catch(Exception ex) {}
	            
	            try {
	                Node e = row.getElementsByTagName("SubsUserId").item(0);
	                NodeList textFNList = e.getChildNodes();
	                Node subsUserId = textFNList.item(0);
	                if (subsUserId != null)
	                	Utils.activeDevice.subsUserId = Integer.parseInt(subsUserId.getNodeValue().toString());
	            } catch(Exception ex) {}
	            
	            try {
	                Node e = row.getElementsByTagName("Statu").item(0);
	                NodeList textFNList = e.getChildNodes();
	                Node status = textFNList.item(0);
	                if (status != null)
	                	Utils.activeDevice.status = status.getNodeValue().toString();
	            } catch(Exception ex) {}
	            
	            try {
	                Node e = row.getElementsByTagName("CreateDate").item(0);
	                NodeList textFNList = e.getChildNodes();
	                Node createDate = textFNList.item(0);
	                // Date.valueOf accepts only the yyyy-[m]m-[d]d form and throws
	                // IllegalArgumentException for anything else, so createDate then stays unset.
	                if (createDate != null)
	                	Utils.activeDevice.createDate = Date.valueOf(createDate.getNodeValue().toString());
	            } catch(Exception ex) {}
	            
	            try {
	                Node e = row.getElementsByTagName("UpdateDate").item(0);
	                NodeList textFNList = e.getChildNodes();
	                Node updateDate = textFNList.item(0);
	                if (updateDate != null)
	                	Utils.activeDevice.updateDate = Date.valueOf(updateDate.getNodeValue().toString());
	            } catch(Exception ex) {}
	            
	            AppState.activeDevices.add(Utils.activeDevice);
	        }

	        // An empty response still returns 1, with activeDevices left empty.
	        return 1;
	    } catch (Exception e) {
	        return 0;
	    }
	}
	
	protected void onDevicesLoaded(Integer r) {
        // Adds nothing to the superclass; because it is protected, a subclass can override it to
        // get the result on the UI thread.
        super.onPostExecute(r);
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		return loadActiveDevices(params);
	}
	
	@Override
    protected void onPostExecute(Integer r) {
        onDevicesLoaded(r);
    }
}
