/*
 * Shows the localized FollowUs text, or the key itself when there is no entry, as a single
 * full-screen text view.
 */
package net.pelrolia.benchui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Follow us screen opened from the settings page.
 */
public class FollowUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(Localizator.getString(this, "FollowUs"));
		setContentView(text);
	}
}
