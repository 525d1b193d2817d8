/*
 * Initializes the native community services with the app's internal files directory, whatever
 * working directory was chosen for the big data. On failure the server error dialog is shown, and
 * its positive button runs this task again.
 */
package net.pelrolia.benchui.community.inittasks;

import android.content.Context;

import java.util.HashMap;

import net.pelrolia.benchui.community.dialogs.ServerErrorDialog;
import net.pelrolia.benchui.dialogs.CommonDialog;
import net.pelrolia.benchui.initialization.InitTask;
import net.pelrolia.netman.swig.Services;
import net.pelrolia.netman.swig.Status;

/**
 * Initializes the community services, which keep their users and session in the app's files.
 */
public class ServiceInitTask extends InitTask {

	public ServiceInitTask(Context context) {
		super(context, "ServiceInit");
	}

	@Override
	public Result run(HashMap<String, Object> data) {
		Status status = Services.instance().init(mContext.getFilesDir().getPath());
		// The message is built even on success, but InitializerApplication logs it only when
		// success is false.
		return new Result(status.good(), "Services init: " + status.getCode());
	}

	@Override
	public CommonDialog getErrorDialog() {
		return new ServerErrorDialog();
	}
}
