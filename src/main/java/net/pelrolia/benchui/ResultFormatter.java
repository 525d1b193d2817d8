package net.pelrolia.benchui;

import android.database.Cursor;

import net.pelrolia.testfw.schemas.Results;

/**
 * Turns a score and its unit into the texts a result row shows. Apps put their own rules in a
 * subclass (BenchmarkApplication.getFormatterInstance()).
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

	public FormattedResult getFormattedResult(Results.Result result) {
		return getFormattedResult(result.score, result.unit);
	}

	public FormattedResult getFormattedResult(double score, String unit) {
		return getFormattedResult(String.format("%,.0f", score), unit);
	}

	public FormattedResult getFormattedResult(Cursor result, String unit) {
		return getFormattedResult(result.getDouble(result.getColumnIndex("score")), unit);
	}

	protected FormattedResult getFormattedResult(String score, String unit) {
		return new FormattedResult(score, unit);
	}
}
