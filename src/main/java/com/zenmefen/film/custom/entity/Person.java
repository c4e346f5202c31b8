package com.zenmefen.film.custom.entity;

/**
 * One cast or crew member. Boxed IsStarring stays null when the response has no value for it.
 */
public class Person {

	public int NameID;
	public String GivenName;
	public String MiddleName;
	public String FamilyName;
	public int JobTitleID;
	public String JobTitle;
	public String CharacterName;
	public Boolean IsStarring;
}
