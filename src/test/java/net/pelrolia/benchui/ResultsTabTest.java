/*
 * Checks the Results tab of GfxMainActivity against two runs. twoRuns writes run 1 as JSON files
 * in the results directory and reloads them. It then hands run 2 to onActivityResult as a Gson
 * array with its timestamp and keeps the ResultsFragment at pager page 1. The view tests move
 * through the list with onBackPressed, item clicks and header buttons, and compare each row's
 * visible texts via rows(). The last two tests call TestInterface directly to check how best and
 * latest results are kept.
 */
package net.pelrolia.benchui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.pelrolia.AppStarter;
import net.pelrolia.gfxbench.GfxMainActivity;
import net.pelrolia.testfw.schemas.Results;
import net.pelrolia.testfw.schemas.Results.Result;

/**
 * Results tab: run 1 (scene, battery) is stored as result files, run 2 (scene, a skipped
 * fill) comes back from the test activity as the app's own run does.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsTabTest {
	/**
	 * Run timestamps in milliseconds; RUN2 is 600000 ms later, so it is the newer run and is
	 * listed first.
	 */
	static final long RUN1 = 1700000000000L, RUN2 = 1700000600000L;

	GfxMainActivity main;
	ResultsFragment page;

	@Before
	public void twoRuns() throws Exception {
		main = AppStarter.startMainActivity();
		// Files left over from another test are removed first, so only the runs written here are
		// loaded.
		FileUtils.deleteQuietly(new File(TestInterface.getResultsPath(main)));
		// Run 1 gets two files, one per Results, each named from its first result's test id.
		save(RUN1, results(result("scene", 0, 1000.4, "frames", 50)), results(result("battery", 0, 1200, "frames", 40,
				"40.5", "39.5"), result("battery", 1, 50, "%", 0, "0.6", "0.5")));
		// Reloads from disk so run 1 is known before run 2 arrives.
		TestInterface.refreshResults(main);
		Result skipped = Result.createFailed("fill", "SKIPPED");
		// Run 2 arrives the way the test activity returns it: a timestamp extra and a JSON array
		// of Results, whose fill entry holds the same skipped result twice.
		Intent data = new Intent().putExtra("timestamp", RUN2).putExtra("results", new Gson().toJson(new Results[] {
				results(result("scene", 0, 2345.6, "frames", 61.23)), results(skipped, skipped) }));
		// Request code 1 with RESULT_OK; handling it leaves the pager on the Results page, as the
		// first test asserts.
		main.onActivityResult(1, Activity.RESULT_OK, data);
		idle();
		// Page 1 of the menu adapter is the Results fragment.
		page = (ResultsFragment) main.getCurrentMenuAdapterInstance().getRegisteredFragment(1);
	}

	@After
	public void forgetRuns() {
		// Results are process-wide: leave none behind for the next test.
		FileUtils.deleteQuietly(new File(TestInterface.getResultsPath(main)));
		TestInterface.refreshResults(main);
	}

	@Test
	public void runShowsLatestFormattedWithLocalizedError() {
		assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		// 2345.6 rounds to "2,346" with a grouping comma and 61.23 fps to "61.2 fps"; skipped
		// results show the text "Skipped" instead of a score.
		assertEquals("[High-level tests, Scene 2,346 (61.2 fps), Low-level tests, Fill rate - Colour fill Skipped,"
				+ " Fill rate - Textured fill Skipped]", rows().toString());
	}

	@Test
	public void moreListsRunsNewestFirstAndBackStepsUp() {
		// Back from the latest view steps up to the run list, newest run first.
		main.onBackPressed();
		assertEquals("[Latest results, " + date(RUN2) + ", " + date(RUN1) + "]", rows().toString());
		// Position 2 is run 1, the older run.
		click(2);
		// 1000.4 shows as "1,000"; the battery file's second result, with unit "%", shows "50 %",
		// and a diagram button row follows.
		assertEquals("[High-level tests, Scene 1,000 (50.0 fps), Special tests, Battery - Performance 1,200 (40.0 fps),"
				+ " Battery - Battery level 50 %, Battery - Battery diagram Show battery diagram]", rows().toString());
		// Two Backs reach the best results view, whose title is header child 1; child 2, More,
		// opens the run list again with its three rows.
		main.onBackPressed();
		main.onBackPressed();
		assertEquals("Best results", ((TextView) header(1)).getText().toString());
		header(2).performClick();
		assertEquals(3, list().getCount());
		// Two more Backs leave the tab's lists and finish the activity.
		main.onBackPressed();
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void bestKeepsHighestScorePerSubresult() {
		// Two Backs from the latest view reach the best results.
		main.onBackPressed();
		main.onBackPressed();
		List<String> rows = rows();
		assertTrue(rows.toString(), rows.contains("Scene 2,346 (61.2 fps)"));
		assertTrue(rows.contains("Battery - Battery level 50 %"));
		// A skipped result gives no best score, so the fill shows N/A, as does Scene ES 3, which
		// no run contains.
		assertTrue(rows.contains("Fill rate - Colour fill N/A"));
		assertTrue(rows.contains("Scene ES 3 N/A"));
	}

	@Test
	public void infoShowsDescriptionAndImageAndBackClosesIt() {
		// Row 1 is the Scene row of the latest run; its info button opens a panel over the list.
		row(1).findViewById(R.id.testInfo).performClick();
		View info = page.getView().findViewById(R.id.testInfoContainer);
		assertEquals(View.VISIBLE, info.getVisibility());
		assertEquals("A scene of moving, lit objects. Needs ES 2.", text(info, R.id.testInfoDescription));
		assertNotNull(((ImageView) info.findViewById(R.id.testInfoImage)).getDrawable());
		// Back closes the panel first and leaves the list's five rows in place.
		main.onBackPressed();
		assertEquals(View.GONE, info.getVisibility());
		assertEquals(5, list().getCount());
	}

	@Test
	public void compareArrowOpensCompareOnThatTest() {
		// The compare arrow switches to pager page 2, showing that test's own score.
		row(1).findViewById(R.id.compareArrow).performClick();
		idle();
		assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		View compare = main.getCurrentMenuAdapterInstance().getRegisteredFragment(2).getView();
		assertEquals("2,346", text(compare.findViewById(R.id.compareOwnResult), R.id.resultTestScore));
	}

	@Test
	public void batteryDiagramOpensChartWithRunData() {
		// Back and then row 2 open run 1, whose row 5 is the battery diagram button.
		main.onBackPressed();
		click(2);
		row(5).findViewById(R.id.resultButton).performClick();
		Intent chart = shadowOf(main).getNextStartedActivity();
		assertEquals(BatteryActivity.class.getName(), chart.getComponent().getClassName());
		// Index 1 of batterydata is expected to hold 50, the battery level result's score.
		assertEquals(50f, chart.getFloatArrayExtra("batterydata")[1], 0.01);
		// Child 0 of the chart's content root is the title and child 3 the drawn lines.
		ViewGroup root = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(BatteryActivity.class, chart).setup().get()
				.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Battery diagram", ((TextView) root.getChildAt(0)).getText().toString());
		View lines = root.getChildAt(3);
		// The lines view is drawn into a bitmap of its own size and pixels of each series colour
		// are counted; more than 20 of each shows that both lines were drawn.
		Bitmap b = Bitmap.createBitmap(lines.getWidth(), lines.getHeight(), Bitmap.Config.ARGB_8888);
		lines.draw(new Canvas(b));
		assertTrue(count(b, BatteryActivity.SCORE_COLOR) > 20);
		assertTrue(count(b, BatteryActivity.BATTERY_COLOR) > 20);
	}

	@Test
	public void noRunShowsNoResultsText() throws Exception {
		// Removes both runs, on disk and in memory, before the list is opened.
		FileUtils.deleteQuietly(new File(TestInterface.getResultsPath(main)));
		TestInterface.refreshResults(main);
		main.onBackPressed();
		// Position 0 is Latest results, which now has no rows.
		click(0);
		View empty = page.getView().findViewById(R.id.resultsNoResultsYet);
		assertEquals(0, list().getCount());
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("No results yet. Run some tests on the Home tab.", ((TextView) empty).getText().toString());
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void wideRunListPicksBestWithOnOffPairInOneRow() {
		// The xlarge-land qualifier gives a wide layout with a separate run list, whose first
		// entry is Best results.
		ListView runs = (ListView) page.getView().findViewById(R.id.testRunList);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < runs.getCount(); i++)
			titles.add(text(runs.getAdapter().getView(i, null, runs), R.id.resultRunTitle));
		assertEquals("[Best results, Latest results, " + date(RUN2) + ", " + date(RUN1) + "]", titles.toString());
		// Selecting Best results fills the result list; row 1 pairs the onscreen and offscreen
		// variants of a test, here Scene at 2,346 with an offscreen N/A.
		runs.performItemClick(null, 0, 0);
		View pair = row(1);
		assertEquals("2,346", text(pair.findViewById(R.id.resultItemOnscreen), R.id.resultScore));
		assertEquals("N/A", text(pair.findViewById(R.id.resultItemOffscreen), R.id.resultError));
	}

	/** Best per subresult: the highest OK score of any stored run; other files still make history. */
	@Test
	public void refreshKeepsBestOkScorePerSubresult() throws Exception {
		// A higher score marked FAILED must not count as best.
		Result failed = result("fill", 1, 900, "frames", 90);
		failed.status = Result.Status.FAILED;
		// Run 5 has fill scores 100 and 500 and run 6 has 300 and the failed 900, so the best per
		// result id is max(100, 300) = 300 and 500.
		save(5, results(result("fill", 0, 100, "frames", 10), result("fill", 1, 500, "frames", 50)));
		// An unknown test id still lands in run 6's history.
		save(6, results(result("fill", 0, 300, "frames", 30), failed), results(result("nosuch", 0, 1, "x", 0)),
				results(result("scene_off", 0, 70, "frames", 7)));
		// An unparseable file: run 7 must not appear at all.
		FileUtils.write(new File(TestInterface.getResultsPath(main) + "scene_7.json"), "{broken");
		TestInterface.refreshResults(main);
		Results best = TestInterface.getBestResults().get("fill");
		assertEquals(300, best.results[0].score, 0);
		assertEquals(500, best.results[1].score, 0);
		assertEquals(70, TestInterface.getBestResults().get("scene_off").results[0].score, 0);
		assertTrue(TestInterface.getResults(6).containsKey("nosuch"));
		assertEquals(null, TestInterface.getResults(7));
		// Loading files sets no latest run; only a returned run does.
		assertEquals(null, TestInterface.getLatestResults());
	}

	/** A returned run becomes the latest and raises the best score only where it is higher. */
	@Test
	public void putRaisesBestWhereHigherAndIsLatest() {
		// The later putResults becomes latest; the best scores are max(60, 50) = 60 and max(0,
		// 600) = 600.
		Results run = results(result("fill", 0, 50, "frames", 5), result("fill", 1, 600, "frames", 60));
		TestInterface.putResults(RUN2 + 1, new Results[] { results(result("fill", 0, 60, "frames", 6), result("fill", 1, 0, "", 0)) });
		TestInterface.putResults(RUN2 + 2, new Results[] { run });
		Results best = TestInterface.getBestResults().get("fill");
		assertEquals(60, best.results[0].score, 0);
		assertEquals(600, best.results[1].score, 0);
		assertEquals(run, TestInterface.getLatestResults().get("fill"));
		// The timestamps are ordered, so the last element is the newest run.
		assertEquals(RUN2 + 2, (long) TestInterface.getResultTimestamps().last());
	}

	/**
	 * Builds an OK result with a fixed elapsed time of 60000 and the given fps; extra becomes
	 * gfx_result.extra_data unchanged.
	 */
	static Result result(String id, int resultId, double score, String unit, double fps, String... extra) {
		Result r = new Result(id);
		r.result_id = resultId;
		r.status = Result.Status.OK;
		r.score = score;
		r.unit = unit;
		r.elapsed_time = 60000;
		r.gfx_result = new Result.GfxResult();
		r.gfx_result.fps = fps;
		r.gfx_result.extra_data = extra;
		return r;
	}

	static Results results(Result... r) {
		Results res = new Results();
		res.results = r;
		return res;
	}

	/**
	 * One file per Results, named test id, underscore, run timestamp and .json; the id comes from
	 * the first result, so each Results needs at least one.
	 */
	void save(long run, Results... runResults) throws Exception {
		for (Results r : runResults)
			FileUtils.write(new File(TestInterface.getResultsPath(main) + r.results[0].test_id + "_" + run + ".json"),
					new Gson().toJson(r));
	}

	/**
	 * Formats a timestamp with the default locale's date-time pattern, the way run titles are
	 * expected to appear.
	 */
	static String date(long t) {
		return DateFormat.getDateTimeInstance().format(new Date(t));
	}

	/**
	 * Counts only pixels exactly equal to color; blended edge pixels are left out.
	 */
	static int count(Bitmap b, int color) {
		int n = 0;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++)
				if (b.getPixel(x, y) == color)
					n++;
		return n;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	ListView list() {
		return (ListView) page.getView().findViewById(R.id.resultsList);
	}

	/**
	 * Inflates row i afresh from the adapter, whatever is currently laid out.
	 */
	View row(int i) {
		return list().getAdapter().getView(i, null, list());
	}

	/** The page header's parts: 1 the title, 2 the right (More) button. */
	View header(int i) {
		return ((ViewGroup) page.getView().findViewById(R.id.pageHeader)).getChildAt(i);
	}

	void click(int i) {
		// The click goes through performItemClick with a freshly inflated row, then idle lets the
		// list be rebuilt.
		list().performItemClick(row(i), i, 0);
		idle();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Each row as its shown texts: name and score, error or button; a group or run by its title. */
	List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list().getCount(); i++) {
			View v = row(i);
			StringBuilder s = new StringBuilder();
			// Ids are read in this fixed order and joined with single spaces, giving for example
			// "Scene 2,346 (61.2 fps)".
			for (int id : new int[] { R.id.resultGroupName, R.id.resultRunTitle, R.id.testName, R.id.resultScore,
					R.id.resultUnit, R.id.resultError, R.id.resultButton }) {
				View t = v.findViewById(id);
				// A view counts only if it and each parent up to the row are VISIBLE; ids this row
				// type lacks are skipped.
				if (t != null && shown(t, v))
					s.append(s.length() > 0 ? " " : "").append(((TextView) t).getText());
			}
			rows.add(s.toString());
		}
		return rows;
	}

	static boolean shown(View t, View root) {
		// Walks from t up to, but not including, root, so the row's own visibility is not checked.
		for (View p = t; p != root; p = (View) p.getParent())
			if (p.getVisibility() != View.VISIBLE)
				return false;
		return true;
	}
}
