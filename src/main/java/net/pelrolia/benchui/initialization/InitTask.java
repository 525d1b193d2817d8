package net.pelrolia.benchui.initialization;

import android.content.Context;

import java.util.HashMap;

import net.pelrolia.benchui.dialogs.CommonDialog;

/**
 * One step of the application's start. InitializerApplication runs the tasks in order, each with
 * the data map the earlier tasks filled; after run, a non-null getUserInteraction() is shown to the
 * user as a dialog.
 */
public abstract class InitTask {

	protected Context mContext;
	protected String mName;

	public InitTask(Context context, String name) {
		mContext = context;
		mName = name;
	}

	public abstract Result run(HashMap<String, Object> data);

	/**
	 * Null when the task has nothing to ask or tell.
	 */
	public UserInteraction getUserInteraction() {
		return null;
	}

	/**
	 * The user's answer to getUserInteraction(): true for the positive button. A result that is
	 * not a success closes the application.
	 */
	public Result onUserInteraction(boolean positive) {
		return new Result(true, "");
	}

	/**
	 * Shown when run failed: its positive button runs the task again, its negative one closes the
	 * application. Null closes the application at once.
	 */
	public CommonDialog getErrorDialog() {
		return null;
	}

	public static class Result {
		public final boolean success;
		public final String message;

		public Result(boolean success, String message) {
			this.success = success;
			this.message = message;
		}
	}

	/**
	 * A dialog: no negative button when negative is null.
	 */
	public static class UserInteraction {
		public final String title;
		public final String message;
		public final String positive;
		public final String negative;

		public UserInteraction(String title, String message, String positive, String negative) {
			this.title = title;
			this.message = message;
			this.positive = positive;
			this.negative = negative;
		}
	}
}
