package net.pelrolia.benchui.initialization;

import android.content.Context;
import android.database.SQLException;

import java.util.HashMap;

import net.pelrolia.benchui.BenchmarkApplication;
import net.pelrolia.benchui.resultsdb.ResultsDAODatabase;

/**
 * Opens the synced compare database read-only for the Compare page. It runs after the sync, which
 * puts the database file into the working directory; a database that cannot be opened fails the
 * task.
 */
public class ReadonlyDatabaseTask extends InitTask {

	public ReadonlyDatabaseTask(Context context) {
		super(context, "ReadonlyDatabase");
	}

	@Override
	public Result run(HashMap<String, Object> data) {
		BenchmarkApplication app = (BenchmarkApplication) mContext;
		try {
			ResultsDAODatabase.openReadonly(app.getCompareDatabasePath(app.getWorkingDir()));
		} catch (SQLException e) {
			return new Result(false, e.toString());
		}
		return new Result(true, "");
	}
}
