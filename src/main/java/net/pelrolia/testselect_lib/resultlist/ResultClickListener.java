/*
 * Callback that receives the ResultItem whose result was clicked.
 */
package net.pelrolia.testselect_lib.resultlist;

import net.pelrolia.swig.ResultItem;

public interface ResultClickListener {
    public void onResultClicked(ResultItem item);
}
