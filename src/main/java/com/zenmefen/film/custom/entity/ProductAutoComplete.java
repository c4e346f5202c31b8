/*
 * Plain record of a product's numeric ID and name, with its category ID held as a string.
 */
package com.zenmefen.film.custom.entity;

public class ProductAutoComplete {

	public int ProductID;
	public String ProductName;
	public String ProductCategoryID;
}
