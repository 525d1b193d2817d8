/*
 * A horizontal page header built in code. init creates a left button, a title that takes the
 * remaining width and a right button, and routes both button clicks through onClick to a single
 * OnNavBarClickListener. Each button's visibility depends on both its text and its visible flag,
 * so every setter that changes either one calls updateButtons again.
 */
package net.pelrolia.customcomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Page header: a left button, a centred title and a right button. A button shows only once it has
 * a text and while it is not hidden; the layout may hide a button from the start with the plain
 * attributes leftVisible="false" / rightVisible="false".
 */
public class NavigationBar extends LinearLayout implements View.OnClickListener {

	public interface OnNavBarClickListener {
		public void onLeftClick(View view);
		public void onRightClick(View view);
	}

	private Button mLeft;
	private Button mRight;
	private TextView mTitle;
	private boolean mLeftVisible = true;
	private boolean mRightVisible = true;
	private OnNavBarClickListener mListener;

	public NavigationBar(Context context) {
		super(context);
		init(context, null);
	}

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		if (attrs != null) {
			// The attributes are read with a null namespace, so they are plain unprefixed
			// attributes; a missing one keeps the default of true.
			mLeftVisible = attrs.getAttributeBooleanValue(null, "leftVisible", true);
			mRightVisible = attrs.getAttributeBooleanValue(null, "rightVisible", true);
		}

		mLeft = new Button(context);
		mTitle = new TextView(context);
		mRight = new Button(context);
		mTitle.setGravity(Gravity.CENTER);
		mLeft.setOnClickListener(this);
		mRight.setOnClickListener(this);

		addView(mLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// A zero width with weight 1 gives the title all the space the two buttons leave over,
		// which keeps the title between them.
		addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(mRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		updateButtons();
	}

	private void updateButtons() {
		// Hidden buttons use INVISIBLE rather than GONE, so they still take their space in the
		// row. For example, a right button with the text Save and rightVisible false stays hidden
		// until setRightVisible(true) is called.
		mLeft.setVisibility(mLeftVisible && mLeft.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
		mRight.setVisibility(mRightVisible && mRight.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	public void setOnNavBarClickListener(OnNavBarClickListener listener) {
		mListener = listener;
	}

	public void setTitleText(String text) {
		mTitle.setText(text);
	}

	public void setLeftText(String text) {
		mLeft.setText(text);
		updateButtons();
	}

	public void setRightText(String text) {
		mRight.setText(text);
		updateButtons();
	}

	public void setLeftVisible(boolean visible) {
		mLeftVisible = visible;
		updateButtons();
	}

	public void setRightVisible(boolean visible) {
		mRightVisible = visible;
		updateButtons();
	}

	@Override
	public void onClick(View v) {
		if (mListener == null)
			return;
		// Clicks are dropped while no listener is set; the title has no click handler.
		if (v == mLeft)
			mListener.onLeftClick(v);
		else if (v == mRight)
			mListener.onRightClick(v);
	}
}
