/*
 * Loads the native test libraries when the activity is created and starts a timer that kills the
 * whole process if the test has not initialized within the loading timeout. Once the test
 * initializes, the timer is cancelled, and for tests whose id contains "battery" a receiver starts
 * forwarding charging state and charge fraction to native code. Finishing, cancelling or failing
 * the test unregisters that receiver before the base class handles the event.
 */
package net.pelrolia.gfxbench;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Process;

import java.util.Timer;
import java.util.TimerTask;

import net.pelrolia.testfw.JTestInterface;

public class TfwActivityEx extends net.pelrolia.benchui.BenchTestActivity {

	/**
	 * 5 * 60 * 1000 milliseconds, which is five minutes.
	 */
	protected final static int loadingTimeout = 5*60*1000;
	
	Timer timeoutTimer = null;
	
	BatteryReceiver batteryReceiver = null;
	IntentFilter batteryChangedIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    /**
     * Any earlier receiver is unregistered first, so at most one stays registered.
     */
    public void StartBatteryReceiver() {
        if (batteryReceiver != null) {
            StopBatteryReceiver();
        }

        batteryReceiver = new BatteryReceiver();

        // Registering a null receiver returns the current sticky battery broadcast, so native code
        // gets the battery state right away instead of waiting for the next change.
        batteryReceiver.onReceive(getApplicationContext(), this.registerReceiver(null, batteryChangedIntentFilter));
        registerReceiver(batteryReceiver, batteryChangedIntentFilter);
    }

    public void StopBatteryReceiver() {
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // The float cast avoids integer division, so a level of 45 on a scale of 100 gives
            // 0.45.
            float batteryValue = level / (float) scale;
            NativeInterface.UpdateBatteryStatus(status == BatteryManager.BATTERY_STATUS_CHARGING, batteryValue);
        }
    }

	class TestTimeoutTimerTask extends TimerTask {
		@Override
		public void run() {
			// Kill this process
			Process.killProcess(Process.myPid());
		}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// load the test shared libraries
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("testfw");
		super.onCreate(savedInstanceState);
		
		// Add a timeout
		timeoutTimer = new Timer();
		timeoutTimer.schedule(new TestTimeoutTimerTask(), loadingTimeout);
	}
	
	@Override
	protected void onDestroy() {
		// A screen closed or recreated before its test initialized must not leave its timeout
		// running.
		timeoutTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onTestInitialized(JTestInterface t) {
		super.onTestInitialized(t);
		// The test loaded in time, so the process-killing timeout is dropped.
		timeoutTimer.cancel();

        if (getTestId().contains("battery")) {
            StartBatteryReceiver();
        }
	}
	
	@Override
	public void onTestFinished(JTestInterface t) {
        // Stops the battery updates before the base class handles the end of the test.
        StopBatteryReceiver();
		super.onTestFinished(t);
	}
	
	@Override
	public void onTestCancelled(JTestInterface t) {
        StopBatteryReceiver();
		super.onTestCancelled(t);
	}
	
	@Override
	public void onTestFailed(JTestInterface t) {
        StopBatteryReceiver();
		super.onTestFailed(t);
	}

}
