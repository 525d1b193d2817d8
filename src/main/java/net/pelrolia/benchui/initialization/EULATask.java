/*
 * run reads the eulaAccepted flag, and getUserInteraction offers the licence only while that flag
 * is unset. Accepting stores the flag so later starts skip the dialog. Declining returns a failed
 * result, which InitializerApplication answers with QuitApp.
 */
package net.pelrolia.benchui.initialization;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import net.pelrolia.benchui.Localizator;

/**
 * Asks the user to accept the licence until it has been accepted once. Declining closes the
 * application.
 */
public class EULATask extends InitTask {

	private boolean mAccepted;

	public EULATask(Context context) {
		super(context, "EULA");
	}

	@Override
	public Result run(HashMap<String, Object> data) {
		// A missing flag defaults to false, so a fresh install is shown the licence.
		mAccepted = mContext.getSharedPreferences("mainPreferences", Context.MODE_PRIVATE).getBoolean("eulaAccepted", false);
		return new Result(true, "");
	}

	@Override
	public UserInteraction getUserInteraction() {
		if (mAccepted)
			return super.getUserInteraction();
		return new UserInteraction(Localizator.getString(mContext, "EULATitle"), Localizator.getString(mContext, "LicenseText"),
				Localizator.getString(mContext, "Accept"), Localizator.getString(mContext, "Decline"));
	}

	@Override
	public Result onUserInteraction(boolean positive) {
		if (!positive)
			return new Result(false, "EULA declined");
		SharedPreferences.Editor edit = mContext.getSharedPreferences("mainPreferences", Context.MODE_PRIVATE).edit();
		edit.putBoolean("eulaAccepted", true);
		edit.commit();
		// This is set as well, so a later getUserInteraction call on this instance returns no
		// dialog.
		mAccepted = true;
		return new Result(true, "");
	}
}
