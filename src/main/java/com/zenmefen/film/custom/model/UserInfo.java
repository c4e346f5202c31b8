/*
 * Holds user profile and login fields as static members, so one copy is shared by every UserInfo
 * instance and by all code in the process.
 */
package com.zenmefen.film.custom.model;

public class UserInfo {
	public static String name; 
	public static String surname;
	public static int userId;
	public static String phone;
	public static String password;
	public static String email;
	public static String isRemember;
	public static int isMSISDNActivated;
	public static Boolean isActivated;
	public static String deviceId;
	public static Boolean isWizardShowedOnce = false;
}
