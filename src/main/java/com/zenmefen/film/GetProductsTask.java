/*
 * Loads the products of one category for the film club tab. In the background it requests
 * GetProducts through XmlService with the category id and turns each Product element into a
 * Product object in the task's list. On the UI thread, handleResult hides the shared progress bar,
 * shows a no-internet dialog when the fetch failed, and puts the grid adapter on whatever products
 * were parsed. The list is written only in doInBackground and read only in onPostExecute, and
 * AsyncTask runs these one after the other.
 */
package com.zenmefen.film;

import android.os.AsyncTask;
import android.view.View;

import com.zenmefen.film.custom.model.Product;
import com.zenmefen.film.data.XmlService;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class GetProductsTask extends AsyncTask<String, Void, Integer> {

    /**
     * Belongs to a single run: AsyncTask refuses a second execute on the same instance, so the
     * list never mixes results from two fetches.
     */
    private ArrayList<Product> products = new ArrayList<>();
    final TabsFragmentFilmClub club;

    public GetProductsTask(TabsFragmentFilmClub club) {
        this.club = club;
    }

    /**
     * strings[0] is the ProductCategoryID. A call with no arguments throws inside the try and
     * returns 0.
     */
    protected Integer fetchProducts(String... strings) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", "GetProducts");
            params.put("ProductCategoryID", strings[0]);

            Document doc = XmlService.fetchDocument(params);
            NodeList nList = doc.getElementsByTagName("Product");

            for (int temp = 0; temp < nList.getLength(); temp++) {
                Product temporaryProduct = new Product();

                Element fstElmnt = (Element) nList.item(temp);

                NodeList productIDList = (fstElmnt.getElementsByTagName("ProductID").item(0)).getChildNodes();
                // The null check covers an element that is present but empty and has no text
                // child. An element missing altogether makes getChildNodes throw, which ends the
                // whole fetch with 0.
                if (productIDList.item(0) != null) {
                    temporaryProduct.productId = productIDList.item(0).getNodeValue().toString();
                }

                NodeList providerIDList = (fstElmnt.getElementsByTagName("ProviderID").item(0)).getChildNodes();
                if (providerIDList.item(0) != null) {
                    // Text that is not a number throws NumberFormatException here, which ends the
                    // fetch with 0.
                    temporaryProduct.providerId = Integer.parseInt(providerIDList.item(0).getNodeValue().toString());
                }

                NodeList productCategoryIDList = (fstElmnt.getElementsByTagName("ProductCategoryID").item(0)).getChildNodes();
                if (productCategoryIDList.item(0) != null) {
                    temporaryProduct.productCategoryId = productCategoryIDList.item(0).getNodeValue().toString();
                }

                NodeList productCategoryNameList = (fstElmnt.getElementsByTagName("ProductCategoryName").item(0)).getChildNodes();
                if (productCategoryNameList.item(0) != null) {
                    temporaryProduct.productCategoryName = productCategoryNameList.item(0).getNodeValue().toString();
                }

                NodeList productNameList = (fstElmnt.getElementsByTagName("ProductName").item(0)).getChildNodes();
                if (productNameList.item(0) != null) {
                    temporaryProduct.productName = productNameList.item(0).getNodeValue().toString();
                }

                NodeList posterVirtualPathList = (fstElmnt.getElementsByTagName("PosterVirtualPath").item(0)).getChildNodes();
                if (posterVirtualPathList.item(0) != null) {
                    // Only spaces are encoded. For example, "posters/my film.jpg" becomes
                    // "posters/my%20film.jpg"; every other character is left as sent.
                    temporaryProduct.posterVirtualPath = posterVirtualPathList.item(0).getNodeValue().toString().replace(" ", "%20");
                }

                NodeList priceList = (fstElmnt.getElementsByTagName("Price").item(0)).getChildNodes();
                if (priceList.item(0) != null) {
                    temporaryProduct.price = priceList.item(0).getNodeValue().toString();
                }

                NodeList currencyNameList = (fstElmnt.getElementsByTagName("CurrencyName").item(0)).getChildNodes();
                if (currencyNameList.item(0) != null) {
                    temporaryProduct.currencyName = currencyNameList.item(0).getNodeValue().toString();
                }

                NodeList isShowcaseItemList = (fstElmnt.getElementsByTagName("IsShowcaseItem").item(0)).getChildNodes();
                if (isShowcaseItemList.item(0) != null) {
                    // parseBoolean gives true only for "true" in any letter case; "1" or "yes"
                    // give false.
                    temporaryProduct.isShowcaseItem = Boolean.parseBoolean(isShowcaseItemList.item(0).getNodeValue().toString());
                }

                NodeList imdbRatingList = (fstElmnt.getElementsByTagName("IMDbRating").item(0)).getChildNodes();
                if (imdbRatingList.item(0) != null) {
                    temporaryProduct.imdbRating = imdbRatingList.item(0).getNodeValue().toString();
                }

                NodeList genresList = (fstElmnt.getElementsByTagName("Genres").item(0)).getChildNodes();
                if (genresList.item(0) != null) {
                    temporaryProduct.genres = genresList.item(0).getNodeValue().toString();
                }

                NodeList durationList = (fstElmnt.getElementsByTagName("Duration").item(0)).getChildNodes();
                if (durationList.item(0) != null) {
                    temporaryProduct.duration = durationList.item(0).getNodeValue().toString();
                }
                // A product is added only after all twelve fields are read, so a product that
                // throws partway is never added. Products added before it stay in the list.
                products.add(temporaryProduct);
            }

            return 1;
        } catch (Exception e) {
            // No error is reported here. Products parsed before the failure are kept, so
            // handleResult may show them and the no-internet dialog together.
            return 0;
        }
    }

    protected void handleResult(Integer result) {
        // The progress bar and grid are static fields of TabsFragmentFilmClub, so this updates
        // whichever instance last set them.
        TabsFragmentFilmClub.progressBar.setVisibility(View.GONE);
        if (result == 0) {
            UILApplication.showNoInternetDialog(this.club.activity);
        }

        // With no products the adapter is not replaced, and the grid keeps its previous contents.
        if (products.size() > 0) {
            TabsFragmentFilmClub.productGrid.setAdapter(new ProductListAdapter(this.club.activity, 0, products));
        }

        super.onPostExecute(result);
    }

    @Override
    protected Integer doInBackground(String... voids) {
        return this.fetchProducts(voids);
    }

    @Override
    protected void onPostExecute(Integer result) {
        this.handleResult(result);
    }
}
