/*
 * Turns a score into a grouped whole-number string plus unit text and hands both to
 * ResultFormatter, replacing a frames unit with the frame rate. Result objects and cursor rows go
 * through the private three-argument method; a bare score and type go through the two-argument
 * one.
 */
package net.pelrolia.testselect_lib.resultlist;

import android.database.Cursor;

import net.pelrolia.swig.Result;

public class FPSResultFormatter extends ResultFormatter {

    @Override
    public FormattedResult getFormattedResult(Result result) {
        // A missing gfxResult yields an fps of 0.0, shown as (0.0 fps) when the unit is frames.
        return getFormattedResult(result.score(), result.unit(), result.gfxResult() != null ? result.gfxResult().fps() : 0.0);
    }

    @Override
    public FormattedResult getFormattedResult(Cursor result, String unit) {
        return getFormattedResult(result.getDouble(result.getColumnIndex("score")), unit, result.getDouble(result.getColumnIndex("fps")));
    }

    @Override
    public FormattedResult getFormattedResult(double score, String type) {
        String primary = String.format("%,.0f", score);
        String unitString = null;
        if (type != null) {
            unitString = type;
        }

        return super.getFormattedResult(primary, unitString);
    }

    private FormattedResult getFormattedResult(double score, String type, double fps)
    {
        String primary = String.format("%,.0f", score);
        String unitString = null;
        if (type != null) {
            // Any letter case of frames matches: with fps 59.94 the unit becomes (59.9 fps), and
            // score 12345.6 prints as 12,346 in a comma-grouping locale; other units pass through
            // unchanged.
            if (type.toLowerCase().contentEquals("frames")) {
                unitString = "(" + String.format("%.1f", fps) + " fps)";
            } else {
                unitString = type;
            }
        }

        return super.getFormattedResult(primary, unitString);
    }
}
