package net.pelrolia.benchui.initialization;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

/**
 * Checks that a file or directory exists under the working directory; a missing one is created
 * when create is set, otherwise the task fails.
 */
public class CheckResourceExistsTask extends InitTask {

	private String mResource;
	private boolean mDirectory;
	private boolean mCreate;

	public CheckResourceExistsTask(Context context, String resource, boolean directory, boolean create) {
		super(context, "CheckResourceExists");
		mResource = resource;
		mDirectory = directory;
		mCreate = create;
	}

	@Override
	public Result run(HashMap<String, Object> data) {
		File f = new File(InitializerApplication.instance.getWorkingDir() + mResource);
		if (mDirectory ? f.isDirectory() : f.isFile())
			return new Result(true, "");
		if (!mCreate)
			return new Result(false, f.getPath() + " is missing");
		try {
			if (mDirectory ? f.mkdirs() : f.createNewFile())
				return new Result(true, "");
		} catch (java.io.IOException e) {
			return new Result(false, e.toString());
		}
		return new Result(false, "Cannot create " + f.getPath());
	}
}
