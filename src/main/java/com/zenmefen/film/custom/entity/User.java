package com.zenmefen.film.custom.entity;

/**
 * Every field is static, so the process holds exactly one user at a time.
 */
public class User {
	public static String UserName; 
	public static String UserSurname;
	public static int UserID;
	public static String Tel;
	public static String UserPassword;
	public static String UserEmail;
	public static String isRemember;
	public static int isMSISDNActivated;
	public static Boolean isActivated;
	/**
	 * Starts false. The other Booleans start null.
	 */
	public static Boolean isWizardShowedOnce = false;
}
