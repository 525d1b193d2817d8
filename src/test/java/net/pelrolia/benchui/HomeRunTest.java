/*
 * Drives the Home tab's list and Start buttons, then plays each started activity by hand. run
 * builds the TestActivityCommunity from the main screen's pending intent, builds each
 * TfwActivityEx it starts, waits for each to finish and feeds every result intent back up the
 * chain as onActivityResult would. Run results come back as a JSON string extra parsed with Gson,
 * one Results per test. startHome must come first in each test, since it sets main and list; tests
 * that change the server directory or preferences do so before or between runs.
 */
package net.pelrolia.benchui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import net.pelrolia.AppStarter;
import net.pelrolia.benchui.community.TestActivityCommunity;
import net.pelrolia.benchui.dialogs.BatteryDialog;
import net.pelrolia.benchui.listadapters.ResultList;
import net.pelrolia.benchui.listadapters.TestList.TestListAdapterItem;
import net.pelrolia.gfxbench.GfxMainActivity;
import net.pelrolia.gfxbench.TfwActivityEx;
import net.pelrolia.testfw.schemas.Results;
import net.pelrolia.testfw.schemas.Results.Result.Status;

/**
 * Home tab (test list and selection) and test runs: TestActivityCommunity -> TfwActivityEx ->
 * stand-in engine -> results back on the Results tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRunTest {

	private GfxMainActivity main;
	/**
	 * The narrow Home test list; the wide-layout test reads testListWide instead and leaves this
	 * unused.
	 */
	private ListView list;

	/** Starts the app; the device then reports OpenGL ES 2 before the main screen is built. */
	private void startHome() throws Exception {
		Activity splash = AppStarter.startLauncher();
		DialogFragment dialog;
		while ((dialog = AppStarter.awaitDialog(splash)) != null)
			AppStarter.click(dialog, true);
		// Stored after the dialogs but before finishStart, so the main screen built next sees ES 2
		// and marks the ES 3 test as not supported.
		splash.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putInt("SupportedESVersion", 2).commit();
		main = AppStarter.finishStart(splash);
		list = (ListView) main.findViewById(R.id.testList);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int row(String testId) {
		for (int i = 0; i < list.getCount(); i++) {
			TestListAdapterItem item = (TestListAdapterItem) list.getAdapter().getItem(i);
			// Separator rows carry no config, so they are skipped before the id is compared.
			if (!item.isSeparator && item.config.test_id.equals(testId))
				return i;
		}
		// Fails the test instead of returning an index when no row has that id.
		throw new AssertionError("no row " + testId);
	}

	private void tap(int position) {
		// No row view is passed; the position doubles as the item id.
		list.performItemClick(null, position, position);
		idle();
	}

	private List<String> checkedRows() {
		List<String> checked = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			TestListAdapterItem item = (TestListAdapterItem) list.getAdapter().getItem(i);
			if (list.isItemChecked(i))
				checked.add(item.isSeparator ? "[" + item.title + "]" : item.config.test_id);
		}
		return checked;
	}

	private void pressStart() {
		ViewGroup header = (ViewGroup) main.findViewById(R.id.pageHeader);
		// The Start button is the header's last child.
		header.getChildAt(header.getChildCount() - 1).performClick();
		idle();
	}

	/** Runs the test activity the main screen started, as Android would, and hands its result back. */
	private Intent run(boolean backInFirstTest) throws Exception {
		// Taken rather than peeked, so a later run finds the next intent, not this one again.
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		Activity run = Robolectric.buildActivity(TestActivityCommunity.class, started.intent).setup().get();
		boolean first = true;
		// Each pass handles one test: when await returns false the run has started a
		// TfwActivityEx, which is built, run to its end and its result fed back; the run may then
		// start the next test or finish.
		while (!await(run)) {
			IntentForResult next = shadowOf(run).getNextStartedActivityForResult();
			assertEquals(TfwActivityEx.class.getName(), next.intent.getComponent().getClassName());
			Activity test = Robolectric.buildActivity(TfwActivityEx.class, next.intent).setup().get();
			// Back is pressed only in the first test, right after setup, to cancel the run from
			// inside a test.
			if (first && backInFirstTest)
				test.onBackPressed();
			first = false;
			// await here serves only to idle the looper; its return value is ignored because
			// isFinishing is checked directly.
			while (!test.isFinishing())
				await(test);
			shadowOf(run).receiveResult(next.intent, shadowOf(test).getResultCode(), shadowOf(test).getResultIntent());
		}
		// The run's result reaches the main screen, which then moves to the Results tab.
		shadowOf(main).receiveResult(started.intent, shadowOf(run).getResultCode(), shadowOf(run).getResultIntent());
		idle();
		return shadowOf(run).getResultIntent();
	}

	/** Idles until the run starts a test (false) or finishes (true). */
	private static boolean await(Activity run) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (run.isFinishing())
				return true;
			// Only peeked, so run can still take this intent with getNextStartedActivityForResult.
			if (shadowOf(run).peekNextStartedActivityForResult() != null)
				return false;
			Thread.sleep(10);
		}
		throw new AssertionError("nothing happened within 30 s");
	}

	private static Results[] results(Intent runResult) {
		// The "results" extra is a JSON array with one Results per test, each holding that test's
		// subresults.
		return new Gson().fromJson(runResult.getStringExtra("results"), Results[].class);
	}

	@Test
	public void homeListIsGroupedAndEs3TestIsNotSupportedOnEs2() throws Exception {
		startHome();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			TextView name = (TextView) v.findViewById(R.id.testName);
			TextView notSupported = (TextView) v.findViewById(R.id.tvNotSupported);
			// Rows without a testName are group headers, shown as [group]; a not-supported label
			// is appended in parentheses.
			rows.add(name == null ? "[" + ((TextView) v.findViewById(R.id.testGroupName)).getText() + "]"
					: name.getText() + (notSupported != null ? " (" + notSupported.getText() + ")" : ""));
			// A row is enabled exactly when it has no not-supported label.
			assertEquals(notSupported == null, list.getAdapter().isEnabled(i));
		}
		assertEquals("[[High-level tests], Scene, Scene ES 3 (Not supported), Scene offscreen, "
				+ "[Low-level tests], Fill rate, [Special tests], Battery]", rows.toString());

		// a row's info button opens the test's page with its description and image; back closes it
		list.getAdapter().getView(row("fill"), null, list).findViewById(R.id.testInfo).performClick();
		// The info button shows this container on the main screen, and back hides it again before
		// any other back handling.
		View info = main.findViewById(R.id.testInfoContainer);
		assertEquals(View.VISIBLE, info.getVisibility());
		assertEquals("Fills the screen in two passes, plain and textured. Needs ES 2.",
				((TextView) info.findViewById(R.id.testInfoDescription)).getText().toString());
		assertNotNull(((ImageView) info.findViewById(R.id.testInfoImage)).getDrawable());
		main.onBackPressed();
		assertEquals(View.GONE, info.getVisibility());
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void wideListPairsOnAndOffscreenAndStartsTheCheckedCells() throws Exception {
		startHome();
		// Child 0 of the wide list holds the row views; child 1 is Scene, child 2 the ES 3 test
		// and child 4 fill.
		ViewGroup rows = (ViewGroup) ((TestListView) main.findViewById(R.id.testListWide)).getChildAt(0);
		assertEquals("Scene", ((TextView) rows.getChildAt(1).findViewById(R.id.testName)).getText().toString());
		// The ES 3 test has no offscreen twin: labelled and greyed as not supported.
		assertEquals("Not supported", ((TextView) rows.getChildAt(2).findViewById(R.id.tvNotSupported)).getText().toString());
		assertEquals(main.getResources().getColor(R.color.editbox_disabled_text), ((TextView) rows.getChildAt(2).findViewById(R.id.testName)).getCurrentTextColor());
		// Checking Scene's offscreen cell and fill's plain cell starts scene_off and fill,
		// comma-joined in the test_ids extra.
		rows.getChildAt(1).findViewById(R.id.testItemOffscreen).performClick();
		rows.getChildAt(4).findViewById(R.id.testItem).performClick();
		pressStart();
		assertEquals("scene_off,fill", shadowOf(main).peekNextStartedActivityForResult().intent.getStringExtra("test_ids"));
	}

	@Test
	public void startWithTwoTestsRunsBothAndResultsShowTheirScores() throws Exception {
		startHome();
		tap(row("fill"));
		// Fill is tapped before scene, yet results come back scene first, so run order follows the
		// list, not the taps.
		tap(row("scene"));
		pressStart();
		Intent runResult = run(false);

		Results[] results = results(runResult);
		assertEquals(2, results.length);
		assertEquals("scene", results[0].results[0].test_id);
		assertEquals("fill", results[1].results[0].test_id);
		assertEquals(2, results[1].results.length);
		// The run's timestamp is also part of each result file name, test_id_timestamp.json.
		long start = runResult.getLongExtra("timestamp", 0);
		for (Results r : results) {
			for (Results.Result single : r.results) {
				assertEquals(Status.OK, single.status);
				assertTrue(single.score > 0 && single.gfx_result.fps > 0);
			}
			assertTrue(new File(TestInterface.getResultsPath(main), r.results[0].test_id + "_" + start + ".json").isFile());
		}

		// Page 1 of the main pager is the Results tab.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		ListView resultsList = (ListView) main.findViewById(R.id.resultsList);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < resultsList.getCount(); i++) {
			Object item = resultsList.getAdapter().getItem(i);
			if (item instanceof ResultList.TestResultListAdapterItem && !((ResultList.TestResultListAdapterItem) item).isSeparator)
				shown.add(((ResultList.TestResultListAdapterItem) item).formattedScore);
		}
		// Separators are skipped; each score is formatted as a whole number with grouping, in run
		// order.
		assertEquals("[" + String.format("%,.0f", results[0].results[0].score) + ", " + String.format("%,.0f", results[1].results[0].score)
				+ ", " + String.format("%,.0f", results[1].results[1].score) + "]", shown.toString());
	}

	@Test
	public void selectionRulesAndBatteryTestReportsReadings() throws Exception {
		startHome();
		// nothing checked: Start only asks for a selection
		pressStart();
		assertEquals("Select some tests first!", ShadowToast.getTextOfLatestToast());
		// A refused start leaves no activity pending.
		assertNull(shadowOf(main).peekNextStartedActivityForResult());

		// a header checks its group's supported tests
		tap(0);
		// Scene ES 3 stays unchecked because it is not supported.
		assertEquals("[[High-level tests], scene, scene_off, [Special tests]]", checkedRows().toString());

		// the battery test asks first; accepting leaves only battery tests checked
		tap(row("battery"));
		BatteryDialog dialog = (BatteryDialog) main.getFragmentManager().findFragmentByTag("");
		assertEquals("Battery test", AppStarter.title(dialog));
		AppStarter.click(dialog, true);
		// Accepting unchecks the high-level tests and their header.
		assertEquals("[[Special tests], battery]", checkedRows().toString());

		// TfwActivityEx hands the battery readings to the engine, which reports them
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
		pressStart();
		Results battery = results(run(false))[0];
		assertEquals(Status.OK, battery.results[0].status);
		assertEquals("0.8", battery.results[1].gfx_result.extra_data[0]);
		assertEquals(80.0, battery.results[1].score, 0.01);
	}

	@Test
	public void startAllRunsSupportedTestsAndBackCancelsTheRest() throws Exception {
		startHome();
		// Start All: every supported test that need not run alone, in run order
		((Button) main.findViewById(R.id.btnStartAll)).performClick();
		Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
		// Scene ES 3 (not supported) and battery are left out.
		assertEquals("scene,scene_off,fill", started.getStringExtra("test_ids"));
		// a run screen recreated (rotated) before its first test still cancels all on back
		Activity rotated = Robolectric.buildActivity(TestActivityCommunity.class, started).setup().recreate().get();
		rotated.onBackPressed();
		// All three tests are reported even though none ran.
		assertEquals(3, results(shadowOf(rotated).getResultIntent()).length);
		// This run presses back inside its first test, so every test ends cancelled.
		Intent runResult = run(true);
		List<String> statuses = new ArrayList<String>();
		for (Results r : results(runResult))
			statuses.add(r.results[0].test_id + ":" + r.results[0].status);
		assertEquals("[scene:CANCELLED, scene_off:CANCELLED, fill:CANCELLED]", statuses.toString());
		// A cancelled test writes no result file.
		assertFalse(new File(TestInterface.getResultsPath(main), "scene_" + runResult.getLongExtra("timestamp", 0) + ".json").exists());
	}

	/** A test the engine cannot create fails and the run goes on; one the server lacks ends the run. */
	@Test
	public void uncreatableTestFailsAndMissingDescriptorCancelsTheRest() throws Exception {
		String server = System.getProperty("net.pelrolia.server");
		File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), "server");
		// The server directory is copied so that edits never touch the one other tests use.
		FileUtils.copyDirectory(new File(server), copy);
		File scene = new File(copy, "tests/scene.json");
		// Scene's descriptor now names a class the engine cannot create, and scene_off's
		// descriptor is removed.
		FileUtils.write(scene, FileUtils.readFileToString(scene).replace("net.pelrolia.testfw.WorkloadTest", "NoSuchTest"));
		assertTrue(new File(copy, "tests/scene_off.json").delete());
		// Restored in finally, so later tests see the original server even if start-up fails.
		System.setProperty("net.pelrolia.server", copy.getPath());
		try {
			startHome();
		} finally {
			System.setProperty("net.pelrolia.server", server);
		}
		tap(row("fill"));
		tap(row("scene_off"));
		tap(row("scene"));
		pressStart();
		List<String> statuses = new ArrayList<String>();
		for (Results r : results(run(false)))
			statuses.add(r.results[0].test_id + ":" + r.results[0].status + ":" + r.results[0].error_string);
		// Scene fails to be created and the run goes on; scene_off has no descriptor, so it and
		// fill after it are cancelled with empty error strings.
		assertEquals("[scene:FAILED:CANNOT_CREATE_TEST, scene_off:CANCELLED:, fill:CANCELLED:]", statuses.toString());

		// a missing first test ends the run also with forced brightness
		main.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("forceBrightness", true).commit();
		tap(row("fill"));
		tap(row("scene"));
		pressStart();
		// Scene is still the first test here and is not created, and its run is reported as
		// cancelled.
		assertEquals(Status.CANCELLED, results(run(false))[0].results[0].status);
	}
}
