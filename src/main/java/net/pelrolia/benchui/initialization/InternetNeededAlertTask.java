/*
 * Checks at startup that the device has a network connection, using the system
 * ConnectivityManager. run fails when there is none, and getErrorDialog supplies the NetworkDialog
 * shown for that failure.
 */
package net.pelrolia.benchui.initialization;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;

import net.pelrolia.benchui.community.dialogs.NetworkDialog;
import net.pelrolia.benchui.dialogs.CommonDialog;

/**
 * Fails without a network connection; the network dialog then offers Retry and Quit.
 */
public class InternetNeededAlertTask extends InitTask {

	public InternetNeededAlertTask(Context context) {
		super(context, "InternetNeeded");
	}

	@Override
	public Result run(HashMap<String, Object> data) {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network means no network at all; a network that exists but is not
		// connected, such as one still connecting, fails the check as well.
		if (info == null || !info.isConnected())
			return new Result(false, "No network connection");
		return new Result(true, "");
	}

	@Override
	public CommonDialog getErrorDialog() {
		return new NetworkDialog();
	}
}
