package net.pelrolia.benchui.listadapters;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a fixed list of items, built for one activity. Subclasses make the row views.
 */
public abstract class ListAdapterBase<T> extends BaseAdapter {

	protected Activity parentActivity;
	protected List<T> items;

	public ListAdapterBase(Activity parentActivity, List<T> items) {
		this.parentActivity = parentActivity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	public T getItemAtPosition(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
