/*
 * Source and sink of the test selection list: the adapter reads rows and groups from it and writes
 * test and group selection changes back, and the fragment saves and loads the selection under a
 * key.
 */
package net.pelrolia.testselect_lib.testselect;

import net.pelrolia.swig.TestGroup;
import net.pelrolia.swig.TestItem;
import net.pelrolia.swig.TestItemList;
import net.pelrolia.swig.TestItemListList;

public interface TestSelectionListDataProvider {
	TestItemListList getTestInfos();
	void setSelectionForTest(String test_id, Boolean selected);
	void setSelectionForGroup(String group_id, Boolean selected);
	TestGroup getGroup(String group_id);
	void setMultiColumnEnabled(Boolean enabled);
	TestItemList getSelectedTests(Boolean multicolumn);
	TestItem getTest(String testId);
	void saveTestSelection(String key);
	void loadTestSelection(String key);
	void disableTest(String testId);
}
