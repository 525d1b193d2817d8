/*
 * A Button drawn as a filled circle under its own text. The constructor clears the background and
 * centres the text, and onDraw paints the circle in one of two colours before the normal text
 * drawing.
 */
package net.pelrolia.customcomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import net.pelrolia.benchui.R;

/**
 * Round button: a filled circle with the button's text in its middle. The circle is lighter while
 * pressed.
 */
public class CircleButton extends Button {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(getResources().getColor(R.color.transparent));
		setGravity(Gravity.CENTER);
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Redraws on every state change, so onDraw picks up the pressed colour at once.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setColor(getResources().getColor(isPressed() ? R.color.text_title : R.color.list_header));
		// The radius is half the shorter side, so on a 200x120 button the circle is 120 across and
		// centred. Drawing it before super.onDraw keeps the text on top.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
		super.onDraw(canvas);
	}
}
