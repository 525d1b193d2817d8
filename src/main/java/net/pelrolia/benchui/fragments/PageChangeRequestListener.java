/*
 * Receives page change requests, given either a page id alone or a page id with a description.
 */
package net.pelrolia.benchui.fragments;

public interface PageChangeRequestListener {
	void ChangePage(int pageID);
	void ChangePage(int pageID, String description);
}
