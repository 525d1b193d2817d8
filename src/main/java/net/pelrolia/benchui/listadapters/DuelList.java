/*
 * Builds the rows of a head-to-head comparison between local results and the results stored for
 * another device. getDuelListAdapterList first turns each local result into a DuelListAdapterItem
 * keyed by test id and subresult id, then loads the other device's results from ResultsDAODatabase
 * and fills in the device score of each matching row, along with a ratio text and arrow images.
 * Finally it orders the rows by test group and test. DuelListAdapterItem is a mutable holder that
 * these passes fill in stages.
 */
package net.pelrolia.benchui.listadapters;

import android.content.Context;

import gfxc.dao.Result;
import gfxc.dao.Test;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import net.pelrolia.benchui.BenchmarkApplication;
import net.pelrolia.benchui.Localizator;
import net.pelrolia.benchui.R;
import net.pelrolia.benchui.ResultFormatter;
import net.pelrolia.benchui.TestInterface;
import net.pelrolia.benchui.resultsdb.ResultsDAODatabase;
import net.pelrolia.testfw.schemas.Results;

public class DuelList {
    /**
     * Rows come only from ownresults; tests supplies titles, subresult names and groups, and
     * device results without a matching own row are ignored.
     */
    public static List<DuelListAdapterItem> getDuelListAdapterList(TreeMap<String, TestInterface.TestInfo> tests, Map<String, Results> ownresults, long device_id, final Context ctx) {
        ArrayList<DuelListAdapterItem> list = new ArrayList<DuelListAdapterItem>();
        // Test id, then subresult id, then row; this pair is how device results find their own
        // row, and a repeated pair keeps only the last own result.
        TreeMap<String, TreeMap<Integer, DuelListAdapterItem> > map = new TreeMap<String, TreeMap<Integer,DuelListAdapterItem>>();
        Iterator<String> i = ownresults.keySet().iterator();

        while (i.hasNext()) {
            String testid = i.next();
            Results.Result[] results = ownresults.get(testid).results;
            TestInterface.TestInfo testItem = tests.get(testid);
            // A test missing from tests keeps its raw id as title and gets an empty group.
            String testTitle = testid;
            if (testItem != null) {
                testTitle = testItem.title;
            }
            for (int j=0;j<results.length;++j) {

                // Zero or negative result ids all map to subresult 0, so -1 becomes 0.
                int subresultid = results[j].result_id > 0 ? results[j].result_id : 0;

                String SubTestTitle = testTitle;
                String IconName = testid;
                if (testItem != null) {
                    // The subresult name is used only when the index is in range; with title "T",
                    // subresults {"A","B"} and id 1 the row reads "T - B" and its icon name is the
                    // test id plus "_b".
                    if (testItem.subresults != null && testItem.subresults.length > subresultid) {
                        SubTestTitle +=  " - " + testItem.subresults[subresultid];
                        IconName += "_" + testItem.subresults[subresultid].toLowerCase();
                    }
                }

                if (!map.containsKey(testid)) {
                    map.put(testid, new TreeMap<Integer, DuelListAdapterItem>() );
                }

                String unit;
                // An empty unit on the own result falls back to the unit stored in the database
                // for this test and subresult; a null from either source becomes "".
                if (results[j].unit.isEmpty()) {
                    unit = ResultsDAODatabase.getTestUnit(testid, subresultid);
                } else {
                    unit = results[j].unit;
                }

                if (unit == null) {
                    unit = "";
                }

                ResultFormatter formatter = BenchmarkApplication.getFormatterInstance();

                ResultFormatter.FormattedResult ownResult = formatter.getFormattedResult(results[j]);

                // A negative own score shows as empty text. Device fields start as -1 and empty
                // strings, so rows without a usable device result keep deviceScoreDouble at -1 and
                // get no duel text or arrows. The raw unit is stored as deviceUnit, while ownUnit
                // comes from the formatter.
                DuelListAdapterItem item = new DuelListAdapterItem(testid, subresultid, SubTestTitle, results[j].score,
                        results[j].score < 0.0 ? "" : ownResult.getScore(),
                        ownResult.getUnit(), -1,
                        "", unit, "", -1, -1, IconName,
                        testItem!=null? testItem.group : "");

                map.get(testid).put(subresultid, item);
            }
        }

        List<Result> deviceresults = ResultsDAODatabase.getResultsForDevice(device_id);

        // When the database returns null, the returned list is empty even if own results exist,
        // because rows are only copied into list inside this branch.
        if (deviceresults != null) {
            Iterator<Result> iter = deviceresults.iterator();
            while (iter.hasNext()) {
                Result r = iter.next();
                Test t = r.getTest();
                String testid = t.getStringId();
                // The subresult id is narrowed from Long to int so it can match the Integer keys
                // of the own rows.
                int subresultid = (int)t.getSubresultId().longValue();

                if (map.containsKey(testid) && map.get(testid).containsKey(subresultid)) {
                    DuelListAdapterItem item = map.get(testid).get(subresultid);

                    double deviceScore = r.getScore();

                    // A negative device score leaves deviceScoreDouble at -1, which also skips the
                    // ratio step below.
                    if (deviceScore >= 0.0) {
                        ResultFormatter formatter = BenchmarkApplication.getFormatterInstance();
                        // Formats with the raw unit stored at construction. deviceUnit keeps that
                        // stored unit, since the database holds no fps for a rewritten "frames".
                        ResultFormatter.FormattedResult deviceResult = formatter.getFormattedResult(deviceScore, item.deviceUnit);

                        item.deviceScoreDouble = deviceScore;

                        item.deviceScore = deviceResult.getScore();
                    }

                    // Both scores must be non-negative. An own score of 0 against a positive
                    // device score gives -Infinity, which ends up as "INF" with a red arrow, and
                    // equal scores give -1, which means no text and blue arrows.
                    if (item.ownScoreDouble >= 0.0 && item.deviceScoreDouble >= 0.0) {
                        // Positive when own wins (own/device), negative when the device wins or
                        // ties (-device/own), so |ratio| >= 1. For example, own 300 and device 100
                        // give 3, while own 100 and device 300 give -3.
                        double ratio = item.ownScoreDouble > item.deviceScoreDouble ?
                                    item.ownScoreDouble/item.deviceScoreDouble :
                                    -item.deviceScoreDouble/item.ownScoreDouble;


                        // Differences of a thousandfold or more are not printed as numbers.
                        if (Math.abs(ratio) >= 1e3) {
                            item.duelString = "INF";
                        } else if (Math.abs(ratio) >= 2) {
                            // digits counts the integer digits of the ratio so that about three
                            // significant digits are printed: 3.456 gives "x3.46", 25.3 gives
                            // "x25.3" and 250 gives "x250".
                            int digits = (int)Math.floor(Math.log10(Math.abs(ratio)))+1;
                            if (digits < 1) {
                                digits = 1;
                            }
                            item.duelString = "x" + String.format("%,." + (3-digits) + "f", Math.abs(ratio));
                        } else if (Math.abs(ratio) >= 1.05) {
                            // Ratios from 1.05 up to 2 are shown as percent: 1.5 gives 50, which
                            // has 2 digits and prints as "50.0%", and 1.07 prints as "7.00%".
                            double percentageValue = (Math.abs(ratio)-1)*100.0;
                            int digits = (int)Math.floor(Math.log10(percentageValue))+1;
                            if (digits < 1) {
                                digits = 1;
                            }
                            item.duelString = String.format("%,." + (3-digits) + "f", percentageValue) + "%";
                        } else {
                            // A gap under 5 percent gets no text.
                            item.duelString = "";
                        }

                        // Uses signed ratio. A green left arrow means own is at least 1.05 times the
                        // device. A red right arrow means the device is at least 1.05 times own.
                        // Blue on both sides otherwise, and for two zero scores, whose ratio is NaN.
                        if ( ratio >= 1.05 ) {
                            item.leftDuelImage = R.drawable.duel_arrow_green;
                            item.rightDuelImage = -1;
                        } else if ( ratio > -1.05 || Double.isNaN(ratio) ) {
                            item.leftDuelImage = R.drawable.duel_arrow_blue_left;
                            item.rightDuelImage = R.drawable.duel_arrow_blue_right;
                        } else {
                            item.leftDuelImage = -1;
                            item.rightDuelImage = R.drawable.duel_arrow_red;
                        }

                    }
                }
            }

            // Orders high-level tests first, then low-level, then special, then any other group.
            // Within a group, rows sort by test id, then display name, then subresult id, so rows
            // sharing a title all stay in the set.
            TreeSet<DuelListAdapterItem> sortedset = new TreeSet<DuelListAdapterItem>(new Comparator<DuelListAdapterItem>() {
                @Override
                public int compare(DuelListAdapterItem e1, DuelListAdapterItem e2) {
                    // A group matching none of the three localized names keeps value 0 and so
                    // sorts after all of them; group names are compared with strings localized
                    // through ctx on each call.
                    int e1GroupVal = 0;
                    int e2GroupVal = 0;

                    if (e1.group.equals(Localizator.getString(ctx, "Group_HighLevelTests"))) {
                        e1GroupVal = 3;
                    }
                    if (e1.group.equals(Localizator.getString(ctx, "Group_LowLevelTests"))) {
                        e1GroupVal = 2;
                    }
                    if (e1.group.equals(Localizator.getString(ctx, "Group_SpecialTests"))) {
                        e1GroupVal = 1;
                    }

                    if (e2.group.equals(Localizator.getString(ctx, "Group_HighLevelTests"))) {
                        e2GroupVal = 3;
                    }
                    if (e2.group.equals(Localizator.getString(ctx, "Group_LowLevelTests"))) {
                        e2GroupVal = 2;
                    }
                    if (e2.group.equals(Localizator.getString(ctx, "Group_SpecialTests"))) {
                        e2GroupVal = 1;
                    }

                    int ret;

                    // The higher group value sorts first, which reverses the natural order of the
                    // values.
                    if (e1GroupVal < e2GroupVal) {
                        ret = 1;
                    } else {
                        if (e1GroupVal > e2GroupVal) {
                            ret = -1;
                        } else {
                            ret = e1.test.compareTo(e2.test);

                            if (ret == 0) {
                                ret = e1.testName.compareTo(e2.testName);
                            }
                            if (ret == 0) {
                                ret = e1.subresultid - e2.subresultid;
                            }
                        }
                    }

                    return ret;
                }
            });

            // Every row goes into the sorted set, including rows that never got a device score.
            Iterator<String> testIter = map.keySet().iterator();
            while (testIter.hasNext()) {
                String testid = testIter.next();
                Iterator<Integer> subresultIter = map.get(testid).keySet().iterator();
                while (subresultIter.hasNext()) {
                    int subresultid = subresultIter.next();
                    sortedset.add(map.get(testid).get(subresultid));
                }
            }

            list.addAll(sortedset);
        }

        return list;
    }

    /**
     * One comparison row. The score doubles hold raw values, with -1 meaning no usable score, and
     * the string fields hold formatted text.
     */
    public static class DuelListAdapterItem {
        public String test;
        public int subresultid;
        public String testName;

        public String ownScore;
        public String ownUnit;
        public double ownScoreDouble;

        public String deviceScore;
        public String deviceUnit;
        public double deviceScoreDouble;

        /**
         * Holds "INF", a multiplier such as "x3.46", a percentage such as "7.00%", or "" when no
         * text applies.
         */
        public String duelString;
        /**
         * Drawable resource id of the arrow on this side, or -1 for no arrow; rows are created
         * with -1.
         */
        public int leftDuelImage;
        public int rightDuelImage;

        public String iconName;

        public String group;

        public DuelListAdapterItem(String test, int subresultid, String testName, double ownScoreDouble, String ownScore,
                String ownUnit, double deviceScoreDouble, String deviceScore, String deviceUnit, String duelString,
                int leftDuelImage, int rightDuelImage, String iconName, String group) {
            this.testName = testName;
            this.test = test;
            this.subresultid = subresultid;
            this.ownScore = ownScore;
            this.ownScoreDouble = ownScoreDouble;
            this.ownUnit = ownUnit;
            this.deviceScore = deviceScore;
            this.deviceScoreDouble = deviceScoreDouble;
            this.deviceUnit = deviceUnit;
            this.duelString = duelString;
            this.leftDuelImage = leftDuelImage;
            this.rightDuelImage = rightDuelImage;
            this.iconName = iconName;
            this.group = group;
        }
    }

}
