/*
 * Gathers device facts from Build, display metrics, the runtime, memory and storage statistics, a
 * GL context, camera2 characteristics, the sticky battery broadcast and PackageManager features.
 * Each fact is written under a slash-separated key in the application-wide Properties. run calls
 * collectGL and collectCameras partway through the sequence, and stores the ES version that
 * collectGL returns. A device with no matching camera or no battery broadcast leaves those keys
 * unset, and run still reports success once it reaches its end.
 */
package net.pelrolia.benchui.initialization;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.opengl.GLES20;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Size;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

import net.pelrolia.systeminfo.InfoGL;
import net.pelrolia.systeminfo.StandInGpu;
import net.pelrolia.systeminfo.swig.Properties;

/**
 * Collects the device's hardware and software details into the application's Properties, which
 * DataFormatter turns into the Info tab's rows, and stores the OpenGL ES major version the GPU
 * supports as "SupportedESVersion" in the "prefs" preferences.
 */
public class CollectDeviceInfoTask extends InitTask {

	/**
	 * System features listed on the Info tab, by the name shown there.
	 */
	private static final String[][] FEATURES = {
		{ "Bluetooth", PackageManager.FEATURE_BLUETOOTH },
		{ "GPS", PackageManager.FEATURE_LOCATION_GPS },
		{ "NFC", PackageManager.FEATURE_NFC },
		{ "WiFi", PackageManager.FEATURE_WIFI },
		{ "Accelerometer", PackageManager.FEATURE_SENSOR_ACCELEROMETER },
		{ "Gyroscope", PackageManager.FEATURE_SENSOR_GYROSCOPE },
		{ "Compass", PackageManager.FEATURE_SENSOR_COMPASS },
		{ "Barometer", PackageManager.FEATURE_SENSOR_BAROMETER },
		{ "Proximity", PackageManager.FEATURE_SENSOR_PROXIMITY },
		{ "Light sensor", PackageManager.FEATURE_SENSOR_LIGHT },
		{ "Telephony", PackageManager.FEATURE_TELEPHONY },
		{ "Multitouch", PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH },
	};

	public CollectDeviceInfoTask(Context context) {
		super(context, "CollectDeviceInfo");
	}

	@Override
	public Result run(HashMap<String, Object> data) {
		// The values go into the shared Properties rather than the data map, and
		// UploadDeviceInfoTask later reads them from there.
		Properties props = InitializerApplication.instance.getProperties();

		props.setString("device/manufacturer", Build.MANUFACTURER);
		props.setString("device/model", Build.MODEL);

		props.setString("os/version", Build.VERSION.RELEASE);
		props.setInt("os/api", Build.VERSION.SDK_INT);

		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		props.setInt("display/width", dm.widthPixels);
		props.setInt("display/height", dm.heightPixels);
		props.setDouble("display/xdpi", dm.xdpi);
		props.setDouble("display/ydpi", dm.ydpi);

		props.setInt("cpu/cores", Runtime.getRuntime().availableProcessors());
		// An empty SUPPORTED_ABIS array stores an empty string instead of raising an index error.
		props.setString("cpu/abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
		props.setString("cpu/hardware", Build.HARDWARE);

		int esVersion = collectGL(props);
		// commit writes before it returns; this runs on the worker thread that runInitTasks uses.
		mContext.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putInt("SupportedESVersion", esVersion).commit();

		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
		props.setLong("memory/total", mi.totalMem);

		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// getAvailableBytes counts only the space apps may use, which can be less than the raw
		// free space.
		props.setLong("storage/total", stat.getTotalBytes());
		props.setLong("storage/free", stat.getAvailableBytes());

		collectCameras(props);

		// The sticky battery broadcast holds the last state; without one there is no battery row.
		Intent battery = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery != null) {
			// The level is stored as a fraction of the scale: a level of 45 with a scale of 100
			// stores 0.45. The cast to double keeps integer division from yielding 0.
			props.setDouble("battery/level", (double) battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
			// Only the CHARGING status counts, so a full battery on its charger is stored as not
			// charging while battery/is/connected is still true.
			props.setBool("battery/is/charging", battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_CHARGING);
			props.setBool("battery/is/connected", battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) > 0);
			if (battery.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY) != null)
				props.setString("battery/technology", battery.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
		}

		PackageManager pm = mContext.getPackageManager();
		for (String[] feature : FEATURES) {
			// The key keeps the display name as it is, spaces included, for example features/Light
			// sensor.
			props.setBool("features/" + feature[0], pm.hasSystemFeature(feature[1]));
		}

		return new Result(true, "");
	}

	/**
	 * Stores the GPU's strings and the limits InfoGL reads under "gl/", and returns the major
	 * OpenGL ES version from GL_VERSION ("OpenGL ES 3.0 ..." gives 3; 2 when it cannot be read).
	 */
	private int collectGL(Properties props) {
		GL10 gl = StandInGpu.createContext();

		String version = gl.glGetString(GL10.GL_VERSION);
		props.setString("gl/GL_VENDOR", gl.glGetString(GL10.GL_VENDOR));
		props.setString("gl/GL_RENDERER", gl.glGetString(GL10.GL_RENDERER));
		props.setString("gl/GL_VERSION", version);
		props.setString("gl/GL_SHADING_LANGUAGE_VERSION", gl.glGetString(GLES20.GL_SHADING_LANGUAGE_VERSION));
		props.setString("gl/GL_EXTENSIONS", gl.glGetString(GL10.GL_EXTENSIONS));

		HashMap<String, String> limits = new HashMap<String, String>();
		new InfoGL(gl, limits).update();
		// Copying into a TreeMap writes the limits in key order rather than in hash order.
		for (Map.Entry<String, String> e : new TreeMap<String, String>(limits).entrySet()) {
			props.setString("gl/" + e.getKey(), e.getValue());
		}

		// The optional dash part skips a profile suffix, so "OpenGL ES-CM 1.1" gives 1 and "OpenGL
		// ES 3.2 ..." gives 3. A null version is matched as an empty string and falls back to 2.
		Matcher m = Pattern.compile("OpenGL ES(?:-[A-Z]+)? (\\d+)").matcher(version != null ? version : "");
		return m.find() ? Integer.parseInt(m.group(1)) : 2;
	}

	/**
	 * The first back and the first front camera: the size of the sensor's pixel array and
	 * whether it has flash, autofocus, face detection and digital zoom.
	 */
	private void collectCameras(Properties props) {
		CameraManager cm = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
		// Holds the facing directions already described, so that only the first camera for each
		// direction is stored.
		HashSet<String> seen = new HashSet<String>();
		try {
			for (String id : cm.getCameraIdList()) {
				CameraCharacteristics c = cm.getCameraCharacteristics(id);
				Integer facing = c.get(CameraCharacteristics.LENS_FACING);
				String prefix;
				// Cameras with a null or external facing get no entry.
				if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK)
					prefix = "camera/back/";
				else if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT)
					prefix = "camera/front/";
				else
					continue;
				// add returns false for a prefix that is already present, so a second back camera
				// is skipped.
				if (!seen.add(prefix))
					continue;
				Size size = c.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
				props.setInt(prefix + "width", size.getWidth());
				props.setInt(prefix + "height", size.getHeight());
				props.setBool(prefix + "flash", Boolean.TRUE.equals(c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)));
				int[] afModes = c.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
				boolean autofocus = false;
				if (afModes != null) {
					for (int mode : afModes) {
						// Only CONTROL_AF_MODE_AUTO counts; a camera that lists only continuous
						// modes is stored as having no autofocus.
						autofocus |= mode == CameraCharacteristics.CONTROL_AF_MODE_AUTO;
					}
				}
				props.setBool(prefix + "autofocus", autofocus);
				Integer faces = c.get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT);
				props.setBool(prefix + "facedetection", faces != null && faces > 0);
				Float zoom = c.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
				// A maximum digital zoom of exactly 1 means no zoom.
				props.setBool(prefix + "zoom", zoom != null && zoom > 1f);
			}
		} catch (CameraAccessException e) {
			// An access error ends the loop; cameras already written stay, and run goes on.
			e.printStackTrace();
		}
	}
}
