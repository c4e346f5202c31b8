/*
 * Process-wide settings strings held in static fields, null until something assigns them.
 */
package com.zenmefen.film.custom.model;

public class SettingsHolder {
	public static String filmDays;
	public static String imageResizerAddress; 
	public static String versionText;
}
