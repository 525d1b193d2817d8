/*
 * Stand-in for the battery test of the test engine (libtestfw): renders like WorkloadTest for the
 * play time in equal samples (raw_config "samples", default 10), and after each sample notes the
 * frames per second and the last battery level the app reported through
 * NativeInterface.UpdateBatteryStatus. Result 0 is the frame score with the per-sample fps,
 * result 1 the last battery level (%) with the per-sample levels. A reading taken while charging
 * fails the test with BATTERYTEST_PLUGGED_ON_CHARGER.
 */
package net.pelrolia.testfw;

import java.util.ArrayList;

import net.pelrolia.testfw.schemas.Results.Result;

public class BatteryTest extends WorkloadTest {

	@Override
	public boolean init() {
		BatteryStatus.reset();
		return super.init();
	}

	@Override
	public void run() {
		int samples = getRawInt("samples", 10);
		long sampleTime = getRawInt("play_time", 0) / samples;
		ArrayList<String> fps = new ArrayList<String>();
		ArrayList<String> levels = new ArrayList<String>();
		int frames = 0;
		long start = System.currentTimeMillis();
		for (int i = 0; i < samples && !isCancelled(); i++) {
			long sampleStart = System.currentTimeMillis();
			int sampleFrames = renderFor(sampleTime, 1, i / (float) samples, 1f / samples);
			long sampleElapsed = System.currentTimeMillis() - sampleStart;
			frames += sampleFrames;
			fps.add(Double.toString(sampleElapsed > 0 ? sampleFrames * 1000.0 / sampleElapsed : 0));
			float[] readings = BatteryStatus.readings();
			if (readings.length > 0)
				levels.add(Float.toString(readings[readings.length - 1]));
		}

		if (BatteryStatus.charging()) {
			mResults = new Result[] { Result.createFailed(name(), "BATTERYTEST_PLUGGED_ON_CHARGER") };
			mResults[0].result_id = 0;
		} else {
			long elapsed = System.currentTimeMillis() - start;
			Result score = makeResult(0, frames, elapsed);
			score.gfx_result.extra_data = fps.toArray(new String[0]);
			Result battery = makeResult(1, frames, elapsed);
			battery.score = levels.isEmpty() ? -1 : Float.parseFloat(levels.get(levels.size() - 1)) * 100;
			battery.unit = "%";
			battery.gfx_result.extra_data = levels.toArray(new String[0]);
			mResults = new Result[] { score, battery };
		}
		mProgress = 1;
	}
}
