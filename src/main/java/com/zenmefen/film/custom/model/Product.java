/*
 * Mutable record of one catalogue product; IDs, price, duration and rating are strings, providerId
 * is an int, and the two flags are boxed Booleans that stay null until set.
 */
package com.zenmefen.film.custom.model;

public class Product {

	public String productId;
	public String productName;
	public String productCategoryId;
	public String productCategoryName;
	public Boolean isShowcaseItem;
	public String posterVirtualPath;
	public String price;
	public String currencyName;
	public String duration;
	public String genres;
	public String imdbRating;
	public int providerId;
	public Boolean hasChild;
	public String fileUrl;

}
