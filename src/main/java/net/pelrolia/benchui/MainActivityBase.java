/*
 * Hosts a tabbed main screen whose ViewPager and bottom MenuView are kept in step, so tapping a
 * tab moves the pager and swiping highlights the tab. Once the application reports it is
 * initialized, it inflates the layout, fixes orientation from a screen-size marker view and labels
 * the five tabs. Selected tests are joined into a comma-separated id list and launched in a
 * subclass-supplied activity for a result. The returned extras are held in mReceivedResult and
 * published to the results tab only once initialized, either straight from onActivityResult or
 * later from onApplicationInitialized. Back goes first to the visible page when that page handles
 * it.
 */
package net.pelrolia.benchui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import net.pelrolia.benchui.initialization.InitializationDependentActivity;
import net.pelrolia.customcomponents.MenuView;
import net.pelrolia.testfw.schemas.Results;

import org.xmlpull.v1.XmlPullParserException;

public abstract class MainActivityBase extends InitializationDependentActivity implements MenuView.MenuItemClickListener, ViewPager.OnPageChangeListener {
	protected ViewPager mPager;
	private MenuAdapter pagerAdapter;
	protected MenuView mMenuView;
	
	/**
	 * Merged into each test-launch intent; subclasses fill it in prepareAdditionalExtras, which
	 * runs just before the merge.
	 */
	public Bundle additionalExtras = new Bundle();
	
	/**
	 * Page positions of the pager, which also index the menu items; publishResults and
	 * onApplicationInitialized address tabs through these.
	 */
	private abstract class BottomTabs {
		static final int HOME = 0;
		static final int RESULTS = 1;
		static final int COMPARE = 2;
		static final int INFO = 3;
		static final int SETTINGS = 4;
	};
	
	protected static final int REQUEST_RUN_TESTS = 1;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// A parse or read failure is only printed, so creation continues without the loaded
			// strings.
			Localizator.getInstance().loadXML(this, true);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	public MenuAdapter getCurrentMenuAdapterInstance()
	{
        return pagerAdapter;
	}
	
    protected MenuAdapter getMenuAdapter() {
    	return new MenuAdapter(getFragmentManager());
	}
    
    @Override
	public void onContentChanged() {
		super.onContentChanged();
		
		// Runs after every content change, so both views are looked up again each time; either may
		// be missing from the layout, hence the null checks.
		mPager = (ViewPager) findViewById(R.id.pager);
		mMenuView = (MenuView) findViewById(R.id.menu);
		
		if (mPager != null) {
            // The adapter comes from the overridable getMenuAdapter once and is reused on later
            // content changes.
            if (pagerAdapter == null) {
                pagerAdapter = getMenuAdapter();
            }
			// A limit equal to the page count keeps every page alive off-screen while the user
			// switches tabs.
			mPager.setOffscreenPageLimit(pagerAdapter.getCount());
			mPager.setAdapter(pagerAdapter);
			mPager.setOnPageChangeListener(this);
		}
		
		if (mMenuView != null) {
			mMenuView.setOnMenuItemClickListener(this);
			mMenuView.select(0);
		}
	}
	
	@Override
	public void onMenuItemClick(int newItem) {
		// Moving the pager fires onPageSelected when the page changes, which then highlights the
		// menu item.
		mPager.setCurrentItem(newItem);
	}

	int prev_position = -1;
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public interface PageVisibleHandler {
		public void onPageVisibilityChanged(boolean visibility);
	}
	
	@Override
	public void onPageSelected(int position) {
		mMenuView.select(position);
		// Hides the soft keyboard on page change so a focused field on the previous page does not
		// leave it open.
		InputMethodManager inputManager = (InputMethodManager)
                getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getWindow().getCurrentFocus();
		if(v != null){
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
	}
	
	protected abstract Class<?> getTestActivityClass(); //Get the class of the test activity
	
	protected void prepareAdditionalExtras(){
		
	}
    /**
     * Example: tests with ids a, b and c give test_ids "a,b,c"; an empty list launches nothing.
     */
    public void startTestActivity(ArrayList<TestInterface.TestInfo> selectedTests) {
    	StringBuilder testids=new StringBuilder("");
    	if(selectedTests.size() != 0)
    	{
    		testids.append(selectedTests.get(0).test_id);
	    	for(int i=1; i<selectedTests.size() ; i++){
	    		testids.append(',');
	    		testids.append(selectedTests.get(i).test_id);
	    	}
			Intent intent = new Intent(getApplicationContext(),getTestActivityClass());
			intent.putExtra("test_ids", testids.toString());
			prepareAdditionalExtras();
			intent.putExtras(additionalExtras);
			
			// The request code REQUEST_RUN_TESTS is what publishResults checks for when the run
			// comes back.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(intent,REQUEST_RUN_TESTS);
    	}
	}
    
    private class OnActivityResultData {
    	public OnActivityResultData(int request, int result, Bundle bundle) {
    		mRequestCode = request;
    		mResultCode = result;
    		mReceivedData = bundle;
    	}
    	
    	public int mRequestCode;
    	public int mResultCode;
    	public Bundle mReceivedData;
    }
    
    /**
     * Buffered activity result waiting to be published; set to null once published.
     */
    private OnActivityResultData mReceivedResult;
    
    private void publishResults() {
		// A result with another request code stays stored and is not published here.
		if (mReceivedResult != null && mReceivedResult.mRequestCode==REQUEST_RUN_TESTS) {
	        mPager.setCurrentItem(BottomTabs.RESULTS);
	        // The timestamp and Gson-decoded Results array are stored in TestInterface before the
	        // results page is asked to show the latest run.
	        if (mReceivedResult.mReceivedData != null && mReceivedResult.mReceivedData.containsKey("results"))
		    	TestInterface.putResults(mReceivedResult.mReceivedData.getLong("timestamp"), new Gson().fromJson(mReceivedResult.mReceivedData.getString("results"), Results[].class));

	        mReceivedResult = null;
	        // The adapter may not have this fragment registered; the instanceof check also rejects
	        // null.
	        Fragment page = getCurrentMenuAdapterInstance().getRegisteredFragment(BottomTabs.RESULTS);
	        if (page instanceof ResultsFragment)
	        	((ResultsFragment)page).ShowLatest();
		}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Stored first because the result can arrive before initialization, in which case
    	// onApplicationInitialized publishes it.
    	mReceivedResult = new OnActivityResultData(requestCode, resultCode, data != null ? data.getExtras() : null);
    	
    	if (mInitialized)
    		publishResults();
    	
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    public ViewGroup getViewGroupForTestSelectorPage() {
    	return null;
    }
    
	@Override
	public void onBackPressed() {
		boolean handled = false;
    	// Finds the current page's fragment by the tag "android:switcher:<pager id>:<position>";
    	// if none matches, the activity finishes below.
    	Fragment page = getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + mPager.getCurrentItem());
    	if (page instanceof BackButtonHandler) {
    		handled = ((BackButtonHandler)page).BackPressed();
    	}
    	if (!handled) {
    		// An unhandled back finishes the activity with REQUEST_RUN_TESTS as its result code.
    		setResult(REQUEST_RUN_TESTS);
    		finish();
    	}
	}

	@Override
	public void onApplicationInitialized() {
		// Data loading, layout and tab labels run only on the first initialization; a pending
		// result is still published on later calls.
		if(!mInitialized) {
			// Tests and best results are loaded only when empty, so data already held is reused.
			if (TestInterface.getTests().isEmpty())
				TestInterface.refreshTests(getApplicationContext(), getString(R.string.testListFile));
			
			if (TestInterface.getBestResults().isEmpty())
				TestInterface.refreshResults(this);
			
			setContentView(R.layout.activity_main);
			
			// The marker view present in the inflated layout decides orientation: small locks
			// portrait, large locks landscape, neither finishes the activity.
			if (findViewById(R.id.screenQualifierSmall) != null) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (findViewById(R.id.screenQualifierLarge) != null) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				Log.e("MainActivityBase", "Invalid screenQualifier");
				finish();
			}
			
			MenuView menu = (MenuView)findViewById(R.id.menu);
			menu.setText(BottomTabs.HOME, Localizator.getString(this, "TabHome"));
			menu.setText(BottomTabs.RESULTS, Localizator.getString(this, "TabResults"));
			menu.setText(BottomTabs.COMPARE, Localizator.getString(this, "TabCompare"));
			menu.setText(BottomTabs.INFO, Localizator.getString(this, "TabInfo"));
			menu.setText(BottomTabs.SETTINGS, Localizator.getString(this, "TabSettings"));
		}
		
		// Publishes a result that arrived before initialization.
		if (mReceivedResult != null)
			publishResults();
		
		super.onApplicationInitialized();
	}
}
