/*
 * Plain record of an ID with Url and Desc strings; Parameters.SharedEmotion lists these.
 */
package com.zenmefen.film.custom.entity;

public class Emotion {

	public int ID;
	public String Url;
	public String Desc;
}
