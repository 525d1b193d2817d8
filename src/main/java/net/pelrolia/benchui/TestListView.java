/*
 * A vertical scroll list that builds every row from the adapter at once into one inner
 * LinearLayout, with no view recycling. setAdapter inflates each row and wires clicks on up to
 * three sub-views, or on the whole row for separators. Each clickable view gets a tag of {row,
 * slot}, and viewcache records which view sits in each slot of each row. onClick flips the view's
 * activated state and passes the tag to every registered listener. isItemChecked and
 * setItemChecked read and write that same activated state through viewcache.
 */
package net.pelrolia.benchui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;

import net.pelrolia.benchui.listadapters.TestList;
import net.pelrolia.benchui.listadapters.TestListAdapterWide;

public class TestListView extends ScrollView implements View.OnClickListener {
	public interface OnItemClickListener {
		void OnItemClick(TestListView listView, View view, int mainIndex, int subIndex, int id);
	}
	
	private LinearLayout container;
	private TestListAdapterWide adapter;
	/**
	 * One map per row, in the same order as the container's children; each map goes from slot (0
	 * or 1) to the clickable view in that slot.
	 */
	private ArrayList<TreeMap<Integer,View>> viewcache = new ArrayList<TreeMap<Integer,View>>();
	/**
	 * A set, so registering the same listener twice still gets only one callback per click;
	 * callback order is not defined.
	 */
	private HashSet<OnItemClickListener> listeners = new HashSet<OnItemClickListener>();
	
	/**
	 * Adds to the registered listeners rather than replacing them.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		listeners.add(listener);
	}
	
	public void setAdapter(TestListAdapterWide adapter) {
		this.adapter = adapter;
		container.removeAllViews();
		viewcache.clear();
		for (int i=0; i < adapter.getCount(); i++) {
			// convertView is null, so a fresh view is made for every row.
			View v = adapter.getView(i, null, container);
			LinearLayout.LayoutParams layoutp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutp.width = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutp.setMargins(1, 1, 1, 1);
			v.setLayoutParams(layoutp);
			
			TestList.TestListAdapterItemWide item = adapter.getItemAtPosition(i);
			View testItem = v.findViewById(R.id.testItem);
			View testItemOnscreen = v.findViewById(R.id.testItemOnscreen);
			View testItemOffscreen = v.findViewById(R.id.testItemOffscreen);
			
			TreeMap<Integer,View> views = new TreeMap<Integer,View>();
			if (testItem != null) {
				testItem.setOnClickListener(this);
				// The plain item takes slot 0 when the item has a config, else slot 1. For
				// example, config null gives tag {i, 1}.
				testItem.setTag(new Integer[]{i, (item.config!=null) ? 0 : 1});
				views.put((item.config!=null) ? 0 : 1, testItem);
			}
			// Runs after testItem, so for a supported item the onscreen view takes over slot 0 in
			// the map.
			if ((testItemOnscreen != null) && (item.isSupported))  {
				testItemOnscreen.setOnClickListener(this);
				testItemOnscreen.setTag(new Integer[]{i,0});
				views.put(0, testItemOnscreen);
			}
			if ((testItemOffscreen != null) && (item.isSupported))  {
				testItemOffscreen.setOnClickListener(this);
				testItemOffscreen.setTag(new Integer[]{i,1});
				views.put(1, testItemOffscreen);
			}
			// A separator row is itself clickable, and it replaces whatever was in slot 0.
			if (item.isSeparator) {
				v.setOnClickListener(this);
				v.setTag(new Integer[]{i,0});
				views.put(0, v);
			}
			
			viewcache.add(views);
			container.addView(v);
		}
	}
	
	public TestListAdapterWide getAdapter() {
		return adapter;
	}
	
	public TestListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The container is built with the same attributes as the scroll view.
		container = new LinearLayout(context, attrs);
		addView(container);
	}

	@Override
	public void onClick(View v) {
		// Toggled before the listeners run, so they see the new state through isItemChecked.
		v.setActivated(!v.isActivated());
		Integer[] tag = (Integer[])v.getTag();
		for (Iterator<OnItemClickListener> iter = listeners.iterator(); iter.hasNext();) {
			// The row index is passed as both mainIndex and id.
			iter.next().OnItemClick(this, v, tag[0], tag[1], tag[0]);
		}
	}
	
	/**
	 * Rows past the end, or missing slots, report unchecked. A negative mainIndex throws.
	 */
	public boolean isItemChecked(int mainIndex, int subIndex) {
		if (viewcache.size() <= mainIndex) return false;
		if (!viewcache.get(mainIndex).containsKey(subIndex)) return false;
		return viewcache.get(mainIndex).get(subIndex).isActivated();
	}
	
	/**
	 * Uses the same bounds rules as isItemChecked. It sets the state without notifying any
	 * listener.
	 */
	public void setItemChecked(int mainIndex, int subIndex, boolean isChecked) {
		if (viewcache.size() <= mainIndex) return;
		if (!viewcache.get(mainIndex).containsKey(subIndex)) return;
		viewcache.get(mainIndex).get(subIndex).setActivated(isChecked);
	}
	
	/**
	 * Needs setAdapter to have been called first.
	 */
	public int getCount() {
		return adapter.getCount();
	}
	
}
