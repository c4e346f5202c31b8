/*
 * Plain record of one product category; Parameters keeps lists of these in SharedCategories and
 * SharedSelectedCategoriesProduct.
 */
package com.zenmefen.film.custom.entity;

public class Categories {

	public int ProductCategoryID;
	public String CategoryName;
	public int TopCategoryID;
	public boolean HasSubCategories;
	public boolean IsShowcaseItem;
	public boolean IsSeriesCategory;
	public String Images;

}
