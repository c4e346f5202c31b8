/*
 * Holds one bookmark record in public fields; both setters store a long as its decimal string, so
 * setCreateDate(12345) leaves CreateDate equal to "12345".
 */
package com.zenmefen.film.custom.entity;

public class Bookmark {

	public int ID;
	public int UserID;
	public int FilmID;
	public int BookmarkTime;
	public String BookmarkText;
	public int EmotionId;
	public Boolean IsDeleted;
	public String CreateDate;
	public String UpdateDate;

	public void setCreateDate(long time) {
		this.CreateDate = String.valueOf(time);
	}

	public void setUpdateDate(long time) {
		this.UpdateDate = String.valueOf(time);
	}
	
}
