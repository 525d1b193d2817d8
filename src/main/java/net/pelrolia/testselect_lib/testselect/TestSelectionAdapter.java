/*
 * Feeds the test selection list from a data provider, one list row per inner list of test items.
 * Row views are inflated once and reused through a TestSelectionRowView kept in the view's tag,
 * and each row is told whether it starts a new group. The adapter listens to its own rows: each
 * selection change is written to the provider, the rows are fetched again and the list is redrawn.
 * Selecting a test that requires "runalone" first asks for confirmation in a dialog.
 */
package net.pelrolia.testselect_lib.testselect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.pelrolia.swig.TestItem;
import net.pelrolia.swig.TestItemList;
import net.pelrolia.swig.TestItemListList;
import net.pelrolia.testselect_lib.common.ILocalizator;
import net.pelrolia.testselect_lib.common.TestListInfoRequestListener;

public class TestSelectionAdapter extends BaseAdapter implements TestSelectionRowView.OnSelectionChangedListener  {

	private TestListInfoRequestListener mInfoListener;
	private TestSelectionListDataProvider mDataProvider;
	private TestItemListList mRows;
	private Context mContext;
	private ILocalizator mLocalizator;
	private static final String SELECTED_TEST_KEY = "selectedTests";
	
	/**
	 * Title and body are keys passed through the localizer when one is set, while the button
	 * labels are shown as given; setRunaloneStrings replaces all four.
	 */
	private String mRunaloneSelectionTitle = "StabilityTestTitle";
	private String mRunaloneSelectionBody = "StabilityTestBody";
	private String mRunaloneSelectionPositive = "Yes";
	private String mRunaloneSelectionNegative = "No";

	
	/**
	 * Without a provider the adapter holds an empty list, so getCount is 0 and no rows are drawn.
	 */
	public TestSelectionAdapter(Context context, ILocalizator localizator, TestListInfoRequestListener listener, TestSelectionListDataProvider dataprovider)
	{
		mDataProvider = dataprovider;
		if (mDataProvider != null)
		{
			mRows = mDataProvider.getTestInfos();
		}
		else
		{
			mRows = new TestItemListList();
		}
		mContext = context;
		mInfoListener = listener;
		mLocalizator = localizator;
	}
	
	@Override
	public int getCount() {
		return mRows.size();
	}

	@Override
	public Object getItem(int position) {
		return mRows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
    @Override
    public View getView( int position, View convertView, ViewGroup parent) 
    {
    	return createViewFromResource(position, convertView, parent);
    }
    
    private View createViewFromResource(int position, View convertView, ViewGroup parent) 
    {
    	TestSelectionRowView holder;
        // A new view keeps its holder as the tag, so a reused convertView hands back the same
        // holder without looking up its children again.
        if (convertView == null) {
            convertView = TestSelectionRowView.InflateXml(mContext, null);
            holder = new TestSelectionRowView(convertView);

            convertView.setTag(holder);
        } else {
            holder = (TestSelectionRowView)convertView.getTag();
        }

        TestItemList row = (TestItemList)getItem(position);
        TestItemList previousRow = null;
        if (position > 0)
        {
        	previousRow = (TestItemList)getItem(position - 1);
        }
        
        if (row.isEmpty() == true || (previousRow != null && previousRow.isEmpty() == true))
        {
        	//something has gone very very wrong
        	Log.e("TestSelectionAdapter", "Row is empty!");
        }

        // A row starts a group when it is first or its first item's group differs from the
        // previous row's. For groups A, A, B the first flag below is true at positions 0 and 2,
        // the second only at 2, since position 0 always gets false.
        boolean startOfGroup = position == 0 ? true :
        	previousRow.get(0).groupId().equals(row.get(0).groupId()) == false;

        holder.setRowData(
        		mDataProvider.getGroup(row.get(0).groupId()),
        		row,
        		startOfGroup ? true : false,
        		position == 0 ? false :
        			startOfGroup ? true : false,
        		mContext, mLocalizator);
        // The listeners are set on each bind, since the holder may come from a reused view.
        holder.setOnSelectionCheckedListener(this);
        holder.setTestInfoRequestListener(mInfoListener);
       
        return convertView;
    }

	@Override
	public void onTestSelected(final TestItem info, final boolean isSelected) {
		// Only selecting, not clearing, a runalone test opens the dialog, and the choice is
		// written to the provider only on the positive button.
		if (info.requires("runalone") && isSelected) {
			// The dialog cannot be dismissed with back, so one of the two buttons always runs.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(mLocalizator != null ? mLocalizator.localize(mContext, mRunaloneSelectionTitle) : mRunaloneSelectionTitle);
			builder.setMessage(mLocalizator != null ? mLocalizator.localize(mContext, mRunaloneSelectionBody) : mRunaloneSelectionBody)
			       .setCancelable(false)
			       .setPositiveButton(mRunaloneSelectionPositive, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	    mDataProvider.setSelectionForTest(info.testId(), isSelected);
			    			mRows = mDataProvider.getTestInfos();
			    			notifyDataSetChanged();
			                dialog.dismiss();
			           }
			       });
			builder.setNegativeButton(mRunaloneSelectionNegative, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			    			// Nothing is written here, but the rows are fetched again and redrawn,
			    			// so the row shows the provider's unchanged selection.
			    			mRows = mDataProvider.getTestInfos();
			    			notifyDataSetChanged();
			                dialog.cancel();
			           }
			       });
			builder.create().show();
		} else {
			mDataProvider.setSelectionForTest(info.testId(), isSelected);
			mRows = mDataProvider.getTestInfos();
			notifyDataSetChanged();
		}
	}

	/**
	 * Fetches the rows again and redraws, as after a selection change; for a selection that the
	 * provider has loaded.
	 */
	void refresh() {
		mRows = mDataProvider.getTestInfos();
		notifyDataSetChanged();
	}

	@Override
	public void onGroupSelected(CharSequence group_id, boolean isSelected) {
		// The provider applies the group change, then the rows are fetched again so every row
		// shows its new state.
		mDataProvider.setSelectionForGroup(group_id.toString(), isSelected);
		mRows = mDataProvider.getTestInfos();
		notifyDataSetChanged();
	}
	
	public void setRunaloneStrings(String title, String body, String positive, String negative) {
		mRunaloneSelectionTitle = title;
		mRunaloneSelectionBody = body;
		mRunaloneSelectionPositive = positive;
		mRunaloneSelectionNegative = negative;
	}
}
