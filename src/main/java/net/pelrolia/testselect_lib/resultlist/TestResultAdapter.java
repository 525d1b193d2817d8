/*
 * Feeds an Android list with rows of results, each row a ResultItemList inside one
 * ResultItemListList. For each position it reuses or inflates a row view, compares the first
 * item's groupId with the previous row's to mark group starts, and passes the row, the hide-scores
 * flag, the localizator and the three listeners to the row's TestResultRowView holder. Both
 * constructors go through Setup; the shorter one leaves hideScores false.
 */
package net.pelrolia.testselect_lib.resultlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.pelrolia.swig.ResultItemList;
import net.pelrolia.swig.ResultItemListList;
import net.pelrolia.testselect_lib.common.ILocalizator;
import net.pelrolia.testselect_lib.common.TestListInfoRequestListener;
import net.pelrolia.testselect_lib.common.TestListSelectionListener;

public class TestResultAdapter extends BaseAdapter {

    private Context mContext;
    private boolean mHideScores = false;
    private TestListInfoRequestListener mInfoListener;
    private ResultClickListener mResultClickListener;
    private TestListSelectionListener  mSelectionListener;
	private ResultItemListList mRows;
	private ILocalizator mLocalizator;

	public TestResultAdapter(Context context,
            ILocalizator localizator,
            TestListInfoRequestListener listener,
            ResultClickListener resultListener,
            TestListSelectionListener selectionListener,
            ResultItemListList rows) {
        Setup(context, localizator, listener, resultListener, selectionListener, rows, false);
	}

    public TestResultAdapter(Context context,
            ILocalizator localizator,
            TestListInfoRequestListener listener,
            ResultClickListener resultListener,
            TestListSelectionListener selectionListener,
            ResultItemListList rows,
            boolean hideScores)
    {
        Setup(context, localizator, listener, resultListener, selectionListener, rows, hideScores);
    }

    private void Setup(Context context,
            ILocalizator localizator,
            TestListInfoRequestListener listener,
            ResultClickListener resultListener,
            TestListSelectionListener selectionListener,
            ResultItemListList rows,
            boolean hideScores)
    {
        mContext = context;
        mInfoListener = listener;
        mResultClickListener = resultListener;
        mSelectionListener = selectionListener;
        mHideScores = hideScores;
        mLocalizator = localizator;
        mRows = rows;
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
		// Every position reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent);
	}

    private View createViewFromResource(int position, View convertView, ViewGroup parent) {
		View view;
		TestResultRowView holder = null;
		  
		// A new view gets its TestResultRowView holder stored as the tag; a recycled convertView
		// must carry such a tag, since it is cast back here.
		if (convertView == null) {
			view = TestResultRowView.InflateXml(mContext, null);
			
			holder = new TestResultRowView(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (TestResultRowView) view.getTag();
		}
		      
        ResultItemList row = (ResultItemList)getItem(position);
        ResultItemList previousRow = null;
        if (position > 0)
        {
            previousRow = (ResultItemList)getItem(position - 1);
        }
        // Each row needs at least one item, as get(0) is read. Group ids A, A, B give
        // first-in-group true, false, true at positions 0, 1, 2.
        boolean isFirstRowInGroup = (position == 0) || !previousRow.get(0).groupId().equals(row.get(0).groupId());
        // True only at a group start below the top, so in that example only position 2 is marked
        // as after a group.
        boolean isAfterGroup = (position != 0 && isFirstRowInGroup);
		holder.setRowData(row, isFirstRowInGroup, isAfterGroup, mContext, mHideScores, mLocalizator);
        // Listeners are set on every bind so a recycled holder carries this adapter's listeners
        // rather than ones from an earlier bind.
        holder.setTestInfoRequestListener(mInfoListener);
        holder.setResultClickListener(mResultClickListener);
        holder.setTestSelectionListener(mSelectionListener);

		return view;
	}

}
