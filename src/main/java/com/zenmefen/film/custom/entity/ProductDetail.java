package com.zenmefen.film.custom.entity;

import java.util.ArrayList;

/**
 * Several fields below share names with Product fields and hide them. A Product-typed reference
 * reads Product's copy, a ProductDetail-typed one reads this class's.
 */
public class ProductDetail extends Product {

	public int ProductItemID;
	public int ProductGroupID;
	public String tracker;
	public Product objProduct;
	public String TitleTurkish;
	public String TitleOriginal;
	public String PlotSummary;
	/**
	 * This hides Product.IsShowcaseItem. Data writes this copy.
	 */
	public Boolean IsShowcaseItem;
	public String PosterVirtualPath;
	public String Price;
	public String CurrencyName;
	public boolean IsDubbed;
	public boolean IsSubtitled;
	public boolean IsTrailer;
	public String Duration;
	public String ReleaseYear;
	public String ReleaseDate;
	public String Countries;
	public String Genres;
	public String StudiosPlainText;
	public boolean HasSubProductItems;
	public String IMDbRating;
	public ArrayList<Studio> Studios;
	public ArrayList<Person> CastNCrew;
	public ArrayList<File> Files;
	/**
	 * Trailers is never filled by Data.asyncGetProductDetails, so it stays null.
	 */
	public ArrayList<File> Trailers;
	public Channel channel;
	public String categoryId;
	public String ProductCategoryName;

}
