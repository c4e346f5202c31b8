package com.zenmefen.film.custom.entity;

/**
 * Base product record. Most numeric-looking fields are strings as they arrive.
 */
public class Product {

	public String ProductID;
	public String ProductName;
	public String ProductCategoryID;
	public String ProductCategoryName;
	public Boolean IsShowcaseItem;
	public String PosterVirtualPath;
	public String Price;
	public String CurrencyName;
	public String Duration;
	public String Genres;
	public String IMDbRating;
	public int ProviderID;
	public Boolean HasChild;
	/**
	 * Channel type is resolved in this package but declared in no file shown here.
	 */
	public Channel channel;
	public String FileUrl;

}
