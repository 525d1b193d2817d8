package net.pelrolia.benchui.initialization;

import android.app.Fragment;
import android.os.Bundle;

/**
 * Fragment that works only on an initialized application: onApplicationInitialized is called
 * once, when the application is initialized and the fragment's view exists.
 */
public abstract class InitializationDependentFragment extends Fragment {

	private boolean mInitialized = false;

	public boolean isInitialized() {
		return mInitialized;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!mInitialized && InitializerApplication.instance.isInitialized())
			onApplicationInitialized();
	}

	public void onApplicationInitialized() {
		mInitialized = true;
	}
}
