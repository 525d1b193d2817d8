/*
 * Stand-in for a rendering test of the test engine (libtestfw). Instead of drawing frames it does
 * a fixed amount of CPU work per "frame" for the play time its descriptor gives, and reports the
 * frames, fps and score (frames) measured in that run. Its descriptor's raw_config is a
 * comma-separated list of key=value: play_time (ms per pass) and passes (one result each,
 * default 1; pass k does k+1 times the work per frame).
 */
package net.pelrolia.testfw;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;

import net.pelrolia.swig.GraphicsContext;
import net.pelrolia.swig.MessageQueue;
import net.pelrolia.swig.RuntimeInfo;
import net.pelrolia.swig.VideoStream;
import net.pelrolia.testfw.schemas.Descriptor;
import net.pelrolia.testfw.schemas.Results;
import net.pelrolia.testfw.schemas.Results.Result;

public class WorkloadTest implements JTestInterface {

	private static final int WORK_PER_FRAME = 200000;

	protected Context mContext;
	protected String mConfig;
	protected Descriptor mDescriptor;
	protected HashMap<String, String> mRawConfig = new HashMap<String, String>();
	private String mName;
	private volatile boolean mCancelled = false;
	private boolean mArmed = false;
	protected volatile float mProgress = 0;
	private GraphicsContext mGraphicsContext;
	private MessageQueue mMessageQueue;
	private RuntimeInfo mRuntimeInfo;
	private HashMap<Integer, VideoStream> mVideoStreams = new HashMap<Integer, VideoStream>();

	/** Set by run: one Result per pass. */
	protected Result[] mResults = null;
	private volatile double mSink;

	@Override
	public void setConfig(String config) {
		mConfig = config;
		mDescriptor = new Gson().fromJson(config, Descriptor.class);
		if (mName == null)
			mName = mDescriptor.test_id;
		mRawConfig.clear();
		if (mDescriptor.raw_config != null && mDescriptor.raw_config.isJsonPrimitive()) {
			for (String entry : mDescriptor.raw_config.getAsString().split(",")) {
				String[] kv = entry.split("=", 2);
				if (kv.length == 2)
					mRawConfig.put(kv[0].trim(), kv[1].trim());
			}
		}
	}

	protected int getRawInt(String key, int defaultValue) {
		try {
			return Integer.parseInt(mRawConfig.get(key));
		} catch (Exception e) {
			return defaultValue;
		}
	}

	@Override
	public boolean init() {
		return !mCancelled;
	}

	/**
	 * Renders frames of the given weight for ms milliseconds, or until cancelled. Returns the
	 * frame count; progressFrom/progressSpan place this span in progress().
	 */
	protected int renderFor(long ms, int weight, float progressFrom, float progressSpan) {
		long start = System.nanoTime();
		long end = start + ms * 1000000L;
		int frames = 0;
		long now;
		while ((now = System.nanoTime()) < end && !mCancelled) {
			double acc = 0;
			for (int i = 1; i <= WORK_PER_FRAME * weight; i++) {
				acc += Math.sqrt(i) * 0.5;
			}
			mSink = acc;
			frames++;
			mProgress = progressFrom + progressSpan * (now - start) / (float) (end - start);
		}
		return frames;
	}

	protected Result makeResult(int resultId, int frames, long elapsedMs) {
		Result result = new Result(mName);
		result.result_id = resultId;
		result.status = Result.Status.OK;
		result.score = frames;
		result.unit = "frames";
		result.elapsed_time = (int) elapsedMs;
		result.measured_time = (int) elapsedMs;
		result.gfx_result = new Result.GfxResult();
		result.gfx_result.frame_count = frames;
		result.gfx_result.fps = elapsedMs > 0 ? frames * 1000.0 / elapsedMs : 0;
		result.gfx_result.surface_width = mDescriptor.env.width;
		result.gfx_result.surface_height = mDescriptor.env.height;
		return result;
	}

	@Override
	public void run() {
		int passes = getRawInt("passes", 1);
		long playTime = getRawInt("play_time", 0);
		Result[] results = new Result[passes];
		for (int k = 0; k < passes && !mCancelled; k++) {
			long start = System.currentTimeMillis();
			int frames = renderFor(playTime, k + 1, k / (float) passes, 1f / passes);
			results[k] = makeResult(k, frames, System.currentTimeMillis() - start);
		}
		mResults = results;
		mProgress = 1;
	}

	@Override
	public String result() {
		Results results;
		if (mCancelled) {
			results = Results.createSingle(Result.createCancelled(mName));
		} else if (mResults == null) {
			results = Results.createSingle(Result.createFailed(mName, "NO_RESULT"));
		} else {
			results = new Results();
			results.results = mResults;
		}
		return new Gson().toJson(results);
	}

	@Override
	public void setContext(Context context) {
		mContext = context;
	}

	@Override
	public String config() {
		return mConfig;
	}

	@Override
	public GraphicsContext graphicsContext() {
		return mGraphicsContext;
	}

	@Override
	public void setGraphicsContext(GraphicsContext gc) {
		mGraphicsContext = gc;
	}

	@Override
	public void cancel() {
		mCancelled = true;
	}

	@Override
	public boolean isCancelled() {
		return mCancelled;
	}

	@Override
	public void setArmed(boolean armed) {
		mArmed = armed;
	}

	@Override
	public boolean isArmed() {
		return mArmed;
	}

	@Override
	public void setName(String name) {
		mName = name;
	}

	@Override
	public String name() {
		return mName;
	}

	@Override
	public float progress() {
		return mProgress;
	}

	@Override
	public void setMessageQueue(MessageQueue msgQueue) {
		mMessageQueue = msgQueue;
	}

	/**
	 * Stops a running test; true once it is asked to stop.
	 */
	@Override
	public boolean terminate() {
		mCancelled = true;
		return true;
	}

	@Override
	public String version() {
		return "1";
	}

	@Override
	public void setRuntimeInfo(RuntimeInfo rtinfo) {
		mRuntimeInfo = rtinfo;
	}

	@Override
	public void setVideoStream(VideoStream videoStream) {
		setVideoStream(0, videoStream);
	}

	@Override
	public void setVideoStream(int index, VideoStream videoStream) {
		mVideoStreams.put(index, videoStream);
	}
}
