/*
 * Declares static methods implemented in the loaded native library, giving it assets, low-memory
 * signals and battery state.
 */
package net.pelrolia.gfxbench;

import android.content.res.AssetManager;

public class NativeInterface {

	public static native void setAssetManager(AssetManager assetManager, String assetPath);
	public static native void LowMemoryReceived();
	public static native void ResetLowMemoryFlag();

    public static native void UpdateBatteryStatus(boolean isCharging, float batteryValue);
}
