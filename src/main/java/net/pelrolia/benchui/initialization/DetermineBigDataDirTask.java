package net.pelrolia.benchui.initialization;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

/**
 * Chooses the working directory for the big data (assets, synced files): the app's external files
 * directory when there is one, else its internal files directory.
 */
public class DetermineBigDataDirTask extends InitTask {

	public DetermineBigDataDirTask(Context context) {
		super(context, "DetermineBigDataDir");
	}

	@Override
	public Result run(HashMap<String, Object> data) {
		File dir = mContext.getExternalFilesDir(null);
		if (dir == null)
			dir = mContext.getFilesDir();
		InitializerApplication.instance.setWorkingDir(dir.getPath());
		return new Result(true, "");
	}
}
