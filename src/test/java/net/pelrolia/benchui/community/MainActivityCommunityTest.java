package net.pelrolia.benchui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.pelrolia.AppStarter;
import net.pelrolia.benchui.CompareFragment;
import net.pelrolia.benchui.HomeFragment;
import net.pelrolia.benchui.InfoFragment;
import net.pelrolia.benchui.ResultsFragment;
import net.pelrolia.benchui.TestInterface;
import net.pelrolia.benchui.community.dialogs.NetworkDialog;
import net.pelrolia.gfxbench.GfxMainActivity;

/**
 * The main screen's tabs and pages, back, the network dialog and the extras handed to a test run.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityCommunityTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Fragment page(GfxMainActivity main, int position) {
		return main.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	@Test
	public void tappedTabShowsItsPage() throws Exception {
		GfxMainActivity main = AppStarter.startMainActivity();
		ViewGroup menu = (ViewGroup) main.findViewById(R.id.menu);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		Class<?>[] pages = { HomeFragment.class, ResultsFragment.class, CompareFragment.class, InfoFragment.class,
				SettingsFragmentCommunity.class };

		for (int i = pages.length - 1; i >= 0; --i) {
			menu.getChildAt(i).performClick();
			idle();
			assertEquals(i, pager.getCurrentItem());
			Fragment page = page(main, i);
			assertTrue(pages[i].isInstance(page));
			assertTrue(page.getUserVisibleHint());
			for (int j = 0; j < pages.length; ++j)
				assertEquals(i == j, menu.getChildAt(j).isSelected());
		}
	}

	@Test
	public void backGoesToTheVisiblePageFirstThenClosesWithAResult() throws Exception {
		GfxMainActivity main = AppStarter.startMainActivity();
		((ViewGroup) main.findViewById(R.id.menu)).getChildAt(1).performClick();
		idle();
		// "More" on the Results page opens its run list; back returns to the best results.
		ViewGroup header = (ViewGroup) page(main, 1).getView().findViewById(R.id.pageHeader);
		header.getChildAt(2).performClick();
		idle();

		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertEquals(1, shadowOf(main).getResultCode());
	}

	@Test
	public void networkDialogQuitClosesRetryStays() throws Exception {
		GfxMainActivity main = AppStarter.startMainActivity();
		main.showNetworkDialog(false);
		idle();
		NetworkDialog dialog = (NetworkDialog) main.getFragmentManager().findFragmentByTag("NetworkDialog");
		((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(main.isFinishing());

		main.showNetworkDialog(false);
		idle();
		dialog = (NetworkDialog) main.getFragmentManager().findFragmentByTag("NetworkDialog");
		((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void forcedBrightnessReachesTheTestRun() throws Exception {
		GfxMainActivity main = AppStarter.startMainActivity();
		main.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
				.putBoolean("forceBrightness", true).putInt("brightness", 191).commit();
		ArrayList<TestInterface.TestInfo> selected = new ArrayList<TestInterface.TestInfo>();
		selected.add(TestInterface.getTests().firstEntry().getValue());

		main.startTestActivity(selected);

		Intent run = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(TestActivityCommunity.class.getName(), run.getComponent().getClassName());
		assertTrue(run.getBooleanExtra("-forceBrightness", false));
		assertEquals(191, run.getIntExtra("-brightness", 0));
	}
}
