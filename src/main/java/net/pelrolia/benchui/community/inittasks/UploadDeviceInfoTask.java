/*
 * Uploads the application's Properties, which CollectDeviceInfoTask fills, so it must run after
 * that task. The server's reply stays in the data map, where a MessageTask built with these two
 * keys can show it.
 */
package net.pelrolia.benchui.community.inittasks;

import android.content.Context;

import java.util.HashMap;

import net.pelrolia.benchui.community.dialogs.ServerErrorDialog;
import net.pelrolia.benchui.dialogs.CommonDialog;
import net.pelrolia.benchui.initialization.InitTask;
import net.pelrolia.benchui.initialization.InitializerApplication;
import net.pelrolia.netman.swig.Services;
import net.pelrolia.netman.swig.Status;

/**
 * Sends the collected device info to the server. Its answer message and timestamp go to
 * "deviceinfo_message" and "deviceinfo_messageTimestamp".
 */
public class UploadDeviceInfoTask extends InitTask {

	public UploadDeviceInfoTask(Context context) {
		super(context, "UploadDeviceInfo");
	}

	@Override
	public Result run(HashMap<String, Object> data) {
		// The one-element arrays are out parameters for the service's reply message and timestamp.
		String[] message = new String[1];
		String[] timestamp = new String[1];
		Status status = Services.instance().uploadDeviceInfo(InitializerApplication.instance.getProperties(), message, timestamp);
		if (!status.good())
			return new Result(false, "Device info upload failed: " + status.getCode());
		// Reached only on success. Each entry holds whatever the service wrote into its array, or
		// null if it wrote nothing.
		data.put("deviceinfo_message", message[0]);
		data.put("deviceinfo_messageTimestamp", timestamp[0]);
		return new Result(true, "");
	}

	@Override
	public CommonDialog getErrorDialog() {
		return new ServerErrorDialog();
	}
}
