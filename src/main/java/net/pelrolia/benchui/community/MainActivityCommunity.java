package net.pelrolia.benchui.community;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import net.pelrolia.benchui.CompareFragment;
import net.pelrolia.benchui.HomeFragment;
import net.pelrolia.benchui.InfoFragment;
import net.pelrolia.benchui.Localizator;
import net.pelrolia.benchui.MainActivityBase;
import net.pelrolia.benchui.MenuAdapter;
import net.pelrolia.benchui.ResultsFragment;
import net.pelrolia.benchui.community.dialogs.NetworkDialog;
import net.pelrolia.benchui.dialogs.CommonDialog;

/**
 * Main screen of the community build: Home, Results, Compare and Info tabs, the community test
 * activity, the network dialog and the licence.
 */
public class MainActivityCommunity extends MainActivityBase implements CommonDialog.OnDialogHandler {

	private MenuAdapter mMenuAdapter;

	/**
	 * Called when the pager gets its adapter, once the tab bar exists; each AddTab adds one page and
	 * its tab.
	 */
	protected void AddAllTabs() {
		AddTab(Localizator.getString(this, "TabHome"), new HomeFragment(), R.drawable.tab_home, R.drawable.tab_home_sel);
		AddTab(Localizator.getString(this, "TabResults"), new ResultsFragment(), R.drawable.tab_results, R.drawable.tab_results_sel);
		AddTab(Localizator.getString(this, "TabCompare"), new CompareFragment(), R.drawable.tab_compare, R.drawable.tab_compare_sel);
		AddTab(Localizator.getString(this, "TabInfo"), new InfoFragment(), R.drawable.tab_info, R.drawable.tab_info_sel);
	}

	protected void AddTab(String label, Fragment fragment, int iconRes, int iconSelRes) {
		mMenuAdapter.addFragment(fragment);
		mMenuView.addItem(label, iconRes, iconSelRes);
	}

	@Override
	protected MenuAdapter getMenuAdapter() {
		mMenuAdapter = new MenuAdapterCommunity(getFragmentManager());
		AddAllTabs();
		return mMenuAdapter;
	}

	@Override
	protected Class<?> getTestActivityClass() {
		return TestActivityCommunity.class;
	}

	/**
	 * The forced brightness chosen on the settings page goes to the test activity.
	 */
	@Override
	protected void prepareAdditionalExtras() {
		SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		additionalExtras.putBoolean("-forceBrightness", prefs.getBoolean("forceBrightness", false));
		additionalExtras.putInt("-brightness", prefs.getInt("brightness", 127));
	}

	/**
	 * Retry closes the dialog; Quit closes the app. A dialog that is not cancelable must be answered.
	 */
	public void showNetworkDialog(boolean cancelable) {
		NetworkDialog dialog = new NetworkDialog();
		dialog.setCancelable(cancelable);
		dialog.setOnDialogHandler(this);
		dialog.show(getFragmentManager(), "NetworkDialog");
	}

	/**
	 * The licence the user accepted on the first start.
	 */
	public void showLicense(View v) {
		CommonDialog.create(Localizator.getString(this, "EULATitle"), Localizator.getString(this, "LicenseText"),
				Localizator.getString(this, "Ok"), null).show(getFragmentManager(), "LicenseDialog");
	}

	@Override
	public boolean onDialogClicked(DialogFragment sender, boolean result) {
		if (!result && "NetworkDialog".equals(sender.getTag())) {
			setResult(REQUEST_RUN_TESTS);
			finish();
		}
		return true;
	}
}
