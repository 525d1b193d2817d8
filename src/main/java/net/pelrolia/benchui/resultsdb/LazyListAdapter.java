package net.pelrolia.benchui.resultsdb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.greenrobot.dao.query.LazyList;

/**
 * Adapter over a greenDAO LazyList, in the manner of a CursorAdapter (newView, bindView);
 * subclasses make the row views. The list is not closed here; its owner closes it.
 */
public abstract class LazyListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LazyList<T> lazyList;

	public LazyListAdapter(Context context, LazyList<T> lazyList) {
		this.context = context;
		this.lazyList = lazyList;
	}

	@Override
	public int getCount() {
		return lazyList.size();
	}

	@Override
	public T getItem(int position) {
		return lazyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public abstract View newView(Context context, T item, ViewGroup parent);

	public abstract void bindView(View view, Context context, T item);
}
