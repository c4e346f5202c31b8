package com.zenmefen.film.custom.model;

/**
 * One cast or crew member. Boxed isStarring stays null when the response has no value for it.
 */
public class CastMember {

	/**
	 * nameId and jobTitleId are ints and read 0 until set.
	 */
	public int nameId;
	public String givenName;
	public String middleName;
	public String familyName;
	public int jobTitleId;
	public String jobTitle;
	public String characterName;
	public Boolean isStarring;
}
