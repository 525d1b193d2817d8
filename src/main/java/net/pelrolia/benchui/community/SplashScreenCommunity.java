package net.pelrolia.benchui.community;

import android.app.DialogFragment;

import net.pelrolia.benchui.SplashScreen;
import net.pelrolia.benchui.dialogs.CommonDialog;
import net.pelrolia.syncdir.NewSyncDirService;

/**
 * Both callbacks are no-ops: sync updates are dropped and dialog clicks return false.
 */
public class SplashScreenCommunity extends SplashScreen implements CommonDialog.OnDialogHandler, NewSyncDirService.SyncDirCallback {
	@Override
	public void OnSyncUpdate(NewSyncDirService.SyncInformation info) {
	}
	
	@Override
	public boolean onDialogClicked(DialogFragment sender, boolean result) {
		return false;
	}
}
