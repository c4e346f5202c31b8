/*
 * Fetches one product's details from the XML service on AsyncTask's worker thread and hands the
 * result to the UI. doInBackground calls loadProductDetails, which posts ShowProgressRunnable,
 * requests the document through XmlService and copies its elements into productDetail.
 * onPostExecute calls handleResult, which publishes productDetail to AppState, posts
 * DismissProgressRunnable and starts or finishes activities. The progressDialog field is shared
 * with both runnables. A null productDetail after loading marks a failed or missing product.
 */
package com.zenmefen.film.data;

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
import com.zenmefen.film.custom.model.AppState;
import com.zenmefen.film.custom.model.CastMember;
import com.zenmefen.film.custom.model.ProductDetail;
import com.zenmefen.film.custom.model.ProductFile;
import com.zenmefen.film.custom.model.Studio;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProductDetailTask extends AsyncTask<String, Integer, Integer> {
		
	final DetailHost host;
		
	/**
	 * Used to reach the UI thread, start the next screens, show the toast and report errors; it is
	 * also the context for the dialog the runnables create.
	 */
	Activity activity;
	/**
	 * Package-visible so ShowProgressRunnable can replace it with a newly created dialog and
	 * DismissProgressRunnable can close whichever dialog is current.
	 */
	ProgressDialog progressDialog;
	
	/**
	 * Set by loadProductDetails and read by handleResult; null after any failure, which
	 * handleResult treats as not found.
	 */
	private ProductDetail productDetail;
	
	public ProductDetailTask(DetailHost host, Activity activity, ProgressDialog progressDialog) {
		this.host = host;
		this.activity = activity;
		this.progressDialog = progressDialog;
	}
	
	
	
	/**
	 * Only productIds[0] is used. Returns 1 when parsing finishes and 0 when anything throws, but
	 * handleResult decides by productDetail, not by this number. With no Product element the
	 * result is still 1 and productDetail holds only the ID.
	 */
	protected Integer loadProductDetails(String... productIds) {
		
		try {
			// Posted to the UI thread rather than awaited, so the request below starts while the
			// dialog is still being shown.
			activity.runOnUiThread(new ShowProgressRunnable(this));
			
			// Becomes the query string, for example id=GetProductDetails&ProductID=42 for an ID of
			// 42.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", "GetProductDetails");
			params.put("ProductID", productIds[0]);
			
			// Returns null when the request or parsing fails; the next call then throws a
			// NullPointerException, which the catch below turns into result 0.
			Document xmlDocument = XmlService.fetchDocument(params);
			
			NodeList productTagList = xmlDocument.getElementsByTagName("Product");
			
			productDetail = new ProductDetail();
			productDetail.productId = productIds[0];
			
			// Each Product writes into the same productDetail, so with several Product elements
			// the last one's values win, and fields it leaves empty keep earlier values.
			for (int i = 0; i < productTagList.getLength(); i++) {
				
				Element productItemElement = (Element) productTagList.item(i);
				
				// Each field follows one pattern: a missing tag makes item(0) null and throws,
				// failing the whole load, while an empty tag has no child text node and leaves the
				// field at its default. Only the first child node's text is read.
				NodeList posterVirtualPathNode = productItemElement.getElementsByTagName("PosterVirtualPath").item(0).getChildNodes();
				if (posterVirtualPathNode.item(0) != null) {
					// Spaces are escaped for use in a URL, so "posters/a b.jpg" becomes
					// "posters/a%20b.jpg"; other characters are left as they are.
					productDetail.posterVirtualPath = posterVirtualPathNode.item(0).getNodeValue().toString().replace(" ", "%20");
				}
				
				NodeList priceNode = productItemElement.getElementsByTagName("Price").item(0).getChildNodes();
				if (priceNode.item(0) != null) {
					productDetail.price = priceNode.item(0).getNodeValue().toString();
				}
				
				NodeList currencyNameNode = productItemElement.getElementsByTagName("CurrencyName").item(0).getChildNodes();
				if (currencyNameNode.item(0) != null) {
					productDetail.currencyName = currencyNameNode.item(0).getNodeValue().toString();
				}
				
				NodeList imdbNode = productItemElement.getElementsByTagName("IMDbRating").item(0).getChildNodes();
				if (imdbNode.item(0) != null) {
					productDetail.imdbRating = imdbNode.item(0).getNodeValue().toString();
				}
				
				NodeList isShowcaseItemNode = productItemElement.getElementsByTagName("IsShowcaseItem").item(0).getChildNodes();
				if (isShowcaseItemNode.item(0) != null) {
					// parseBoolean gives true only for "true" in any letter case; "1", "yes" or
					// anything else gives false.
					productDetail.isShowcaseItem = Boolean.parseBoolean(isShowcaseItemNode.item(0).getNodeValue().toString());
				}
				
				NodeList productItemIdNode = productItemElement.getElementsByTagName("ProductItemID").item(0).getChildNodes();
				if (productItemIdNode.item(0) != null) {
					// Non-numeric text such as "12a" throws NumberFormatException here, and the
					// catch discards everything parsed so far.
					productDetail.productItemId = Integer.parseInt(productItemIdNode.item(0).getNodeValue().toString());
				}
				
				NodeList productGroupIdNode = productItemElement.getElementsByTagName("ProductGroupID").item(0).getChildNodes();
				if (productGroupIdNode.item(0) != null) {
					productDetail.productGroupId = Integer.parseInt(productGroupIdNode.item(0).getNodeValue().toString());
				}
				
				NodeList titleOriginalNode = productItemElement.getElementsByTagName("TitleOriginal").item(0).getChildNodes();
				if (titleOriginalNode.item(0) != null) {
					productDetail.titleOriginal = titleOriginalNode.item(0).getNodeValue().toString();
				}
				
				NodeList titleTurkishNode = productItemElement.getElementsByTagName("TitleTurkish").item(0).getChildNodes();
				if (titleTurkishNode.item(0) != null) {
					productDetail.titleTurkish = titleTurkishNode.item(0).getNodeValue().toString();
				}
				
				NodeList plotSummaryNode = productItemElement.getElementsByTagName("PlotSummary").item(0).getChildNodes();
				if (plotSummaryNode.item(0) != null) {
					productDetail.plotSummary = plotSummaryNode.item(0).getNodeValue().toString();
				}
				
				NodeList isDubbedNode = productItemElement.getElementsByTagName("IsDubbed").item(0).getChildNodes();
				if (isDubbedNode.item(0) != null) {
					productDetail.isDubbed = Boolean.parseBoolean(isDubbedNode.item(0).getNodeValue().toString());
				}
				
				NodeList isSubtitledNode = productItemElement.getElementsByTagName("IsSubtitled").item(0).getChildNodes();
				if (isSubtitledNode.item(0) != null) {
					productDetail.isSubtitled = Boolean.parseBoolean(isSubtitledNode.item(0).getNodeValue().toString());
				}
				
				NodeList isTrailerNode = productItemElement.getElementsByTagName("IsTrailer").item(0).getChildNodes();
				if (isTrailerNode.item(0) != null) {
					productDetail.isTrailer = Boolean.parseBoolean(isTrailerNode.item(0).getNodeValue().toString());
				}
				
				NodeList durationNode = productItemElement.getElementsByTagName("Duration").item(0).getChildNodes();
				if (durationNode.item(0) != null) {
					productDetail.duration = durationNode.item(0).getNodeValue().toString();
				}
				
				NodeList releaseDateNode = productItemElement.getElementsByTagName("ReleaseDate").item(0).getChildNodes();
				if (releaseDateNode.item(0) != null) {
					productDetail.releaseDate = releaseDateNode.item(0).getNodeValue().toString();
				}
				
				NodeList countriesNode = productItemElement.getElementsByTagName("Countries").item(0).getChildNodes();
				if (countriesNode.item(0) != null) {
					productDetail.countries = countriesNode.item(0).getNodeValue().toString();
				}
				
				NodeList genresNode = productItemElement.getElementsByTagName("Genres").item(0).getChildNodes();
				if (genresNode.item(0) != null) {
					productDetail.genres = genresNode.item(0).getNodeValue().toString();
				}
				
				NodeList studiosPlainTextNode = productItemElement.getElementsByTagName("StudiosPlainText").item(0).getChildNodes();
				if (studiosPlainTextNode.item(0) != null) {
					productDetail.studiosPlainText = studiosPlainTextNode.item(0).getNodeValue().toString();
				}
				
				NodeList hasSubProductItems = productItemElement.getElementsByTagName("HasSubProductItems").item(0).getChildNodes();
				if (hasSubProductItems.item(0) != null) {
					productDetail.hasSubProductItems = Boolean.parseBoolean(hasSubProductItems.item(0).getNodeValue().toString());
				}
				
				// Searched on the whole document, not on productItemElement, so every Studio in
				// the response is collected, and the list is rebuilt on each pass of the outer
				// loop.
				NodeList studioTagList = xmlDocument.getElementsByTagName("Studio");
				ArrayList<Studio> studios = new ArrayList<Studio>();
				
				for (int j = 0; j < studioTagList.getLength(); j++) {
					
					Studio studio = new Studio(); 
					Element studioElement = (Element) studioTagList.item(j);
					
					NodeList StudioIDNode = studioElement.getElementsByTagName("StudioID").item(0).getChildNodes();
					if (StudioIDNode.item(0) != null) {
						studio.studioId = Integer.parseInt(StudioIDNode.item(0).getNodeValue().toString());
					}
					
					NodeList StudioNameNode = studioElement.getElementsByTagName("StudioName").item(0).getChildNodes();
					if (StudioNameNode.item(0) != null) {
						studio.studioName = StudioNameNode.item(0).getNodeValue().toString();
					}
					
					studios.add(studio);
				}
				
				productDetail.studios = studios;
				
				// As with studios, every Person in the document is gathered regardless of which
				// Product it sits under.
				NodeList personTagList = xmlDocument.getElementsByTagName("Person");
				ArrayList<CastMember> castMembers = new ArrayList<CastMember>();
				
				for (int k = 0; k < personTagList.getLength(); k++) {
					
					CastMember personItem = new CastMember();
					Element personElement = (Element) personTagList.item(k);
					
					NodeList nameIDNode = personElement.getElementsByTagName("NameID").item(0).getChildNodes();
					if (nameIDNode.item(0) != null) {
						personItem.nameId = Integer.parseInt(nameIDNode.item(0).getNodeValue().toString());
					}
					
					NodeList givenNameNode = personElement.getElementsByTagName("GivenName").item(0).getChildNodes();
					if (givenNameNode.item(0) != null) {
						personItem.givenName = givenNameNode.item(0).getNodeValue().toString();
					}
					
					NodeList middleNameNode = personElement.getElementsByTagName("MiddleName").item(0).getChildNodes();
					if (middleNameNode.item(0) != null) {
						personItem.middleName = middleNameNode.item(0).getNodeValue().toString();
					}
					
					NodeList familyNameNode = personElement.getElementsByTagName("FamilyName").item(0).getChildNodes();
					if (familyNameNode.item(0) != null) {
						personItem.familyName = familyNameNode.item(0).getNodeValue().toString();
					}
					
					NodeList jobTitleIDNode = personElement.getElementsByTagName("JobTitleID").item(0).getChildNodes();
					if (jobTitleIDNode.item(0) != null) {
						personItem.jobTitleId = Integer.parseInt(jobTitleIDNode.item(0).getNodeValue().toString());
					}
					
					NodeList jobTitleNode = personElement.getElementsByTagName("JobTitle").item(0).getChildNodes();
					if (jobTitleNode.item(0) != null) {
						personItem.jobTitle = jobTitleNode.item(0).getNodeValue().toString();
					}
					
					NodeList characterNameNode = personElement.getElementsByTagName("CharacterName").item(0).getChildNodes();
					if (characterNameNode.item(0) != null) {
						personItem.characterName = characterNameNode.item(0).getNodeValue().toString();
					}						
					
					NodeList isStarringNode = personElement.getElementsByTagName("IsStarring").item(0).getChildNodes();
					if (isStarringNode.item(0) != null) {
						// valueOf parses the same way as parseBoolean: only "true", ignoring case,
						// gives true.
						personItem.isStarring = Boolean.valueOf(isStarringNode.item(0).getNodeValue().toString());
					}
					
					castMembers.add(personItem);
				}
				
				productDetail.castMembers = castMembers;
				
				// Files are likewise collected from the whole document, in document order.
				NodeList fileTagList = xmlDocument.getElementsByTagName("File");
				ArrayList<ProductFile> productFiles = new ArrayList<ProductFile>();
				
				for (int m = 0; m < fileTagList.getLength(); m++) {
					
					ProductFile productFile = new ProductFile(); 
					Element fileElement = (Element) fileTagList.item(m);
					
					NodeList fileFeatureIDNode = fileElement.getElementsByTagName("FileFeatureID").item(0).getChildNodes();
					if (fileFeatureIDNode.item(0) != null) {
						productFile.fileFeatureId = Integer.parseInt(fileFeatureIDNode.item(0).getNodeValue().toString());
					}
					
					NodeList fileFeatureDescriptionNode = fileElement.getElementsByTagName("FileFeatureDescription").item(0).getChildNodes();
					if (fileFeatureDescriptionNode.item(0) != null) {
						productFile.fileFeatureDescription = fileFeatureDescriptionNode.item(0).getNodeValue().toString();
					}
					
					NodeList virtualPathNode = fileElement.getElementsByTagName("VirtualPath").item(0).getChildNodes();
					if (virtualPathNode.item(0) != null) {
						productFile.virtualPath = virtualPathNode.item(0).getNodeValue().toString();
					}
					
					productFiles.add(productFile);
				}
				
				productDetail.productFiles = productFiles;				
			}
			
			return 1;			
		}
		catch(Exception ex) {
			Utils.handleErrorWithMessage(activity, ex, "Data.asyncGetProductDetails.doInBackground");
			productDetail = null;
		}
		
		return 0;
	}
	
	/**
	 * Runs on the UI thread from onPostExecute. AppState.currentProduct is set before any activity
	 * starts; Activity.runOnUiThread then runs the dismiss at once because this is already the UI
	 * thread.
	 */
	protected void handleResult(Integer result) {
		
		try {
			AppState.currentProduct = productDetail;
			
			activity.runOnUiThread(new DismissProgressRunnable(this));
			
				// From Splash, TabsMain is started first and the detail screen, if loaded, is
				// started after it.
				if (activity.getClass().equals(Splash.class)) {
					Intent tabsMainIntent = new Intent(activity, TabsMain.class);
					activity.startActivity(tabsMainIntent);
				}
				
				// Started only when loading succeeded; on failure nothing new opens and the block
				// below decides whether to close the caller.
				if (productDetail != null) {
					Intent productDetailIntent = new Intent(activity, ActivityProductDetail.class);
					activity.startActivity(productDetailIntent);
				}
				
				// Finishes the calling screen when it is itself ActivityProductDetail or when
				// AppState.closeAfterProductLoad was set. Example: an ActivityProductDetail whose
				// load fails shows the not-found toast and closes; one whose load succeeds opens a
				// fresh ActivityProductDetail and closes itself.
				if (activity.getClass().equals(ActivityProductDetail.class) || AppState.closeAfterProductLoad == true) {
					
					if (productDetail == null) {
						Toast.makeText(activity, activity.getString(R.string.productNotFound), Toast.LENGTH_LONG).show();
					}
					
					// Reset so the request to close applies to this one load only.
					AppState.closeAfterProductLoad = false;
					activity.finish();
				}
		} 
		catch(Exception ex) {
			Utils.handleErrorWithMessage(activity, ex, "Data.asyncGetProductDetails.onPostExecute");
		}
		
		super.onPostExecute(result);
	}

	/**
	 * Runs on AsyncTask's worker thread; the returned code is passed on to onPostExecute.
	 */
	@Override
	protected Integer doInBackground(String... productIds) {
		return loadProductDetails(productIds);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);		
	}
}
