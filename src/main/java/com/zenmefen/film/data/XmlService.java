/*
 * Builds an http URL from AppState's host and path plus the given query parameters, downloads it
 * and parses the reply into a DOM Document. Null or empty parameters, or any failure, give null,
 * so callers must check the result.
 */
package com.zenmefen.film.data;

import android.net.Uri;
import android.util.Log;

import com.zenmefen.film.custom.model.AppState;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XmlService {
	
	/**
	 * Defaults to the sfc endpoint.
	 */
	public static Document fetchDocument(HashMap<String, String> params) {
		return fetchDocument(params, ServiceEndpoint.sfc);
	}
	
	public static Document fetchDocument(HashMap<String, String> params, 
			ServiceEndpoint endpoint) {
		
		Document xmlDocument = null;
		
		if (params != null && params.size() > 0) {
			Uri.Builder builder = new Uri.Builder()
				.scheme("http");
				
			// Only advertisement picks the advertisement host; any other value, null included,
			// uses the service host.
			if (endpoint == ServiceEndpoint.advertisement) {
				builder = builder
					.authority(AppState.advertisementHost)
					.path(AppState.advertisementPath);
			}
			else {
				builder = builder
					.authority(AppState.serviceHost)
					.path(AppState.servicePath);
			}
			
			try {
				// Order follows HashMap iteration, not insertion; appendQueryParameter encodes
				// keys and values.
				for(Map.Entry<String, String> entry: params.entrySet()) {
					builder = builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
				}
				
				URL url = new URL(builder.toString());
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				xmlDocument = db.parse(new InputSource(url.openStream())); 
				// Merges adjacent text nodes, so readers can take a tag's whole text from its
				// first child.
				xmlDocument.getDocumentElement().normalize();
			}
			catch(Exception ex) {
				Log.d("mua", "Exception in Service.getResponse : " + ex.getMessage());
				xmlDocument = null;
			}
		}
		
		return xmlDocument;
	}
}
