/*
 * Turns a map of test results into flat lists of display rows for list adapters. Results are first
 * bucketed by the group named in the test metadata, using TreeMaps so that groups and test ids
 * come out sorted. Each group yields a separator row followed by one row per sub-result, where the
 * status decides whether the row carries a score and unit or a localized error text. The wide
 * variant strips a trailing "_off" from ids so that a test and its "_off" counterpart share one
 * key and can be shown as a single paired row. Battery tests that finished OK get an extra chart
 * row whose formatted score holds the JSON-encoded series.
 */
package net.pelrolia.benchui.listadapters;

import android.app.Activity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.pelrolia.benchui.BenchmarkApplication;
import net.pelrolia.benchui.Localizator;
import net.pelrolia.benchui.ResultFormatter;
import net.pelrolia.benchui.TestInterface;
import net.pelrolia.testfw.schemas.Results;

/**
 * Holds only static helpers and row types; there is no instance state.
 */
public class ResultList {

	//group -> testid -> Results
	public static Map<String, Map<String, Results>> getGroupedResults(Map<String, Results> results, Map<String, TestInterface.TestInfo> tests)
	{
		// TreeMap keeps group names sorted, so separator rows come out in alphabetical order, and
		// the inner TreeMaps order test ids the same way.
		TreeMap<String, Map<String, Results>> groupedResults = new TreeMap<String, Map<String, Results>>();

		Iterator<String> i = results.keySet().iterator();
		while (i.hasNext()) {

			String testid = i.next();
			// The group comes from the test metadata, not from the result, so every result key is
			// looked up in tests.
			String group = tests.get(testid).group;

			// The first test of a group creates its bucket; later tests of that group reuse it.
			if (!groupedResults.containsKey(group))
				groupedResults.put(group, new TreeMap<String, Results>());
			groupedResults.get(group).put(testid, results.get(testid));
		}
		return groupedResults;
	}

	//group -> testidbase -> testid -> Results
	public static Map<String, Map<String, Map<String, Results>>>  getGroupedResultsW(Map<String, Results> results, Map<String, TestInterface.TestInfo> tests)
	{
		// Three levels here: group, then base id, then full test id.
		TreeMap<String, Map<String, Map<String, Results>>> groupedResults = new TreeMap<String, Map<String, Map<String, Results>>>();

		Iterator<String> i = results.keySet().iterator();
		while (i.hasNext()) {

			String testid = i.next();
			String group = tests.get(testid).group;

			if (!groupedResults.containsKey(group))
				groupedResults.put(group, new TreeMap<String, Map<String, Results>>());

			String testidbase = testid;
			// Example: "foo_off" has length 7, so it is cut to the first 3 characters, "foo". This
			// puts "foo" and "foo_off" in the same inner map. An id without the suffix is its own
			// base.
			if (testidbase.endsWith("_off"))
				testidbase = testidbase.substring(0, testidbase.length()-4);

			if (!groupedResults.get(group).containsKey(testidbase))
				groupedResults.get(group).put(testidbase, new TreeMap<String, Results>());
			// The inner map size then tells the wide list builder whether a pair exists: 1 for a
			// lone test and 2 when both the plain and the "_off" result are present.
			groupedResults.get(group).get(testidbase).put(testid, results.get(testid));
		}
		return groupedResults;
	}

	/**
	 * Maps a raw error code to localized text through Localizator keys. Most codes map to an
	 * "ERROR_" key, and three map to "STATUS_" keys. contentEquals compares characters exactly, so
	 * case matters.
	 */
	static String GetStringFromTestError(Activity parentActivity, String testError)
	{
		if (testError.contentEquals("OUT_OF_VMEMORY"))
			testError = Localizator.getString(parentActivity, "ERROR_OUT_OF_VMEMORY");
		else if (testError.contentEquals("SHADER_ERROR"))
			testError = Localizator.getString(parentActivity, "ERROR_SHADER_ERROR");
		else if (testError.contentEquals("FILE_NOT_FOUND"))
			testError = Localizator.getString(parentActivity, "ERROR_FILE_NOT_FOUND");
		else if (testError.contentEquals("UNKNOWNERROR"))
			testError = Localizator.getString(parentActivity, "ERROR_UNKNOWNERROR");
		else if (testError.contentEquals("OFFSCREEN_NOT_SUPPORTED"))
			testError = Localizator.getString(parentActivity, "ERROR_OFFSCREEN_NOT_SUPPORTED");
		else if (testError.contentEquals("SKIPPED"))
			testError = Localizator.getString(parentActivity, "ERROR_SKIPPED");
		else if (testError.contentEquals("OUT_OF_MEMORY"))
			testError = Localizator.getString(parentActivity, "ERROR_OUT_OF_MEMORY");
		else if (testError.contentEquals("BATTERYTEST_PLUGGED_ON_CHARGER"))
			testError = Localizator.getString(parentActivity, "ERROR_BATTERYTEST_PLUGGED_ON_CHARGER");
		else if (testError.contentEquals("UNSUPPORTED_TC_TYPE"))
			testError = Localizator.getString(parentActivity, "ERROR_UNSUPPORTED_TC_TYPE");
		else if (testError.contentEquals("OFFSCREEN_NOT_SUPPORTED_IN_MSAA"))
			testError = Localizator.getString(parentActivity, "ERROR_OFFSCREEN_NOT_SUPPORTED_IN_MSAA");
		else if (testError.contentEquals("INVALID_SCREEN_RESOLUTION"))
			testError = Localizator.getString(parentActivity, "ERROR_INVALID_SCREEN_RESOLUTION");
		else if (testError.contentEquals("BATTERYTEST_BRIGHTNESS_CHANGED"))
			testError = Localizator.getString(parentActivity, "ERROR_BATTERYTEST_BRIGHTNESS_CHANGED");
		else if (testError.contentEquals("VBO_ERROR"))
			testError = Localizator.getString(parentActivity, "ERROR_VBO_ERROR");
		else if (testError.contentEquals("MOTIONBLUR_WITH_MSAA_NOT_SUPPORTED"))
			testError = Localizator.getString(parentActivity, "ERROR_MOTIONBLUR_WITH_MSAA_NOT_SUPPORTED");
		else if (testError.contentEquals("ES3_NOT_SUPPORTED"))
			testError = Localizator.getString(parentActivity, "ERROR_ES3_NOT_SUPPORTED");
		else if (testError.contentEquals("BUILT_WITH_INCOMPATIBLE_ES_VERSION"))
			testError = Localizator.getString(parentActivity, "ERROR_BUILT_WITH_INCOMPATIBLE_ES_VERSION");
		else if (testError.contentEquals("DX_FEATURE_LEVEL"))
			testError = Localizator.getString(parentActivity, "ERROR_DX_FEATURE_LEVEL");
		else if (testError.contentEquals("UNDEFINED_ERROR"))
			testError = Localizator.getString(parentActivity, "ERROR_UNDEFINED_ERROR");
		else if (testError.contentEquals("BADCONTEXT"))
			testError = Localizator.getString(parentActivity, "STATUS_BADCONTEXT");
		else if (testError.contentEquals("INVALID_CONFIGURATION"))
			testError = Localizator.getString(parentActivity, "STATUS_INVALID_CONFIGURATION");
		else if (testError.contentEquals("CANNOT_CREATE_TEST"))
			testError = Localizator.getString(parentActivity, "STATUS_CANNOT_CREATE_TEST");

		// A code that matched no branch is returned unchanged, so the raw code itself is shown.
		return testError;
	}

	/**
	 * Callers use this for statuses other than OK and FAILED. INCOMPATIBLE shares the BADCONTEXT
	 * text with the error-code path, CANCELLED has its own text, and any other status gets the
	 * generic unknown-error text.
	 */
	static String GetStringFromStatus(Activity parentActivity, Results.Result.Status status)
	{
		String resultString = null;

		switch (status)
		{
			case INCOMPATIBLE:
				resultString = Localizator.getString(parentActivity, "STATUS_BADCONTEXT");
				break;

			case CANCELLED:
				resultString = Localizator.getString(parentActivity, "STATUS_CANCELLED");
				break;

			default:
				resultString = Localizator.getString(parentActivity, "STATUS_UNKNOWNERR");
				break;
		}

		return resultString;
	}

	/**
	 * One row of the result list: either a group separator, where only the title is meaningful and
	 * score is -1, or a row for a single result.
	 */
	static public class TestResultListAdapterItem {
		TestResultListAdapterItem(String title, boolean isSeparator,
				String test_id, int subresult, String description, double score,
				String formattedScore, String unit, String error) {
			super();
			this.title = title;
			this.isSeparator = isSeparator;
			this.description = description;
			this.test_id = test_id;
			this.score = score;
			this.formattedScore = formattedScore;
			this.unit = unit;
			this.error = error;
			this.subresult = subresult;
		}

		public String title;
		/**
		 * True only for group header rows, so the adapter can branch on it.
		 */
		public boolean isSeparator;

		public String description;
		public String test_id;
		public double score;
		/**
		 * Text produced by ResultFormatter; on battery chart rows it holds JSON instead.
		 */
		public String formattedScore;
		/**
		 * The value "chart" marks battery chart rows.
		 */
		public String unit;
		/**
		 * Stays null when the result status is OK.
		 */
		public String error;
		/**
		 * Index into the results array of the Results object; it is 0 for separators and for chart
		 * rows.
		 */
		public int subresult;
	}

	/**
	 * Builds the narrow list: for each sorted group, a separator, then per test one row per entry
	 * of its results array, plus a battery chart row where that applies.
	 */
	public static List<TestResultListAdapterItem> getTestResultListAdapterList(Activity parentActivity, Map<String, Results> results, Map<String, TestInterface.TestInfo> tests) {

		ArrayList<TestResultListAdapterItem> list = new ArrayList<TestResultListAdapterItem>();

		Map<String, Map<String, Results>> groupedResults = getGroupedResults(results, tests);


		// The formatter is fetched once and reused for every row.
		ResultFormatter formatter = BenchmarkApplication.getFormatterInstance();

		Iterator<String> i = groupedResults.keySet().iterator();
		while(i.hasNext()) {
			String group = i.next();

			// Separator row: the null id and the score of -1 set it apart from result rows.
			list.add(new TestResultListAdapterItem(group, true, null, 0, null, -1, null, null, null));

			Iterator<String> j = groupedResults.get(group).keySet().iterator();
			while(j.hasNext()) {
				String testid = j.next();

				String title = tests.get(testid).title;
				String description = tests.get(testid).description;


				// One row per element of the results array, so a test with three sub-results
				// yields three rows.
				for (int k=0; k<groupedResults.get(group).get(testid).results.length; ++k) {

					String subResultTitle = "";
					// Sub-result names are optional. If the names array is shorter than the
					// results, the remaining rows use the bare title. Example: names {"A"} with
					// two results give "T - A" and then "T".
					if (tests.get(testid).subresults != null && tests.get(testid).subresults.length > k)
						subResultTitle = " - " + tests.get(testid).subresults[k];

					Results.Result singleResult = groupedResults.get(group).get(testid).results[k];
					// The score stays 0 and the unit null unless the status is OK, so non-OK rows
					// carry only the error text.
					double score = 0;
					String error = null, unit = null;

					// Formatting runs for every status, so formattedScore is filled even for
					// failed rows.
					ResultFormatter.FormattedResult result = formatter.getFormattedResult(singleResult);

					switch (singleResult.status) {
					case OK:
					{
						score = singleResult.score;
						unit = result.getUnit();
					}
					break;

					case FAILED:
					{
						error = GetStringFromTestError(parentActivity, singleResult.error_string);
					}
					break;

					default:
					{
						error = GetStringFromStatus(parentActivity, singleResult.status);
					}
					break;
					}

					// k is stored as the subresult index, tying the row back to its position in
					// the results array.
					list.add(new TestResultListAdapterItem(title+subResultTitle, false, singleResult.test_id, k, description, score, result.getScore(), unit, error));
				}				


				//Add battery chart entry
				if (groupedResults.get(group).get(testid).results[0].status==Results.Result.Status.OK &&
						groupedResults.get(group).get(testid).results[0].test_id.contains("battery"))
				{
					// The chart row is added only when the first result is OK and its test_id
					// contains "battery". The extra_data of the result with result_id 0 becomes
					// the scores and that of result_id 1 becomes the battery charges; a missing
					// one stays null.
					String scores[] = null;
					String batterycharges[] = null;
					String fulltime[] = new String[1];
					// The elapsed time of the first result, as a string, forms the third series.
					// Example: 3600 becomes {"3600"}.
					fulltime[0] = Integer.toString(groupedResults.get(group).get(testid).results[0].elapsed_time);

					// If several results share a result_id, the later one in the array wins.
					for (int k=0; k<groupedResults.get(group).get(testid).results.length; ++k)
					{
						if (groupedResults.get(group).get(testid).results[k].result_id==0)
						{
							scores = groupedResults.get(group).get(testid).results[k].gfx_result.extra_data;
						}
						else if (groupedResults.get(group).get(testid).results[k].result_id==1)
						{
							batterycharges = groupedResults.get(group).get(testid).results[k].gfx_result.extra_data;
						}
					}

					// Gson serializes the three arrays as one nested JSON array in formattedScore,
					// and the unit "chart" marks the row.
					list.add(new TestResultListAdapterItem(title + " - " + Localizator.getString(parentActivity, "BatteryPageTitle"), false, groupedResults.get(group).get(testid).results[0].test_id, 0, description, 0, new Gson().toJson(new String[][] {scores, batterycharges, fulltime}), "chart", null));
				}

			}
		}
		return list;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	static public class TestResultListAdapterItemWide extends TestResultListAdapterItem {

		/**
		 * The "_off" fields mirror the base fields, but for the "_off" result of a pair.
		 */
		public String test_id_off;
		public double score_off;
		public String formattedScore_off;
		public String unit_off;
		public String error_off;
		/**
		 * True only for paired rows; separators and single rows pass false.
		 */
		public boolean isWide;
		public int subresult_off;

		TestResultListAdapterItemWide(String title, boolean isSeparator,
				String test_id, int subresult, String description, double score,
				String formattedScore, String unit, String error,
				String test_id_off, int subresult_off, double score_off,
				String formattedScore_off, String unit_off, String error_off,
				boolean isWide) {
			super(title, isSeparator, test_id, subresult, description, score,
					formattedScore, unit, error);
			this.test_id_off = test_id_off;
			this.score_off = score_off;
			this.formattedScore_off = formattedScore_off;
			this.unit_off = unit_off;
			this.error_off = error_off;
			this.isWide = isWide;
			this.subresult_off = subresult_off;
		}
	}

	/**
	 * Wide list: groups by base id. A lone result is laid out like the narrow list, and a
	 * plain/"_off" pair collapses into one row.
	 */
	public static List<TestResultListAdapterItemWide> getTestResultListAdapterListWide(Activity parentActivity, Map<String, Results> results, Map<String, TestInterface.TestInfo> tests) {

		ArrayList<TestResultListAdapterItemWide> list = new ArrayList<TestResultListAdapterItemWide>();

		Map<String, Map<String, Map<String, Results>>> groupedResults = getGroupedResultsW(results, tests);

		Iterator<String> i = groupedResults.keySet().iterator();
		while(i.hasNext()) {
			String group = i.next();

			// The separator leaves both halves empty, with a score of -1 for each.
			list.add(new TestResultListAdapterItemWide(group, true, null, 0, null, -1, null, null, null,null, 0, -1, null, null, null, false));

			Iterator<String> j = groupedResults.get(group).keySet().iterator();
			while(j.hasNext()) {
				String testidbase = j.next();

				// Metadata is looked up by base id, so a paired row takes its title from the plain
				// test.
				String title = tests.get(testidbase).title;
				String description = tests.get(testidbase).description;


				// Size 1 means only one of id and id+"_off" has results.
				if (groupedResults.get(group).get(testidbase).size()==1)
				{
					// The single entry, which may be either the plain test or the "_off" test.
					Results res = groupedResults.get(group).get(testidbase).values().iterator().next();

					// The title and description come from the result's own test_id, so a lone
					// "_off" test shows its own title.
					String singleTestTitle = tests.get(res.results[0].test_id).title;
					description = tests.get(res.results[0].test_id).description;
					
					for (int k=0; k<res.results.length; ++k) {

						String subResultTitle = "";
						// Sub-result names, unlike the title, are still read from the base id
						// metadata.
						if (tests.get(testidbase).subresults != null && tests.get(testidbase).subresults.length > k)
							subResultTitle = " - " + tests.get(testidbase).subresults[k];

						Results.Result singleResult = res.results[k];
						double score = 0;
						String error = null, unit = null;

						ResultFormatter.FormattedResult result = BenchmarkApplication.getFormatterInstance().getFormattedResult(singleResult);

						switch (singleResult.status) {
						case OK:
						{
							score = singleResult.score;
							unit = result.getUnit();
						}
						break;

						case FAILED:
						{
							error = GetStringFromTestError(parentActivity, singleResult.error_string);
						}
						break;

						default:
						{
							error = GetStringFromStatus(parentActivity, singleResult.status);
						}
						break;
						}

						// The off half is left empty, with score_off -1 and isWide false.
						list.add(new TestResultListAdapterItemWide(singleTestTitle+subResultTitle, false, singleResult.test_id, k, description, score, result.getScore(), unit, error,null, 0, -1, null, null, null, false));
					}

					//Add battery chart entry
					if (res.results!=null &&
							res.results[0].status==Results.Result.Status.OK &&
							res.results[0].test_id.contains("battery"))
					{
						// The chart row is built in the same way as in the narrow list.
						String scores[] = null;
						String batterycharges[] = null;
						String fulltime[] = new String[1];
						fulltime[0] = Integer.toString(res.results[0].elapsed_time);

						for (int k=0; k<res.results.length; ++k)
						{
							if (res.results[k].result_id==0)
							{
								scores = res.results[k].gfx_result.extra_data;
							}
							else if (res.results[k].result_id==1)
							{
								batterycharges = res.results[k].gfx_result.extra_data;
							}
						}

						list.add(new TestResultListAdapterItemWide(singleTestTitle + " - " + Localizator.getString(parentActivity, "BatteryPageTitle"), false, res.results[0].test_id, 0, description, 0, new Gson().toJson(new String[][] {scores, batterycharges, fulltime}), "chart", null, null, 0, -1.0, null, null, null, false));
					}
				}
				else if (groupedResults.get(group).get(testidbase).size()==2)
				{
					// By the construction in getGroupedResultsW, two entries under one base can
					// only be the base id and base+"_off". Only the first result of each is shown;
					// later sub-results are not listed.
					Results.Result singleResult = groupedResults.get(group).get(testidbase).get(testidbase).results[0];
					Results.Result singleResult_off = groupedResults.get(group).get(testidbase).get(testidbase + "_off").results[0];

					double score = 0, score_off = 0;
					String error = null, unit = null, error_off = null, unit_off = null;

					ResultFormatter.FormattedResult result = BenchmarkApplication.getFormatterInstance().getFormattedResult(singleResult);
					ResultFormatter.FormattedResult result_off = BenchmarkApplication.getFormatterInstance().getFormattedResult(singleResult_off);

					// Each half's status is mapped on its own, with the same rules as single rows.
					switch (singleResult.status) {
					case OK:
					{
						score = singleResult.score;
						unit = result.getUnit();
					}
					break;

					case FAILED:
					{
						error = GetStringFromTestError(parentActivity, singleResult.error_string);
					}
					break;

					default:
					{
						error = GetStringFromStatus(parentActivity, singleResult.status);
					}
					break;
					}

					switch (singleResult_off.status) {
					case OK:
					{
						score_off = singleResult_off.score;
						unit_off = result_off.getUnit();
					}
					break;

					case FAILED:
					{
						error_off = GetStringFromTestError(parentActivity, singleResult_off.error_string);
					}
					break;

					default:
					{
						error_off = GetStringFromStatus(parentActivity, singleResult_off.status);
					}
					break;
					}

					// One combined row with isWide true and both subresult indices 0.
					list.add(new TestResultListAdapterItemWide(title, false, singleResult.test_id, 0, description, score, result.getScore(), unit, error,
							singleResult_off.test_id, 0, score_off, result_off.getScore(), unit_off, error_off, true)); 
				}
			}
		}
		return list;
	}
}
