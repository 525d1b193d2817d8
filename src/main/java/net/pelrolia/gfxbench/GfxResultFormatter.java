/*
 * Formats benchmark scores as whole numbers with thousands separators, and for results measured in
 * frames it replaces the unit with the frame rate in parentheses. The three public overloads take
 * the frame rate from a result object, from a cursor's "fps" column, or use zero, and all of them
 * pass through the private method to the base formatter.
 */
package net.pelrolia.gfxbench;

import android.database.Cursor;

import net.pelrolia.benchui.ResultFormatter;
import net.pelrolia.testfw.schemas.Results;

public class GfxResultFormatter extends ResultFormatter {

	@Override
	public FormattedResult getFormattedResult(Results.Result result) {
		return getFormattedResult(result.score, result.unit, result.gfx_result != null ? result.gfx_result.fps : 0.0);	
	}

	@Override
	public FormattedResult getFormattedResult(double score, String unit) {
		return getFormattedResult(score, unit, 0.0);
	}
	
	@Override
	public FormattedResult getFormattedResult(Cursor result, String unit) {
		return getFormattedResult(result.getDouble(result.getColumnIndex("score")), unit, result.getDouble(result.getColumnIndex("fps")));
	}
	
	private FormattedResult getFormattedResult(double score, String unit, double fps) {
		// Rounds to no decimals with grouping, e.g. 12345.6 becomes "12,346" under a locale that
		// uses commas.
		String fmt_score = String.format("%,.0f", score);
		
		if(unit != null) {
			if (unit.toLowerCase().contentEquals("frames")) {
				// The match ignores case, and for example an fps of 59.94 gives "(59.9 fps)".
				unit = "(" + String.format("%.1f", fps) + " fps)";
			}
		} else {
			unit = null;
		}
		
		return super.getFormattedResult(fmt_score, unit);
	}
}
