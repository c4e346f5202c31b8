/*
 * Loads app-wide settings at startup and then starts the version check. In the background it
 * requests Settings through XmlService and copies the FilmDays, VersiyonText and
 * ImageResizerAddress text of each item element into SettingsHolder's static fields. fetchSettings
 * always returns 1. handleResult then runs VersionCheckTask regardless of whether the settings
 * loaded, so a settings failure never stops startup.
 */
package com.zenmefen.film;

import android.os.AsyncTask;
import android.util.Log;

import com.zenmefen.film.custom.model.SettingsHolder;
import com.zenmefen.film.data.XmlService;

import java.util.Date;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class GetSettingsTask extends AsyncTask<String, Void, Integer> {

    final Splash splash;

    GetSettingsTask(Splash splash) {
        this.splash = splash;
    }

    protected Integer fetchSettings(String... strings) {
        Date startTime = new Date(System.currentTimeMillis());
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", "Settings");

            Document doc = XmlService.fetchDocument(params);

            // Tag names are case-sensitive, so only lowercase item elements are read. The
            // AddDevice reply uses Item.
            NodeList nList = doc.getElementsByTagName("item");

            for (int temp = 0; temp < nList.getLength(); temp++) {

                Element fstElmnt = (Element) nList.item(temp);

                // A missing FilmDays element makes getChildNodes throw outside the inner try, so
                // the outer catch runs and filmDays is reset to "".
                NodeList FilmDaysList = (fstElmnt.getElementsByTagName("FilmDays").item(0)).getChildNodes();
                if (nList.getLength() > 0) {

                    try {
                        // An empty element makes item(0) null and getNodeValue throw. The error is
                        // reported, this field keeps its old value, and the next field is still
                        // tried.
                        SettingsHolder.filmDays = FilmDaysList.item(0).getNodeValue();
                    } catch (Exception e) {
                        Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
                    }
                }

                NodeList VersiyonTextList = (fstElmnt.getElementsByTagName("VersiyonText").item(0)).getChildNodes();
                if (nList.getLength() > 0) {
                    try {
                        SettingsHolder.versionText = VersiyonTextList.item(0).getNodeValue();
                    } catch (Exception e) {
                        Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
                    }
                }

                NodeList imageResizerAddressList = (fstElmnt.getElementsByTagName("ImageResizerAddress").item(0)).getChildNodes();
                if (nList.getLength() > 0) {
                    try {
                        SettingsHolder.imageResizerAddress = imageResizerAddressList.item(0).getNodeValue();
                    } catch (Exception e) {
                        Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
                    }
                }
            }

        } catch (Exception e) {
            // On any outer failure only filmDays is reset to the empty string; versionText and
            // imageResizerAddress keep whatever they held.
            SettingsHolder.filmDays = "";
            Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
        }

        Date endTime = new Date(System.currentTimeMillis());
        Log.d("mua", String.valueOf(endTime.getTime() - startTime.getTime()) + " : asyncGetSettings doInBackground");
        return 1;
    }

    protected void handleResult(Integer result) {

        Date startTime = new Date(System.currentTimeMillis());

        try {
            VersionCheckTask task = new VersionCheckTask(splash);
            // checkVersion reads splash.appVersion, buildId and deviceModel directly from the
            // splash, so the argument passed here is not what it sends.
            task.execute(splash.appVersion);
        } catch (Exception e) {
            Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
        }

        Date endTime = new Date(System.currentTimeMillis());
        Log.d("mua", String.valueOf(endTime.getTime() - startTime.getTime()) + " : asyncGetSettings onPostExecute");
        super.onPostExecute(result);
    }

    @Override
    protected Integer doInBackground(String... voids) {
        return this.fetchSettings(voids);
    }

    @Override
    protected void onPostExecute(Integer result) {
        this.handleResult(result);
    }
}
