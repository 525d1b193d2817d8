package net.pelrolia.benchui.resultsdb;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.WhereCondition;

import gfxc.dao.DaoMaster;
import gfxc.dao.DaoSession;
import gfxc.dao.Result;
import gfxc.dao.ResultDao;
import gfxc.dao.Test;
import gfxc.dao.TestDao;

import java.util.List;

/**
 * The compare database: other devices' results, read through one greenDAO session. It is opened
 * once, read-only, by ReadonlyDatabaseTask.
 */
public class ResultsDAODatabase {

	private static DaoSession daoSession;

	public static void openReadonly(String path) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		daoSession = new DaoMaster(db).newSession();
	}

	/**
	 * Every device's result for the test and subresult whose device name contains filter (an
	 * empty filter keeps all), best score first.
	 */
	public static LazyList<Result> getResultsForTest(String test_id, int subresultindex, String filter) {
		return daoSession.getResultDao().queryBuilder()
				.where(new WhereCondition.StringCondition("T.TEST_ID IN (SELECT _id FROM TEST WHERE STRING_ID = ? AND SUBRESULT_ID = ?)", test_id, subresultindex),
						new WhereCondition.StringCondition("T.DEVICE_ID IN (SELECT _id FROM DEVICE WHERE NAME LIKE ?)", "%" + filter + "%"))
				.orderDesc(ResultDao.Properties.Score)
				.listLazy();
	}

	public static List<Result> getResultsForDevice(long device_id) {
		return daoSession.getResultDao().queryBuilder()
				.where(ResultDao.Properties.DeviceId.eq(device_id))
				.list();
	}

	/**
	 * The metric stored for the test and subresult, or null when the database has no such test.
	 */
	public static String getTestUnit(String test_id, int subresultindex) {
		List<Test> tests = daoSession.getTestDao().queryBuilder()
				.where(TestDao.Properties.StringId.eq(test_id), TestDao.Properties.SubresultId.eq(subresultindex))
				.limit(1)
				.list();
		return tests.isEmpty() ? null : tests.get(0).getMetric();
	}
}
