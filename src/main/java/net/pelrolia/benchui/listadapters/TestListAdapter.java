/*
 * Builds the rows of a benchmark test picker from a map of test configs, which
 * TestList.getTestListAdapterList turns into adapter items using the supported ES version and the
 * blacklist. getItemViewType sorts each item into one of three row kinds: group header, supported
 * test or unsupported test. getViewTypeCount, isEnabled and getView all rely on that sorting, so
 * the list recycles a view only for a row of the same kind. Test rows get a localized name, a
 * description formatted with the minimum ES version, an icon looked up by test id, and an info
 * button that calls the base class's infoClicked.
 */
package net.pelrolia.benchui.listadapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.pelrolia.benchui.Localizator;
import net.pelrolia.benchui.R;
import net.pelrolia.benchui.TestInterface;

public class TestListAdapter extends ListAdapterBaseWithInfo<TestList.TestListAdapterItem> {
	/**
	 * View type ids; the Android adapter contract needs them to lie in 0 to getViewTypeCount()-1,
	 * so 0 to 2 here.
	 */
	protected static final int ITEM_TYPE_TEST = 0;
	protected static final int ITEM_TYPE_UNSUPPORTED = 1;
	protected static final int ITEM_TYPE_GROUP = 2;
	/**
	 * Holds the constructor's activity for Localizator lookups, while inflation and resources go
	 * through the base class's parentActivity.
	 */
	private Activity activity;

	public TestListAdapter(Activity parentActivity, Map<String, TestInterface.TestInfo> configList, int supportedESVersion, List<String> blacklist) {
		super(parentActivity, TestList.getTestListAdapterList(configList, false, supportedESVersion, blacklist));
        activity = parentActivity;
	}

	@Override
	public int getItemViewType(int position) {
		TestList.TestListAdapterItem item = getItemAtPosition(position);
		// A separator is always a group header, whatever its isSupported flag says.
		return item.isSeparator ? ITEM_TYPE_GROUP : (item.isSupported ? ITEM_TYPE_TEST : ITEM_TYPE_UNSUPPORTED);
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public boolean isEnabled(int position) {
		// Unsupported rows return false so they cannot be clicked or selected; every other kind
		// defers to the base class.
		return getItemViewType(position) == ITEM_TYPE_UNSUPPORTED ? false : super.isEnabled(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Unsupported rows are disabled.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		switch (getItemViewType(position)) {
		case ITEM_TYPE_TEST:
			if (v == null)
			    v = parentActivity.getLayoutInflater().inflate(R.layout.layout_testlist_item, null, false);
			// falls through into the next case
		case ITEM_TYPE_UNSUPPORTED:
			// A test row already has v set at this point, so this block inflates only for an
			// unsupported row with no recycled view. Its header text is set at inflation only,
			// because a recycled view of this type already carries it.
			if (v == null) {
			    v = parentActivity.getLayoutInflater().inflate(R.layout.layout_testlist_item_notsupported, null, false);
				TextView header = (TextView) v.findViewById(R.id.tvNotSupported);
				header.setText(Localizator.getString(activity, "NotSupported"));
			}
			break;
		case ITEM_TYPE_GROUP:
			if (v == null)
			    v = parentActivity.getLayoutInflater().inflate(R.layout.layout_testlist_group, null, false);

			TextView groupLabel = (TextView) v.findViewById(R.id.testGroupName);
			// The item title is a localization key, not display text.
			groupLabel.setText(Localizator.getString(activity,getItemAtPosition(position).title));
			
			// disable 'separator' of the first group
			View separator = v.findViewById(R.id.groupSeparator);
			// Position 0 hides the separator, so the first header has no divider above it, and
			// every later header shows one.
			separator.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
			break;
		}

		// Both test layouts must contain the testInfo, testName, testDescription and testIcon ids,
		// because this block fills them for either kind.
		if (getItemViewType(position) != ITEM_TYPE_GROUP) {
			// for test lines:
			final int finalPosition = position;
			// The listener is replaced on every bind, so a recycled row reports the position it
			// now shows.
			v.findViewById(R.id.testInfo).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{	infoClicked(v, finalPosition); }
			});
			
			TextView name = (TextView) v.findViewById(R.id.testName);
			name.setText(Localizator.getString(activity,getItemAtPosition(position).title));

			// The localized description is a format string that takes two arguments: "ES " plus
			// the minimum version, then the bare version. If the minimum version were 3, these
			// would be "ES 3" and 3.
			String description = String.format(Localizator.getString(activity,getItemAtPosition(position).config.description),
					"ES "+TestInterface.getMinimumESVersion(getItemAtPosition(position).config),TestInterface.getMinimumESVersion(getItemAtPosition(position).config));
			TextView descr = (TextView) v.findViewById(R.id.testDescription);
			descr.setText(description);
			
			
			//get test specific resource by id
			int img_id = parentActivity.getResources().getIdentifier(getItemAtPosition(position).config.test_id,"drawable",parentActivity.getApplication().getPackageName());
			
			//if not found - use generic icon
			if(img_id == 0 )
				img_id=R.drawable.dummy_icon;  
				
			//set found (or generic resource)
			ImageView icon = (ImageView) v.findViewById(R.id.testIcon);
			icon.setImageResource(img_id);
			

			// Unsupported items get grey name and description text and an icon at 30% opacity.
			if (getItemAtPosition(position).isSupported == false) {
				((TextView) v.findViewById(R.id.testName)).setTextColor(parentActivity.getResources().getColor(R.color.editbox_disabled_text));
				((TextView) v.findViewById(R.id.testDescription)).setTextColor(parentActivity.getResources().getColor(R.color.editbox_disabled_text));
				((ImageView) v.findViewById(R.id.testIcon)).setAlpha(0.3f);
			}
		}

		return v;
	}
}
