package com.zenmefen.film.custom.model;

/**
 * One media file of a product. ProductDetailTask fills these from "File" elements.
 */
public class ProductFile {

	/**
	 * fileFeatureId reads 0 until set.
	 */
	public int fileFeatureId;
	public String fileFeatureDescription;
	public String virtualPath;
}
