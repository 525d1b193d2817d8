/*
 * Callback for back presses, returning a boolean result to the caller.
 */
package net.pelrolia.benchui;

public interface BackButtonHandler {
	public abstract boolean BackPressed();
}
