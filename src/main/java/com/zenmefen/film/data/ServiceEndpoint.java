/*
 * Selects the AppState host and path that XmlService.fetchDocument requests from.
 */
package com.zenmefen.film.data;

public enum ServiceEndpoint {
	sfc,
	advertisement
}
