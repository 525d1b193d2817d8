/*
 * Has a single callback that receives a description string to handle.
 */
package net.pelrolia.benchui.fragments;

public interface PageChangeStringHandler {
	void handleString(String description);
}
