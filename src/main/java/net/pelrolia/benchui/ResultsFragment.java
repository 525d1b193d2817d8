/*
 * Shows the results tab as a small state machine: best results, one run's results (the latest run,
 * or one picked by timestamp), or the list of past runs. refreshData rebuilds the list adapter for
 * the current state and, on layouts without a testRunList, also sets the header title and its back
 * and more buttons; layouts with a testRunList keep the run list on screen beside the results
 * instead. Back, header clicks and run-list taps change state and timestamp and then call
 * refreshData. An info panel with a description and image can cover the list, and back closes it
 * first. Compare clicks are forwarded to the compare tab.
 */
package net.pelrolia.benchui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;
import java.util.TreeMap;

import net.pelrolia.benchui.initialization.InitializationDependentFragment;
import net.pelrolia.benchui.listadapters.CompareClickInterface;
import net.pelrolia.benchui.listadapters.ListAdapterBaseWithInfo;
import net.pelrolia.benchui.listadapters.TestResultAdapter;
import net.pelrolia.benchui.listadapters.TestResultAdapterWide;
import net.pelrolia.benchui.listadapters.TestRunList;
import net.pelrolia.benchui.listadapters.TestRunsAdapter;
import net.pelrolia.customcomponents.NavigationBar;
import net.pelrolia.testfw.schemas.Results;

public class ResultsFragment extends InitializationDependentFragment implements AdapterView.OnItemClickListener, BackButtonHandler, NavigationBar.OnNavBarClickListener, ListAdapterBaseWithInfo.OnInfoClickListener, MainActivityBase.PageVisibleHandler, CompareClickInterface.OnCompareClickListener {
	
	/**
	 * Timestamp shows one run (the latest when timestamp is -1), BestResults the best results,
	 * TestRunSelect the list of past runs.
	 */
	private enum ResultsFragmentState {
		Timestamp,
		BestResults,
		TestRunSelect
	};
	
	private ResultsFragmentState state = ResultsFragmentState.BestResults;
	/**
	 * -1 means no particular run; in Timestamp state it selects the latest results.
	 */
	private long timestamp = -1;
	
	/**
	 * Adapter last set on resultsList; OnInfoClick casts it by whether the layout has a
	 * testRunList, so its class must follow that layout.
	 */
	ListAdapter currentListAdapter;

	@Override
	public boolean BackPressed() {
		return backClick();
	}
	
	private boolean backClick() {
		// Returns true when the press is consumed and false to let the activity handle it; with no
		// view yet it reports consumed.
		View v = resultsView;
		if (v == null)
			return true;
		
		View testInfo = v.findViewById(R.id.testInfoContainer);
		((ViewGroup)v.findViewById(R.id.testSelectorPage)).setVisibility(View.VISIBLE);
		// An open info panel is closed first and its image cleared.
		if (testInfo != null && testInfo.getVisibility() == View.VISIBLE) {
    		ImageView image = (ImageView) testInfo.findViewById(R.id.testInfoImage);
			image.setImageResource(0);
    		testInfo.setVisibility(View.GONE);
    		return true;
		}
		
		ListView testRunList = (ListView)v.findViewById(R.id.testRunList);
		
		// With a permanent run list there is nothing to step back through, so back goes to the
		// activity.
		if (testRunList != null) 
			return false;
			
		// Timestamp goes to the run list; BestResults goes to the run list when a timestamp is
		// set, and with timestamp -1 returns false after switching state; the run list returns to
		// best results and clears the timestamp.
		switch (state) {
		case Timestamp: {
			state = ResultsFragmentState.TestRunSelect;
			break;
		}
		case BestResults: {
			state = ResultsFragmentState.TestRunSelect;
			if (timestamp == -1) // let the activity handle back on the best results page
				return false;
			break;
		}
		case TestRunSelect: {
			state = ResultsFragmentState.BestResults;
			timestamp = -1;
			break;
		}
		default:
			//Shall not be here
			break;
		}
        
        refreshData(false);
        return true;
	}
	
	/**
	 * The header's right button opens the run list.
	 */
	private boolean moreClick() {
		state = ResultsFragmentState.TestRunSelect;
		refreshData(false);
		return true;
	}

	@Override
	public void onLeftClick(View view) {
		backClick();
	}

	@Override
	public void onRightClick(View view) {
		moreClick();
	}


    View resultsView = null; 
	@Override
	public void OnInfoClick(View v, int position){ 
		String test_id;
		
		// The adapter class is chosen from the layout: the wide adapter when the run list exists.
		ListView testRunList = (ListView)resultsView.findViewById(R.id.testRunList);
		
		if (testRunList != null) 
			test_id = ((TestResultAdapterWide)currentListAdapter).getItemAtPosition(position).test_id;
		else 
			test_id = ((TestResultAdapter)currentListAdapter).getItemAtPosition(position).test_id;
		
	    TestInterface.TestInfo info=TestInterface.getTests().get(test_id);
	    
	    ((NavigationBar)resultsView.findViewById(R.id.testInfoHeader)).setTitleText(Localizator.getString(getActivity(),info.title));
	    ((NavigationBar)resultsView.findViewById(R.id.testInfoHeader)).setLeftText(Localizator.getString(getActivity(),"Back"));
	    // The description is a format string given "ES " plus the minimum version, then the bare
	    // version, as its two arguments.
	    String text = String.format(Localizator.getString(getActivity(),info.description),"ES " + TestInterface.getMinimumESVersion(info), TestInterface.getMinimumESVersion(info));
	    ((TextView)resultsView.findViewById(R.id.testInfoDescription)).setText(text);

	    // The full image is found by name, the test id followed by "_full"; getIdentifier returns
	    // 0 when no such drawable exists.
	    int img_id = getResources().getIdentifier(info.test_id + "_full", "drawable",  getActivity().getApplication().getPackageName());
	    
	    ImageView image = (ImageView) resultsView.findViewById(R.id.testInfoImage);
	    image.setImageResource(img_id);   
	    
	    
	    ((ViewGroup)resultsView.findViewById(R.id.testSelectorPage)).setVisibility(View.GONE);
	    // The info panel replaces the selector page until back closes it.
	    resultsView.findViewById(R.id.testInfoContainer).setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageVisibilityChanged(boolean visibility) { 
		if (visibility) {
			// Uses initial=true so the run list is rebuilt too and picks up new runs.
			refreshData(true);
		}
		
	}

	@Override
	public void OnCompareClick(String test_id, int subresult) {
		((MainActivityBase)getActivity()).mPager.setCurrentItem(2);
		Fragment page = ((MainActivityBase)getActivity()).getCurrentMenuAdapterInstance().getRegisteredFragment(2);
    	if (page instanceof CompareFragment) {
    		((CompareFragment)page).SetCompareTest(test_id, subresult); 
    	}
	}
	
	/**
	 * Switches to the latest run, closes any info panel and reloads, including the run list;
	 * without a view only the state is set, so the next onCreateView shows the latest run.
	 */
	public void ShowLatest() {
		timestamp = -1;
		state = ResultsFragmentState.Timestamp;
		View v = getView();
		if (v != null) {
			
			View testInfo = v.findViewById(R.id.testInfoContainer);
			((ViewGroup)v.findViewById(R.id.testSelectorPage)).setVisibility(View.VISIBLE);
			if (testInfo != null && testInfo.getVisibility() == View.VISIBLE) {
	    		ImageView image = (ImageView) testInfo.findViewById(R.id.testInfoImage);
				image.setImageResource(0);
	    		testInfo.setVisibility(View.GONE);
			}
			
			refreshData(true);
		}
	}
	
	/**
	 * initial also rebuilds the run list adapter; later calls only replace the results adapter.
	 */
	private void refreshData(View v, boolean initial) {
   		
		ListView resultsList = (ListView)v.findViewById(R.id.resultsList);
   		
        final NavigationBar navBar = (NavigationBar)v.findViewById(R.id.pageHeader);
        navBar.setOnNavBarClickListener(this);
        
        ListView testRunList = (ListView)v.findViewById(R.id.testRunList);
        
        TreeMap<String, TestInterface.TestInfo> testsMap = TestInterface.getTests();
        
        // A timestamp whose run is no longer stored falls back to best results.
        if (timestamp != -1 && TestInterface.getResults(timestamp) == null) {
        	state = ResultsFragmentState.BestResults;
        	timestamp = -1;
        }
        
        if (testRunList != null && initial) {
	        testRunList.setAdapter(new TestRunsAdapter(getActivity(), TestInterface.getResultTimestamps(), true));
	        testRunList.setOnItemClickListener(this);
	        // Checks row 1 in Timestamp state and row 0 otherwise, whichever timestamp is shown.
	        testRunList.setItemChecked(state == ResultsFragmentState.Timestamp ? 1 : 0, true);
        }
        
        switch (state) {
		case Timestamp:
			if (timestamp == -1) {
				// With no latest results an empty map is used, so the list shows no rows.
				TreeMap<String, Results> latestResults = TestInterface.getLatestResults(); 
		        if (latestResults != null)
		        	if (testRunList != null)
		        		currentListAdapter = new TestResultAdapterWide(getActivity(), latestResults, testsMap);
		        	else 
		        		currentListAdapter = new TestResultAdapter(getActivity(), latestResults, testsMap);
		        else
		        	if (testRunList != null)
		        		currentListAdapter = new TestResultAdapterWide(getActivity(), new TreeMap<String, Results>(), testsMap);
		        	else 
		        		currentListAdapter = new TestResultAdapter(getActivity(), new TreeMap<String, Results>(), testsMap);
		        
		        // The header is only adjusted on layouts without a run list.
		        if (testRunList == null) 
		        {
		        	navBar.setLeftVisible(true);
		        	navBar.setRightVisible(false);
		        	navBar.setTitleText(Localizator.getString(getActivity(),"LatestResults"));
		        }
			} else {
	        	if (testRunList != null)
	        		currentListAdapter = new TestResultAdapterWide(getActivity(), TestInterface.getResults(timestamp), testsMap);
	        	else {
	        		currentListAdapter = new TestResultAdapter(getActivity(), TestInterface.getResults(timestamp), testsMap);
	        		navBar.setLeftVisible(true);
	            	navBar.setRightVisible(false);
	        		navBar.setTitleText(DateFormat.getDateTimeInstance().format(new Date(timestamp)));
	        	}
			}
			((ListAdapterBaseWithInfo)currentListAdapter).setOnInfoClickListener(this);
			((CompareClickInterface)currentListAdapter).setCompareClickListener(this);
		    break;
		// Best results hide back and show more, since back here is left to the activity.
		case BestResults: {
        	if (testRunList != null)
        		currentListAdapter = new TestResultAdapterWide(getActivity(), TestInterface.getBestResults(), testsMap);
        	else {
        		currentListAdapter = new TestResultAdapter(getActivity(), TestInterface.getBestResults(), testsMap);
	        	navBar.setLeftVisible(false);
	        	navBar.setRightVisible(true);
	        	navBar.setTitleText(Localizator.getString(getActivity(),"BestResults"));
        	}
        	((ListAdapterBaseWithInfo)currentListAdapter).setOnInfoClickListener(this);
    		((CompareClickInterface)currentListAdapter).setCompareClickListener(this);
	        break;
		}
		// Reached for TestRunSelect; taps on these rows go to onItemClick, which reads the item
		// id.
		default:
			currentListAdapter = new TestRunsAdapter(getActivity(), TestInterface.getResultTimestamps(), false);
	        if (testRunList == null) 
	        {
	        	navBar.setLeftVisible(true);
	        	navBar.setRightVisible(false);
	        	navBar.setTitleText(Localizator.getString(getActivity(),"ResultHistory"));
	        }
	        break;
        }
        
        // Both lists use this fragment as click listener; onItemClick tells them apart by state
        // and view id.
        resultsList.setAdapter(currentListAdapter);
        resultsList.setOnItemClickListener(this);
	}
	
	public void refreshData(boolean initial) {
		View v = getView();
		if (v != null)
			refreshData(v, initial);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_results, container, false);
        
        ListView lv = (ListView)v.findViewById(R.id.resultsList);
         
        // Only some layouts have the empty-state text.
        TextView textviewresultsNoResultsYet = ((TextView)v.findViewById(R.id.resultsNoResultsYet)); 
        if(textviewresultsNoResultsYet != null)
        {
        	textviewresultsNoResultsYet.setText(Localizator.getString(getActivity(),"Results_NoResultsYet"));
        	lv.setEmptyView(textviewresultsNoResultsYet);
        }
           
        ((NavigationBar)v.findViewById(R.id.testInfoHeader)).setOnNavBarClickListener(this);
        
        NavigationBar header = (NavigationBar)v.findViewById(R.id.pageHeader);
    	
        header.setTitleText(Localizator.getString(getActivity(), "TabResults"));
    	header.setRightText(Localizator.getString(getActivity(), "More"));
    	header.setLeftText(Localizator.getString(getActivity(), "Back"));
    	
        // The new view is passed in directly because getView is still null during onCreateView;
        // resultsView is set only afterwards.
        refreshData(v, true);
        
        resultsView = v;
        
        return v;
    };
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	// Before initialization, onApplicationInitialized does the refresh instead.
    	if (isInitialized())
    		refreshData(true);
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Run-list taps come from the results list in TestRunSelect state or from the permanent
		// testRunList.
		if (state == ResultsFragmentState.TestRunSelect || parent.getId() == R.id.testRunList) {
			long itemid = ((TestRunList.TestRunListAdapterItem)parent.getAdapter().getItem(position)).id;
			if (itemid == -2) { // the best results entry
				state = ResultsFragmentState.BestResults;
			} else {
				state = ResultsFragmentState.Timestamp ;
				// For a run item, the id is its timestamp, which refreshData passes to
				// TestInterface.getResults.
				timestamp = itemid;
			}
			refreshData(false);
		}
	}
	
	@Override
	public void onApplicationInitialized() {
		// Fills the lists once data is available, including the run list.
		refreshData(true);
		super.onApplicationInitialized();
	}
}
