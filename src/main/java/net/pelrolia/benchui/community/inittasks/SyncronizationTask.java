/*
 * Syncs the folder PrepareToSyncTask put under "syncSource" into "syncTarget" through
 * NewSyncDirService, so it must run after that task has filled the data map.
 */
package net.pelrolia.benchui.community.inittasks;

import android.content.Context;

import java.util.HashMap;

import net.pelrolia.benchui.community.dialogs.ServerErrorDialog;
import net.pelrolia.benchui.dialogs.CommonDialog;
import net.pelrolia.benchui.initialization.InitTask;
import net.pelrolia.syncdir.NewSyncDirService;

/**
 * Syncs "syncSource" into "syncTarget" (see PrepareToSyncTask); progress goes to the start
 * activity ("activity") when it takes sync updates.
 */
public class SyncronizationTask extends InitTask {

	public SyncronizationTask(Context context) {
		super(context, "Syncronization");
	}

	@Override
	public Result run(HashMap<String, Object> data) {
		Object activity = data.get("activity");
		// If the object under "activity" does not implement SyncDirCallback, the service gets null
		// instead of a failed cast.
		NewSyncDirService service = new NewSyncDirService((String)data.get("syncSource"), (String)data.get("syncTarget"),
				activity instanceof NewSyncDirService.SyncDirCallback ? (NewSyncDirService.SyncDirCallback)activity : null);
		// The service's error text becomes the result message, which InitializerApplication logs
		// before it shows the server error dialog.
		if (!service.sync())
			return new Result(false, "Sync failed: " + service.getError());
		return new Result(true, "");
	}

	@Override
	public CommonDialog getErrorDialog() {
		return new ServerErrorDialog();
	}
}
