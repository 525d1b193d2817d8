/*
 * Wraps every test the base factory creates in a proxy that reports the test to the network
 * Services around its run. init() requires initialized Services and an accepted testBegin with the
 * test's config before it calls the wrapped init, and run() runs the test and then submits its
 * result JSON with endTest. A network or init failure is stored as a one-result JSON group in
 * mFailure, and result() returns that group instead of the test's own result from then on. All
 * other interface methods forward straight to the wrapped test.
 */
package net.pelrolia.benchui.community;

import android.content.Context;

import java.security.InvalidParameterException;

import net.pelrolia.netman.swig.Services;
import net.pelrolia.netman.swig.Status;
import net.pelrolia.swig.GraphicsContext;
import net.pelrolia.swig.MessageQueue;
import net.pelrolia.swig.Result;
import net.pelrolia.swig.ResultGroup;
import net.pelrolia.swig.RuntimeInfo;
import net.pelrolia.swig.VideoStream;
import net.pelrolia.testfw.JTestFactory;
import net.pelrolia.testfw.JTestInterface;

public class JTestFactoryCommunitizer extends JTestFactory {

	/**
	 * Decorator over a JTestInterface. Calls other than init, run and result are forwarded
	 * unchanged.
	 */
	private static class CommunitizerProxy implements JTestInterface {

		private JTestInterface mTest = null;
		/**
		 * JSON error group written by setErrorResult. It stays null until a failure is recorded
		 * and is never reset in this class.
		 */
		private String mFailure = null;

		/**
		 * A null test is rejected with InvalidParameterException, so the other methods can
		 * dereference mTest without checks.
		 */
		public CommunitizerProxy(JTestInterface test) {
			mTest = test;
			if (mTest == null)
				throw new InvalidParameterException();
		}

		@Override
		public String result() {
			if (mFailure != null)
				return mFailure;

			return mTest.result();
		}

		@Override
		public boolean init() {
			Services services = Services.instance();
			if (!services.initialized()) {
				setErrorResult("NETWORK_ERROR", Result.Status.FAILED);
				return false;
			}
			Status status = services.testBegin(mTest.config());
			if (!status.good()) {
				setErrorResult("NETWORK_ERROR", Result.Status.FAILED);
				return false;
			}

			// The wrapped init runs only after the server has accepted testBegin. A cancelled test
			// is reported as CANCELLED with an empty message rather than as INIT_FAILED.
			boolean ret = mTest.init();
			if (!ret) {
				if (mTest.isCancelled())
					setErrorResult("", Result.Status.CANCELLED);
				else
					setErrorResult("INIT_FAILED", Result.Status.FAILED);
				// Closes the test on the server with the error JSON just stored, because result()
				// now returns mFailure. The returned status is not checked here.
				services.endTest(result());
			}
			return ret;
		}

		/**
		 * Builds a single Result whose test id and result id are both the test name, wraps it in a
		 * ResultGroup and keeps its JSON in mFailure, replacing any earlier failure.
		 */
		private void setErrorResult(String message, Result.Status status) {
			Result result = new Result();
			result.setTestId(mTest.name());
			result.setResultId(mTest.name());
			result.setStatus(status);
			result.setErrorString(message);
			ResultGroup resgroup = new ResultGroup();
			resgroup.addResult(result);
			mFailure = resgroup.toJsonString();
		}

		@Override
		public void run() {
			// The test runs before the Services check, so a lost connection replaces the result
			// only after the work is done.
			mTest.run();

			Services services = Services.instance();
			if (!services.initialized()) {
				setErrorResult("NETWORK_ERROR", Result.Status.FAILED);
				return;
			}

			String res = mTest.result();
			ResultGroup resGroup = new ResultGroup();
			// Parses the test's JSON result and serializes it again, so endTest receives the
			// ResultGroup's own JSON form of it.
			resGroup.fromJsonString(res);
			Status status = services.endTest(resGroup.toJsonString());
			if (!status.good()) {
				// When the upload is rejected, later result() calls return a NETWORK_ERROR failure
				// instead of the test's own result.
				setErrorResult("NETWORK_ERROR", Result.Status.FAILED);
			}
		}

		@Override
		public void setContext(Context context) {
			mTest.setContext(context);
		}

		@Override
		public String config() {
			return mTest.config();
		}

		@Override
		public void setConfig(String config) {
			mTest.setConfig(config);
		}

		@Override
		public GraphicsContext graphicsContext() {
			return mTest.graphicsContext();
		}

		@Override
		public void setGraphicsContext(GraphicsContext gc) {
			mTest.setGraphicsContext(gc);
		}

		@Override
		public void cancel() {
			mTest.cancel();
		}

		@Override
		public boolean isCancelled() {
			return mTest.isCancelled();
		}

		@Override
		public void setArmed(boolean armed) {
			mTest.setArmed(armed);
		}

		@Override
		public boolean isArmed() {
			return mTest.isArmed();
		}

		@Override
		public void setName(String name) {
			mTest.setName(name);
		}

		@Override
		public String name() {
			return mTest.name();
		}

		@Override
		public float progress() {
			return mTest.progress();
		}

		@Override
		public void setMessageQueue(MessageQueue msgQueue) {
			mTest.setMessageQueue(msgQueue);
		}

		@Override
		public boolean terminate() {
			return mTest.terminate();
		}

		@Override
		public String version() {
			return mTest.version();
		}

		@Override
		public void setRuntimeInfo(RuntimeInfo rtinfo) {
			mTest.setRuntimeInfo(rtinfo);
		}

		@Override
		public void setVideoStream(VideoStream videoStream) {
			mTest.setVideoStream(videoStream);
		}

		@Override
		public void setVideoStream(int index, VideoStream videoStream) {
			mTest.setVideoStream(index, videoStream);
		}
	}

	@SuppressWarnings("unused")
	public JTestFactoryCommunitizer(String className) {
		super(className);
	}

	@Override
	public JTestInterface create_test() {
		// Every created test is wrapped, so callers of this factory always get the proxy's
		// reporting behaviour.
		return new CommunitizerProxy(super.create_test());
	}

}
