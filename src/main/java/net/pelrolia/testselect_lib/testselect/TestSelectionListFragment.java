/*
 * Shows the test selection list in a list fragment. The provider and info listener must be set
 * before the activity is created, since onActivityCreated builds the adapter from them. No
 * localizer is passed, so the adapter shows its keys as given. The selection is saved under
 * "test-select" on pause and loaded again on resume.
 */
package net.pelrolia.testselect_lib.testselect;

import android.app.ListFragment;
import android.content.Context;
import android.os.Bundle;

import net.pelrolia.testselect_lib.common.TestListInfoRequestListener;

public class TestSelectionListFragment extends ListFragment {
	TestSelectionAdapter mAdapter;
	TestSelectionListDataProvider mDataProvider;
	TestListInfoRequestListener mInfoRequestListener;
	
	public void setDataProvder( TestSelectionListDataProvider provider )
	{
		mDataProvider = provider;
	}
	
	public void setInfoRequestListener( TestListInfoRequestListener listener )
	{
		mInfoRequestListener = listener;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Context context = getActivity();
		mAdapter = new TestSelectionAdapter(context, null, mInfoRequestListener, mDataProvider);
		setListAdapter(mAdapter);
	}
	
	@Override
	public void onPause() {
		mDataProvider.saveTestSelection("test-select");
		super.onPause();
	}
	
	@Override
	public void onResume() {
		mDataProvider.loadTestSelection("test-select");
		// The adapter's rows were fetched before the load, so they are fetched again.
		mAdapter.refresh();
		super.onResume();
	}
}
