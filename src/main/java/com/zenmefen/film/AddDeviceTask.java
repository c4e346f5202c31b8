/*
 * Registers this device with the backend and copies the service's licensing and promotion details
 * into the shared AppState singleton. doInBackground hands its eight strings to addDevice, which
 * builds an AddDevice GET request, parses the XML reply, and fills AppState from each Item
 * element. addDevice returns 0 if the request, the parse or an element lookup throws, and 1
 * otherwise. handleResult runs on the UI thread and ignores that result. It always asks the splash
 * screen to register for push and then starts MembershipCheckTask, the next step of startup.
 */
package com.zenmefen.film;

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
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class AddDeviceTask extends AsyncTask<String, Void, Integer> {

    /**
     * Used both as the context for error reporting and as the screen that MembershipCheckTask is
     * started for.
     */
    final Splash splash;

    AddDeviceTask(Splash splash) {
        this.splash = splash;
    }

    /**
     * The eight arguments are read by fixed position, in this order: SeriNo, Imei, ModelNo,
     * ConnectionType, AppVersion, DeviceModelName, AppID and OperatorName. Fewer than eight throws
     * inside the try, so the method returns 0 without contacting the service.
     */
    protected Integer addDevice(String... strings) {

        Date startTime = new Date(System.currentTimeMillis());

        try {
            Uri.Builder requestUriBuilder = new Uri.Builder();
            // Uri.Builder percent-encodes each query value, so spaces or ampersands in a device or
            // operator name cannot break the query string.
            requestUriBuilder.scheme("http")
                    .authority(AppState.serviceHost)
                    .path(AppState.servicePath)
                    .appendQueryParameter("id", "AddDevice")
                    .appendQueryParameter("SeriNo", strings[0])
                    .appendQueryParameter("Imei", strings[1])
                    .appendQueryParameter("ModelNo", strings[2])
                    .appendQueryParameter("ConnectionType", strings[3])
                    .appendQueryParameter("AppVersion", strings[4])
                    .appendQueryParameter("DeviceModelName", strings[5])
                    .appendQueryParameter("AppID", strings[6])
                    .appendQueryParameter("OperatorName", strings[7]);

            URL url = new URL(requestUriBuilder.toString());

            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // Refuse DOCTYPE declarations so that no external entities are resolved
            try {
                documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // feature not supported by this parser
            }
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            // Opens a plain HTTP connection and parses the reply on this worker thread. A network
            // or XML error falls through to the outer catch and makes the method return 0.
            Document doc = documentBuilder.parse(new InputSource(url.openStream()));
            // Merges adjacent text nodes, so item(0) of an element's child list holds the
            // element's whole text and not just the first fragment.
            doc.getDocumentElement().normalize();

            NodeList nList = doc.getElementsByTagName("Item");

            // These four values are stored before any Item is read. They are therefore kept even
            // when the reply has no Item or a later lookup throws.
            AppState.getInstance().serialNo = strings[0];
            AppState.getInstance().imei = strings[1];
            AppState.getInstance().modelNo = strings[2];
            AppState.getInstance().deviceName = strings[5];

            // Every Item writes the same AppState fields, so with several Items the values from
            // the last one win.
            for (int temp = 0; temp < nList.getLength(); temp++) {

                Element fstElmnt = (Element) nList.item(temp);

                // This lookup sits outside the inner try. If the reply has no DeviceID element,
                // item(0) is null, and getChildNodes throws into the outer catch, which ends the
                // whole parse with 0. The same holds for every element lookup below.
                NodeList deviceIDList = (fstElmnt.getElementsByTagName("DeviceID").item(0)).getChildNodes();
                if (nList.getLength() > 0) {
                    try {
                        // A DeviceID that is not a number, or is empty, is dropped silently and
                        // deviceId keeps its previous value. The other fields report their parse
                        // errors through handleErrorWithMessage.
                        AppState.getInstance().deviceId = Integer.parseInt(deviceIDList.item(0).getNodeValue());
                    } catch (Exception e) {
                    }
                }


                NodeList modelNoActiveDeviceCountList = (fstElmnt.getElementsByTagName("ModelNoActiveDeviceCount").item(0)).getChildNodes();
                if (nList.getLength() > 0) {
                    try {
                        // parseInt needs bare digits with an optional sign. For example, "12"
                        // gives 12, while " 12" or an empty element throws, is reported, and
                        // leaves the field unchanged; the loop then goes on to the next field.
                        AppState.getInstance().modelNoActiveDeviceCount = Integer.parseInt(modelNoActiveDeviceCountList.item(0).getNodeValue());
                    } catch (Exception e) {
                        Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
                    }
                }

                NodeList modelNoCreateDateList = (fstElmnt.getElementsByTagName("ModelNoCreateDate").item(0)).getChildNodes();
                if (nList.getLength() > 0) {
                    try {
                        // Date and text fields are stored exactly as the server sent them, with no
                        // parsing or trimming.
                        AppState.getInstance().modelNoCreateDate = modelNoCreateDateList.item(0).getNodeValue();
                    } catch (Exception e) {
                        Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
                    }
                }

                NodeList modelNoFreeDayList = (fstElmnt.getElementsByTagName("ModelNoFreeDay").item(0)).getChildNodes();
                if (nList.getLength() > 0) {
                    try {
                        AppState.getInstance().modelNoFreeDay = Integer.parseInt(modelNoFreeDayList.item(0).getNodeValue());
                    } catch (Exception e) {
                        Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
                    }
                }

                NodeList modelNoRemainingDaysList = (fstElmnt.getElementsByTagName("ModelNoRemainingDays").item(0)).getChildNodes();
                if (nList.getLength() > 0) {
                    try {
                        AppState.getInstance().modelNoRemainingDays = Integer.parseInt(modelNoRemainingDaysList.item(0).getNodeValue());
                    } catch (Exception e) {
                        Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
                    }
                }

                NodeList modelNoRetTextList = (fstElmnt.getElementsByTagName("ModelNoRetText").item(0)).getChildNodes();
                if (nList.getLength() > 0) {
                    try {
                        AppState.getInstance().modelNoRetText = modelNoRetTextList.item(0).getNodeValue();
                    } catch (Exception e) {
                        Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
                    }
                }

                NodeList modelNoTotalDeviceCountList = (fstElmnt.getElementsByTagName("ModelNoTotalDeviceCount").item(0)).getChildNodes();
                if (nList.getLength() > 0) {
                    try {
                        AppState.getInstance().modelNoTotalDeviceCount = Integer.parseInt(modelNoTotalDeviceCountList.item(0).getNodeValue());
                    } catch (Exception e) {
                        Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
                    }
                }

                NodeList seriNoCreateDateList = (fstElmnt.getElementsByTagName("SeriNoCreateDate").item(0)).getChildNodes();
                if (nList.getLength() > 0) {
                    try {
                        AppState.getInstance().seriNoCreateDate = seriNoCreateDateList.item(0).getNodeValue();
                    } catch (Exception e) {
                        Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
                    }
                }

                NodeList seriNoFreeDayList = (fstElmnt.getElementsByTagName("SeriNoFreeDay").item(0)).getChildNodes();
                if (nList.getLength() > 0) {
                    try {
                        AppState.getInstance().seriNoFreeDay = Integer.parseInt(seriNoFreeDayList.item(0).getNodeValue());
                    } catch (Exception e) {
                        Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
                    }
                }

                NodeList seriNoRemainingDaysList = (fstElmnt.getElementsByTagName("SeriNoRemainingDays").item(0)).getChildNodes();
                if (nList.getLength() > 0) {
                    try {
                        AppState.getInstance().seriNoRemainingDays = Integer.parseInt(seriNoRemainingDaysList.item(0).getNodeValue());
                    } catch (Exception e) {
                        Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
                    }
                }

                NodeList seriNoRetTextList = (fstElmnt.getElementsByTagName("SeriNoRetText").item(0)).getChildNodes();
                if (nList.getLength() > 0) {

                    try {
                        AppState.getInstance().seriNoRetText = seriNoRetTextList.item(0).getNodeValue();
                    } catch (Exception e) {
                        Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
                    }
                }

                NodeList imeiInCampaingList = (fstElmnt.getElementsByTagName("ImeiInCampaing").item(0)).getChildNodes();
                if (nList.getLength() > 0) {
                    try {
                        // Boolean.valueOf gives true only for "true" in any letter case, so a
                        // reply of "1" or "yes" stores false.
                        AppState.getInstance().imeiInCampaign = Boolean.valueOf(imeiInCampaingList.item(0).getNodeValue());
                    } catch (Exception e) {
                        Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
                    }
                }


                NodeList imeiFilmRemainingDaysList = (fstElmnt.getElementsByTagName("ImeiFilmRemainingDays").item(0)).getChildNodes();
                if (nList.getLength() > 0) {

                    try {
                        AppState.getInstance().imeiFilmRemainingDays = Integer.parseInt(imeiFilmRemainingDaysList.item(0).getNodeValue());
                    } catch (Exception e) {
                        Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
                    }
                }

                NodeList promotionFilmImeiDescList = (fstElmnt.getElementsByTagName("PromotionFilmImeiDesc").item(0)).getChildNodes();
                if (nList.getLength() > 0) {
                    try {
                        AppState.getInstance().promotionFilmImeiDesc = promotionFilmImeiDescList.item(0).getNodeValue();
                    } catch (Exception e) {
                        Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
                    }
                }

                NodeList promotionFilmModelNoDescList = (fstElmnt.getElementsByTagName("PromotionFilmModelNoDesc").item(0)).getChildNodes();
                if (nList.getLength() > 0) {
                    try {
                        AppState.getInstance().promotionFilmModelNoDesc = promotionFilmModelNoDescList.item(0).getNodeValue();
                    } catch (Exception e) {
                        Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
                    }
                }

                NodeList filmPromotionIDList = (fstElmnt.getElementsByTagName("FilmPromotionID").item(0)).getChildNodes();
                if (nList.getLength() > 0) {

                    try {
                        // Integer.valueOf accepts the same text as parseInt and boxes the number
                        // for filmPromotionId.
                        AppState.getInstance().filmPromotionId = Integer.valueOf(filmPromotionIDList.item(0).getNodeValue());
                    } catch (Exception e) {
                        Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
                    }
                }
            }
        } catch (Exception e) {
            // Reports any failure outside the per-field tries and returns 0. AppState fields set
            // before the failure are not rolled back.
            Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
            return 0;
        }

        Date endTime = new Date(System.currentTimeMillis());
        // Logs the elapsed milliseconds of the background work, measured as the difference of the
        // two wall-clock timestamps.
        Log.d("mua", String.valueOf(endTime.getTime() - startTime.getTime()) + " : asynAddDevice doInBackground");
        return 1;
    }

    /**
     * The result is not examined. Push registration and the membership check run even when device
     * registration returned 0.
     */
    protected void handleResult(Integer result) {

        Date startTime = new Date(System.currentTimeMillis());

        try {
            splash.registerPush();
            // Starting the membership check here keeps the startup tasks strictly in sequence,
            // because each task is launched only from the previous task's onPostExecute.
            MembershipCheckTask task = new MembershipCheckTask(this.splash);
            task.execute();
        } catch (Exception e) {
            Utils.handleErrorWithMessage(splash, e, this.getClass().getName());
        }

        Date endTime = new Date(System.currentTimeMillis());
        Log.d("mua", String.valueOf(endTime.getTime() - startTime.getTime()) + " : asynAddDevice onPostExecute");
        super.onPostExecute(result);
    }

    @Override
    protected Integer doInBackground(String... voids) {
        // Runs on the AsyncTask worker thread, so the network and parse work stay off the UI
        // thread.
        return this.addDevice(voids);
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the UI thread after doInBackground returns, which is required for the UI and
        // task-launch work in handleResult.
        this.handleResult(result);
    }
}
