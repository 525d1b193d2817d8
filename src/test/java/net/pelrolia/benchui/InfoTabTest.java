/*
 * Drives the app's Info tab under Robolectric. Each test first feeds the shadowed system services
 * (memory, storage, camera, package features and a sticky battery broadcast), then AppStarter
 * launches GfxMainActivity and the test reads the rows back through the tab's ListView. Rows are
 * read in one of two ways: inflating every adapter position, which covers rows off screen, or
 * scrolling until a row is attached, which checks the live views a broadcast rewrites. idle() must
 * follow each click or broadcast, because their handlers run as main-looper tasks. The last test
 * drives DataFormatter directly with a Properties bag and no activity.
 */
package net.pelrolia.benchui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowStatFs;

import net.pelrolia.AppStarter;
import net.pelrolia.gfxbench.GfxMainActivity;
import net.pelrolia.systeminfo.swig.DataFormatter;
import net.pelrolia.systeminfo.swig.FormattedDeviceInfoVector;
import net.pelrolia.systeminfo.swig.Properties;

/**
 * The Info tab: device rows collected at start, the live battery row, the GL info screen;
 * then DataFormatter's formatting rules.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoTabTest {

	/**
	 * Bytes in a binary gigabyte; 3 * GB of total memory is expected to show as "3.0 GB".
	 */
	private static final long GB = 1024L * 1024 * 1024;

	private static void idle() {
		// Runs every task queued on the paused main looper, so clicks, fragment transactions and
		// broadcast receivers take effect before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The scale is fixed at 100, so level is read directly as a percent.
	 */
	private static void sendBattery(int level, int status, int plugged) {
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
		battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
		battery.putExtra(BatteryManager.EXTRA_STATUS, status);
		battery.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
		// Sticky, so a receiver registered later, when the app starts, still gets this last
		// reading at once; the tests rely on that by sending before launch.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
		idle();
	}

	/** Starts the app and opens the Info tab; returns its list. */
	private static ListView openInfoTab(GfxMainActivity main) {
		((ViewGroup) main.findViewById(R.id.menu)).getChildAt(3).performClick();
		idle();
		// The tag is the one FragmentPagerAdapter gives the fragment at position 3 of the pager,
		// which the click on the menu's child 3 selected.
		return (ListView) main.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3").getView().findViewById(R.id.infoList);
	}

	/** Scrolls the list, as a finger would, until the row with the given title is shown. */
	private static View shownRow(ListView list, String title) {
		// Only attached children are searched, so a row off screen is found only after enough
		// scrolls; 20 steps of a third of the list's height bound the search before it fails.
		for (int step = 0; step < 20; step++) {
			for (int c = 0; c < list.getChildCount(); c++) {
				if (text(list.getChildAt(c), R.id.itviTitle).equals(title))
					return list.getChildAt(c);
			}
			list.scrollListBy(list.getHeight() / 3);
			// Lets the list lay out the newly attached children before the next pass looks at
			// them.
			idle();
		}
		throw new AssertionError("no shown row " + title);
	}

	private static String text(View row, int id) {
		TextView t = (TextView) row.findViewById(id);
		// A hidden TextView reads as "", so the untitled first row and hidden descriptions compare
		// against the empty string.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	@Test
	public void infoTabListsTheDeviceAsReported() throws Exception {
		// All fakes are set before the app starts, because the rows are collected at start.
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mi.totalMem = 3 * GB;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
		// Arguments are block count, free blocks and available blocks; with the shadow's 4096-byte
		// blocks, 8 * 262144 blocks make 8 GB and 262144 make the "1.0 GB free" checked below.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 8 * 262144, 262144, 262144);
		CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(camera).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
		// 4000 x 3000 is 12,000,000 pixels, which the Back camera row shows as "12.0 MP".
		shadowOf(camera).set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, new Size(4000, 3000));
		// Flash is on, so the camera row's feature line gets the yes tick checked at the end.
		shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", camera);
		// Only Bluetooth is switched on, so the first feature gets the yes tick and its neighbour,
		// GPS, the no tick.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
		// Discharging and unplugged (0) is expected to read "80% Unplugged".
		sendBattery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);

		GfxMainActivity main = AppStarter.startMainActivity();
		ListView list = openInfoTab(main);

		List<String> titles = new ArrayList<String>();
		HashMap<String, View> rows = new HashMap<String, View>();
		// getView with a null convert view inflates each row afresh, so rows below the fold are
		// read too; rows are keyed by title, with the untitled device row under "".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			titles.add(text(row, R.id.itviTitle));
			rows.put(text(row, R.id.itviTitle), row);
		}
		// Order matters: the first entry is the device row, whose title is hidden or empty.
		assertEquals("[, OS, Display, CPU, GPU, 3D API, Memory, Storage, Back camera, Battery, Features]", titles.toString());

		// The device row shows the model alone when it already starts with the maker's name,
		// otherwise maker and model joined by a space.
		String model = Build.MODEL.startsWith(Build.MANUFACTURER) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL;
		assertEquals(model, text(rows.get(""), R.id.itviMain));
		assertEquals("Android " + Build.VERSION.RELEASE, text(rows.get("OS"), R.id.itviMain));
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		assertEquals(dm.widthPixels + " x " + dm.heightPixels + " pixels", text(rows.get("Display"), R.id.itviMain));
		int cores = Runtime.getRuntime().availableProcessors();
		// One core is singular, any other count plural.
		assertEquals(cores + (cores == 1 ? " core" : " cores"), text(rows.get("CPU"), R.id.itviMain));
		assertEquals("Stand-in GPU", text(rows.get("GPU"), R.id.itviMain));
		assertEquals("OpenGL ES 3.0", text(rows.get("3D API"), R.id.itviMain));
		assertEquals("3.0 GB", text(rows.get("Memory"), R.id.itviMain));
		assertEquals("8.0 GB", text(rows.get("Storage"), R.id.itviMain));
		assertEquals("1.0 GB free", text(rows.get("Storage"), R.id.itviDescription));
		assertEquals("12.0 MP", text(rows.get("Back camera"), R.id.itviMain));
		assertEquals("80% Unplugged", text(rows.get("Battery"), R.id.itviMain));
		// Detecting ES 3.0 also stores the major version, 3, under SupportedESVersion in the
		// "prefs" file.
		assertEquals(3, main.getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("SupportedESVersion", 0));

		// Features two per line, each with its tick.
		ViewGroup features = (ViewGroup) rows.get("Features").findViewById(R.id.feature_rows);
		// Six lines are expected; a cell is reached by its line index, then position 0 or 1 inside
		// that line's featureline group.
		assertEquals(6, features.getChildCount());
		View bluetooth = ((ViewGroup) features.getChildAt(0).findViewById(R.id.featureline)).getChildAt(0);
		assertEquals("Bluetooth:", ((TextView) bluetooth.findViewById(R.id.featureName)).getText().toString());
		// getCreatedFromResId tells which drawable resource the tick image was built from.
		assertEquals(R.drawable.dev_info_tick_yes, shadowOf(((ImageView) bluetooth.findViewById(R.id.featureState)).getDrawable()).getCreatedFromResId());
		View gps = ((ViewGroup) features.getChildAt(0).findViewById(R.id.featureline)).getChildAt(1);
		assertEquals(R.drawable.dev_info_tick_no, shadowOf(((ImageView) gps.findViewById(R.id.featureState)).getDrawable()).getCreatedFromResId());
		View flash = ((ViewGroup) ((ViewGroup) rows.get("Back camera").findViewById(R.id.feature_rows)).getChildAt(0).findViewById(R.id.featureline)).getChildAt(0);
		assertEquals("Flash:", ((TextView) flash.findViewById(R.id.featureName)).getText().toString());
		assertEquals(R.drawable.dev_info_tick_yes, shadowOf(((ImageView) flash.findViewById(R.id.featureState)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void batteryBroadcastRewritesTheBatteryRow() throws Exception {
		// Sent before launch so the first Battery row is filled from the sticky reading.
		sendBattery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		ListView list = openInfoTab(AppStarter.startMainActivity());
		assertEquals("80% Unplugged", text(shownRow(list, "Battery"), R.id.itviMain));

		// The app is not restarted; the second reading has to reach the row that is already on
		// screen.
		sendBattery(45, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);

		// shownRow reads the attached view, not a fresh inflation, so this checks that the live
		// row was rewritten.
		assertEquals("45% Charging", text(shownRow(list, "Battery"), R.id.itviMain));
	}

	@Test
	public void threeDApiArrowOpensTheGLValuesAndBackClosesThem() throws Exception {
		GfxMainActivity main = AppStarter.startMainActivity();
		// The arrow must be visible on the 3D API row, and its click should start GLInfoActivity.
		View arrow = shownRow(openInfoTab(main), "3D API").findViewById(R.id.btArrow);
		assertEquals(View.VISIBLE, arrow.getVisibility());
		arrow.performClick();

		// Robolectric records the started intent instead of launching it, so the activity is built
		// by hand from that same intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(GLInfoActivity.class.getName(), intent.getComponent().getClassName());
		GLInfoActivity gl = Robolectric.buildActivity(GLInfoActivity.class, intent).setup().get();
		ListView values = (ListView) gl.findViewById(R.id.lvGlInfo);
		HashMap<String, String> shown = new HashMap<String, String>();
		// Every key/value row is inflated and collected into a map keyed by its key text.
		for (int i = 0; i < values.getAdapter().getCount(); i++) {
			View row = values.getAdapter().getView(i, null, values);
			shown.put(((TextView) row.findViewById(R.id.tvKey)).getText().toString(), ((TextView) row.findViewById(R.id.tvValue)).getText().toString());
		}
		assertEquals("Stand-in GPU", shown.get("GL_RENDERER"));
		assertEquals("OpenGL ES 3.0 Stand-in", shown.get("GL_VERSION"));
		assertEquals("2048", shown.get("GL_MAX_TEXTURE_SIZE"));
		// Signed GL limits are shown as they are, minus sign included.
		assertEquals("-8", shown.get("GL_MIN_PROGRAM_TEXEL_OFFSET"));
		assertEquals("24", shown.get("GL_DEPTH_BITS"));

		ViewGroup header = (ViewGroup) gl.findViewById(R.id.pageHeader);
		assertEquals("Back", ((TextView) header.getChildAt(0)).getText().toString());
		// Child 0 of the page header is the Back button; clicking it must finish the GL screen.
		header.getChildAt(0).performClick();
		assertTrue(gl.isFinishing());
	}

	// ---- DataFormatter's rules ----

	private static String major(Properties props, String row) {
		// A fresh DataFormatter over the given properties; returns the Major text of the first row
		// whose Name matches, or null when no row has that name.
		DataFormatter df = new DataFormatter();
		df.SetProperties(props);
		FormattedDeviceInfoVector rows = df.GetFormattedStream();
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).Name().equals(row))
				return rows.get(i).Major();
		}
		return null;
	}

	@Test
	public void formattingRules() {
		Properties props = new Properties();
		// No battery reading, no battery row.
		assertEquals(null, major(props, "Battery"));
		// The level is a fraction: 0.456 rounds to 46%.
		props.setDouble("battery/level", 0.456);
		props.setBool("battery/is/connected", true);
		// Connected but not charging reads as plugged.
		assertEquals("46% BatteryPlugged", major(props, "Battery"));
		// With both flags set, charging wins over plugged.
		props.setBool("battery/is/charging", true);
		assertEquals("46% BatteryCharging", major(props, "Battery"));
		// Under 1 GB in MB; a model name without the maker's gets it in front.
		props.setLong("memory/total", 512L * 1024 * 1024);
		props.setString("device/manufacturer", "Acme");
		props.setString("device/model", "P2");
		assertEquals("512 MB", major(props, "Memory"));
		assertEquals("Acme P2", major(props, "Device"));
	}
}
