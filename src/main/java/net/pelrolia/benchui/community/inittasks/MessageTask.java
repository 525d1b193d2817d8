package net.pelrolia.benchui.community.inittasks;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import net.pelrolia.benchui.Localizator;
import net.pelrolia.benchui.initialization.InitTask;

/**
 * Shows a server message, read from the data under messageKey, once per new timestamp (read from
 * the data under timestampKey). The last shown timestamp is kept in the "mainPreferences"
 * preference prefKey.
 */
public class MessageTask extends InitTask {

	private String mMessageKey;
	private String mTimestampKey;
	private String mPrefKey;

	private String mMessage;
	private boolean mShow;

	public MessageTask(Context context, String messageKey, String timestampKey, String prefKey) {
		super(context, "Message");
		mMessageKey = messageKey;
		mTimestampKey = timestampKey;
		mPrefKey = prefKey;
	}

	@Override
	public Result run(HashMap<String, Object> data) {
		SharedPreferences prefs = mContext.getSharedPreferences("mainPreferences", Context.MODE_PRIVATE);
		mMessage = (String)data.get(mMessageKey);
		String timestamp = (String)data.get(mTimestampKey);
		mShow = mMessage != null && mMessage.length() > 0 && timestamp != null
				&& !timestamp.equals(prefs.getString(mPrefKey, ""));
		if (mShow) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString(mPrefKey, timestamp);
			edit.commit();
		}
		return new Result(true, "");
	}

	@Override
	public UserInteraction getUserInteraction() {
		if (mShow) {
			return new UserInteraction(Localizator.getString(mContext, "SyncLotDialogTitle"), Localizator.getString(mContext, mMessage),
					Localizator.getString(mContext, "OK"), null);
		}
		return super.getUserInteraction();
	}
}
