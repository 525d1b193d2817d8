/*
 * Exercises the selection and result list fragments the way an outside program would. A bare
 * Activity hosts each fragment in its own weighted frame, the in-file Tests class and an anonymous
 * provider supply the data, and listeners record info requests and result taps. Assertions read
 * the rendered rows as text, click checkboxes, buttons and scores, and then check the provider's
 * state. Because sSaved is static, a selection saved on pause can reappear in a freshly built
 * fragment with a new provider. Both lists are also drawn to PNG files.
 */
package net.pelrolia.testselect_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import net.pelrolia.swig.GfxResult;
import net.pelrolia.swig.Result;
import net.pelrolia.swig.ResultItem;
import net.pelrolia.swig.ResultItemList;
import net.pelrolia.swig.ResultItemListList;
import net.pelrolia.swig.TestGroup;
import net.pelrolia.swig.TestItem;
import net.pelrolia.swig.TestItemList;
import net.pelrolia.swig.TestItemListList;
import net.pelrolia.testselect_lib.common.TestListInfoRequestListener;
import net.pelrolia.testselect_lib.resultlist.ResultClickListener;
import net.pelrolia.testselect_lib.resultlist.TestResultDataProvider;
import net.pelrolia.testselect_lib.resultlist.TestResultListFragment;
import net.pelrolia.testselect_lib.testselect.TestSelectionListDataProvider;
import net.pelrolia.testselect_lib.testselect.TestSelectionListFragment;

/**
 * The library as another program uses it: a plain Activity shows the test selection list and the
 * result list, each fed by the caller's provider; both are saved as PNGs under screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w480dp-h900dp")
public class LibraryExampleTest {

	/** Rows of test variants under their group; "driver" is disabled. Saved selections outlive it. */
	static class Tests implements TestSelectionListDataProvider {
		/**
		 * Static so that a second Tests instance, as built for the restarted fragment, sees
		 * selections stored by the first.
		 */
		static final HashMap<String, List<String>> sSaved = new HashMap<String, List<String>>();
		/**
		 * The first element of each row is the group id and the rest are test ids. The "_off"
		 * suffix marks the offscreen variant, so each row becomes one list row with a column per
		 * variant.
		 */
		final String[][] mRows = { { "Scene tests", "scene", "scene_off" }, { "Low-level tests", "fill", "fill_off" }, { "Low-level tests", "driver" } };
		final LinkedHashMap<String, TestItem> mTests = new LinkedHashMap<String, TestItem>();

		Tests() {
			for (String[] row : mRows)
				for (int i = 1; i < row.length; i++) {
					TestItem t = new TestItem();
					t.setGroupId(row[0]);
					t.setTestId(row[i]);
					t.setDescription("About " + row[i]);
					// "scene_off" gets variant "_off" and "scene" gets "".
					t.setVariantName(row[i].endsWith("_off") ? "_off" : "");
					mTests.put(row[i], t);
				}
			// Run after all tests exist, because disableTest dereferences the map entry.
			disableTest("driver");
			mTests.get("scene_off").addRequirement("runalone");
		}
		/**
		 * One TestItemList per mRows entry, in mRows order; inserting at rows.size() appends.
		 */
		public TestItemListList getTestInfos() {
			TestItemListList rows = new TestItemListList();
			for (String[] row : mRows) {
				TestItemList list = new TestItemList();
				for (int i = 1; i < row.length; i++)
					list.add(mTests.get(row[i]));
				rows.add(rows.size(), list);
			}
			return rows;
		}
		/**
		 * An unavailable test can never become selected, so selecting the Low-level group leaves
		 * "driver" unselected.
		 */
		public void setSelectionForTest(String testId, Boolean selected) { mTests.get(testId).setSelected(selected && mTests.get(testId).isAvailable()); }
		public void setSelectionForGroup(String groupId, Boolean selected) {
			for (TestItem t : mTests.values())
				if (t.groupId().equals(groupId))
					setSelectionForTest(t.testId(), selected);
		}
		/**
		 * Only available tests are counted. For "Low-level tests" the total is 2 (fill, fill_off)
		 * because driver is disabled, and after the group click the selected count is also 2.
		 */
		public TestGroup getGroup(String groupId) {
			TestGroup g = new TestGroup();
			g.setGroupId(groupId);
			for (TestItem t : mTests.values())
				if (t.groupId().equals(groupId) && t.isAvailable()) {
					g.setTotalTestCount(g.totalTestCount() + 1);
					g.setSelectedTestCount(g.selectedTestCount() + (t.isSelected() ? 1 : 0));
				}
			return g;
		}
		public TestItemList getSelectedTests(Boolean multicolumn) {
			TestItemList list = new TestItemList();
			for (TestItem t : mTests.values())
				if (t.isSelected())
					list.add(t);
			return list;
		}
		public TestItem getTest(String testId) { return mTests.get(testId); }
		public void disableTest(String testId) { mTests.get(testId).setAvailable(false); }
		public void setMultiColumnEnabled(Boolean enabled) {}
		/**
		 * Replaces any earlier list under the same key with the ids selected now.
		 */
		public void saveTestSelection(String key) {
			sSaved.put(key, new ArrayList<String>());
			for (TestItem t : mTests.values())
				if (t.isSelected())
					sSaved.get(key).add(t.testId());
		}
		/**
		 * Sets every test, deselecting those not in the saved list. An unknown key therefore
		 * deselects all.
		 */
		public void loadTestSelection(String key) {
			for (TestItem t : mTests.values())
				t.setSelected(sSaved.containsKey(key) && sSaved.get(key).contains(t.testId()));
		}
	}

	/**
	 * Builds one result whose resultId equals the test id, which is what the click listener
	 * records. The unit "frames" is what makes the formatter append fps.
	 */
	static ResultItem result(String group, String id, Result.Status status, double score, double fps, String error) {
		Result r = new Result();
		r.setTestId(id);
		r.setStatus(status);
		r.setErrorString(error);
		r.setScore(score);
		r.setUnit("frames");
		GfxResult gfx = new GfxResult();
		gfx.setFps(fps);
		r.setGfxResult(gfx);
		ResultItem item = new ResultItem();
		item.setTestId(id);
		item.setResultId(id);
		item.setGroupId(group);
		item.setDescription("About " + id);
		item.setVariantName(id.endsWith("_off") ? "_off" : "");
		item.setResult(r);
		return item;
	}

	@Test
	public void showsTheSelectionAndResultLists() throws Exception {
		Tests tests = new Tests();
		final List<String> infoRequests = new ArrayList<String>();
		final List<String> resultClicks = new ArrayList<String>();
		TestSelectionListFragment selection = new TestSelectionListFragment();
		// The provider must be set before the fragment is hosted, since hosting builds the list
		// from it.
		selection.setDataProvder(tests);
		selection.setInfoRequestListener(new TestListInfoRequestListener() {
			public void onInfoRequest(String name, String details, String description) {
				infoRequests.add(name);
			}
		});
		TestResultListFragment results = new TestResultListFragment();
		results.setDataProvder(new TestResultDataProvider() {
			public ResultItemListList getTestResults() {
				ResultItemListList rows = new ResultItemListList();
				ResultItemList scene = new ResultItemList();
				ResultItem onscreen = result("Scene tests", "scene", Result.Status.OK, 2345.6, 59.94, "");
				// 16.7 ms is later shown rounded to "17 ms" on a second line under the fps.
				onscreen.setSecondaryScore(16.7, "ms");
				scene.add(onscreen);
				scene.add(result("Scene tests", "scene_off", Result.Status.OK, 5120, 120.0, ""));
				ResultItemList fill = new ResultItemList();
				// A failed result with score -1 is expected to show only its error string.
				fill.add(result("Low-level tests", "fill", Result.Status.FAILED, -1, 0, "INIT_FAILED"));
				rows.add(0, scene);
				rows.add(1, fill);
				return rows;
			}
			public ResultItemListList getBestTestResults() { return getTestResults(); }
		});
		results.setResultClickListener(new ResultClickListener() {
			public void onResultClicked(ResultItem item) {
				resultClicks.add(item.resultId());
			}
		});
		// setup() creates, starts and resumes the activity, so fragments added later are resumed
		// at once.
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		Activity activity = controller.get();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		activity.setContentView(root);
		host(root, selection);
		host(root, results);

		// Group headers and tests; the disabled test shows NotSupported and has no checkbox.
		ListView list = selection.getListView();
		// Each group's first row carries the Onscreen/Offscreen/Info header. The driver row ends
		// in NotSupported because it was disabled in the constructor.
		assertEquals("[Scene tests, Onscreen, Offscreen, Info, scene, About scene, Low-level tests, Onscreen, Offscreen, Info, fill, About fill, Info, driver, About driver, NotSupported]",
				texts(list).toString());
		// Row 2 is driver, whose column 1 is a plain TextView and not the container holding a
		// checkbox.
		assertTrue(cell(list, 2, 1) instanceof TextView);

		// Checking a group selects its tests through the provider; the redrawn list shows them.
		list.getChildAt(1).findViewById(R.id.group).performClick();
		idle();
		assertTrue(tests.getTest("fill").isSelected() && tests.getTest("fill_off").isSelected());
		for (int column = 1; column <= 2; column++)
			assertTrue(((CheckBox) ((ViewGroup) cell(list, 1, column)).getChildAt(0)).isChecked());

		list.getChildAt(0).findViewById(R.id.info_btn).performClick();
		assertEquals("[scene]", infoRequests.toString());

		// A run-alone test asks before it is selected.
		((CheckBox) ((ViewGroup) cell(list, 0, 2)).getChildAt(0)).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(tests.getTest("scene_off").isSelected());

		// Scores through FPSResultFormatter ("frames" as fps), a secondary score and the failed
		// result's error; a tapped score reports its own column's result.
		ListView resultList = results.getListView();
		// 2345.6 is rounded to "2,346", 59.94 fps to "59.9 fps" and 5120 to "5,120". The secondary
		// score joins the fps on a new line, separated by a no-break space. The failed fill row
		// shows only INIT_FAILED.
		assertEquals("[Scene tests, Onscreen, Offscreen, Info, scene, About scene, 2,346, (59.9 fps)\n(17\u00a0ms), 5,120, (120.0 fps), Low-level tests, Info, fill, About fill, INIT_FAILED]",
				texts(resultList).toString());
		for (int column = 1; column <= 2; column++)
			((ViewGroup) cell(resultList, 0, column)).getChildAt(2).performClick();
		assertEquals("[scene, scene_off]", resultClicks.toString());

		System.out.println("Selection list saved to " + save(list, "lib-select.png") + "\n  visible texts: " + texts(list));
		System.out.println("Result list saved to " + save(resultList, "lib-results.png") + "\n  visible texts: " + texts(resultList));

		// The selection saved on pause shows in a new list with a new provider, as after a restart.
		controller.pause().resume();
		TestSelectionListFragment restarted = new TestSelectionListFragment();
		// A brand-new provider starts unselected, so a checked fill box can only come from the
		// selection saved on pause.
		restarted.setDataProvder(new Tests());
		host(root, restarted);
		assertTrue(((CheckBox) ((ViewGroup) cell(restarted.getListView(), 1, 1)).getChildAt(0)).isChecked());
	}

	/**
	 * Each fragment gets its own frame with a generated id, zero height and weight 1, so the two
	 * lists split the 900dp height equally. commitNow attaches synchronously and idle lays it out.
	 */
	private static void host(LinearLayout root, Fragment fragment) {
		FrameLayout frame = new FrameLayout(root.getContext());
		frame.setId(View.generateViewId());
		root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		((Activity) root.getContext()).getFragmentManager().beginTransaction().add(frame.getId(), fragment).commitNow();
		idle();
	}

	/** Runs pending work and the next frame's layout. */
	private static void idle() {
		// Advancing the clock by 100 ms lets posted work and the next layout pass run, not only
		// work that is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** A row's column: 0 is the test, then one per variant. */
	private static View cell(ListView list, int row, int column) {
		// R.id.body is the row container whose children are the test column followed by one column
		// per variant.
		return ((ViewGroup) list.getChildAt(row).findViewById(R.id.body)).getChildAt(column);
	}

	/**
	 * Collects depth-first the text of every shown, non-empty TextView. A CheckBox is a TextView,
	 * and it is skipped only when its label is empty.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
			texts.add(((TextView) view).getText().toString());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	private static String save(View view, String name) throws Exception {
		// The view must already be laid out, since a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Written under the build.dir system property, falling back to "target" when it is unset.
		File file = new File(System.getProperty("build.dir", "target"), "screens/" + name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument has no effect here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}
}
