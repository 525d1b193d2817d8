/*
 * Shows a one-time message dialog during initialization whenever the message timestamp supplied in
 * the shared init data changes. run reads the timestamp last seen from the "syncmessage" key of
 * the "mainPreferences" preferences, takes the message key and its timestamp from the data map,
 * and saves the new timestamp when it differs. getUserInteraction compares the same two fields, so
 * it must be called after run. It returns a dialog with the localized message only when they
 * differed.
 */
package net.pelrolia.benchui.community.inittasks;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import net.pelrolia.benchui.Localizator;
import net.pelrolia.benchui.initialization.InitTask;

public class SyncMessageTask extends InitTask {

    private String mMessage;
    private String mTimestamp;
    private String mOldTimestamp;

    public SyncMessageTask(Context context) {
        super(context, "");
    }

    @Override
    public Result run(HashMap<String, Object> data) {
        SharedPreferences prefs = mContext.getSharedPreferences("mainPreferences", Context.MODE_PRIVATE);
        mOldTimestamp = prefs.getString("syncmessage", "");
        mMessage = (String)data.get("syncmessage");
        mTimestamp = (String)data.get("messageTimestamp");
        if (!mOldTimestamp.equals(mTimestamp)) {
            SharedPreferences.Editor edit = mContext.getSharedPreferences("mainPreferences", Context.MODE_PRIVATE).edit();
            edit.putString("syncmessage", mTimestamp);
            edit.commit();
        }
        return new Result(true, "");
    }

    @Override
    public UserInteraction getUserInteraction() {
        // A timestamp equal to the stored one means the message was already shown, so the base
        // class decides the interaction instead.
        if (!mOldTimestamp.equals(mTimestamp)) {
            return new UserInteraction(Localizator.getString(mContext, "SyncLotDialogTitle"), Localizator.getString(mContext, mMessage),
                        Localizator.getString(mContext, "OK"), null);
        } else {
            return super.getUserInteraction();
        }
    }

}
