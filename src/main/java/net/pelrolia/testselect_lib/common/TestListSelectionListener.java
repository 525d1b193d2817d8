/*
 * Callback that receives the ResultItem chosen in a test list.
 */
package net.pelrolia.testselect_lib.common;

import net.pelrolia.swig.ResultItem;

public interface TestListSelectionListener {
	public void onSelection(ResultItem item);
}
