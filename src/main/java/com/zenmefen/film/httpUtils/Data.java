/*
 * Loads one product's full details from the web service in the background, then routes the user to
 * the right screen. doInBackground shows a progress dialog on the UI thread, sends a
 * GetProductDetails request with the given product ID, and walks the returned XML DOM into a
 * ProductDetail with its studios, cast and crew, and files. onPostExecute publishes the result
 * through Parameters.objProductDetail, dismisses the dialog, and starts or finishes activities
 * depending on which Activity launched the task and on Parameters.isComeFromNotification. Because
 * the task is an inner class, creating it needs an enclosing instance, as in new Data().new
 * asyncGetProductDetails(activity, dialog).
 */
package com.zenmefen.film.httpUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenmefen.film.ActivityProductDetail;
import com.zenmefen.film.R;
import com.zenmefen.film.Splash;
import com.zenmefen.film.TabsMain;
import com.zenmefen.film.Utils;
import com.zenmefen.film.custom.entity.File;
import com.zenmefen.film.custom.entity.Parameters;
import com.zenmefen.film.custom.entity.Person;
import com.zenmefen.film.custom.entity.ProductDetail;
import com.zenmefen.film.custom.entity.Studio;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Data {
	/**
	 * params[0] must be the product ID string; the Integer result is 1 when parsing completed and
	 * 0 when any exception was caught.
	 */
	public class asyncGetProductDetails extends AsyncTask<String, Void, Integer> {

		private Activity activity;
		/**
		 * May be null when passed in; doInBackground then replaces it with a new dialog, and
		 * onPostExecute dismisses whichever dialog this field holds at that point, not necessarily
		 * the caller's.
		 */
		private  ProgressDialog progressDialog;
		/**
		 * Filled in doInBackground and read in onPostExecute; set to null on any failure.
		 */
		private ProductDetail productDetail;

		public asyncGetProductDetails(Activity activity,ProgressDialog progressDialog) {
			super();
			this.activity = activity;
			this.progressDialog = progressDialog;
		}


		@Override
		protected Integer doInBackground(String... params) {
			Integer result;
			try {
				// doInBackground runs off the UI thread, so the dialog work is posted to it; the
				// post returns at once, so the request below can start before the dialog appears.
				activity.runOnUiThread(new Runnable() {



					public void run() {
						// A new dialog is built only when none was given or the given one is
						// hidden; a dialog that is already showing only gets the show() call
						// below.
						if (progressDialog == null || !progressDialog.isShowing()) {
							// Empty title, the loading string as message, indeterminate progress;
							// the new dialog is stored in the field so onPostExecute can dismiss
							// it.
							progressDialog = ProgressDialog.show(
									activity, "", activity
									.getString(R.string.loading), true);
						}
						progressDialog.show();
					}
				});


				// The id entry names the service operation and ProductID carries params[0]; a null
				// Document or any error while reading it ends in the catch block.
				HashMap<String, String> hashMap = new HashMap<String,String>();
				hashMap.put("id", "GetProductDetails");
				hashMap.put("ProductID",params[0]);
				Document doc=com.zenmefen.film.httpUtils.Service.getResponse(hashMap);
				
				// Finds every Product element anywhere in the response.
				NodeList nodeList = doc.getElementsByTagName("Product");

				// Built before the loop, so a response with no Product element still yields a
				// detail holding only the ID, with result 1; with several Product elements each
				// pass overwrites this same object, so the last one's values win.
				productDetail = new ProductDetail();	
				productDetail.ProductID = params[0];
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element firstElement = (Element) nodeList.item(i);
					NodeList subNodelist;
					// Each field follows one pattern: if the tag is missing, item(0) is null and
					// getChildNodes throws, aborting the whole load; if the tag is present but
					// empty it has no child, so the field keeps its default; otherwise the first
					// child's value is used, so <Price>9.90</Price> gives "9.90".
					subNodelist = firstElement.getElementsByTagName("PosterVirtualPath").item(0).getChildNodes();
					// Only spaces are encoded, so "a b.jpg" becomes "a%20b.jpg" and every other
					// character is left as is.
					if(subNodelist.item(0)!=null)
						productDetail.PosterVirtualPath=subNodelist.item(0).getNodeValue().toString().replace(" ", "%20");

					subNodelist = firstElement.getElementsByTagName("Price").item(0).getChildNodes();
					if(subNodelist.item(0)!=null)
						productDetail.Price=subNodelist.item(0).getNodeValue().toString();

					subNodelist = firstElement.getElementsByTagName("CurrencyName").item(0).getChildNodes();
					if(subNodelist.item(0)!=null)
						productDetail.CurrencyName=subNodelist.item(0).getNodeValue().toString();

					subNodelist = firstElement.getElementsByTagName("IMDbRating").item(0).getChildNodes();
					if(subNodelist.item(0)!=null)
						productDetail.IMDbRating=subNodelist.item(0).getNodeValue().toString();

					// Boolean.parseBoolean yields true only for "true" in any letter case; any
					// other text, including "1", gives false without an error.
					subNodelist = firstElement.getElementsByTagName("IsShowcaseItem").item(0).getChildNodes();
					if(subNodelist.item(0)!=null)
						productDetail.IsShowcaseItem=Boolean.parseBoolean(subNodelist.item(0).getNodeValue().toString());

					// Integer.parseInt throws on empty or non-numeric text such as "12a", and that
					// throw fails the whole load rather than just this field.
					subNodelist = firstElement.getElementsByTagName("ProductItemID").item(0).getChildNodes();
					if(subNodelist.item(0)!=null)
						productDetail.ProductItemID=Integer.parseInt(subNodelist.item(0).getNodeValue().toString());

					subNodelist = firstElement.getElementsByTagName("ProductGroupID").item(0).getChildNodes();
					if(subNodelist.item(0)!=null)
						productDetail.ProductGroupID=Integer.parseInt(subNodelist.item(0).getNodeValue().toString());


					subNodelist = firstElement.getElementsByTagName("TitleOriginal").item(0).getChildNodes();
					if(subNodelist.item(0)!=null)
						productDetail.TitleOriginal=subNodelist.item(0).getNodeValue().toString();

					subNodelist = firstElement.getElementsByTagName("TitleTurkish").item(0).getChildNodes();
					if(subNodelist.item(0)!=null)
						productDetail.TitleTurkish=subNodelist.item(0).getNodeValue().toString();

					subNodelist = firstElement.getElementsByTagName("PlotSummary").item(0).getChildNodes();
					if(subNodelist.item(0)!=null)
						productDetail.PlotSummary=subNodelist.item(0).getNodeValue().toString();

					subNodelist = firstElement.getElementsByTagName("IsDubbed").item(0).getChildNodes();
					if(subNodelist.item(0)!=null)
						productDetail.IsDubbed=Boolean.parseBoolean(subNodelist.item(0).getNodeValue().toString());

					subNodelist = firstElement.getElementsByTagName("IsSubtitled").item(0).getChildNodes();
					if(subNodelist.item(0)!=null)
						productDetail.IsSubtitled=Boolean.parseBoolean(subNodelist.item(0).getNodeValue().toString());


					subNodelist = firstElement.getElementsByTagName("IsTrailer").item(0).getChildNodes();
					if(subNodelist.item(0)!=null)
						productDetail.IsTrailer=Boolean.parseBoolean(subNodelist.item(0).getNodeValue().toString());

					subNodelist = firstElement.getElementsByTagName("Duration").item(0).getChildNodes();
					if(subNodelist.item(0)!=null)
						productDetail.Duration=subNodelist.item(0).getNodeValue().toString();

					subNodelist = firstElement.getElementsByTagName("ReleaseDate").item(0).getChildNodes();
					if(subNodelist.item(0)!=null)
						productDetail.ReleaseDate=subNodelist.item(0).getNodeValue().toString();

					subNodelist = firstElement.getElementsByTagName("Countries").item(0).getChildNodes();
					if(subNodelist.item(0)!=null)
						productDetail.Countries=subNodelist.item(0).getNodeValue().toString();

					subNodelist = firstElement.getElementsByTagName("Genres").item(0).getChildNodes();
					if(subNodelist.item(0)!=null)
						productDetail.Genres=subNodelist.item(0).getNodeValue().toString();

					subNodelist = firstElement.getElementsByTagName("StudiosPlainText").item(0).getChildNodes();
					if(subNodelist.item(0)!=null)
						productDetail.StudiosPlainText=subNodelist.item(0).getNodeValue().toString();

					subNodelist = firstElement.getElementsByTagName("HasSubProductItems").item(0).getChildNodes();
					if(subNodelist.item(0)!=null)
						productDetail.HasSubProductItems=Boolean.parseBoolean(subNodelist.item(0).getNodeValue().toString());

					//Studio Array
					NodeList nodeListStudios = doc.getElementsByTagName("Studio");

					// The Studio search on the line above covers the whole document rather than
					// the current Product element, so each pass collects every Studio element in
					// the response into a fresh list that replaces the previous one.
					ArrayList<Studio> listOfStudios = new ArrayList<Studio>();
					for (int iStudio = 0; iStudio < nodeListStudios.getLength(); iStudio++) {
						Studio studio = new Studio();
						Element firstElementStudio = (Element) nodeListStudios.item(iStudio);
						NodeList nodelistStudio;
						// A Studio element without a StudioID or StudioName tag throws here and
						// fails the whole load.
						nodelistStudio = firstElementStudio.getElementsByTagName("StudioID").item(0).getChildNodes();
						if(nodelistStudio.item(0)!=null)
							studio.StudioID=Integer.parseInt(nodelistStudio.item(0).getNodeValue().toString());

						nodelistStudio = firstElementStudio.getElementsByTagName("StudioName").item(0).getChildNodes();
						if(nodelistStudio.item(0)!=null)
							studio.StudioName=nodelistStudio.item(0).getNodeValue().toString();

						listOfStudios.add(studio);
					}
					productDetail.Studios=listOfStudios;
					// **** End of Studios


					// Cast and Crew
					NodeList nodeListCastNCrews = doc.getElementsByTagName("Person");

					// Person elements are also collected from the whole document; each needs all
					// eight tags read below, and a missing tag fails the load.
					ArrayList<Person> listOfCastNCrew = new ArrayList<Person>();
					for (int iCastNCrew = 0; iCastNCrew < nodeListCastNCrews.getLength(); iCastNCrew++) {
						Person person = new Person();
						Element firstElementCastNCrew = (Element) nodeListCastNCrews.item(iCastNCrew);
						NodeList nodelistCastNCrew;
						nodelistCastNCrew = firstElementCastNCrew.getElementsByTagName("NameID").item(0).getChildNodes();
						if(nodelistCastNCrew.item(0)!=null)
							person.NameID=Integer.parseInt(nodelistCastNCrew.item(0).getNodeValue().toString());

						nodelistCastNCrew = firstElementCastNCrew.getElementsByTagName("GivenName").item(0).getChildNodes();
						if(nodelistCastNCrew.item(0)!=null)
							person.GivenName=nodelistCastNCrew.item(0).getNodeValue().toString();

						nodelistCastNCrew = firstElementCastNCrew.getElementsByTagName("MiddleName").item(0).getChildNodes();
						if(nodelistCastNCrew.item(0)!=null)
							person.MiddleName=nodelistCastNCrew.item(0).getNodeValue().toString();

						nodelistCastNCrew = firstElementCastNCrew.getElementsByTagName("FamilyName").item(0).getChildNodes();
						if(nodelistCastNCrew.item(0)!=null)
							person.FamilyName=nodelistCastNCrew.item(0).getNodeValue().toString();

						nodelistCastNCrew = firstElementCastNCrew.getElementsByTagName("JobTitleID").item(0).getChildNodes();
						if(nodelistCastNCrew.item(0)!=null)
							person.JobTitleID=Integer.parseInt(nodelistCastNCrew.item(0).getNodeValue().toString());

						nodelistCastNCrew = firstElementCastNCrew.getElementsByTagName("JobTitle").item(0).getChildNodes();
						if(nodelistCastNCrew.item(0)!=null)
							person.JobTitle=nodelistCastNCrew.item(0).getNodeValue().toString();

						nodelistCastNCrew = firstElementCastNCrew.getElementsByTagName("CharacterName").item(0).getChildNodes();
						if(nodelistCastNCrew.item(0)!=null)
							person.CharacterName=nodelistCastNCrew.item(0).getNodeValue().toString();

						// Boolean.valueOf also yields true only for "true" in any letter case.
						nodelistCastNCrew = firstElementCastNCrew.getElementsByTagName("IsStarring").item(0).getChildNodes();
						if(nodelistCastNCrew.item(0)!=null)
							person.IsStarring=Boolean.valueOf(nodelistCastNCrew.item(0).getNodeValue().toString());

						listOfCastNCrew.add(person);
					}
					productDetail.CastNCrew=listOfCastNCrew;
					// **** End of CastNCrew


					// Files
					NodeList nodeListFiles = doc.getElementsByTagName("File");

					// File elements are likewise collected from the whole document; VirtualPath is
					// stored as read, without the space encoding applied to PosterVirtualPath.
					ArrayList<File> listOfFiles = new ArrayList<File>();
					for (int iFile = 0; iFile < nodeListFiles.getLength(); iFile++) {
						File file = new File();
						Element firstElementFile = (Element) nodeListFiles.item(iFile);
						NodeList nodelistFile;
						nodelistFile = firstElementFile.getElementsByTagName("FileFeatureID").item(0).getChildNodes();
						if(nodelistFile.item(0)!=null)
							file.FileFeatureID=Integer.parseInt(nodelistFile.item(0).getNodeValue().toString());

						nodelistFile = firstElementFile.getElementsByTagName("FileFeatureDescription").item(0).getChildNodes();
						if(nodelistFile.item(0)!=null)
							file.FileFeatureDescription=nodelistFile.item(0).getNodeValue().toString();

						nodelistFile = firstElementFile.getElementsByTagName("VirtualPath").item(0).getChildNodes();
						if(nodelistFile.item(0)!=null)
							file.VirtualPath=nodelistFile.item(0).getNodeValue().toString();

						listOfFiles.add(file);
					}
					productDetail.Files=listOfFiles;
				}

				// Set once the loops finish without an exception, even when no Product element
				// matched.
				result = 1;
			} catch (Exception e) {
				// Covers every failure above: the request, a null Document, a missing tag or an
				// unparsable number.
				result = 0;
				// The error is logged but not rethrown. A partly filled productDetail is dropped,
				// so onPostExecute opens no detail screen for it.
				Utils.writeError(activity, e, "Data.asyncGetProductDetails.doInBackground");
				productDetail = null;
			}
			return result;
		}


		@Override
		protected void onPostExecute(Integer result) {

			try {
				// Null when the result is 0, so callers never see a partly filled object.
				Parameters.objProductDetail = productDetail;
				// onPostExecute already runs on the UI thread, so runOnUiThread runs this right
				// away, and the dialog closes before any activity starts below.
				activity.runOnUiThread(new Runnable() {

					public void run() {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				});

				// The three checks are independent, not else-if: from Splash with a loaded detail,
				// TabsMain starts first and then ActivityProductDetail; from Splash after a
				// failure, only TabsMain starts.
				if (activity.getClass().equals(Splash.class)) {
					Intent intentFilmClub = new Intent(activity, TabsMain.class);
					activity.startActivity(intentFilmClub);
				}if (productDetail!=null) {
					Intent intent = new Intent(activity, ActivityProductDetail.class);
					activity.startActivity(intent);
				}
				// When launched from the detail screen itself or after a notification, the
				// launching screen finishes after any new screen has started; after a failure the
				// not-found toast is shown first.
				if (activity.getClass().equals(ActivityProductDetail.class) || Parameters.isComeFromNotification) {
					if (productDetail == null) {
						Toast.makeText(activity, activity.getString(R.string.productNotFound),Toast.LENGTH_LONG).show();
					}
					// Cleared here so that later loads follow the normal routing.
					Parameters.isComeFromNotification = false;
					activity.finish();
				}
			} catch (Exception e) {
				// Errors while routing, such as a failed startActivity, are logged and not
				// rethrown, and the super call below still runs.
				Utils.writeError(activity, e, "Data.asyncGetProductDetails.onPostExecute");
			}
			super.onPostExecute(result);
		}
	}
}
