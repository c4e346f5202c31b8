/*
 * Fetches a user's pay-per-view films and publishes them as a new list in
 * AppState.payPerViewFilms. The GET goes to the fixed android/sfc.aspx path on
 * AppState.serviceHost with id=GetPayPerViewFilms and the user id. The XML is parsed with DOM, and
 * one PayPerViewFilm is built per item element. Fields are read with no guard of their own, so a
 * single missing tag makes the whole load return 0 and leaves the previous list in place.
 */
package com.zenmefen.film;

import android.net.Uri;
import android.os.AsyncTask;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.zenmefen.film.custom.model.AppState;
import com.zenmefen.film.custom.model.PayPerViewFilm;

public class GetPayPerViewFilmsTask extends AsyncTask<String, Void, Integer> {
	protected Integer loadPayPerViewFilms(String... params) {
	    try {
	        Uri.Builder b = new Uri.Builder();
	        b.scheme("http");
			b.authority(AppState.serviceHost);
	        // The path is fixed here rather than taken from AppState.servicePath.
	        b.path("android/sfc.aspx");
	        b.appendQueryParameter("id", "GetPayPerViewFilms");
	        b.appendQueryParameter("userID", params[0]);
	        String urlStr = b.toString();

	        URL url = new URL(urlStr);                    
	        DocumentBuilderFactory dbf = DocumentBuilderFactory
	                .newInstance();
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        Document doc = db.parse(new InputSource(url.openStream()));
	        doc.getDocumentElement().normalize();
	        
	        NodeList nodeList = doc.getElementsByTagName("item");
	        
	        // The list is built locally and only assigned to AppState once every row has parsed,
	        // so readers never see a partial list.
	        ArrayList<PayPerViewFilm> filmList = new ArrayList<PayPerViewFilm>();
	        
	        for (int i = 0; i < nodeList.getLength(); i++) {  

	        	PayPerViewFilm payPerViewFilm = new PayPerViewFilm();
	            Element row = (Element) nodeList.item(i);

	            // A missing FilmID (or any tag below) gives null here, and getChildNodes then
	            // throws, ending the whole load with 0.
	            Element e = (Element) row.getElementsByTagName("FilmID").item(0);
                NodeList textFNList = e.getChildNodes();
                Node filmId = textFNList.item(0);
                // An element with no text leaves the field at its default value.
                if (filmId != null)
                	payPerViewFilm.productId = filmId.getNodeValue().toString();

	            e = (Element) row.getElementsByTagName("EndDate").item(0);
                textFNList = e.getChildNodes();
                Node endDate = textFNList.item(0);
                if (endDate != null)
                	payPerViewFilm.endDate = endDate.getNodeValue().toString();
                
	            e = (Element) row.getElementsByTagName("DeviceName").item(0);
                textFNList = e.getChildNodes();
                Node deviceName = textFNList.item(0);
                if (deviceName != null)
                	payPerViewFilm.deviceName = deviceName.getNodeValue().toString();

	            e = (Element) row.getElementsByTagName("Price").item(0);
                textFNList = e.getChildNodes();
                Node price = textFNList.item(0);
                if (price != null)
                	payPerViewFilm.price = price.getNodeValue().toString();

	            e = (Element) row.getElementsByTagName("PosterVirtualPath").item(0);
                textFNList = e.getChildNodes();
                Node posterPath = textFNList.item(0);
                if (posterPath != null)
                	payPerViewFilm.posterVirtualPath = posterPath.getNodeValue().toString();

	            e = (Element) row.getElementsByTagName("TitleTurkish").item(0);
                textFNList = e.getChildNodes();
                Node titleTurkish = textFNList.item(0);
                if (titleTurkish != null)
                	payPerViewFilm.titleTurkish = titleTurkish.getNodeValue().toString();

	            filmList.add(payPerViewFilm);
	        }

	        // Replaces the reference in one assignment; an empty response publishes an empty list
	        // and returns 1.
	        AppState.payPerViewFilms = filmList;
	        
	        return 1;
	    } catch (Exception e) {
	        return 0;
	    }
	}
	
	protected void onFilmsLoaded(Integer r) {
        // Adds nothing to the superclass; a subclass can override this protected hook to get the
        // result on the UI thread.
        super.onPostExecute(r);
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		return loadPayPerViewFilms(params);
	}
	
	@Override
    protected void onPostExecute(Integer r) {
        onFilmsLoaded(r);
    }
}
