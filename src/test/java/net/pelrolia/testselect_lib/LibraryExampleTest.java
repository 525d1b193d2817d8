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
import android.graphics.Rect;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
import net.pelrolia.testselect_lib.resultlist.TestResultDataProvider;
import net.pelrolia.testselect_lib.resultlist.TestResultListFragment;
import net.pelrolia.testselect_lib.testselect.TestSelectionListDataProvider;
import net.pelrolia.testselect_lib.testselect.TestSelectionListFragment;

/**
 * The library as another program uses it: a plain Activity hosts the test selection list and the
 * result list, each fed by the caller's provider. Saves a PNG of each list to target/screens and
 * prints the visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w480dp-h900dp")
public class LibraryExampleTest {

	/** Two groups of tests, one of them disabled; selection is kept in the tests themselves. */
	static class ExampleTests implements TestSelectionListDataProvider {
		final LinkedHashMap<String, TestItem> mTests = new LinkedHashMap<String, TestItem>();
		final List<String[]> mRows = new ArrayList<String[]>();
		final HashMap<String, List<String>> mSaved = new HashMap<String, List<String>>();

		ExampleTests() {
			row("Scene tests", "scene", "scene_off");
			row("Scene tests", "scene_es3");
			row("Low-level tests", "fill", "fill_off");
			row("Low-level tests", "driver");
			disableTest("driver");
		}

		private void row(String group, String... ids) {
			for (String id : ids) {
				TestItem t = new TestItem();
				t.setTestId(id);
				t.setGroupId(group);
				t.setDescription("About " + id.replace("_off", ""));
				t.setVariantName(id.endsWith("_off") ? "_off" : "");
				mTests.put(id, t);
			}
			mRows.add(ids);
		}

		public TestItemListList getTestInfos() {
			TestItemListList rows = new TestItemListList();
			for (String[] ids : mRows) {
				TestItemList row = new TestItemList();
				for (String id : ids)
					row.add(mTests.get(id));
				rows.add(rows.size(), row);
			}
			return rows;
		}
		public void setSelectionForTest(String test_id, Boolean selected) {
			if (mTests.get(test_id).isAvailable())
				mTests.get(test_id).setSelected(selected);
		}
		public void setSelectionForGroup(String group_id, Boolean selected) {
			for (TestItem t : mTests.values())
				if (t.groupId().equals(group_id))
					setSelectionForTest(t.testId(), selected);
		}
		public TestGroup getGroup(String group_id) {
			TestGroup g = new TestGroup();
			g.setGroupId(group_id);
			int total = 0, selected = 0;
			for (TestItem t : mTests.values())
				if (t.groupId().equals(group_id) && t.isAvailable()) {
					total++;
					selected += t.isSelected() ? 1 : 0;
				}
			g.setTotalTestCount(total);
			g.setSelectedTestCount(selected);
			return g;
		}
		public void setMultiColumnEnabled(Boolean enabled) {
		}
		public TestItemList getSelectedTests(Boolean multicolumn) {
			TestItemList list = new TestItemList();
			for (TestItem t : mTests.values())
				if (t.isSelected())
					list.add(t);
			return list;
		}
		public TestItem getTest(String testId) {
			return mTests.get(testId);
		}
		public void saveTestSelection(String key) {
			List<String> ids = new ArrayList<String>();
			for (TestItem t : getSelectedTests(false))
				ids.add(t.testId());
			mSaved.put(key, ids);
		}
		public void loadTestSelection(String key) {
			if (mSaved.containsKey(key))
				for (TestItem t : mTests.values())
					t.setSelected(mSaved.get(key).contains(t.testId()));
		}
		public void disableTest(String testId) {
			mTests.get(testId).setSelected(false);
			mTests.get(testId).setAvailable(false);
		}
	}

	private static ResultItem result(String group, String id, Result.Status status, double score, double fps, String error) {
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
		item.setDescription("About " + id.replace("_off", ""));
		item.setVariantName(id.endsWith("_off") ? "_off" : "");
		item.setResult(r);
		return item;
	}

	@Test
	public void showsSelectionAndResultLists() throws Exception {
		final ExampleTests tests = new ExampleTests();
		final List<String> infoRequests = new ArrayList<String>();
		TestSelectionListFragment selection = new TestSelectionListFragment();
		selection.setDataProvder(tests);
		selection.setInfoRequestListener(new TestListInfoRequestListener() {
			public void onInfoRequest(String name, String details, String description) {
				infoRequests.add(name + ": " + description);
			}
		});
		TestResultListFragment results = new TestResultListFragment();
		results.setDataProvder(new TestResultDataProvider() {
			public ResultItemListList getTestResults() {
				ResultItemListList rows = new ResultItemListList();
				ResultItemList scene = new ResultItemList();
				scene.add(result("Scene tests", "scene", Result.Status.OK, 2345.6, 59.94, ""));
				scene.add(result("Scene tests", "scene_off", Result.Status.OK, 5120, 120.0, ""));
				ResultItemList fill = new ResultItemList();
				fill.add(result("Low-level tests", "fill", Result.Status.FAILED, -1, 0, "INIT_FAILED"));
				rows.add(0, scene);
				rows.add(1, fill);
				return rows;
			}
			public ResultItemListList getBestTestResults() {
				return getTestResults();
			}
		});

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		activity.setContentView(root);
		host(activity, root, selection);
		host(activity, root, results);

		// Selection list: group headers, tests, the disabled test without a checkbox.
		ListView list = selection.getListView();
		List<String> texts = visibleTexts(list);
		for (String t : new String[] { "Scene tests", "Low-level tests", "scene", "scene_es3", "fill", "driver", "Onscreen", "Offscreen" })
			assertTrue(t + " in " + texts, texts.contains(t));
		assertEquals("NotSupported", ((TextView) body(list, 3).getChildAt(1)).getText().toString());
		assertEquals(0, checkBoxes(body(list, 3)).size());

		// Checking the group selects its available tests through the provider and redraws the list.
		CheckBox group = (CheckBox) list.getChildAt(2).findViewById(R.id.group);
		assertFalse(group.isChecked());
		group.performClick();
		idle(list);
		assertTrue(tests.getTest("fill").isSelected() && tests.getTest("fill_off").isSelected());
		assertFalse(tests.getTest("driver").isSelected());
		assertFalse(tests.getTest("scene").isSelected());
		assertTrue(((CheckBox) list.getChildAt(2).findViewById(R.id.group)).isChecked());
		for (CheckBox cb : checkBoxes(body(list, 2)))
			assertTrue(cb.isChecked());
		assertFalse(checkBoxes(body(list, 0)).get(0).isChecked());

		// A single test's checkbox selects just that test.
		checkBoxes(body(list, 1)).get(0).performClick();
		idle(list);
		assertTrue(tests.getTest("scene_es3").isSelected());
		assertEquals(3, tests.getSelectedTests(false).size());

		// The info button reports the row's test to the info listener.
		list.getChildAt(1).findViewById(R.id.info_btn).performClick();
		assertEquals("[scene_es3: About scene_es3]", infoRequests.toString());

		// Result list: scores through FPSResultFormatter ("frames" as fps) and the failed result's error.
		ListView resultList = results.getListView();
		List<String> resultTexts = visibleTexts(resultList);
		for (String t : new String[] { "Scene tests", "scene", "2,346", "(59.9 fps)", "5,120", "(120.0 fps)", "Low-level tests", "fill", "INIT_FAILED" })
			assertTrue(t + " in " + resultTexts, resultTexts.contains(t));
		assertFalse(resultTexts.contains("frames"));

		System.out.println("Selection list saved to " + save(list, "lib-select.png") + "\n  visible texts: " + visibleTexts(list));
		System.out.println("Result list saved to " + save(resultList, "lib-results.png") + "\n  visible texts: " + resultTexts);
	}

	private static void host(Activity activity, LinearLayout root, Fragment fragment) {
		FrameLayout frame = new FrameLayout(activity);
		frame.setId(View.generateViewId());
		root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		activity.getFragmentManager().beginTransaction().add(frame.getId(), fragment).commitNow();
		idle(root);
	}

	/** Runs pending work and lays out what changed, as the next frame would. */
	private static void idle(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		View top = view.getRootView();
		top.measure(View.MeasureSpec.makeMeasureSpec(top.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(top.getHeight(), View.MeasureSpec.EXACTLY));
		top.layout(top.getLeft(), top.getTop(), top.getRight(), top.getBottom());
	}

	private static ViewGroup body(ListView list, int position) {
		return (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.body);
	}

	private static List<CheckBox> checkBoxes(View view) {
		List<CheckBox> boxes = new ArrayList<CheckBox>();
		if (view instanceof CheckBox)
			boxes.add((CheckBox) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				boxes.addAll(checkBoxes(((ViewGroup) view).getChildAt(i)));
		return boxes;
	}

	private static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
			return texts;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	private static String save(View view, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File(System.getProperty("build.dir", "target"), "screens/" + name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}
}
