package com.zenmefen.film.custom.entity;

public class Studio {

	public int StudioID;
	public String StudioName;
}
