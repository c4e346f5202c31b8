/*
 * Loads the products of one category through XmlService, with id=GetProducts and the category id,
 * on a background thread. The product currently open in AppState.currentProduct is left out. On
 * the UI thread, showProducts hides the progress bar and fills the similars grid with a
 * ProductListAdapter. The products list belongs to the task instance: only loadSimilarProducts
 * writes to it, and showProducts reads it afterwards. If loading fails, the no-internet dialog
 * appears, yet any products parsed before the failure are still shown.
 */
package com.zenmefen.film;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.zenmefen.film.custom.model.AppState;
import com.zenmefen.film.custom.model.Product;
import com.zenmefen.film.data.XmlService;

class LoadSimilarProductsTask extends AsyncTask<String, Void, Integer> {
	/**
	 * Supplies the activity for the dialog and the adapter; the progress bar and grid are static
	 * fields of TabsFragmentProductSimilars.
	 */
	final TabsFragmentProductSimilars similars;  
	
    public LoadSimilarProductsTask(TabsFragmentProductSimilars ps) {
        this.similars = ps;
    }
    
        
    /**
     * Written only in doInBackground and read only in onPostExecute, after the background work has
     * finished.
     */
    private ArrayList<Product> products = new ArrayList<Product>();
    
    protected Integer loadSimilarProducts(String... params) {
        try {        
        	
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("id", "GetProducts");
            values.put("ProductCategoryID", params[0]);

            Document doc = XmlService.fetchDocument(values);
            NodeList nodeList = doc.getElementsByTagName("Product");
            
            for (int i = 0; i < nodeList.getLength(); i++) {  

                Product prod = new Product();                
                Element product = (Element) nodeList.item(i); 
                
                // ProductID is read first because it decides whether the remaining fields are
                // parsed at all.
                Node e = product.getElementsByTagName("ProductID").item(0);
                NodeList textFNList = e.getChildNodes();
                if (textFNList.item(0) != null) {
                	prod.productId = textFNList.item(0).getNodeValue().toString();
                } 
                
                // the product currently shown is not listed among its similars
                if(AppState.currentProduct == null || !AppState.currentProduct.productId.equals(prod.productId)) {
                    
	                e = product.getElementsByTagName("ProviderID").item(0);
	                textFNList = e.getChildNodes();
	                if (textFNList.item(0) != null) {
	                	// A non-numeric ProviderID throws NumberFormatException, which stops the
	                	// whole load with 0; products already added are kept.
	                	prod.providerId = Integer.parseInt(textFNList.item(0).getNodeValue().toString());
	                }
	                
	                e = product.getElementsByTagName("ProductCategoryID").item(0);
	                textFNList = e.getChildNodes();
	                if (textFNList.item(0) != null) {
	                	prod.productCategoryId = textFNList.item(0).getNodeValue().toString();
	                } 
	                
	                e = product.getElementsByTagName("ProductCategoryName").item(0);
	                textFNList = e.getChildNodes();
	                if (textFNList.item(0) != null) {
	                	prod.productCategoryName = textFNList.item(0).getNodeValue().toString();
	                } 
	                
	                e = product.getElementsByTagName("ProductName").item(0);
	                textFNList = e.getChildNodes();
	                if (textFNList.item(0) != null) {
	                	prod.productName = textFNList.item(0).getNodeValue().toString();
	                } 
	                
	                e = product.getElementsByTagName("PosterVirtualPath").item(0);
	                textFNList = e.getChildNodes();
	                if (textFNList.item(0) != null) {
	                	// Only spaces are escaped: "posters/My Film.jpg" becomes
	                	// "posters/My%20Film.jpg".
	                	prod.posterVirtualPath = textFNList.item(0).getNodeValue().toString().replace(" ", "%20");
	                } 
	
	                e = product.getElementsByTagName("Price").item(0);
	                textFNList = e.getChildNodes();
	                if (textFNList.item(0) != null) {
	                	prod.price = textFNList.item(0).getNodeValue().toString();
	                } 
	                
	                e = product.getElementsByTagName("CurrencyName").item(0);
	                textFNList = e.getChildNodes();
	                if (textFNList.item(0) != null) {
	                	prod.currencyName = textFNList.item(0).getNodeValue().toString();
	                } 
	                
	                e = product.getElementsByTagName("IsShowcaseItem").item(0);
	                textFNList = e.getChildNodes();
	                if (textFNList.item(0) != null) {
	                	// parseBoolean is true only for "true" in any letter case; anything else
	                	// is false.
	                	prod.isShowcaseItem = Boolean.parseBoolean(textFNList.item(0).getNodeValue().toString());
	                } 
	                
	                e = product.getElementsByTagName("IMDbRating").item(0);
	                textFNList = e.getChildNodes();
	                if (textFNList.item(0) != null) {
	                	prod.imdbRating = textFNList.item(0).getNodeValue().toString();
	                } 

	                e = product.getElementsByTagName("Genres").item(0);
	                textFNList = e.getChildNodes();
	                if (textFNList.item(0) != null) {
	                	prod.genres = textFNList.item(0).getNodeValue().toString();
	                } 

	                e = product.getElementsByTagName("Duration").item(0);
	                textFNList = e.getChildNodes();
	                if (textFNList.item(0) != null) {
	                	prod.duration = textFNList.item(0).getNodeValue().toString();
	                } 
	                
	                // The product is added only after all of its fields have parsed, so a throw
	                // part-way through drops it.
	                products.add(prod);
                }

            }
            
            // A response with no Product elements returns 1 and leaves products empty.
            return 1;
            
        } catch (Exception e) {
            return 0;
        }
    }
    
    // RUN ON MAIN THREAD
    protected void showProducts(Integer r) {
        // Hidden whatever the result, so the spinner never stays up after the task ends.
        TabsFragmentProductSimilars.progressBar.setVisibility(View.GONE);
        if (r == 0) {
            UILApplication.showNoInternetDialog(similars.activity);
        }
    	// With no products the grid keeps whatever adapter it already had.
    	if(products.size() > 0) {
    		ProductListAdapter myImageAdapter = new ProductListAdapter(similars.activity, 0, products);
    		TabsFragmentProductSimilars.productGrid.setAdapter(myImageAdapter);     
    	}
        super.onPostExecute(r);    	
    }

	@Override
	protected Integer doInBackground(String... params) {
		return loadSimilarProducts(params);
	}
	
	@Override
    protected void onPostExecute(Integer r) {
        showProducts(r);
    }

}
