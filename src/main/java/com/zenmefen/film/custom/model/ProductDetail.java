/*
 * Extends Product with the fields of a full detail view: titles, plot summary, release data,
 * dubbing and subtitle flags, and lists of studios, cast members, files and trailers.
 */
package com.zenmefen.film.custom.model;

import java.util.ArrayList;

public class ProductDetail extends Product {

	public int productItemId;
	public int productGroupId;
	public String tracker;
	public Product objProduct;
	public String titleTurkish;
	public String titleOriginal;
	public String plotSummary;
	/**
	 * This hides Product.isShowcaseItem. ProductDetailTask writes this copy.
	 */
	public Boolean isShowcaseItem;
	/**
	 * Like isShowcaseItem, posterVirtualPath, price, currencyName, duration, genres, imdbRating
	 * and productCategoryName hide Product's fields of the same name, so values written through a
	 * Product-typed reference are not seen here.
	 */
	public String posterVirtualPath;
	public String price;
	public String currencyName;
	/**
	 * Primitive flags default to false, while the inherited boxed Booleans default to null.
	 */
	public boolean isDubbed;
	public boolean isSubtitled;
	public boolean isTrailer;
	public String duration;
	public String releaseYear;
	public String releaseDate;
	public String countries;
	public String genres;
	public String studiosPlainText;
	public boolean hasSubProductItems;
	public String imdbRating;
	public ArrayList<Studio> studios;
	public ArrayList<CastMember> castMembers;
	public ArrayList<ProductFile> productFiles;
	/**
	 * trailers is filled by ProductDetailsTask only; ProductDetailTask leaves it null.
	 */
	public ArrayList<ProductFile> trailers;
	public String categoryId;
	public String productCategoryName;

}
