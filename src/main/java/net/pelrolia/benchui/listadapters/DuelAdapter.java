/*
 * Builds each duel list row from a DuelListAdapterItem. getView inflates a row or reuses a
 * recycled one, then fills in the icon, the test name, both scores with their units and the duel
 * text. setArrow then shows or hides the two arrow images. The item list and the activity come
 * from ListAdapterBase.
 */
package net.pelrolia.benchui.listadapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.pelrolia.benchui.R;
import net.pelrolia.benchui.listadapters.DuelList.DuelListAdapterItem;

/**
 * Duel rows: own score against the other device's score for each test, with the ratio text and
 * the arrows DuelList chose (-1 means no arrow on that side).
 */
public class DuelAdapter extends ListAdapterBase<DuelListAdapterItem> {

	public DuelAdapter(Activity parentActivity, List<DuelListAdapterItem> items) {
		super(parentActivity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DuelListAdapterItem item = getItemAtPosition(position);

		View v = convertView;
		// A recycled row is reused as it is, but every field below is set again, arrows included,
		// so no value from its previous item stays visible.
		if (v == null) {
			v = parentActivity.getLayoutInflater().inflate(R.layout.layout_duellist_item, parent, false);
		}

		// Looks up the icon by name among the app's drawables; getIdentifier returns 0 when no
		// drawable has that name, and the dummy icon is used then.
		int img_id = parentActivity.getResources().getIdentifier(item.iconName, "drawable", parentActivity.getApplication().getPackageName());
		if (img_id == 0)
			img_id = R.drawable.dummy_icon;
		((ImageView) v.findViewById(R.id.testIcon)).setImageResource(img_id);

		((TextView) v.findViewById(R.id.testName)).setText(item.testName);
		((TextView) v.findViewById(R.id.duelOwnScore)).setText(item.ownScore);
		((TextView) v.findViewById(R.id.duelOwnUnit)).setText(item.ownUnit);
		((TextView) v.findViewById(R.id.duelDeviceScore)).setText(item.deviceScore);
		((TextView) v.findViewById(R.id.duelDeviceUnit)).setText(item.deviceUnit);
		((TextView) v.findViewById(R.id.duelString)).setText(item.duelString);

		setArrow((ImageView) v.findViewById(R.id.duelLeftArrow), item.leftDuelImage);
		setArrow((ImageView) v.findViewById(R.id.duelRightArrow), item.rightDuelImage);

		return v;
	}

	private void setArrow(ImageView arrow, int image) {
		// -1 hides the arrow with INVISIBLE rather than GONE, so the arrow keeps its space and
		// rows with and without arrows line up the same way.
		if (image == -1) {
			arrow.setVisibility(View.INVISIBLE);
		} else {
			arrow.setImageResource(image);
			arrow.setVisibility(View.VISIBLE);
		}
	}
}
