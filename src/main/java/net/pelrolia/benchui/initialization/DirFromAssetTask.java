package net.pelrolia.benchui.initialization;

import android.content.Context;
import android.content.res.AssetManager;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Copies an asset directory, with its subdirectories, into the working directory under the same
 * path. Files already there are kept.
 */
public class DirFromAssetTask extends InitTask {

	private String mDir;

	public DirFromAssetTask(Context context, String dir) {
		super(context, "DirFromAsset");
		mDir = dir;
	}

	@Override
	public Result run(HashMap<String, Object> data) {
		try {
			copy(mContext.getAssets(), mDir, new File(InitializerApplication.instance.getWorkingDir(), mDir));
		} catch (IOException e) {
			return new Result(false, e.toString());
		}
		return new Result(true, "");
	}

	private void copy(AssetManager am, String path, File dest) throws IOException {
		String[] names = am.list(path);
		if (names.length == 0) {
			// A file, or an empty or missing directory.
			InputStream is;
			try {
				is = am.open(path);
			} catch (IOException e) {
				return;
			}
			try {
				if (!dest.exists())
					FileUtils.copyInputStreamToFile(is, dest);
			} finally {
				is.close();
			}
			return;
		}
		dest.mkdirs();
		for (String name : names) {
			copy(am, path + "/" + name, new File(dest, name));
		}
	}
}
