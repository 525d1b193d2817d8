/*
 * Exercises the Settings tab of GfxMainActivity. start() launches the activity, selects menu child
 * 4 and keeps that pager page's view in page, so a second start() acts as an app restart and
 * rebinds page. Clicks are followed by idle() so handlers, dialogs and fragment changes settle.
 * error() then reads and dismisses the CommonDialog, so the next failing step finds a new one.
 * Accounts go through the Services singleton and results through TestInterface files; launched
 * screens are checked by the intents the shadow activity records.
 */
package net.pelrolia.benchui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import net.pelrolia.AppStarter;
import net.pelrolia.benchui.community.RegisterActivity;
import net.pelrolia.benchui.listadapters.ResultList;
import net.pelrolia.gfxbench.GfxMainActivity;
import net.pelrolia.netman.swig.Credentials;
import net.pelrolia.netman.swig.Services;
import net.pelrolia.testfw.schemas.Results;

/**
 * Settings tab (community): login/logout, the register form, clear result history, forced brightness,
 * Follow us and the licence.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

	/**
	 * The current activity and its Settings page view; both are replaced on each start().
	 */
	private GfxMainActivity main;
	private View page;

	private void start() throws Exception {
		main = AppStarter.startMainActivity();
		((ViewGroup) main.findViewById(R.id.menu)).getChildAt(4).performClick();
		idle();
		// FragmentPagerAdapter's tag for pager position 4.
		page = main.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":4").getView();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		page.findViewById(id).performClick();
		idle();
	}

	private String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return page.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The message of the error dialog on top of the activity, which is then closed. */
	private static String error(Activity activity) {
		// Looked up by tag on the given activity, so it serves the main screen and the register
		// form alike.
		DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("CommonDialog");
		String message = shadowOf((AlertDialog) dialog.getDialog()).getMessage().toString();
		// Dismissed so the next assertion reads the next dialog, not this one.
		dialog.dismiss();
		idle();
		return message;
	}

	@Test
	public void loginShowsWelcomeAndNameKeptOverARestartLogoutReturnsToTheForm() throws Exception {
		start();
		// ann is registered and then logged out, so the tab starts on the login form.
		Services.instance().registerUser("ann@example.com", new Credentials("ann", "secret"));
		Services.instance().logout();

		// Checks run in order: user name, then password, then credentials; each step fills in one
		// more field.
		click(R.id.optionsLogin);
		assertEquals("Please give a user name.", error(main));
		((EditText) page.findViewById(R.id.txtUsername)).setText("ann");
		click(R.id.optionsLogin);
		assertEquals("Please give a password.", error(main));
		((EditText) page.findViewById(R.id.txtPassword)).setText("wrong");
		click(R.id.optionsLogin);
		assertEquals("Invalid user name or password.", error(main));
		assertFalse(shown(R.id.tvWelcomeBack));

		((EditText) page.findViewById(R.id.txtPassword)).setText("secret");
		// The correct password; the signed-in view is then checked now and again after a new
		// start(), so the login has to persist.
		click(R.id.optionsLogin);
		for (int restart = 0; restart < 2; restart++) {
			if (restart == 1)
				start();
			assertEquals("Welcome", text(R.id.tvWelcomeBack));
			assertEquals("ann", text(R.id.tvUsername));
			// Neither the name field nor the login button may stay visible once signed in.
			assertFalse(shown(R.id.txtUsername) || shown(R.id.optionsLogin));
		}

		// The register button doubles as Logout while signed in; pressing it restores the form and
		// its Register label.
		assertEquals("Logout", text(R.id.optionsRegister));
		click(R.id.optionsRegister);
		assertTrue(shown(R.id.txtUsername) && shown(R.id.optionsLogin));
		assertFalse(shown(R.id.tvUsername));
		assertEquals("Register", text(R.id.optionsRegister));
	}

	/** Fills the register form and presses Register. */
	private static void register(Activity form, String name, String password, String again, String email) {
		((EditText) form.findViewById(R.id.editName)).setText(name);
		((EditText) form.findViewById(R.id.editPassword)).setText(password);
		((EditText) form.findViewById(R.id.editRepassword)).setText(again);
		((EditText) form.findViewById(R.id.editEmail)).setText(email);
		// btContactUs is the button that submits the form.
		form.findViewById(R.id.btContactUs).performClick();
		idle();
	}

	@Test
	public void registerFormChecksEachFieldThenRegistersAndSignsInAndTheNameIsThenTaken() throws Exception {
		start();
		click(R.id.optionsRegister);
		IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		Activity form = Robolectric.buildActivity(RegisterActivity.class, request.intent).setup().get();
		// Columns: name, password, repeat, email, expected message. Each case passes the checks
		// above it, which fixes the order: name, password, email, then match; for example
		// "bob@example" is rejected as an email before the mismatched "x" is noticed.
		String[][] cases = {
				{ "", "", "x", "bad", "Please give a user name." },
				{ "bob", "", "x", "bad", "Please give a password." },
				{ "bob", "pw", "x", "bob@example", "Please give a valid email address." },
				{ "bob", "pw", "px", "bob@example.com", "The passwords do not match." } };
		for (String[] c : cases) {
			register(form, c[0], c[1], c[2], c[3]);
			assertEquals(c[4], error(form));
			// A failed check leaves the form open.
			assertFalse(form.isFinishing());
		}
		register(form, "bob", "pw", "pw", "bob@example.com");
		assertTrue(form.isFinishing());
		// The form's result is passed back to main by hand with the request's intent; main then
		// shows bob signed in.
		shadowOf(main).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		idle();
		assertEquals("bob", text(R.id.tvUsername));
		assertTrue(shown(R.id.tvWelcomeBack));

		// A second form, built without the request intent, must refuse the name that is now
		// registered.
		form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register(form, "bob", "pw2", "pw2", "other@example.com");
		assertEquals("This user name is taken.", error(form));
		assertFalse(form.isFinishing());
	}

	@Test
	public void clearResultHistoryYesEmptiesTheResultsTab() throws Exception {
		start();
		// One OK fill result with score 4321, saved as run 1000.
		Results run = Results.createSingle(new Results.Result("fill"));
		run.results[0].status = Results.Result.Status.OK;
		run.results[0].score = 4321;
		FileUtils.writeStringToFile(new File(TestInterface.getResultsPath(main), "fill_1000.json"), new Gson().toJson(run));
		// Reloads the files, then refreshes the Results page so its list shows the new run.
		TestInterface.refreshResults(main);
		((ResultsFragment) main.getCurrentMenuAdapterInstance().getRegisteredFragment(1)).refreshData(true);
		// 4321 is shown with a grouping comma as "4,321".
		assertTrue(scores().contains("4,321"));

		click(R.id.optionsClearCache);
		// Answers yes to the dialog shown under the ClearResultFragment tag.
		AppStarter.click((DialogFragment) main.getFragmentManager().findFragmentByTag("ClearResultFragment"), true);
		// Clearing empties the results directory and the in-memory timestamps, and the Results
		// list drops the score.
		assertEquals(0, new File(TestInterface.getResultsPath(main)).list().length);
		assertTrue(TestInterface.getResultTimestamps().isEmpty());
		assertFalse(scores().contains("4,321"));
	}

	private String scores() {
		// Found through the activity, so the Results page's list is read even though Settings is
		// selected.
		ListView list = (ListView) main.findViewById(R.id.resultsList);
		StringBuilder s = new StringBuilder();
		// Only test result items are collected, so group and other rows are skipped; scores are
		// joined with ';'.
		for (int i = 0; i < list.getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof ResultList.TestResultListAdapterItem)
				s.append(((ResultList.TestResultListAdapterItem) list.getAdapter().getItem(i)).formattedScore).append(';');
		return s.toString();
	}

	@Test
	public void brightnessSwitchEnablesTheLevelsAndTheLevelReachesTheTestRun() throws Exception {
		start();
		int[] levels = { R.id.btBrightness0, R.id.btBrightness25, R.id.btBrightness50, R.id.btBrightness75, R.id.btBrightness100 };
		// Every level button stays disabled until forced brightness is switched on.
		for (int id : levels)
			assertFalse(page.findViewById(id).isEnabled());
		click(R.id.optionsForceDisplayBrightness);
		for (int id : levels)
			assertTrue(page.findViewById(id).isEnabled());
		click(R.id.btBrightness75);

		ArrayList<TestInterface.TestInfo> selected = new ArrayList<TestInterface.TestInfo>();
		// Any one test is enough; the first entry of the tests map is taken.
		selected.add(TestInterface.getTests().firstEntry().getValue());
		// The chosen level must reach the extras of the intent that starts the test activity for a
		// result.
		main.startTestActivity(selected);
		Intent run = shadowOf(main).getNextStartedActivityForResult().intent;
		assertTrue(run.getBooleanExtra("-forceBrightness", false));
		assertEquals(191, run.getIntExtra("-brightness", 0));

		// After a new start() both toggles are still checked, so the choice is stored.
		start();
		assertTrue(((ToggleButton) page.findViewById(R.id.optionsForceDisplayBrightness)).isChecked());
		assertTrue(((ToggleButton) page.findViewById(R.id.btBrightness75)).isChecked());
	}

	@Test
	public void followUsAndReadLicenceOpenTheirScreens() throws Exception {
		start();
		click(R.id.optionsFollowUs);
		assertEquals(FollowUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(R.id.optionsReadLicense);
		// The licence is a dialog fragment tagged LicenseDialog, titled with the localized
		// EULATitle string.
		DialogFragment licence = (DialogFragment) main.getFragmentManager().findFragmentByTag("LicenseDialog");
		assertTrue(licence.getDialog().isShowing());
		assertEquals(Localizator.getString(main, "EULATitle"), AppStarter.title(licence));
	}
}
