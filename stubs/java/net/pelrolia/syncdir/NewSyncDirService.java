/*
 * Stand-in for net.pelrolia.syncdir.NewSyncDirService, the Java side of the native data sync
 * client (libsyncdir_jni). Instead of downloading from the server it copies the stand-in server's
 * sync folder (stubs/server/sync, reached through the server setting) into the app's working
 * directory, reporting progress per file. A *.sql file is turned into a *.sqlite database of the
 * same name by executing its statements in order.
 */
package net.pelrolia.syncdir;

import android.database.sqlite.SQLiteDatabase;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class NewSyncDirService {

	public interface SyncDirCallback {
		public void OnSyncUpdate(SyncInformation info);
	}

	/**
	 * Progress of a sync: how many of the files are done.
	 */
	public static class SyncInformation {
		private final int mDone;
		private final int mTotal;

		public SyncInformation(int done, int total) {
			mDone = done;
			mTotal = total;
		}

		/**
		 * 0 to 1; 1 when there is nothing to sync.
		 */
		public float getProgress() {
			return mTotal == 0 ? 1.0f : (float)mDone / mTotal;
		}
	}

	private final File mSource;
	private final File mTarget;
	private final SyncDirCallback mCallback;
	private String mError = "";

	public NewSyncDirService(String sourceDir, String targetDir, SyncDirCallback callback) {
		mSource = new File(sourceDir);
		mTarget = new File(targetDir);
		mCallback = callback;
	}

	public String getError() {
		return mError;
	}

	/**
	 * Copies every file of the source folder that is missing or older in the target. False when
	 * a file could not be synced (see getError).
	 */
	public boolean sync() {
		if (!mSource.isDirectory()) {
			mError = mSource.getPath() + " is not a directory";
			return false;
		}
		ArrayList<File> files = new ArrayList<File>(FileUtils.listFiles(mSource, null, true));
		int done = 0;
		for (File f : files) {
			String relative = mSource.toURI().relativize(f.toURI()).getPath();
			update(done, files.size());
			try {
				if (relative.endsWith(".sql")) {
					File db = new File(mTarget, relative.substring(0, relative.length() - 4) + ".sqlite");
					if (!db.exists() || db.lastModified() < f.lastModified())
						buildDatabase(f, db);
				} else {
					File dest = new File(mTarget, relative);
					if (!dest.exists() || dest.lastModified() < f.lastModified())
						FileUtils.copyFile(f, dest);
				}
			} catch (Exception e) {
				mError = relative + ": " + e;
				return false;
			}
			done++;
		}
		update(done, files.size());
		return true;
	}

	private void update(int done, int total) {
		if (mCallback != null)
			mCallback.OnSyncUpdate(new SyncInformation(done, total));
	}

	/**
	 * Builds the database afresh from the SQL text: statements end with ';' at a line end; lines
	 * starting with "--" are comments.
	 */
	private static void buildDatabase(File sql, File db) throws IOException {
		db.getParentFile().mkdirs();
		File tmp = new File(db.getPath() + ".tmp");
		tmp.delete();
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(tmp, null);
		database.beginTransaction();
		try {
			StringBuilder statement = new StringBuilder();
			for (String line : FileUtils.readLines(sql, StandardCharsets.UTF_8)) {
				if (line.trim().startsWith("--"))
					continue;
				statement.append(line).append('\n');
				if (line.trim().endsWith(";")) {
					database.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
			if (statement.toString().trim().length() > 0)
				database.execSQL(statement.toString());
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			database.close();
		}
		db.delete();
		if (!tmp.renameTo(db))
			throw new IOException("Cannot rename " + tmp + " to " + db);
	}
}
