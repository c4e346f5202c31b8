package com.zenmefen.film.custom.entity;

/**
 * One media file of a product. Data fills these from "File" elements.
 */
public class File {

	public int FileFeatureID;
	public String FileFeatureDescription;
	public String VirtualPath;
}
