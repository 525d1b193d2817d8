package net.pelrolia.benchui.initialization;

import android.app.Application;
import android.app.DialogFragment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.pelrolia.benchui.SplashScreen;
import net.pelrolia.benchui.dialogs.CommonDialog;
import net.pelrolia.systeminfo.swig.Properties;

/**
 * Application that initializes itself: runInitTasks runs the tasks of getInitTasks() in order on
 * a worker thread, handing each the one shared data map. After a task, its user interaction or,
 * when it failed, its error dialog is shown on the splash screen; the answer comes back through
 * onDialogClicked. When every task has passed the splash starts the benchmark.
 */
public abstract class InitializerApplication extends Application {

	public static InitializerApplication instance;

	private String mWorkingDir;
	private Properties mProperties;
	private boolean mInitialized = false;

	private ExecutorService mWorker;
	private Handler mHandler;
	private SplashScreen mSplash;
	private ArrayList<InitTask> mTasks;
	private HashMap<String, Object> mData;
	private int mCurrent;
	/**
	 * True while the error dialog of the current task is shown, false while its user interaction
	 * is.
	 */
	private boolean mFailed;

	public abstract ArrayList<InitTask> getInitTasks();

	public abstract String getVersionString();

	/**
	 * The activity the splash screen starts when initialization is done.
	 */
	public abstract Class<?> getMainActivityClass();

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler(Looper.getMainLooper());
		// DetermineBigDataDirTask replaces it with the directory for the big data.
		mWorkingDir = getFilesDir().getPath();
		mProperties = new Properties();
	}

	public String getWorkingDir() {
		return mWorkingDir;
	}

	public void setWorkingDir(String workingDir) {
		mWorkingDir = workingDir;
	}

	public Properties getProperties() {
		return mProperties;
	}

	public boolean isInitialized() {
		return mInitialized;
	}

	/**
	 * Starts the tasks from the first one; the splash shows their dialogs and is told the outcome
	 * (startBench or QuitApp). The data map also holds the splash under "activity".
	 */
	public void runInitTasks(SplashScreen splash) {
		mSplash = splash;
		if (mWorker == null)
			mWorker = Executors.newSingleThreadExecutor();
		mTasks = getInitTasks();
		mData = new HashMap<String, Object>();
		mData.put("activity", splash);
		mCurrent = 0;
		runCurrentTask();
	}

	private void runCurrentTask() {
		if (mCurrent >= mTasks.size()) {
			mInitialized = true;
			mSplash.startBench();
			return;
		}
		final InitTask task = mTasks.get(mCurrent);
		mWorker.execute(new Runnable() {
			@Override
			public void run() {
				final InitTask.Result taskResult = task.run(mData);
				final InitTask.UserInteraction interaction = taskResult.success ? task.getUserInteraction() : null;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onTaskFinished(task, taskResult, interaction);
					}
				});
			}
		});
	}

	private void onTaskFinished(InitTask task, InitTask.Result result, InitTask.UserInteraction interaction) {
		if (mSplash.isFinishing())
			return;
		CommonDialog dialog;
		if (!result.success) {
			Log.e("InitializerApplication", task.mName + ": " + result.message);
			mFailed = true;
			dialog = task.getErrorDialog();
			if (dialog == null) {
				mSplash.QuitApp();
				return;
			}
		} else if (interaction != null) {
			mFailed = false;
			dialog = CommonDialog.create(interaction.title, interaction.message, interaction.positive, interaction.negative);
		} else {
			mCurrent++;
			runCurrentTask();
			return;
		}
		dialog.setOnDialogHandler((CommonDialog.OnDialogHandler)mSplash);
		dialog.show(mSplash.getFragmentManager(), "InitTask");
	}

	/**
	 * The answer to the dialog of the current task. Error dialog: positive runs the task again,
	 * negative closes the application. User interaction: the task decides (onUserInteraction).
	 */
	public boolean onDialogClicked(DialogFragment sender, boolean result) {
		if (mFailed) {
			if (result) {
				runCurrentTask();
			} else {
				mSplash.QuitApp();
			}
			return true;
		}
		InitTask.Result answer = mTasks.get(mCurrent).onUserInteraction(result);
		if (answer.success) {
			mCurrent++;
			runCurrentTask();
		} else {
			mSplash.QuitApp();
		}
		return true;
	}
}
