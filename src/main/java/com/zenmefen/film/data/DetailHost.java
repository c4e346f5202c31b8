/*
 * An empty type; ProductDetailTask keeps an instance as its host.
 */
package com.zenmefen.film.data;

public class DetailHost {
}
