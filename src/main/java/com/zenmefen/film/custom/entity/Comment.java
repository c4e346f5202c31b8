/*
 * Plain record of one comment, with every field held as a string.
 */
package com.zenmefen.film.custom.entity;

public class Comment {

	public String ID;
	public String Comment;
	public String CreateDate;
	public String FilmID;
	public String UserID;
	public String UserName;
}
