/*
 * Implemented by objects that accept a PageChangeRequestListener for their page change requests.
 */
package net.pelrolia.benchui.fragments;

public interface PageChangeRequester {
	void setPageChangeRequestListener(PageChangeRequestListener listener);
}
