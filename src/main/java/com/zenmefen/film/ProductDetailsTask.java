/*
 * Downloads one product's XML by ID and fills a ProductDetail on the activity, along with its
 * studios, cast, files and trailers, then opens Splash. doInBackground builds the query URL and
 * parses the reply with DOM. Each field is read in its own try, so a missing or malformed tag only
 * leaves that field unchanged. The studio, person, file and trailer lists belong to the activity:
 * they are cleared, refilled and then assigned to the product by reference. onPostExecute
 * publishes the product through AppState.currentProduct, starts Splash with the product ID and
 * finishes the activity.
 */
package com.zenmefen.film;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.zenmefen.film.custom.model.AppState;
import com.zenmefen.film.custom.model.CastMember;
import com.zenmefen.film.custom.model.ProductDetail;
import com.zenmefen.film.custom.model.ProductFile;
import com.zenmefen.film.custom.model.Studio;

import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

// fetch all product data, and subobjects
class ProductDetailsTask extends AsyncTask<String, Void, Integer> {

	/**
	 * Activity whose product, list and scratch fields this task fills from the background thread
	 * and reads again in onPostExecute.
	 */
	final MessageReceivedActivity activity;

	ProductDetailsTask(MessageReceivedActivity activity) {
		super();
		this.activity = activity;
	}
	/**
	 * Returns 1 when the request and parse complete and 0 when they throw. ids[0] is the product
	 * ID; with no argument, the index error lands in the outer catch and the method returns 0.
	 */
	protected Integer doInBackground(String... ids) {
		try {

			// A fresh ProductDetail replaces the previous one first, so no field from an earlier
			// product carries over.
			activity.product = new ProductDetail();

			// Create query string
			Uri.Builder builder = new Uri.Builder();
			builder.scheme("http").authority(AppState.serviceHost)
					.path(AppState.servicePath).appendQueryParameter("id",
							"GetProductDetails").appendQueryParameter(
							"ProductID", ids[0]);

			// openStream issues a GET on the built address, and the parser reads that stream
			// directly.
			URL url = new URL(builder.toString());

			// Fetch xml data
			Document doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder()
					.parse(new InputSource(url.openStream()));
			// normalize merges adjacent text nodes, so the first child of each element read below
			// carries the element's whole text.
			doc.getDocumentElement().normalize();
			NodeList nodes = doc.getElementsByTagName("Product");

			Element element;

			// Set before the loop, so the ID is kept even when the reply has no Product element.
			activity.product.productId = ids[0];

			// With several Product elements, later ones overwrite the same fields and the last one
			// wins. With none, the product keeps only its ID, and the activity's lists are not
			// cleared.
			for (int i = 0; i < nodes.getLength(); i++) {

				element = (Element) nodes.item(i);
				NodeList nlist;

				try {
					// getElementsByTagName searches all descendants. When the tag is missing,
					// item(0) is null and the chained call throws; the empty catch absorbs this
					// and leaves the field unchanged. Every field below follows the same pattern.
					nlist = ((Element) element.getElementsByTagName(
							"PosterVirtualPath").item(0)).getChildNodes();
					// An empty element has no child node, so the field is skipped rather than set.
					if (nlist.item(0) != null) {
						// Spaces are escaped for URL use, e.g. "posters/a b.jpg" becomes
						// "posters/a%20b.jpg"; no other characters are changed.
						activity.product.posterVirtualPath = (nlist.item(0).getNodeValue()
								.toString()).replace(" ", "%20");
					}
				} catch (Exception e) {
				}

				try {
					nlist = ((Element) element.getElementsByTagName("Price")
							.item(0)).getChildNodes();
					if (nlist.item(0) != null) {
						// Price, currency name and rating are kept as raw strings, with no number
						// parsing.
						activity.product.price = nlist.item(0).getNodeValue()
								.toString();
					}
				} catch (Exception e) {
				}

				try {
					nlist = ((Element) element
							.getElementsByTagName("CurrencyName").item(0))
							.getChildNodes();
					if (nlist.item(0) != null) {
						activity.product.currencyName = nlist.item(0).getNodeValue().toString();
					}
				} catch (Exception e) {
				}

				try {
					nlist = ((Element) element.getElementsByTagName("IMDbRating")
							.item(0)).getChildNodes();
					if (nlist.item(0) != null) {
						activity.product.imdbRating = nlist.item(0).getNodeValue().toString();
					}
				} catch (Exception e) {
				}

				try {
					nlist = ((Element) element
							.getElementsByTagName("IsShowcaseItem").item(0))
							.getChildNodes();
					if (nlist.item(0) != null) {
						// parseBoolean yields true only for "true" in any letter case; "1" or
						// "yes" give false.
						activity.product.isShowcaseItem = Boolean.parseBoolean(nlist.item(0).getNodeValue().toString());
					}
				} catch (Exception e) {
				}

				try {
					nlist = ((Element) element
							.getElementsByTagName("ProductItemID").item(0))
							.getChildNodes();
					if (nlist.item(0) != null) {
						// A non-numeric value makes parseInt throw NumberFormatException, and the
						// catch leaves productItemId at its previous value.
						activity.product.productItemId = Integer.parseInt(nlist.item(0)
								.getNodeValue().toString());
					}
				} catch (Exception e) {
				}

				try {
					nlist = ((Element) element
							.getElementsByTagName("ProductGroupID").item(0))
							.getChildNodes();
					if (nlist.item(0) != null) {
						activity.product.productGroupId = Integer.parseInt(nlist.item(0)
								.getNodeValue().toString());
					}
				} catch (Exception e) {
				}

				try {
					nlist = ((Element) element
							.getElementsByTagName("TitleOriginal").item(0))
							.getChildNodes();
					if (nlist.item(0) != null) {
						activity.product.titleOriginal = nlist.item(0).getNodeValue().toString();
					}
				} catch (Exception e) {
				}

				try {
					nlist = ((Element) element.getElementsByTagName("TitleTurkish")
							.item(0)).getChildNodes();
					if (nlist.item(0) != null) {
						activity.product.titleTurkish = nlist.item(0).getNodeValue().toString();
					}
				} catch (Exception e) {
				}

				try {
					nlist = ((Element) element.getElementsByTagName("PlotSummary")
							.item(0)).getChildNodes();
					if (nlist.item(0) != null) {
						activity.product.plotSummary = nlist.item(0).getNodeValue().toString();
					}
				} catch (Exception e) {
				}

				try {
					nlist = ((Element) element.getElementsByTagName("IsDubbed")
							.item(0)).getChildNodes();
					if (nlist.item(0) != null) {
						activity.product.isDubbed = Boolean.parseBoolean(nlist.item(0).getNodeValue().toString());
					}
				} catch (Exception e) {
				}

				try {
					nlist = ((Element) element.getElementsByTagName("IsSubtitled")
							.item(0)).getChildNodes();
					if (nlist.item(0) != null) {
						activity.product.isSubtitled = Boolean.parseBoolean(nlist.item(0).getNodeValue().toString());
					}
				} catch (Exception e) {
				}

				try {
					nlist = ((Element) element.getElementsByTagName("IsTrailer")
							.item(0)).getChildNodes();
					if (nlist.item(0) != null) {
						activity.product.isTrailer = Boolean.parseBoolean(nlist.item(0).getNodeValue().toString());
					}
				} catch (Exception e) {
				}

				try {
					nlist = ((Element) element.getElementsByTagName("Duration")
							.item(0)).getChildNodes();
					if (nlist.item(0) != null) {
						activity.product.duration = nlist.item(0).getNodeValue().toString();
					}
				} catch (Exception e) {
				}

				try {
					nlist = ((Element) element.getElementsByTagName("ReleaseDate")
							.item(0)).getChildNodes();
					if (nlist.item(0) != null) {
						activity.product.releaseDate = nlist.item(0).getNodeValue().toString();
					}
				} catch (Exception e) {
				}

				try {
					nlist = ((Element) element.getElementsByTagName("ReleaseDate")
							.item(0)).getChildNodes();
					if (nlist.item(0) != null) {
						activity.product.releaseDate = nlist.item(0).getNodeValue().toString();
					}
				} catch (Exception e) {
				}

				try {
					nlist = ((Element) element.getElementsByTagName("Countries")
							.item(0)).getChildNodes();
					if (nlist.item(0) != null) {
						activity.product.countries = nlist.item(0).getNodeValue().toString();
					}
				} catch (Exception e) {
				}

				try {
					nlist = ((Element) element.getElementsByTagName("Genres")
							.item(0)).getChildNodes();
					if (nlist.item(0) != null) {
						activity.product.genres = nlist.item(0).getNodeValue().toString();
					}
				} catch (Exception e) {
				}

				try {
					nlist = ((Element) element.getElementsByTagName(
							"StudiosPlainText").item(0)).getChildNodes();
					if (nlist.item(0) != null) {
						activity.product.studiosPlainText = nlist.item(0).getNodeValue().toString();
					}
				} catch (Exception e) {
				}

				try {
					nlist = ((Element) element.getElementsByTagName(
							"HasSubProductItems").item(0)).getChildNodes();
					if (nlist.item(0) != null) {
						activity.product.hasSubProductItems = Boolean.parseBoolean(nlist.item(0)
								.getNodeValue().toString());
					}
				} catch (Exception e) {
				}

				NodeList requestedList;

				// process subobject data
				// studio

				requestedList = doc.getElementsByTagName("Studio");
				// The Studio search runs over the whole document, not just the current Product
				// element. The list is cleared first, so repeated passes of the outer loop do not
				// duplicate entries.
				activity.studios.clear();
				for (int j = 0; j < requestedList.getLength(); j++) {
					// Each pass creates a new Studio in the activity's scratch field, so every
					// list entry is a distinct object.
					activity.studio = new Studio();
					element = (Element) requestedList.item(j);

					try {
						nlist = ((Element) element.getElementsByTagName("StudioID")
								.item(0)).getChildNodes();
						if (nlist.item(0) != null) {
							activity.studio.studioId = Integer.parseInt(nlist.item(0)
									.getNodeValue().toString());
						}
					} catch (Exception e) {

					}

					try {
						nlist = ((Element) element
								.getElementsByTagName("StudioName").item(0))
								.getChildNodes();
						if (nlist.item(0) != null) {
							activity.studio.studioName = nlist.item(0).getNodeValue().toString();
						}
					} catch (Exception e) {

					}
					// The studio is added even when both of its fields failed, so the list length
					// equals the number of Studio elements.
					activity.studios.add(activity.studio);
				}

				// The product shares the activity's list object, so a later clear on the activity
				// also empties the product's list.
				activity.product.studios = activity.studios;

				// person

				requestedList = doc.getElementsByTagName("Person");
				// Cast members follow the same clear, build and add pattern over every Person
				// element in the document.
				activity.castMembers.clear();
				for (int j = 0; j < requestedList.getLength(); j++) {
					activity.castMember = new CastMember();
					element = (Element) requestedList.item(j);

					try {
						nlist = ((Element) element.getElementsByTagName("NameID")
								.item(0)).getChildNodes();
						if (nlist.item(0) != null) {
							activity.castMember.nameId = Integer.parseInt(nlist.item(0)
									.getNodeValue().toString());
						}
					} catch (Exception e) {
					}

					try {
						nlist = ((Element) element.getElementsByTagName("GivenName")
								.item(0)).getChildNodes();
						if (nlist.item(0) != null) {
							activity.castMember.givenName = nlist.item(0).getNodeValue().toString();
						}
					} catch (Exception e) {
					}

					try {
						nlist = ((Element) element
								.getElementsByTagName("MiddleName").item(0))
								.getChildNodes();
						if (nlist.item(0) != null) {
							activity.castMember.middleName = nlist.item(0).getNodeValue().toString();
						}
					} catch (Exception e) {
					}

					try {
						nlist = ((Element) element
								.getElementsByTagName("FamilyName").item(0))
								.getChildNodes();
						if (nlist.item(0) != null) {
							activity.castMember.familyName = nlist.item(0).getNodeValue().toString();
						}
					} catch (Exception e) {
					}

					try {
						nlist = ((Element) element
								.getElementsByTagName("JobTitleID").item(0))
								.getChildNodes();
						if (nlist.item(0) != null) {
							activity.castMember.jobTitleId = Integer.parseInt(nlist.item(0)
									.getNodeValue().toString());
						}
					} catch (Exception e) {
					}

					try {
						nlist = ((Element) element.getElementsByTagName("JobTitle")
								.item(0)).getChildNodes();
						if (nlist.item(0) != null) {
							activity.castMember.jobTitle = nlist.item(0).getNodeValue().toString();
						}
					} catch (Exception e) {
					}

					try {
						nlist = ((Element) element
								.getElementsByTagName("CharacterName").item(0))
								.getChildNodes();
						if (nlist.item(0) != null) {
							activity.castMember.characterName = nlist.item(0).getNodeValue().toString();
						}
					} catch (Exception e) {
					}

					try {
						nlist = ((Element) element
								.getElementsByTagName("IsStarring").item(0))
								.getChildNodes();
						if (nlist.item(0) != null) {
							// Boolean.valueOf behaves like parseBoolean here: only "true",
							// ignoring case, gives true.
							activity.castMember.isStarring = Boolean.valueOf(nlist.item(0)
									.getNodeValue().toString());
						}
					} catch (Exception e) {
					}

					activity.castMembers.add(activity.castMember);
				}

				activity.product.castMembers = activity.castMembers;

				// product file

				requestedList = doc.getElementsByTagName("File");
				// Each File element becomes a ProductFile with a feature ID, description and
				// virtual path. Unlike the poster path, spaces in VirtualPath are not escaped.
				activity.productFiles.clear();
				for (int j = 0; j < requestedList.getLength(); j++) {
					activity.productFile = new ProductFile();
					element = (Element) requestedList.item(j);

					try {
						nlist = ((Element) element.getElementsByTagName(
								"FileFeatureID").item(0)).getChildNodes();
						if (nlist.item(0) != null) {
							activity.productFile.fileFeatureId = Integer.parseInt(nlist.item(0)
									.getNodeValue().toString());
						}
					} catch (Exception e) {
					}

					try {
						nlist = ((Element) element.getElementsByTagName(
								"FileFeatureDescription").item(0)).getChildNodes();
						if (nlist.item(0) != null) {
							activity.productFile.fileFeatureDescription = nlist.item(0).getNodeValue()
									.toString();
						}
					} catch (Exception e) {
					}

					try {
						nlist = ((Element) element
								.getElementsByTagName("VirtualPath").item(0))
								.getChildNodes();
						if (nlist.item(0) != null) {
							activity.productFile.virtualPath = nlist.item(0).getNodeValue().toString();
						}
					} catch (Exception e) {
					}

					activity.productFiles.add(activity.productFile);
				}

				activity.product.productFiles = activity.productFiles;

				// TRAILER

				requestedList = doc.getElementsByTagName("Trailers");
				// Trailers reuse ProductFile and read the same three child tags from each Trailers
				// element.
				activity.trailers.clear();
				for (int j = 0; j < requestedList.getLength(); j++) {
					activity.trailer = new ProductFile();
					element = (Element) requestedList.item(j);

					try {
						nlist = ((Element) element.getElementsByTagName(
								"FileFeatureID").item(0)).getChildNodes();
						if (nlist.item(0) != null) {
							activity.trailer.fileFeatureId = Integer.parseInt(nlist.item(0)
									.getNodeValue().toString());
						}
					} catch (Exception e) {
					}

					try {
						nlist = ((Element) element.getElementsByTagName(
								"FileFeatureDescription").item(0)).getChildNodes();
						if (nlist.item(0) != null) {
							activity.trailer.fileFeatureDescription = nlist.item(0).getNodeValue()
									.toString();
						}
					} catch (Exception e) {
					}

					try {
						nlist = ((Element) element
								.getElementsByTagName("VirtualPath").item(0))
								.getChildNodes();
						if (nlist.item(0) != null) {
							activity.trailer.virtualPath = nlist.item(0).getNodeValue().toString();
						}
					} catch (Exception e) {
					}

					activity.trailers.add(activity.trailer);
				}

				activity.product.trailers = activity.trailers;

			}

		} catch (Exception e) {

			// Logs any failure outside the per-field catches, such as a malformed URL, a network
			// error or unparsable XML.
			Log.v("hata",
					"MessageReceivedActivity asynGetProductDetails doInBackground  : "
							+ e.toString());
			return 0;// return 0 if an error occurred
		}
		return 1; // return 1 if success
	}

	// start splash

	protected void openSplash(Integer result) {
		// Runs on the UI thread. The result is not consulted: Splash opens for both 1 and 0, with
		// whatever fields were filled before any failure.
		try {

			// The intent carries only the product ID, so the full object is handed over through
			// the static AppState.currentProduct.
			AppState.currentProduct = activity.product;
			Intent i = new Intent(activity, Splash.class);
			i.putExtra("payload", activity.product.productId);
			activity.startActivity(i);
			// finish removes this activity from the back stack, so going back from Splash does not
			// return here.
			activity.finish();

		} catch (Exception e) {
			Log.v("hata",
					"MessageReceivedActivity asynGetProductDetails onPostExecute  : "
							+ e.toString());

		}

		super.onPostExecute(result);

	}

	@Override
	protected void onPostExecute(Integer result) {

		openSplash(result);
	}
}
