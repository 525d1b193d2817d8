package net.pelrolia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import net.pelrolia.gfxbench.GfxMainActivity;

/**
 * Starts the app as Android would: the manifest's launcher activity, through the splash and its
 * init tasks, to the main screen.
 */
public final class AppStarter {

	private static final long TIMEOUT_MS = 60000;

	private AppStarter() {
	}

	/** Resolves the launcher activity from the manifest and starts it (created, resumed, visible). */
	public static Activity startLauncher() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage(pkg);
		assertNotNull("no launcher activity in the manifest", launch);
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, launch).setup().get();
	}

	/**
	 * Idles the main looper while the init tasks run, until the splash shows a dialog (returned),
	 * starts an activity or finishes (null).
	 */
	public static DialogFragment awaitDialog(Activity splash) throws InterruptedException {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		ShadowActivity shadow = shadowOf(splash);
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Fragment f = splash.getFragmentManager().findFragmentByTag("InitTask");
			if (f instanceof DialogFragment && f.isAdded() && ((DialogFragment)f).getDialog() != null
					&& ((DialogFragment)f).getDialog().isShowing())
				return (DialogFragment)f;
			if (splash.isFinishing() || shadow.peekNextStartedActivityForResult() != null)
				return null;
			Thread.sleep(10);
		}
		throw new AssertionError("the splash neither showed a dialog nor went on within " + TIMEOUT_MS + " ms");
	}

	public static String title(DialogFragment dialog) {
		return shadowOf((AlertDialog)dialog.getDialog()).getTitle().toString();
	}

	public static void click(DialogFragment dialog, boolean positive) {
		((AlertDialog)dialog.getDialog()).getButton(positive ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Starts the launcher, accepts the licence and every message, and returns the main activity
	 * the splash started (created, resumed, visible).
	 */
	public static GfxMainActivity startMainActivity() throws Exception {
		return finishStart(startLauncher());
	}

	/** Goes on from a started splash: positive answer to every dialog, then the main screen. */
	public static GfxMainActivity finishStart(Activity splash) throws Exception {
		DialogFragment dialog;
		while ((dialog = awaitDialog(splash)) != null) {
			if (dialog.getClass().getSimpleName().matches("NetworkDialog|ServerErrorDialog"))
				throw new AssertionError("start failed: " + title(dialog));
			click(dialog, true);
		}
		assertTrue("the splash closed before the main screen", !splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivityForResult().intent;
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(cls, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return (GfxMainActivity)main;
	}
}
