/*
 * Plain record of category IDs, a name and a boxed sub-category flag that stays null until set;
 * Parameters.Global_lCategoriesNavigation lists these.
 */
package com.zenmefen.film.custom.entity;

public class Navigation {

	public int TopCategoryID;
	public int CategoryID;
	public String CategoryName;
	public Boolean HasSubCategories;
	
}
