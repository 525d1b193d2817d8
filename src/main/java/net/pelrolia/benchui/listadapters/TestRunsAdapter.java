/*
 * Shows each entry from TestRunList.getTestRunListAdapterList as a single enabled text row with
 * the entry's label. The caller keeps the run set and decides whether the best-results entry is
 * included.
 */
package net.pelrolia.benchui.listadapters;

import static net.pelrolia.benchui.listadapters.TestRunList.getTestRunListAdapterList;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.NavigableSet;

import net.pelrolia.benchui.R;
import net.pelrolia.benchui.listadapters.TestRunList.TestRunListAdapterItem;

public class TestRunsAdapter extends ListAdapterBase<TestRunListAdapterItem> {
	
	public TestRunsAdapter(Activity parentActivity, NavigableSet<Long> runs, boolean showBestResults) {
		super(parentActivity, getTestRunListAdapterList(parentActivity, runs, showBestResults));
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TestRunListAdapterItem item = getItemAtPosition(position);

		View v = convertView;
		// All rows use one layout, so any recycled view can be reused as it is.
		if (v == null) {
			// Passing parent with attachToRoot false gives the row the parent's layout params
			// without adding it to the parent; the ListView adds it itself.
			v = parentActivity.getLayoutInflater().inflate(R.layout.layout_runlist_item, parent, false);
		}

		((TextView) v.findViewById(R.id.resultRunTitle)).setText(item.itemStr);
		

		return v;
	}
	
}
