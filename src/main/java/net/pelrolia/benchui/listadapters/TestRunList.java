/*
 * Builds the entries for the run picker. Ids -2 and -1 mark the optional "best results" entry and
 * the "latest results" entry. After them comes one entry for each run timestamp, newest first,
 * labelled in the default date-time format.
 */
package net.pelrolia.benchui.listadapters;

import android.app.Activity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;

import net.pelrolia.benchui.Localizator;

public class TestRunList {
	
	/**
	 * id is either a marker (-2 or -1) or the run's timestamp in milliseconds, as passed to Date.
	 */
	public static class TestRunListAdapterItem {
		public long id;
		public String itemStr;
		
		TestRunListAdapterItem(long id, String itemStr) {
			this.id = id;
			this.itemStr = itemStr;
		}
	}
	
	public static List<TestRunListAdapterItem> getTestRunListAdapterList(Activity parentActivity, NavigableSet<Long> runs, boolean showBestResult) {
		ArrayList<TestRunListAdapterItem> list = new ArrayList<TestRunListAdapterItem>();
		if (showBestResult) {
			list.add(new TestRunListAdapterItem(-2, Localizator.getString(parentActivity, "BestResults")));
		}
		list.add(new TestRunListAdapterItem(-1, Localizator.getString(parentActivity, "LatestResults")));
		// Iterating the set in descending order puts the newest run first; for example, runs {100,
		// 300} give 300 and then 100.
		Iterator<Long> i = runs.descendingIterator();
		while (i.hasNext()) {
			long timestamp = i.next();
			list.add(new TestRunListAdapterItem(timestamp, DateFormat.getDateTimeInstance().format(new Date(timestamp))));
		}
		return list;
	}
}
