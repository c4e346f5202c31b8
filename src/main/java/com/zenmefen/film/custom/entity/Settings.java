package com.zenmefen.film.custom.entity;

/**
 * Static text settings shared by the whole process.
 */
public class Settings {
	public static String FilmDays;
	public static String ImageResizerAddress; 
	public static String VersiyonText;
}
