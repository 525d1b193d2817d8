package net.pelrolia.benchui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gfxc.dao.Result;
import net.pelrolia.AppStarter;
import net.pelrolia.benchui.listadapters.DuelList;
import net.pelrolia.benchui.resultsdb.ResultsDAODatabase;
import net.pelrolia.gfxbench.GfxMainActivity;
import net.pelrolia.testfw.schemas.Results;

/**
 * Compare tab (J5) against the stand-in compare database (stubs/server/sync/compare/top-results.sql),
 * after a run of two tests: battery and scene.
 */
@RunWith(RobolectricTestRunner.class)
public class CompareTabTest {

	private GfxMainActivity main;
	private View page;

	@Before
	public void startAndRunTwoTests() throws Exception {
		main = AppStarter.startMainActivity();
		TestInterface.putResults(System.currentTimeMillis(), new Results[] {
				results(result("battery", 0, 8000, "frames", "40.1", "39.8"), result("battery", 1, 50, "%", "0.51", "0.5")),
				results(result("scene", 0, 9000, "frames")) });
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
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
		double own = TestInterface.getBestResults().get("battery").results[0].score;
		View ownRow = page.findViewById(R.id.compareOwnResult);
		assertEquals("Your best score", text(ownRow, R.id.deviceName));
		assertEquals(String.format("%,.0f", own), text(ownRow, R.id.resultTestScore));
		// Bars are scaled to the best of the devices and the own score.
		ListView list = (ListView) page.findViewById(R.id.compareDevicesByTestList);
		ProgressBar top = (ProgressBar) list.getAdapter().getView(0, null, list).findViewById(R.id.progressBar);
		assertEquals((int) Math.max(own, 11800), top.getMax());
		assertEquals(11800, top.getProgress());
	}

	@Test
	public void arrowsStepThroughSubresultsAndTests() {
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
		EditText search = (EditText) page.findViewById(R.id.compareSearchBox);
		search.setText("ni");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		idle();
		assertEquals("[Nimbus X5 11,800, Kestrel Mini N/A]", deviceRows().toString());
	}

	@Test
	public void deviceOpensDuelList() {
		ListView duel = openDuelWithFirstDevice();
		assertEquals(1, ((ViewPager) page.findViewById(R.id.comparePager)).getCurrentItem());
		assertEquals("Nimbus X5", text(page, R.id.duelOtherDeviceLabel));
		View row = duel.getAdapter().getView(position(duel, "scene"), null, duel);
		assertEquals("3,120", text(row, R.id.duelDeviceScore));
		assertTrue(text(row, R.id.duelString).length() > 0);
	}

	@Test
	public void duelRowReturnsToDeviceListOnItsTest() {
		ListView duel = openDuelWithFirstDevice();
		int scene3 = position(duel, "scene3");
		duel.performItemClick(duel.getAdapter().getView(scene3, null, duel), scene3, 0);
		idle();
		assertEquals(0, ((ViewPager) page.findViewById(R.id.comparePager)).getCurrentItem());
		assertEquals("Nimbus X5 2,200", deviceRows().get(0));
	}

	@Test
	public void queryFiltersOnDeviceNameAndOrdersByScore() {
		assertEquals("[Nimbus X5 620.0, Orca Tab 10 490.0, Pelican S2 350.0, Kestrel Mini 190.0, Tern Pro 120.0]",
				names(ResultsDAODatabase.getResultsForTest("fill", 1, "")).toString());
		// Contains, case-insensitive; the device without a score stays last.
		assertEquals("[Nimbus X5 2200.0, Kestrel Mini -1.0]", names(ResultsDAODatabase.getResultsForTest("scene3", 0, "NI")).toString());
		// The filter is a parameter, not SQL text.
		assertTrue(ResultsDAODatabase.getResultsForTest("scene", 0, "' OR 1=1 --").isEmpty());
		assertTrue(ResultsDAODatabase.getResultsForTest("nosuchtest", 0, "").isEmpty());
		assertEquals("%", ResultsDAODatabase.getTestUnit("battery", 1));
	}

	@Test
	public void duelRatiosAndArrows() {
		// Nimbus X5 (device 1) scores scene 3120, scene_off 3400, scene3 2200, fill 1250 / 620.
		TreeMap<String, Results> own = new TreeMap<String, Results>();
		own.put("scene", results(result("scene", 0, 3120 * 1000, "frames")));
		own.put("scene_off", results(result("scene_off", 0, 3400 * 1.234, "frames")));
		own.put("scene3", results(result("scene3", 0, 2200 * 1.02, "frames")));
		own.put("fill", results(result("fill", 0, 1250 / 3.456, "frames"), result("fill", 1, 620, "frames")));
		List<String> rows = new ArrayList<String>();
		for (DuelList.DuelListAdapterItem item : DuelList.getDuelListAdapterList(TestInterface.getTests(), own, 1, main)) {
			rows.add(item.test + "/" + item.subresultid + " " + item.duelString + " " + arrow(item.leftDuelImage) + "|" + arrow(item.rightDuelImage));
		}
		// High-level tests first; own >= 1.05x wins green on the left, the device red on the right.
		assertEquals("[scene/0 INF green|-, scene3/0  blueL|blueR, scene_off/0 23.4% green|-, "
				+ "fill/0 x3.46 -|red, fill/1  blueL|blueR]", rows.toString());
	}

	private static String arrow(int id) {
		if (id == R.drawable.duel_arrow_green) return "green";
		if (id == R.drawable.duel_arrow_red) return "red";
		if (id == R.drawable.duel_arrow_blue_left) return "blueL";
		if (id == R.drawable.duel_arrow_blue_right) return "blueR";
		return "-";
	}

	private ListView openDuelWithFirstDevice() {
		ListView devices = (ListView) page.findViewById(R.id.compareDevicesByTestList);
		devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
		idle();
		return (ListView) page.findViewById(R.id.compareTestsByDeviceList);
	}

	private static int position(ListView duel, String test) {
		for (int i = 0; i < duel.getCount(); i++)
			if (((DuelList.DuelListAdapterItem) duel.getItemAtPosition(i)).test.equals(test))
				return i;
		return -1;
	}

	private List<String> deviceRows() {
		ListView list = (ListView) page.findViewById(R.id.compareDevicesByTestList);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View score = row.findViewById(R.id.resultTestScore);
			rows.add(text(row, R.id.deviceName) + " " + (score != null ? text(row, R.id.resultTestScore) : text(row, R.id.resultError)));
		}
		return rows;
	}

	private static List<String> names(List<Result> results) {
		List<String> names = new ArrayList<String>();
		for (Result r : results)
			names.add(r.getDevice().getName() + " " + r.getScore());
		return names;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A result as the engine reports it; a battery result carries its samples as extra data. */
	private static Results.Result result(String test, int id, double score, String unit, String... samples) {
		Results.Result r = new Results.Result(test);
		r.result_id = id;
		r.status = Results.Result.Status.OK;
		r.score = score;
		r.unit = unit;
		r.gfx_result = new Results.Result.GfxResult();
		r.gfx_result.fps = 60;
		r.gfx_result.extra_data = samples.length > 0 ? samples : null;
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
