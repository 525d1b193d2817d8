/*
 * A ListFragment that shows test results through a TestResultAdapter built from a
 * TestResultDataProvider. The provider and listeners must be set before onActivityCreated, since
 * the adapter is created there with the values held at that moment.
 */
package net.pelrolia.testselect_lib.resultlist;

import android.app.ListFragment;
import android.content.Context;
import android.os.Bundle;

import net.pelrolia.testselect_lib.common.TestListInfoRequestListener;

public class TestResultListFragment extends ListFragment
{
    TestResultDataProvider mDataProvider;
    TestListInfoRequestListener    mInfoRequestListener;
    ResultClickListener     mResultClickListener;
    
    public void setDataProvder(TestResultDataProvider provider)
    {
        mDataProvider = provider;
    }
    
    public void setInfoRequestListener(TestListInfoRequestListener listener)
    {
        mInfoRequestListener = listener;
    }
    
    public void setResultClickListener(ResultClickListener listener)
    {
        mResultClickListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        Context context = getActivity();
        // Without a provider no adapter is set; the adapter gets no localizator or selection
        // listener, and hideScores stays false.
        if (mDataProvider != null)
        {
            setListAdapter(new TestResultAdapter(context,
                 null,
                 mInfoRequestListener,
                 mResultClickListener,
                 null,
                 mDataProvider.getTestResults()));
        }
    }
}
