/*
 * Stand-in for the engine's own store of battery readings (inside libtestfw): the readings the app
 * hands to NativeInterface.UpdateBatteryStatus, kept by the stand-in libtestfw (stubs/c/testfw.c)
 * for the battery test to read.
 */
package net.pelrolia.testfw;

public class BatteryStatus {

	static {
		System.loadLibrary("testfw");
	}

	/** Forgets every reading kept so far. */
	public static native void reset();

	/** Battery levels (0..1) received since the last reset, oldest first. */
	public static native float[] readings();

	/** True when any reading since the last reset came while charging. */
	public static native boolean charging();
}
