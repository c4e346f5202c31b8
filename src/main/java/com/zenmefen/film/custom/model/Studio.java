/*
 * Plain record of one studio's numeric ID and display name.
 */
package com.zenmefen.film.custom.model;

public class Studio {

	public int studioId;
	public String studioName;
}
