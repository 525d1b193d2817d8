package net.pelrolia.testselect_lib.resultlist;

import android.database.Cursor;

import net.pelrolia.swig.Result;

/**
 * Turns a result's score and unit into the texts a result row shows. Subclasses such as
 * FPSResultFormatter put their own rules on top.
 */
public class ResultFormatter {

    public static class FormattedResult {
        private String mScore;
        private String mUnit;

        public FormattedResult(String score, String unit) {
            mScore = score;
            mUnit = unit;
        }

        public String getScore() {
            return mScore;
        }

        public String getUnit() {
            return mUnit;
        }
    }

    public FormattedResult getFormattedResult(Result result) {
        return getFormattedResult(result.score(), result.unit());
    }

    public FormattedResult getFormattedResult(Cursor result, String unit) {
        return getFormattedResult(result.getDouble(result.getColumnIndex("score")), unit);
    }

    // Whole number with grouping, e.g. 12345.6 becomes "12,346" in an English locale.
    public FormattedResult getFormattedResult(double score, String type) {
        return getFormattedResult(String.format("%,.0f", score), type);
    }

    protected FormattedResult getFormattedResult(String score, String unit) {
        return new FormattedResult(score, unit);
    }
}
