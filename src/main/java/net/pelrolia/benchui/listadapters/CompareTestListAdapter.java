/*
 * Adapter for a comparison list that mixes group header rows with selectable test rows, built from
 * the items that TestList.getTestListAdapterList produces for the given tests. getItemViewType
 * separates the two kinds by the isSeparator flag, getViewTypeCount declares both so recycled
 * views stay with their own layout, and isEnabled makes headers unclickable. getView inflates the
 * matching layout only when no recycled view is passed in, then fills the name, description and
 * icon for tests, or the title and divider for groups.
 */
package net.pelrolia.benchui.listadapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.TreeMap;

import net.pelrolia.benchui.Localizator;
import net.pelrolia.benchui.R;
import net.pelrolia.benchui.TestInterface;

public class CompareTestListAdapter extends ListAdapterBase<TestList.TestListAdapterItem> {
    protected final static int ITEM_TYPE_TEST = 0;
    protected final static int ITEM_TYPE_GROUP = 1;

    public CompareTestListAdapter(Activity parentActivity, TreeMap<String, TestInterface.TestInfo> configList) {
        super(parentActivity, TestList.getTestListAdapterList(configList, true, 0, null));
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAtPosition(position).isSeparator ? ITEM_TYPE_GROUP : ITEM_TYPE_TEST;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, because ListView
        // keeps one recycled view pool per type.
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == ITEM_TYPE_TEST;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        switch(getItemViewType(position))
        {
            case ITEM_TYPE_TEST: {

                // A non-null convertView comes from the same view type, so it already has this
                // layout and only its contents are refreshed.
                if (v == null) {
                    LayoutInflater vi = parentActivity.getLayoutInflater();
                    v = vi.inflate(R.layout.layout_comparetestlist_item, null, false);
                }

                TestList.TestListAdapterItem item = getItemAtPosition(position);

                ((TextView)v.findViewById(R.id.testName)).setText(
                    Localizator.getString( parentActivity, getItemAtPosition(position).title )
                );

                // The localized description is a format string: the first argument is "ES " plus
                // the minimum version and the second is the bare version, so a minimum version v
                // fills them with "ES v" and v.
                final String format = Localizator.getString(parentActivity, getItemAtPosition(position).config.description);

                final String testDescription = String.format(format, "ES " + TestInterface.getMinimumESVersion(getItemAtPosition(position).config) , TestInterface.getMinimumESVersion(getItemAtPosition(position).config));

                ((TextView)v.findViewById(R.id.testDescription)).setText(
                    testDescription
                );

                // Looks up a drawable named exactly after the test id; getIdentifier returns 0
                // when no such resource exists, which selects dummy_icon.
                int img_id = parentActivity.getResources().getIdentifier(item.config.test_id, "drawable", parentActivity.getApplication().getPackageName());
                if (img_id == 0) {
                 img_id = R.drawable.dummy_icon;
                }
                ((ImageView)v.findViewById(R.id.testIcon)).setImageResource(img_id);

                // This sets the name again from the plain title, appending the subresult name at
                // subresultindex when the test has subresults, and it replaces the localized name
                // set above.
                if (item.config.subresults != null) {
                    ((TextView)v.findViewById(R.id.testName)).setText(item.title + " - " + item.config.subresults[item.subresultindex]);
                } else {
                    ((TextView)v.findViewById(R.id.testName)).setText(item.title);
                }

                break;
            }

            case ITEM_TYPE_GROUP: {
                if (v == null) {
                    LayoutInflater vi = parentActivity.getLayoutInflater();
                    v = vi.inflate(R.layout.layout_comparetestlist_group, null, false);
                }

                ((TextView)v.findViewById(R.id.testGroupName)).setText(getItemAtPosition(position).title);
                // The first header hides its divider so the list does not open with a separator
                // line.
                v.findViewById(R.id.groupSeparator).setVisibility(position==0? View.GONE : View.VISIBLE);

                break;
            }
        }
        return v;
    }
}
