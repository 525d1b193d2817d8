package net.pelrolia.customcomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

/**
 * On/off switch of the settings page. A click flips the state; every state change, by click or
 * by changeState, is reported to the one listener set.
 */
public class FlipSwitch extends ToggleButton {

	public interface OnStateChangeListener {
		public void onStateChanged(View view, boolean state);
	}

	private OnStateChangeListener mListener = null;

	public FlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnStateChangeListener(OnStateChangeListener listener) {
		mListener = listener;
	}

	public void changeState(boolean state) {
		setChecked(state);
		if (mListener != null) {
			mListener.onStateChanged(this, state);
		}
	}

	@Override
	public void toggle() {
		changeState(!isChecked());
	}
}
