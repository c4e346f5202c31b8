package com.zenmefen.film.custom.entity;

/**
 * Adds purchase details to Product. EndDate stays a string as received.
 */
public class BoughtProduct extends Product {

	public String TitleTurkish;
	public String DeviceName;
	public String EndDate;

}
