package net.pelrolia.benchui.community.inittasks;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

import net.pelrolia.benchui.community.dialogs.ServerErrorDialog;
import net.pelrolia.benchui.dialogs.CommonDialog;
import net.pelrolia.benchui.initialization.InitTask;
import net.pelrolia.benchui.initialization.InitializerApplication;

/**
 * Finds what to sync: the "sync" folder of the host the handshake reached goes to "syncSource",
 * the working directory to "syncTarget".
 */
public class PrepareToSyncTask extends InitTask {

	public PrepareToSyncTask(Context context) {
		super(context, "PrepareToSync");
	}

	@Override
	public Result run(HashMap<String, Object> data) {
		File source = new File((String)data.get("host"), "sync");
		if (!source.isDirectory())
			return new Result(false, source.getPath() + " is missing");
		data.put("syncSource", source.getPath());
		data.put("syncTarget", InitializerApplication.instance.getWorkingDir());
		return new Result(true, "");
	}

	@Override
	public CommonDialog getErrorDialog() {
		return new ServerErrorDialog();
	}
}
