package net.pelrolia.benchui.community.inittasks;

import android.content.Context;

import java.util.HashMap;

import net.pelrolia.benchui.community.dialogs.ServerErrorDialog;
import net.pelrolia.benchui.dialogs.CommonDialog;
import net.pelrolia.benchui.initialization.InitTask;
import net.pelrolia.netman.swig.Services;
import net.pelrolia.netman.swig.Status;

/**
 * Greets the server: the hosts are tried in order until one answers. The host that answered goes
 * to "host", the server's message and its timestamp to "syncmessage" and "messageTimestamp".
 */
public class HandshakeTask extends InitTask {

	private String[] mHosts;
	private String mBenchmarkId;

	public HandshakeTask(Context context, String[] hosts, String benchmarkId) {
		super(context, "Handshake");
		mHosts = hosts;
		mBenchmarkId = benchmarkId;
	}

	@Override
	public Result run(HashMap<String, Object> data) {
		String[] message = new String[1];
		String[] timestamp = new String[1];
		int code = -1;
		for (String host : mHosts) {
			Status status = Services.instance().handshake(host, mBenchmarkId, message, timestamp);
			if (status.good()) {
				data.put("host", host);
				data.put("syncmessage", message[0]);
				data.put("messageTimestamp", timestamp[0]);
				return new Result(true, "");
			}
			code = status.getCode();
		}
		return new Result(false, "Handshake failed: " + code);
	}

	@Override
	public CommonDialog getErrorDialog() {
		return new ServerErrorDialog();
	}
}
