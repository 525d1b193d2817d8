/*
 * Starts the app to its main screen, stores one run with battery (two subresults) and scene
 * results through TestInterface, and opens the third menu tab, keeping its page view for every
 * test. The tests read rows by building views from the list adapters and read texts by view id.
 * idle runs the main looper so that clicks, key events and searches take effect before each
 * assertion. After each test, the run is dropped by reloading results from disk.
 */
package net.pelrolia.benchui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.pelrolia.AppStarter;
import net.pelrolia.benchui.initialization.ReadonlyDatabaseTask;
import net.pelrolia.benchui.listadapters.DuelList;
import net.pelrolia.gfxbench.GfxMainActivity;
import net.pelrolia.testfw.schemas.Results;

/**
 * Compare tab against the stand-in compare database (stubs/server/sync/compare/top-results.sql),
 * after a run of two tests: battery and scene.
 */
@RunWith(RobolectricTestRunner.class)
public class CompareTabTest {

	private GfxMainActivity main;
	/**
	 * Root view of the Compare fragment, taken from the menu adapter's fragment registered at
	 * index 2.
	 */
	private View page;

	@Before
	public void startAndRunTwoTests() throws Exception {
		main = AppStarter.startMainActivity();
		// Both results share one timestamp; battery gives subresult 0 in frames and subresult 1 in
		// percent, which the arrow test steps through.
		TestInterface.putResults(System.currentTimeMillis(), new Results[] {
				results(result("battery", 0, 8000, "frames"), result("battery", 1, 50, "%")),
				results(result("scene", 0, 9000, "frames")) });
		((ViewGroup) main.findViewById(R.id.menu)).getChildAt(2).performClick();
		// Without this the page switch has not happened yet and the registered fragment may have
		// no view.
		idle();
		page = main.getCurrentMenuAdapterInstance().getRegisteredFragment(2).getView();
	}

	@After
	public void forgetTheRun() {
		// The test list and results are process-wide: back to what this start found on disk.
		TestInterface.refreshResults(main);
	}

	@Test
	public void listsDevicesBestFirstUnderOwnBestScore() {
		// The first test by key is battery, subresult 0.
		assertEquals("[Nimbus X5 11,800, Orca Tab 10 9,300, Pelican S2 6,900, Tern Pro 2,300, Kestrel Mini N/A]",
				deviceRows().toString());
		// Read back from TestInterface rather than fixed, then formatted as a whole number with
		// grouping, so the check holds for whatever best score TestInterface reports.
		double own = TestInterface.getBestResults().get("battery").results[0].score;
		View ownRow = page.findViewById(R.id.compareOwnResult);
		assertEquals("Your best score", text(ownRow, R.id.deviceName));
		assertEquals(String.format("%,.0f", own), text(ownRow, R.id.resultTestScore));
		// Bars are scaled to the best of the devices and the own score.
		ListView list = (ListView) page.findViewById(R.id.compareDevicesByTestList);
		ProgressBar top = (ProgressBar) list.getAdapter().getView(0, null, list).findViewById(R.id.progressBar);
		// With an own score of 8000 the max is 11800 and the top bar is full; an own score above
		// 11800 would raise the max instead.
		assertEquals((int) Math.max(own, 11800), top.getMax());
		assertEquals(11800, top.getProgress());
	}

	@Test
	public void arrowsStepThroughSubresultsAndTests() {
		// One right step moves from battery subresult 0 to subresult 1, where Nimbus X5 shows 71.
		page.findViewById(R.id.compareTestSelectorRight).performClick();
		idle();
		assertEquals("Nimbus X5 71", deviceRows().get(0));
		// battery is the last test: right wraps to the first (high-level) test, left back to
		// battery's last subresult.
		page.findViewById(R.id.compareTestSelectorRight).performClick();
		idle();
		assertEquals("Nimbus X5 3,120", deviceRows().get(0));
		page.findViewById(R.id.compareTestSelectorLeft).performClick();
		idle();
		assertEquals("Nimbus X5 71", deviceRows().get(0));
	}

	@Test
	public void searchKeepsMatchingDevices() {
		search("ni");
		// "ni" matches "Nimbus" as well as "Mini", so the match ignores case; the best-first order
		// with N/A last is kept.
		assertEquals("[Nimbus X5 11,800, Kestrel Mini N/A]", deviceRows().toString());
		// The box text is a query parameter, not SQL text.
		search("' OR 1=1 --");
		// Spliced into SQL, this always-true clause would list every device, so an empty list
		// shows the text is matched literally.
		assertEquals(0, deviceRows().size());
	}

	@Test
	public void deviceOpensDuelListAndItsRowReturnsToThatTest() {
		ListView devices = (ListView) page.findViewById(R.id.compareDevicesByTestList);
		// The first row is the best device for battery; clicking it moves the compare pager to
		// item 1, the duel list for that device.
		devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
		idle();
		ViewPager pager = (ViewPager) page.findViewById(R.id.comparePager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Nimbus X5", text(page, R.id.duelOtherDeviceLabel));
		// Own scene 9,000 against the device's 3,120: own wins by x2.88, the green arrow on the left.
		// The database holds no fps: the device's score keeps its stored unit.
		ListView duel = (ListView) page.findViewById(R.id.compareTestsByDeviceList);
		// The row is found by test id, so the check does not depend on where scene sits in the
		// duel list.
		View row = duel.getAdapter().getView(position(duel, "scene"), null, duel);
		assertEquals("9,000 (60.0 fps) 3,120 frames x2.88", text(row, R.id.duelOwnScore) + " " + text(row, R.id.duelOwnUnit) + " "
				+ text(row, R.id.duelDeviceScore) + " " + text(row, R.id.duelDeviceUnit) + " " + text(row, R.id.duelString));
		assertEquals(View.VISIBLE, row.findViewById(R.id.duelLeftArrow).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.duelRightArrow).getVisibility());

		int scene3 = position(duel, "scene3");
		// Clicking a duel row sends the pager back to item 0 with that test selected, so the
		// device list then shows scene3 scores.
		duel.performItemClick(duel.getAdapter().getView(scene3, null, duel), scene3, 0);
		idle();
		assertEquals(0, pager.getCurrentItem());
		assertEquals("Compare", ((TextView) ((ViewGroup) page.findViewById(R.id.pageHeader)).getChildAt(1)).getText().toString());
		assertEquals("Nimbus X5 2,200", deviceRows().get(0));
		// No own result for scene3.
		assertEquals("N/A", text(page.findViewById(R.id.compareOwnResult), R.id.resultError));
	}

	@Test
	public void compareDatabaseThatCannotBeOpenedFailsItsTask() {
		BenchmarkApplication app = (BenchmarkApplication) main.getApplication();
		// The delete must succeed, or a failing task would prove nothing about an unopenable
		// database.
		assertTrue(new File(app.getCompareDatabasePath(app.getWorkingDir())).delete());
		// The task is built directly, outside the start-up flow, after the main screen already
		// opened the database.
		assertFalse(new ReadonlyDatabaseTask(app).run(null).success);
	}

	@Test
	public void duelRatiosAndArrows() {
		// Nimbus X5 (device 1) scores scene 3120, scene_off 3400, scene3 2200, fill 1250 / 620.
		TreeMap<String, Results> own = new TreeMap<String, Results>();
		// Own scores are Nimbus X5's own scores scaled by chosen factors: x1000 shows INF, x1.234
		// shows 23.4%, and x1.02 stays under the 1.05 threshold, showing no string and blue
		// arrows.
		own.put("scene", results(result("scene", 0, 3120 * 1000, "frames")));
		own.put("scene_off", results(result("scene_off", 0, 3400 * 1.234, "frames")));
		own.put("scene3", results(result("scene3", 0, 2200 * 1.02, "frames")));
		// 1250 divided by 3.456 lets the device win by x3.46 with the red arrow; an equal 620 on
		// subresult 1 is a tie with blue arrows.
		own.put("fill", results(result("fill", 0, 1250 / 3.456, "frames"), result("fill", 1, 620, "frames")));
		List<String> rows = new ArrayList<String>();
		// Device id 1 selects Nimbus X5; the test list from TestInterface sets the row order,
		// high-level tests first.
		for (DuelList.DuelListAdapterItem item : DuelList.getDuelListAdapterList(TestInterface.getTests(), own, 1, main)) {
			rows.add(item.test + "/" + item.subresultid + " " + item.duelString + " " + arrow(item.leftDuelImage) + "|" + arrow(item.rightDuelImage));
		}
		// High-level tests first; own >= 1.05x wins green on the left, the device red on the right.
		assertEquals("[scene/0 INF green|-, scene3/0  blueL|blueR, scene_off/0 23.4% green|-, "
				+ "fill/0 x3.46 -|red, fill/1  blueL|blueR]", rows.toString());
	}

	/**
	 * Maps the four arrow drawables to short names; any other id, including none, gives "-".
	 */
	private static String arrow(int id) {
		if (id == R.drawable.duel_arrow_green) return "green";
		if (id == R.drawable.duel_arrow_red) return "red";
		if (id == R.drawable.duel_arrow_blue_left) return "blueL";
		if (id == R.drawable.duel_arrow_blue_right) return "blueR";
		return "-";
	}

	private void search(String text) {
		EditText box = (EditText) page.findViewById(R.id.compareSearchBox);
		box.setText(text);
		// Setting the text alone does not search; the Enter key-down does, and idle lets the list
		// refresh.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		idle();
	}

	private static int position(ListView duel, String test) {
		for (int i = 0; i < duel.getCount(); i++)
			if (((DuelList.DuelListAdapterItem) duel.getItemAtPosition(i)).test.equals(test))
				return i;
		// -1 when no duel row has that test id.
		return -1;
	}

	private List<String> deviceRows() {
		ListView list = (ListView) page.findViewById(R.id.compareDevicesByTestList);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View score = row.findViewById(R.id.resultTestScore);
			// Rows with no score view show their error text instead, as N/A for Kestrel Mini.
			rows.add(text(row, R.id.deviceName) + " " + (score != null ? text(row, R.id.resultTestScore) : text(row, R.id.resultError)));
		}
		return rows;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A result as the engine reports it. */
	private static Results.Result result(String test, int id, double score, String unit) {
		Results.Result r = new Results.Result(test);
		r.result_id = id;
		r.status = Results.Result.Status.OK;
		r.score = score;
		r.unit = unit;
		r.gfx_result = new Results.Result.GfxResult();
		// fps is fixed at 60 for every result, which is why the own duel unit reads (60.0 fps).
		r.gfx_result.fps = 60;
		return r;
	}

	private static Results results(Results.Result... r) {
		Results results = new Results();
		results.results = r;
		return results;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
