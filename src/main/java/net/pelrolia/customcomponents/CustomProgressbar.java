/*
 * A thin bar View with two modes. In the first, a self-reposting Runnable moves a segment along
 * the bar endlessly while mLooping is set; in the second, the bar shows a fixed fill whenever
 * mProgress is zero or more. StartLoop clears the fill and starts the runnable once, StopLoop and
 * setProgress stop it, and detaching from the window stops it too, so no callback keeps posting.
 */
package net.pelrolia.customcomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin progress bar. Between StartLoop and StopLoop a segment runs along it over and over;
 * setProgress shows a fill of the given fraction instead.
 */
public class CustomProgressbar extends View {

	private static final long FRAME_MS = 30;
	private static final float SEGMENT = 0.25f;

	private final Paint mTrackPaint = new Paint();
	private final Paint mBarPaint = new Paint();
	private boolean mLooping = false;
	private float mPosition = 0.0f;
	private float mProgress = -1.0f;

	private final Runnable mStep = new Runnable() {
		@Override
		public void run() {
			if (!mLooping)
				return;
			// Each 30 ms frame moves the segment by 2% of the width. Past the end it restarts at
			// -0.25 and slides in from the left edge, so a full pass takes about 63 frames, close
			// to 1.9 s.
			mPosition += 0.02f;
			if (mPosition > 1.0f)
				mPosition = -SEGMENT;
			invalidate();
			postDelayed(this, FRAME_MS);
		}
	};

	public CustomProgressbar(Context context) {
		super(context);
		init();
	}

	public CustomProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mTrackPaint.setColor(Color.rgb(0x2C, 0x32, 0x3A));
		mBarPaint.setColor(Color.rgb(0xFF, 0x9A, 0x1F));
	}

	public void StartLoop() {
		mProgress = -1.0f;
		// The guard keeps a second StartLoop from posting a second runnable, which would double
		// the speed of the segment.
		if (mLooping)
			return;
		mLooping = true;
		post(mStep);
	}

	public void StopLoop() {
		mLooping = false;
		removeCallbacks(mStep);
		invalidate();
	}

	/**
	 * Shows the fraction (0 to 1) done; stops the loop.
	 */
	public void setProgress(float progress) {
		StopLoop();
		mProgress = progress;
	}

	@Override
	protected void onDetachedFromWindow() {
		StopLoop();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		canvas.drawRect(0, 0, w, h, mTrackPaint);
		// A fill takes precedence over the loop. Values above 1 are clamped to a full bar, and the
		// initial -1 means no fill.
		if (mProgress >= 0.0f) {
			canvas.drawRect(0, 0, w * Math.min(mProgress, 1.0f), h, mBarPaint);
		} else if (mLooping) {
			// The segment is clipped to the bar: at position -0.1 it spans 0 to 0.15 of the width,
			// and at 0.9 it spans 0.9 to 1.0.
			canvas.drawRect(w * Math.max(mPosition, 0.0f), 0, w * Math.min(mPosition + SEGMENT, 1.0f), h, mBarPaint);
		}
	}
}
