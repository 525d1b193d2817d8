/*
 * Shows how other devices scored on one selected test and subresult next to the user's own best
 * score, and opens a duel list that compares every test against one chosen device. All screens are
 * rebuilt from three fields (active_test_id, active_subresultindex, active_filter) by the
 * no-argument SetCompareTest, which the list clicks, the arrow selector, the search box and page
 * visibility all call. Two layouts are handled: one with a two-page ViewPager, and one without it,
 * where the test list and the duel container are shown and hidden instead. onCreateView must run
 * first, because onApplicationInitialized and the handlers read fragmentView without checking it.
 */
package net.pelrolia.benchui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.greenrobot.dao.query.LazyList;

import gfxc.dao.Result;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import net.pelrolia.benchui.initialization.InitializationDependentFragment;
import net.pelrolia.benchui.listadapters.CompareTestListAdapter;
import net.pelrolia.benchui.listadapters.DuelAdapter;
import net.pelrolia.benchui.listadapters.DuelList;
import net.pelrolia.benchui.listadapters.TestList;
import net.pelrolia.benchui.resultsdb.CompareLazyListAdapter;
import net.pelrolia.benchui.resultsdb.ResultsDAODatabase;
import net.pelrolia.customcomponents.NavigationBar;
import net.pelrolia.testfw.schemas.Results;

public class CompareFragment extends InitializationDependentFragment implements BackButtonHandler, AdapterView.OnItemClickListener, NavigationBar.OnNavBarClickListener, MainActivityBase.PageVisibleHandler, TextView.OnEditorActionListener {

	/**
	 * Passed as-is to the results query; it is changed only by the filter overloads of
	 * SetCompareTest, which the search box reaches through onEditorAction.
	 */
	String active_filter = "";
	/**
	 * Together with active_subresultindex this picks the result row of getBestResults and the
	 * database query, and it drives the arrow selector's position.
	 */
	String active_test_id;
	int active_subresultindex;

	private View fragmentView;
	/**
	 * Static, so one open lazy list is shared by all instances; SetCompareTest closes the old one
	 * before it queries the next.
	 */
	private static LazyList<Result> compareList;
	/**
	 * Header title for pager page 0, rebuilt only in pager layouts and restored whenever the user
	 * returns to that page.
	 */
	String cachedTestTitle;
	
    /**
     * Selector views; they stay null until onCreateView and are null-checked in
     * refreshTestSelector.
     */
    ImageView TestSelectorImage;
    TextView TestSelectorName;
    TextView TestSelectorDesc;
    TestSelectorClickListener selectorClickListener;
    
	@Override
	public void onApplicationInitialized() {
		// The plain test list exists only in the layout without a pager, hence the null check.
		ListView compareTestList = ((ListView) fragmentView.findViewById(R.id.compareTestList));
		if (compareTestList != null) {
			compareTestList.setAdapter(new CompareTestListAdapter(getActivity(), TestInterface.getTests()));
			compareTestList.setOnItemClickListener(this);
		}
		// getTests() is a sorted map, so the first selection is the test with the lowest key, at
		// subresult 0.
		if (TestInterface.getTests().size() > 0)
			SetCompareTest(TestInterface.getTests().firstKey(), 0);
		
		refreshTestSelector();
		super.onApplicationInitialized();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached and reused when the fragment's view is created again, so the
		// listener wiring below runs only once.
		View v = fragmentView;

		if (fragmentView != null) {
		    // A reused view may still be attached to its old container, and Android refuses to add
		    // a view that already has a parent, so it is detached first.
		    if (fragmentView.getParent() != null) 
		    	((ViewGroup)fragmentView.getParent()).removeView(fragmentView);
		} else {
            v = inflater.inflate(R.layout.fragment_compare, container, false);
            
            ((NavigationBar)v.findViewById(R.id.pageHeader)).setOnNavBarClickListener(this);
            
            ViewPager comparePager = ((ViewPager)v.findViewById(R.id.comparePager));
            if (comparePager != null) {
            	// The pager creates no views: each page is a container that already sits in the
            	// fragment's own layout, looked up through getView(). Page 0 lists devices for the
            	// current test and page 1 lists tests against one device.
            	comparePager.setAdapter(new PagerAdapter() {
    				public Object instantiateItem(ViewGroup container, int position) {
    					View v;
    					if (position == 0)
    						v = getView().findViewById(R.id.compareDevicesByTestListContainer);
    					else if (position == 1)
    						v = getView().findViewById(R.id.compareTestsByDeviceListContainer);
    					else
    						v = null;
    					return v;
    				};
    				
    				// Left empty so that the pages, which belong to the layout, are never removed
    				// from it.
    				public void destroyItem(ViewGroup container, int position, Object object) {
    				}

                    public boolean isViewFromObject(View view, Object o) {
                        // Each page's key object is its view, as returned by instantiateItem.
                        return view == (View) o;
                    }

    				@Override
    				public int getCount() {
    					// Only positions 0 and 1 are ever requested, so the null branch above is
    					// not reached.
    					return 2;
    				}
    			});
            }           
            ((ListView) v.findViewById(R.id.compareDevicesByTestList)).setOnItemClickListener(this);
            ((ListView) v.findViewById(R.id.compareTestsByDeviceList)).setOnItemClickListener(this);
        
            fragmentView = v;

			NavigationBar header=(NavigationBar)fragmentView.findViewById(R.id.pageHeader);
			header.setTitleText(Localizator.getString(getActivity(),"TabCompare"));
			header.setLeftText(Localizator.getString(getActivity(), "Back"));
			header.setRightText(Localizator.getString(getActivity(), "Close"));
			
			((EditText) v.findViewById(R.id.compareSearchBox)).setOnEditorActionListener(this);
			((EditText) v.findViewById(R.id.compareSearchBox)).setHint(Localizator.getString(getActivity(), "Search"));

		    TestSelectorImage = (ImageView)v.findViewById(R.id.testIcon);
		    TestSelectorName = (TextView)v.findViewById(R.id.testName);
		    TestSelectorDesc = (TextView)v.findViewById(R.id.testDescription);
		    // Its constructor copies getTests() into a sorted set, so it holds the tests that are
		    // known when the view is first created.
		    selectorClickListener = new TestSelectorClickListener();

		    ImageView LeftArrow = (ImageView)v.findViewById(R.id.compareTestSelectorLeft);
		    ImageView RightArrow = (ImageView)v.findViewById(R.id.compareTestSelectorRight);
		    // The arrows are wired only when both exist in this layout.
		    if (LeftArrow != null && RightArrow != null) {
		    	LeftArrow.setOnClickListener(selectorClickListener);
		    	RightArrow.setOnClickListener(selectorClickListener);
		    }
		}
		
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// The back button is shown only while the pager is past its first page.
		ViewPager comparePager = ((ViewPager)fragmentView.findViewById(R.id.comparePager));							
		((NavigationBar)fragmentView.findViewById(R.id.pageHeader)).setLeftVisible(comparePager != null && comparePager.getCurrentItem() > 0);
	}
	
	@Override
	public boolean BackPressed() {
		// Returns false when nothing was undone, so the caller can handle the back press itself.
		boolean handled = false;
		
		ViewPager comparePager = ((ViewPager)fragmentView.findViewById(R.id.comparePager));
		if (comparePager != null) {
			int itemid = comparePager.getCurrentItem();
			if (itemid > 0) {
				// Pager layout: goes back one page and puts back the compare title that the duel
				// page replaced.
				comparePager.setCurrentItem(itemid - 1);
				((NavigationBar)fragmentView.findViewById(R.id.pageHeader)).setLeftVisible(false);
				((NavigationBar)fragmentView.findViewById(R.id.pageHeader)).setTitleText(cachedTestTitle);
				handled = true;
			}
		} else if (fragmentView.findViewById(R.id.compareTestsByDeviceListContainer).getVisibility() == View.VISIBLE) {
			((ListView) fragmentView.findViewById(R.id.compareDevicesByTestList)).clearChoices();
			fragmentView.findViewById(R.id.compareTestList).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.compareTestsByDeviceListContainer).setVisibility(View.GONE);
			((NavigationBar)fragmentView.findViewById(R.id.pageHeader)).setRightVisible(false);
			handled = true;
		}
		return handled;
	}

    
	/**
	 * Rebuilds the device list and the own-score row for the current test, subresult and filter.
	 * Does nothing until the view exists.
	 */
	public void SetCompareTest() {
		if (fragmentView != null) {
			ViewPager comparePager = ((ViewPager)fragmentView.findViewById(R.id.comparePager));			
			ListView lv = (ListView) fragmentView.findViewById(R.id.compareDevicesByTestList);                
            Activity activity = getActivity();

            if (compareList != null) {
            	// Closing the previous lazy list before the new query keeps only one open at a
            	// time.
            	compareList.close();
            }
            compareList = ResultsDAODatabase.getResultsForTest(active_test_id, active_subresultindex, active_filter);

            TreeMap<String, Results> results = TestInterface.getBestResults();        	  
            // Looks up the user's best result for the active test, then picks the subresult at the
            // active index.
            Results.Result ownBestResult = results.get(active_test_id).results[active_subresultindex];
            double ownBestScore = ownBestResult.score;
            CompareLazyListAdapter adapter = new CompareLazyListAdapter(
                activity, compareList, ownBestScore, 
                (ownBestResult.unit.isEmpty() ? ResultsDAODatabase.getTestUnit(active_test_id,active_subresultindex) : ownBestResult.unit));
            lv.setAdapter(adapter);
        
            //compare your score
            ViewGroup ownItemViewContainer = (ViewGroup)fragmentView.findViewById(R.id.compareOwnResult);
            View ownItemView;
            // Cleared first so that repeated calls do not stack own-score rows with duplicate ids.
            ownItemViewContainer.removeAllViews();
            // Scores below zero or above 1000000 are treated as error codes and get the error
            // layout instead of a score.
            if (ownBestResult.score < 0 || ownBestResult.score > 1000000) { //error code                    
                // With attachToRoot true, inflate returns the container itself, so the lookups
                // below search the row just added.
                ownItemView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.layout_compare_own_error, ownItemViewContainer, true);                                                
            } else {
                ownItemView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.layout_compare_own, ownItemViewContainer, true);        
            }
            ((TextView) ownItemView.findViewById(R.id.deviceName)).setText(Localizator.getString(getActivity(),"YourBestScore"));

            if (ownBestResult.score < 0 || ownBestResult.score > 1000000) { //error code                    
                ((TextView) ownItemView.findViewById(R.id.resultError)).setText(Localizator.getString(getActivity(),"Results_NA"));                        
                ((ProgressBar) ownItemView.findViewById(R.id.progressBar)).setMax(1);
                ((ProgressBar) ownItemView.findViewById(R.id.progressBar)).setProgress(0);

            } else {
                // The bar's scale comes from the adapter, so the own bar matches the device rows.
                // Both values are truncated to int, so a score of 1234.7 is drawn as 1234.
                double maxScore = adapter.getMaxScore(ownBestScore);

                ResultFormatter.FormattedResult ownBestFormattedResult = BenchmarkApplication.getFormatterInstance().getFormattedResult(ownBestResult);

                ((ProgressBar) ownItemView.findViewById(R.id.progressBar)).setMax((int)maxScore);
                ((ProgressBar) ownItemView.findViewById(R.id.progressBar)).setProgress((int)ownBestResult.score);

            	((TextView) ownItemView.findViewById(R.id.resultTestScore)).setText(ownBestFormattedResult.getScore());
            	// Frame-based results show fps with one decimal and locale grouping, so 59.95 is
            	// shown as "(60.0 fps)". Other results show their unit.
            	if (ownBestResult.unit.contentEquals("frames")) {
                    ((TextView) ownItemView.findViewById(R.id.resultTestUnit)).setText("(" + String.format("%1$,.1f",ownBestResult.gfx_result.fps) + " fps)");
            	} else {
                    ((TextView) ownItemView.findViewById(R.id.resultTestUnit)).setText(ownBestResult.unit);            		
            	}
            }
            if (comparePager != null) {
    		    TestInterface.TestInfo testInfo = TestInterface.getTests().get(active_test_id);
    			cachedTestTitle = Localizator.getString(getActivity(), "TabCompare");
    			// The title gets the localized subresult name when the test has subresults, and
    			// becomes the header text when page 0 is shown again.
    			if (testInfo.subresults != null)
    				cachedTestTitle += " - " + Localizator.getString(getActivity(), testInfo.subresults[active_subresultindex]);
    		} else {
    			ListView comparelist = (ListView) fragmentView.findViewById(R.id.compareTestList);
    			CompareTestListAdapter ca = (CompareTestListAdapter) comparelist.getAdapter();
                // Checks the one row whose test id and subresult both match the active ones and
                // unchecks all others; separator rows are skipped.
                for (int i = 0; i < ca.getCount(); ++i) {
                	if (!ca.getItemAtPosition(i).isSeparator)
                		comparelist.setItemChecked(i, (ca.getItemAtPosition(i).config.test_id.contentEquals(active_test_id))
                				&& (ca.getItemAtPosition(i).subresultindex == active_subresultindex));
                }
    		}

            refreshTestSelector();
		}
	}
    
	/**
	 * Changes the test and subresult but keeps the current filter.
	 */
	public void SetCompareTest(String test_id, int subresultindex) {
		active_test_id = test_id;
		active_subresultindex = subresultindex;
		SetCompareTest();
	}
	public void SetCompareTest(String test_id, int subresultindex, String filter) {
		active_test_id = test_id;
		active_subresultindex = subresultindex;
		active_filter = filter;
		SetCompareTest();
	}
	/**
	 * Keeps the current test and subresult and changes only the filter.
	 */
	public void SetCompareTest(String filter) {
		active_filter = filter;
		SetCompareTest();
	}

	/**
	 * Updates the arrow selector's icon, title and description for the active test.
	 */
	public void refreshTestSelector() {
	    if (TestSelectorImage != null && TestSelectorName != null && TestSelectorDesc != null) {
	    	// getIdentifier returns 0 when no drawable has this name.
	    	int img_id = getResources().getIdentifier(active_test_id, "drawable", getActivity().getApplication().getPackageName());
	    	TestInterface.TestInfo info = TestInterface.getTests().get(active_test_id);
	    	// The localized description is a format string that gets "ES " plus the minimum
	    	// version as its first argument and the bare version as its second.
	    	String text = String.format(Localizator.getString(getActivity(), info.description),
	    	        "ES "+TestInterface.getMinimumESVersion(info),TestInterface.getMinimumESVersion(info));
	
        	TestSelectorName.setText(info.title);
            // A subresult index within range adds the subresult name to the title and looks up a
            // drawable named after the test and subresult, so test "abc" with subresult
            // "Offscreen" looks for "abc_offscreen".
            if (info.subresults != null && info.subresults.length > active_subresultindex) {
            	TestSelectorName.setText(info.title+" - "+info.subresults[active_subresultindex]);
            	img_id = getResources().getIdentifier(active_test_id+"_"+info.subresults[active_subresultindex].toLowerCase(), "drawable",
            			getActivity().getApplication().getPackageName());
            }
            TestSelectorImage.setImageResource(img_id);
            TestSelectorDesc.setText(text);
	    }
	}

    /**
     * The left arrow steps back through the active test's subresults and then moves to the
     * previous test; the right arrow steps forward in the same way. Both wrap around the sorted
     * test set.
     */
    protected class TestSelectorClickListener implements View.OnClickListener {

        /**
         * Tests are ranked by group (high-level 3, low-level 2, special 1, any other 0), higher
         * ranks first, and ties are ordered by test id. Groups are matched against localized group
         * names.
         */
        private TreeSet<Map.Entry<String, TestInterface.TestInfo>> sortedTests = new TreeSet<Map.Entry<String, TestInterface.TestInfo>>(
        		new Comparator<Map.Entry<String, TestInterface.TestInfo>>() {
        			@Override
        			public int compare(Map.Entry<String, TestInterface.TestInfo> e1, Map.Entry<String, TestInterface.TestInfo> e2) {
        				int e1_groupval = 0, e2_groupval = 0;
        				if(e1.getValue().group.equals(Localizator.getString(getActivity(), "Group_HighLevelTests"))) e1_groupval = 3;
        				if(e1.getValue().group.equals(Localizator.getString(getActivity(), "Group_LowLevelTests"))) e1_groupval = 2;
        				if(e1.getValue().group.equals(Localizator.getString(getActivity(), "Group_SpecialTests"))) e1_groupval = 1;
        				if(e2.getValue().group.equals(Localizator.getString(getActivity(), "Group_HighLevelTests"))) e2_groupval = 3;
        				if(e2.getValue().group.equals(Localizator.getString(getActivity(), "Group_LowLevelTests"))) e2_groupval = 2;
        				if(e2.getValue().group.equals(Localizator.getString(getActivity(), "Group_SpecialTests"))) e2_groupval = 1;
        				// Inverted on purpose, so a rank-3 test sorts before a rank-2 test.
        				if (e1_groupval < e2_groupval) return 1;
        				if (e1_groupval > e2_groupval) return -1;
        				return e1.getKey().compareTo(e2.getKey());
        			}

        			}   		);
    	
    	public TestSelectorClickListener() {
    		sortedTests.addAll(TestInterface.getTests().entrySet());
    	}
    	
		@Override
		public void onClick(View v) {
			try {
				// ceilingEntry gives the entry for active_test_id when it is present in the map.
				Map.Entry<String, TestInterface.TestInfo> current = TestInterface.getTests().ceilingEntry(active_test_id);
				TestInterface.TestInfo cTest = current.getValue();
				// Stays 0 without subresults, 1 with a single one, and otherwise the count; the
				// arrows step inside a test only when it is above 1.
				int maxSubresult = 0;
				if (cTest.subresults != null) {
					if (cTest.subresults.length > 1)
						maxSubresult = cTest.subresults.length; 
					else
						maxSubresult = 1;
				}
				
				if (v.getId() == R.id.compareTestSelectorLeft) {
					if (maxSubresult > 1 && active_subresultindex > 0) {
						// The field is decremented here, and SetCompareTest assigns the same value
						// again.
						SetCompareTest(active_test_id, --active_subresultindex);
					} else {
						// Moving back past the first subresult enters the previous test at its
						// last subresult, or at 0 when it has fewer than two. Past the first test
						// it wraps to the last one.
						Map.Entry<String, TestInterface.TestInfo> previous = sortedTests.lower(current);
						if (previous == null) previous = sortedTests.last();
						maxSubresult = 0;
						if (previous.getValue().subresults != null) {
							if (previous.getValue().subresults.length > 1)
								maxSubresult = previous.getValue().subresults.length; 
							else
								maxSubresult = 1;
						}
						SetCompareTest(previous.getKey(), maxSubresult > 1 ? maxSubresult - 1 : 0);
					}
				}
				if (v.getId() == R.id.compareTestSelectorRight) {
					if (maxSubresult > 1 && active_subresultindex < maxSubresult - 1) {
						SetCompareTest(active_test_id, ++active_subresultindex);
					} else {
						// Moving forward past the last subresult enters the next test at subresult
						// 0; after the last test it wraps to the first one.
						Map.Entry<String, TestInterface.TestInfo> next = sortedTests.higher(current);
						if (next == null) next = sortedTests.first();
						SetCompareTest(next.getKey(), 0);
					}
				}
			} catch (Exception e) {
				// Any exception while stepping is printed and swallowed, so the click is ignored.
				e.printStackTrace();
			}
		}
    	
    }
 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The same handler serves all three lists, and the parent's id decides which branch runs.
		Object item = parent.getAdapter().getItem(position);		
		ViewPager comparePager = ((ViewPager)fragmentView.findViewById(R.id.comparePager));
		
		if (parent.getId() == R.id.compareTestList) {
			TestList.TestListAdapterItem test = (TestList.TestListAdapterItem) item;
			// Separator rows only group the list and cannot be selected.
			if (test.isSeparator) return;
			
			SetCompareTest(test.config.test_id, test.subresultindex);
		}

		if (parent.getId() == R.id.compareDevicesByTestList) {
        	Result result = (Result)item;      

        	ListView duelListView = (ListView) fragmentView.findViewById(R.id.compareTestsByDeviceList);
        	
            Activity activity = getActivity();
            
            TreeMap<String, Results> bestResults = TestInterface.getBestResults();
              	  
            // Builds the duel rows by pairing the user's best results with those of the tapped
            // device for every test.
            List<DuelList.DuelListAdapterItem> duelList = DuelList.getDuelListAdapterList(TestInterface.getTests(), bestResults, result.getDeviceId(), getActivity());
            DuelAdapter adapter = new DuelAdapter(activity, duelList);
            duelListView.setAdapter(adapter);

            // Pager layout: moves to page 1 and shows a back button. Layout without a pager: swaps
            // the test list for the duel container and shows the right-hand button.
            if (comparePager != null) {
            	comparePager.setCurrentItem(1);
            	((NavigationBar)fragmentView.findViewById(R.id.pageHeader)).setLeftVisible(true);
            	((NavigationBar)fragmentView.findViewById(R.id.pageHeader)).setTitleText(Localizator.getString(getActivity(), "TabDuel"));
            } else {
            	fragmentView.findViewById(R.id.compareTestList).setVisibility(View.GONE);
            	fragmentView.findViewById(R.id.compareTestsByDeviceListContainer).setVisibility(View.VISIBLE);
        		((NavigationBar)fragmentView.findViewById(R.id.pageHeader)).setRightVisible(true);                         		
    		}
            ((TextView) fragmentView.findViewById(R.id.duelYourDeviceLabel)).setText(Localizator.getString(getActivity(),"YourBestScore"));
            ((TextView) fragmentView.findViewById(R.id.duelOtherDeviceLabel)).setText(result.getDevice().getName());
		}

		// Tapping a duel row makes that test the active comparison and returns to page 0; this
		// happens only in the pager layout.
		if (parent.getId() == R.id.compareTestsByDeviceList && comparePager != null) {
			DuelList.DuelListAdapterItem duelItem = (DuelList.DuelListAdapterItem) item;
			
			SetCompareTest(duelItem.test, duelItem.subresultid);
        	comparePager.setCurrentItem(0);
        	((NavigationBar)fragmentView.findViewById(R.id.pageHeader)).setLeftVisible(false);
        	((NavigationBar)fragmentView.findViewById(R.id.pageHeader)).setTitleText(cachedTestTitle);
		}
	}

	@Override
	public void onLeftClick(View v) {
		// Both header buttons undo one step, the same as the hardware back key.
		this.BackPressed();	
	}

	@Override
	public void onRightClick(View v) {
		this.BackPressed();	
	}

	@Override
	public void onPageVisibilityChanged(boolean visibility) {
		// Rebuilds each time the page becomes visible, so it shows the latest best scores.
		if (visibility) SetCompareTest();
		
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any editor action applies the box's text as the filter and is reported as handled.
		SetCompareTest(v.getText().toString());
		return true;
	}
}
