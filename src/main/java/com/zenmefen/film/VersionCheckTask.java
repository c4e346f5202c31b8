/*
 * Asks the service whether this app version may run. In the background it sends a VersionCheck
 * query with the splash's version, build id and device model, parses the XML reply, and stores the
 * first item's urlAndroid and message texts on the splash. On the UI thread, an updateUrl of "ok"
 * continues startup with AddDeviceTask. Any other value shows a dialog that cannot be cancelled,
 * whose two buttons lead to UpdateClickListener or ExitClickListener. checkVersion always returns
 * 1, so the decision rests only on the splash fields.
 */
package com.zenmefen.film;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.zenmefen.film.custom.model.AppState;

import java.net.URL;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

class VersionCheckTask extends AsyncTask<String, Void, Integer> {

    final Splash splash;

    VersionCheckTask(Splash splash) {
        this.splash = splash;
    }

    protected Integer checkVersion(String... strings) {

        Date startTime = new Date(System.currentTimeMillis());
        try {
            Uri.Builder requestUriBuilder = new Uri.Builder();
            requestUriBuilder.scheme("http")
                    .authority(AppState.serviceHost)
                    .path(AppState.servicePath)
                    .appendQueryParameter("id", "VersionCheck")
                    .appendQueryParameter("version", splash.appVersion)
                    .appendQueryParameter("modelNo", splash.buildId)
                    .appendQueryParameter("deviceName", splash.deviceModel);

            URL url = new URL(requestUriBuilder.toString());

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Refuse DOCTYPE declarations so that no external entities are resolved
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // feature not supported by this parser
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(url.openStream()));
            doc.getDocumentElement().normalize();

            // Only the first item element is read. With none, fstElmnt is null and the loop throws
            // into the catch, and updateUrl keeps its earlier value.
            Element fstElmnt = (Element) doc.getElementsByTagName("item").item(0);

            for (int i = 0; i < fstElmnt.getChildNodes().getLength(); i++) {
                Node child = fstElmnt.getChildNodes().item(i);
                // Children are matched by exact node name. An empty urlAndroid or message makes
                // item(0) null and throws, which stops the scan before any later children are
                // read.
                if (child.getNodeName().equals("urlAndroid")) {
                    splash.updateUrl = child.getChildNodes().item(0).getNodeValue();
                } else if (child.getNodeName().equals("message")) {
                    splash.updateMessage = child.getChildNodes().item(0).getNodeValue();
                }
            }

        } catch (Exception e) {
            // Errors are reported but not passed on, and handleResult still runs with result 1.
            Utils.handleErrorWithMessage(splash, e, this.getClass().getName());

        }

        Date endTime = new Date(System.currentTimeMillis());
        Log.d("mua", String.valueOf(endTime.getTime() - startTime.getTime()) + " : asynCheckVersion doInBackground");
        return 1;
    }

    protected void handleResult(Integer result) {

        Date startTime = new Date(System.currentTimeMillis());


        try {
            // A null updateUrl throws here and lands in the catch, so neither the dialog nor
            // AddDeviceTask runs.
            if (!splash.updateUrl.equals("ok")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(splash);
                builder.setCancelable(false);
                builder.setIcon(R.drawable.icon);
                builder.setTitle(R.string.app_name);
                builder.setMessage(splash.updateMessage);
                builder.setInverseBackgroundForced(true);
                builder.setPositiveButton(R.string.evet, new UpdateClickListener(this));
                builder.setNegativeButton(R.string.hayir, new ExitClickListener(this));
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                AddDeviceTask task = new AddDeviceTask(splash);
                // The argument order must match the positions AddDeviceTask reads. androidId
                // becomes SeriNo, deviceId becomes Imei, the deviceType ordinal becomes
                // ConnectionType, and AppID is fixed to "1".
                task.execute(splash.androidId, splash.deviceId, splash.buildId, String.valueOf(AppState.getInstance().deviceType.ordinal()), splash.appVersion, splash.deviceModel, "1", splash.operatorName);

            }
        } catch (Exception e) {
            Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
        }

        Date endTime = new Date(System.currentTimeMillis());
        Log.d("mua", String.valueOf(endTime.getTime() - startTime.getTime()) + " : asynCheckVersion onPostExecute");
        super.onPostExecute(result);
    }

    @Override
    protected Integer doInBackground(String... voids) {
        return this.checkVersion(voids);
    }

    @Override
    protected void onPostExecute(Integer result) {
        this.handleResult(result);
    }
}
