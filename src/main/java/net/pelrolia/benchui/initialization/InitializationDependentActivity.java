package net.pelrolia.benchui.initialization;

import android.app.Activity;

/**
 * Activity that works only on an initialized application: onApplicationInitialized is called on
 * every resume once the application is initialized; mInitialized is set by its first call.
 */
public abstract class InitializationDependentActivity extends Activity {

	protected boolean mInitialized = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (InitializerApplication.instance.isInitialized())
			onApplicationInitialized();
	}

	public void onApplicationInitialized() {
		mInitialized = true;
	}
}
