package com.zenmefen.film.custom.model;

/**
 * Adds purchase details to Product. endDate stays a string as received.
 */
public class PayPerViewFilm extends Product {

	/**
	 * This field is separate from ProductDetail.titleTurkish; the two classes are siblings.
	 */
	public String titleTurkish;
	public String deviceName;
	public String endDate;

}
