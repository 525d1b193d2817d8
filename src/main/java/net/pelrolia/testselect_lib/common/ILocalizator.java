/*
 * Callback that turns an input string into its localized text for a given Context.
 */
package net.pelrolia.testselect_lib.common;

import android.content.Context;

public interface ILocalizator {
    String localize(Context c, String input);
}
