/*
 * Callback through which the implementing object is asked to hide the on-screen keyboard.
 */
package net.pelrolia.benchui.fragments;

public interface HideKeyboardListener {
	void hideKeyboard();
}
