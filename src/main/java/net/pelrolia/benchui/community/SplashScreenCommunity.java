/*
 * Splash screen whose two callbacks pass work on: sync progress goes to the UI thread, and dialog
 * answers go to the application object.
 */
package net.pelrolia.benchui.community;

import android.app.DialogFragment;

import net.pelrolia.benchui.SplashScreen;
import net.pelrolia.benchui.dialogs.CommonDialog;
import net.pelrolia.benchui.initialization.InitializerApplication;
import net.pelrolia.syncdir.NewSyncDirService;

/**
 * Sync updates move the progress bar; dialog clicks are the answers the initialization waits for.
 */
public class SplashScreenCommunity extends SplashScreen implements CommonDialog.OnDialogHandler, NewSyncDirService.SyncDirCallback {
	@Override
	public void OnSyncUpdate(NewSyncDirService.SyncInformation info) {
		// The progress bar is updated only on the UI thread, whatever thread delivers the update.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressBar.setProgress(info.getProgress());
			}
		});
	}
	
	@Override
	public boolean onDialogClicked(DialogFragment sender, boolean result) {
		// Returns whatever the application returns. The application must be an
		// InitializerApplication.
		return ((InitializerApplication) getApplication()).onDialogClicked(sender, result);
	}
}
