package net.pelrolia.benchui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import net.pelrolia.benchui.community.JTestFactoryCommunitizer;
import net.pelrolia.testfw.JTestInterface;
import net.pelrolia.testfw.schemas.Descriptor;
import net.pelrolia.testfw.schemas.Results;
import net.pelrolia.testfw.schemas.Results.Result;

/**
 * Runs the one test described by the intent's "config" descriptor and returns its result JSON in
 * "result": RESULT_OK when the test ended, RESULT_CANCELED when it was cancelled. Init and run go
 * off the UI thread; the on* callbacks come on the UI thread.
 */
public class BenchTestActivity extends Activity {

	private JTestInterface mTest = null;
	private String mTestId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String config = getIntent().getStringExtra("config");
		Descriptor descriptor = new Gson().fromJson(config, Descriptor.class);
		mTestId = descriptor.test_id;

		// The descriptor's jclass names the test class the factory makes.
		try {
			mTest = new JTestFactoryCommunitizer(descriptor.jclass).create_test();
		} catch (Exception e) {
			returnResult(RESULT_OK, new Gson().toJson(Results.createSingle(Result.createFailed(mTestId, "CANNOT_CREATE_TEST"))));
			return;
		}
		mTest.setContext(this);
		mTest.setConfig(config);

		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean initialized = mTest.init();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (initialized) {
							onTestInitialized(mTest);
							new Thread(mRunner).start();
						} else {
							testEnded();
						}
					}
				});
			}
		}).start();
	}

	private Runnable mRunner = new Runnable() {
		@Override
		public void run() {
			mTest.run();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					testEnded();
				}
			});
		}
	};

	/**
	 * Picks the callback from the status of the test's first result.
	 */
	private void testEnded() {
		Results results = new Gson().fromJson(mTest.result(), Results.class);
		Result.Status status = (results != null && results.results != null && results.results.length > 0) ? results.results[0].status : Result.Status.FAILED;
		if (status == Result.Status.OK) {
			onTestFinished(mTest);
		} else if (status == Result.Status.CANCELLED) {
			onTestCancelled(mTest);
		} else {
			onTestFailed(mTest);
		}
	}

	private void returnResult(int resultCode, String result) {
		Intent data = new Intent();
		data.putExtra("result", result);
		setResult(resultCode, data);
		finish();
	}

	public String getTestId() {
		return mTestId;
	}

	/**
	 * The test is set up and is about to run.
	 */
	public void onTestInitialized(JTestInterface t) {
	}

	public void onTestFinished(JTestInterface t) {
		returnResult(RESULT_OK, t.result());
	}

	public void onTestFailed(JTestInterface t) {
		returnResult(RESULT_OK, t.result());
	}

	public void onTestCancelled(JTestInterface t) {
		returnResult(RESULT_CANCELED, t.result());
	}

	/**
	 * Back cancels the test; the activity closes once the test reports it.
	 */
	@Override
	public void onBackPressed() {
		if (mTest != null) {
			mTest.cancel();
		}
	}
}
