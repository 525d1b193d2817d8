package net.pelrolia.customcomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Tab bar (a row, or a column when the layout sets a vertical orientation): one tab per page,
 * each an icon over a label. The selected tab shows its selected icon;
 * tapping a tab reports its index to the listener.
 */
public class MenuView extends LinearLayout implements View.OnClickListener {

	public interface MenuItemClickListener {
		public void onMenuItemClick(int newItem);
	}

	private static class MenuItem {
		TextView view;
		int iconRes;
		int iconSelRes;
	}

	private final ArrayList<MenuItem> mItems = new ArrayList<MenuItem>();
	private MenuItemClickListener mListener;
	private int mSelected = -1;

	public MenuView(Context context) {
		super(context);
	}

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMenuItemClickListener(MenuItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Adds a tab at the end of the bar, with its label and its normal and selected icons.
	 */
	public void addItem(String label, int iconRes, int iconSelRes) {
		MenuItem item = new MenuItem();
		item.view = new TextView(getContext());
		item.view.setGravity(Gravity.CENTER);
		item.view.setText(label);
		item.view.setClickable(true);
		item.view.setOnClickListener(this);
		item.iconRes = iconRes;
		item.iconSelRes = iconSelRes;
		mItems.add(item);
		// In a column each label stays right under its icon, with a gap to the next tab; the
		// layout centres the column.
		if (getOrientation() == VERTICAL) {
			int gap = (int) (16 * getResources().getDisplayMetrics().density);
			item.view.setPadding(0, gap, 0, gap);
			addView(item.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} else
			addView(item.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		updateItem(mItems.size() - 1);
	}

	public void setText(int index, String text) {
		mItems.get(index).view.setText(text);
	}

	public void select(int index) {
		mSelected = index;
		for (int i = 0; i < mItems.size(); ++i)
			updateItem(i);
	}

	private void updateItem(int index) {
		MenuItem item = mItems.get(index);
		boolean selected = index == mSelected;
		item.view.setSelected(selected);
		item.view.setCompoundDrawablesWithIntrinsicBounds(0, selected ? item.iconSelRes : item.iconRes, 0, 0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < mItems.size(); ++i) {
			if (mItems.get(i).view == v) {
				select(i);
				if (mListener != null)
					mListener.onMenuItemClick(i);
				return;
			}
		}
	}
}
