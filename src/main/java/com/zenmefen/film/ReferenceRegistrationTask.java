/*
 * Sends a reference id together with the device id to the app's service in the background and
 * parses the XML reply. The result is 1 when the request and the parse succeed, and 0 when
 * anything throws.
 */
package com.zenmefen.film;

import android.net.Uri;
import android.os.AsyncTask;

import com.zenmefen.film.custom.model.AppState;

import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class ReferenceRegistrationTask extends AsyncTask<String, Integer, Integer> {

  final C2DMRegistrationReceiver receiver;

  ReferenceRegistrationTask(C2DMRegistrationReceiver receiver) {
    this.receiver = receiver;
  }

  protected Integer queryReference(String... ref) {
    try {
      // The query carries id=c2dm, the device id and the first argument as ReferenceID; a call
      // with no argument throws and so returns 0.
      Uri.Builder builder = new Uri.Builder();
      builder.scheme("http");
      builder.authority(AppState.serviceHost);
      builder.path(AppState.servicePath);
      builder.appendQueryParameter("id", "c2dm");
      builder.appendQueryParameter("DeviceID", String.valueOf(AppState.getInstance().deviceId));
      builder.appendQueryParameter("ReferenceID", ref[0]);

      URL url = new URL(builder.toString());
      DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      // openStream blocks until the reply arrives; here it runs on the AsyncTask worker thread.
      Document doc = docBuilder.parse(new InputSource(url.openStream()));
      doc.getDocumentElement().normalize();

      NodeList nl = doc.getElementsByTagName("item");

      for (int i = 0; i < nl.getLength(); i++) {}
    } catch (Exception e) {
      return 0;
    }

    return 1;
  }

  protected void onReferenceQueried(Integer result) {
    super.onPostExecute(result);
  }

  @Override
  protected Integer doInBackground(String... urls) {
    return queryReference(urls);
  }

  protected void onPostExecute(Integer result) {
    onReferenceQueried(result);
  }
}
