/*
 * Renders the test picker rows from TestList.getTestListAdapterListWide. A row there may be wide,
 * using double layouts with onscreen and offscreen parts. getItemViewType maps each item's
 * separator, wide and supported flags to six view types. getView then runs two switches over that
 * type. The first picks or inflates the layout and does type-specific setup: the onscreen and
 * offscreen headings, the not-supported labels and the grey styling. The second fills the fields
 * shared by all four test types, or the title and divider of a header. Wide items carry both
 * config and configoff, and either may be the only one present.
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

public class TestListAdapterWide extends ListAdapterBaseWithInfo<TestList.TestListAdapterItemWide> {
	/**
	 * Six view type ids, 0 to 5, matching the count of 6 returned by getViewTypeCount.
	 */
	protected static final int ITEM_TYPE_TEST = 0;
	protected static final int ITEM_TYPE_UNSUPPORTED = 1;
	protected static final int ITEM_TYPE_GROUP = 2;
	protected static final int ITEM_TYPE_TEST_WIDE = 3;
	protected static final int ITEM_TYPE_UNSUPPORTED_WIDE = 4;
	protected static final int ITEM_TYPE_GROUP_WIDE = 5;


	public TestListAdapterWide(Activity parentActivity, Map<String, TestInterface.TestInfo> configList, int supportedESVersion, List<String> blacklist) {
		super(parentActivity, TestList.getTestListAdapterListWide(configList, supportedESVersion, blacklist));
	}

	@Override
	public int getViewTypeCount() {
		return 6;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only the narrow unsupported type returns false here; every other type defers to the base
		// class.
		return getItemViewType(position) == ITEM_TYPE_UNSUPPORTED ? false : super.isEnabled(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getItemViewType(int position) {
		TestList.TestListAdapterItemWide item = getItemAtPosition(position);
		// Separators split on isWide alone; other items split on isWide, then isSupported. For
		// example, a wide unsupported test maps to 4, a wide separator to 5, and a narrow
		// supported test to 0.
		return item.isSeparator ? (item.isWide ? ITEM_TYPE_GROUP_WIDE : ITEM_TYPE_GROUP) : (item.isWide?(item.isSupported?ITEM_TYPE_TEST_WIDE:ITEM_TYPE_UNSUPPORTED_WIDE):(item.isSupported ? ITEM_TYPE_TEST : ITEM_TYPE_UNSUPPORTED));
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // The item is fetched once and reused by both switches and by the click listeners below.
        TestList.TestListAdapterItemWide item = getItemAtPosition(position);

        // The first switch only makes sure v has the right layout and applies styling tied to the
        // view type; the shared text is filled by the second switch.
        switch (getItemViewType(position)) {
        case ITEM_TYPE_TEST:
            if (v == null)
                v = parentActivity.getLayoutInflater().inflate(R.layout.layout_testlist_item, null, false);
            break;
        case ITEM_TYPE_GROUP:
            if (v == null)
                v = parentActivity.getLayoutInflater().inflate(R.layout.layout_testlist_group, null, false);
            break;
        case ITEM_TYPE_GROUP_WIDE:
            if (v == null)
                v = parentActivity.getLayoutInflater().inflate(R.layout.layout_testlist_group_double, null, false);
            TextView groupLabelOnscreen = (TextView) v.findViewById(R.id.testGroupOnscreen);
            // The onscreen and offscreen headings of a wide header are set on every bind, not only
            // at inflation.
            groupLabelOnscreen.setText(Localizator.getString(parentActivity.getApplicationContext(),  "Onscreen"));
            TextView groupLabelOffscreen = (TextView) v.findViewById(R.id.testGroupOffscreen);
            groupLabelOffscreen.setText(Localizator.getString(parentActivity.getApplicationContext(),  "Offscreen"));
            break;
        case ITEM_TYPE_TEST_WIDE:
            if (v == null)
                v = parentActivity.getLayoutInflater().inflate(R.layout.layout_testlist_item_double, null, false);
            break;
        case ITEM_TYPE_UNSUPPORTED:
            if (v == null) {
                v = parentActivity.getLayoutInflater().inflate(R.layout.layout_testlist_item_notsupported, null, false);
                ((TextView) v.findViewById(R.id.tvNotSupported)).setText(Localizator.getString(parentActivity, "NotSupported"));
            }
            // Falls through to the grey styling; v is inflated, so the wide layout is skipped.
        case ITEM_TYPE_UNSUPPORTED_WIDE:
            // For a wide unsupported row, the double layout has two not-supported labels, one for
            // each half. The grey styling below runs on every bind, including narrow unsupported
            // rows that arrive here by fall-through.
            if (v == null) {
                v = parentActivity.getLayoutInflater().inflate(R.layout.layout_testlist_item_double_notsupported, null, false);
                TextView header  = (TextView) v.findViewById(R.id.tvNotSupported);
                header.setText(Localizator.getString(parentActivity, "NotSupported"));
                TextView offheader = (TextView) v.findViewById(R.id.tvOffNotSupported);
                offheader.setText(Localizator.getString(parentActivity, "NotSupported"));
            }
            ((TextView) v.findViewById(R.id.testName)).setTextColor(parentActivity.getResources().getColor(R.color.editbox_disabled_text));
            ((TextView) v.findViewById(R.id.testDescription)).setTextColor(parentActivity.getResources().getColor(R.color.editbox_disabled_text));
            ((ImageView) v.findViewById(R.id.testIcon)).setAlpha(0.3f);
            break;
        }

        // All four test types share this branch, so the single and double layouts must all contain
        // the testInfo, testName, testDescription and testIcon ids.
        switch (getItemViewType(position)) {
        case ITEM_TYPE_TEST_WIDE:
        case ITEM_TYPE_UNSUPPORTED_WIDE:
		case ITEM_TYPE_TEST:
		case ITEM_TYPE_UNSUPPORTED:

        	// The position is copied into a final local so the anonymous listener can capture it;
        	// each bind installs a fresh listener for the current position.
        	final int finalPosition = position;
			v.findViewById(R.id.testInfo).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{	infoClicked(v, finalPosition); }
			});
			
			/// FILL THE LABELS

			String realDescription = item.config != null ? item.config.description : item.configoff.description;

			// A wide item may hold only an offscreen config, so the description, the minimum version
			// and the icon id fall back to configoff when config is null. The localized text is a
			// format string taking the "ES "-prefixed minimum version, then the bare version.
			TestInterface.TestInfo versionConfig = item.config != null ? item.config : item.configoff;
			String description = String.format(Localizator.getString(parentActivity, realDescription),
					"ES "+TestInterface.getMinimumESVersion(versionConfig),TestInterface.getMinimumESVersion(versionConfig));

			((TextView) v.findViewById(R.id.testName)).setText(Localizator.getString(parentActivity, getItemAtPosition(position).title));
			((TextView) v.findViewById(R.id.testDescription)).setText(description);

			//get test specific resource by id
			int img_id = parentActivity.getResources().getIdentifier(item.config != null ? item.config.test_id : item.configoff.test_id,"drawable",parentActivity.getApplication().getPackageName());

			//if not found - use generic icon
			if(img_id == 0 )
				img_id=R.drawable.dummy_icon;

			//set found (or generic resource)
			ImageView icon = (ImageView) v.findViewById(R.id.testIcon);
			icon.setImageResource(img_id);

			break;
		// Both group layouts share the testGroupName and groupSeparator ids, so one branch serves
		// them. The title here is item.title as given, with no Localizator lookup.
		case ITEM_TYPE_GROUP_WIDE:
		case ITEM_TYPE_GROUP:
            ((TextView) v.findViewById(R.id.testGroupName)).setText(item.title);

            // disable 'separator' of the first group
        	v.findViewById(R.id.groupSeparator).setVisibility(position == 0 ? View.GONE : View.VISIBLE);

			break;
		}

		return v;
	}
}
