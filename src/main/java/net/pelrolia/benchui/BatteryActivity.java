/*
 * Builds a screen in code: a title, two colored legend lines and a chart that takes the rest of
 * the height. onCreate reads the three intent extras and hands them to ChartView. Its onDraw lays
 * out the axes and time labels and calls drawSeries once per series, scaling the score line to its
 * highest sample and the battery line to 100.
 */
package net.pelrolia.benchui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a battery test run as a chart: the score series and the battery level series (in percent)
 * over the run's full time. The result adapters pass "scoredata" and "batterydata" (float arrays,
 * either may be null) and "fulltime" (int, milliseconds) in the intent.
 */
public class BatteryActivity extends Activity {

	/**
	 * Legend text and chart line share each color, so every legend matches its series.
	 */
	static final int SCORE_COLOR = 0xFFFF9A1F;
	static final int BATTERY_COLOR = 0xFF3CB4FF;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		float[] scores = getIntent().getFloatArrayExtra("scoredata");
		float[] battery = getIntent().getFloatArrayExtra("batterydata");
		// A missing fulltime gives 0, and the end label then reads 0:00.
		int fullTime = getIntent().getIntExtra("fulltime", 0);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(getResources().getColor(R.color.background));

		TextView title = new TextView(this);
		title.setText(Localizator.getString(this, "BatteryPageTitle"));
		title.setTextColor(getResources().getColor(R.color.text_title));
		title.setTextSize(20);
		title.setPadding(16, 16, 16, 16);
		root.addView(title);

		root.addView(legend(Localizator.getString(this, "BatteryChartScore"), SCORE_COLOR));
		root.addView(legend(Localizator.getString(this, "Battery") + " (%)", BATTERY_COLOR));

		ChartView chart = new ChartView(this, scores, battery, fullTime);
		// Height 0 with weight 1 lets the chart fill whatever the title and legends leave.
		root.addView(chart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

		setContentView(root);
	}

	private TextView legend(String text, int color) {
		TextView t = new TextView(this);
		t.setText(text);
		t.setTextColor(color);
		t.setPadding(16, 4, 16, 4);
		return t;
	}

	/**
	 * Two lines over the same time axis. Samples are spread evenly from 0 to the full time. The score
	 * line is scaled to its own maximum, the battery line to 0-100 %.
	 */
	static class ChartView extends View {
		private float[] mScores;
		private float[] mBattery;
		private int mFullTime;
		private Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ChartView(Context context, float[] scores, float[] battery, int fullTime) {
			super(context);
			mScores = scores;
			mBattery = battery;
			mFullTime = fullTime;
			mAxisPaint.setColor(Color.LTGRAY);
			mAxisPaint.setTextSize(24);
			mLinePaint.setStyle(Paint.Style.STROKE);
			mLinePaint.setStrokeWidth(4);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// The 50 pixels below bottom hold the time labels drawn at bottom + 30.
			float left = 60, top = 20, right = getWidth() - 20, bottom = getHeight() - 50;
			// A view too small for the margins draws nothing.
			if (right <= left || bottom <= top)
				return;

			canvas.drawLine(left, bottom, right, bottom, mAxisPaint);
			canvas.drawLine(left, top, left, bottom, mAxisPaint);
			canvas.drawText("0:00", left, bottom + 30, mAxisPaint);
			// Example: 125000 ms gives 125 s, drawn as 2:05.
			int seconds = mFullTime / 1000;
			String end = String.format("%d:%02d", seconds / 60, seconds % 60);
			canvas.drawText(end, right - mAxisPaint.measureText(end), bottom + 30, mAxisPaint);

			// Starting at 0 means scores that are all zero or negative leave maxScore at 0, and
			// drawSeries then skips the score line.
			float maxScore = 0;
			if (mScores != null)
				for (float s : mScores)
					maxScore = Math.max(maxScore, s);

			drawSeries(canvas, mScores, maxScore, SCORE_COLOR, left, top, right, bottom);
			drawSeries(canvas, mBattery, 100.0f, BATTERY_COLOR, left, top, right, bottom);
		}

		private void drawSeries(Canvas canvas, float[] data, float max, int color, float left, float top, float right, float bottom) {
			if (data == null || data.length == 0 || max <= 0)
				return;
			Path path = new Path();
			for (int i = 0; i < data.length; i++) {
				// Samples are spread evenly: 5 samples over 400 pixels put sample 2 at left + 200;
				// a single sample sits on the left axis.
				float x = data.length == 1 ? left : left + (right - left) * i / (data.length - 1);
				// Values above max are clamped to the top; battery 50 with max 100 lands halfway
				// up.
				float y = bottom - (bottom - top) * Math.min(data[i], max) / max;
				if (i == 0)
					path.moveTo(x, y);
				else
					path.lineTo(x, y);
			}
			// One paint serves both series, so its color is set before each draw.
			mLinePaint.setColor(color);
			canvas.drawPath(path, mLinePaint);
		}
	}
}
