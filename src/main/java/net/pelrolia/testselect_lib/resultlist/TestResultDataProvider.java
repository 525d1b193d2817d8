/*
 * Source of result rows as ResultItemListList, in two sets named by its methods;
 * TestResultListFragment reads getTestResults.
 */
package net.pelrolia.testselect_lib.resultlist;

import net.pelrolia.swig.ResultItemListList;

public interface TestResultDataProvider
{
    public ResultItemListList getTestResults();
    public ResultItemListList getBestTestResults();
}
