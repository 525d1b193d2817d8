/*
 * Checks how the main screen's network dialog handles each answer. The helper opens the dialog,
 * runs queued main-thread work so the fragment is attached, clicks one button and runs the work
 * again. Retry is answered first and quit second on the same activity, so the activity has to stay
 * open after retry for the quit check to mean anything.
 */
package net.pelrolia.benchui.community;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.pelrolia.AppStarter;
import net.pelrolia.benchui.community.dialogs.NetworkDialog;
import net.pelrolia.gfxbench.GfxMainActivity;

/**
 * The main screen's network dialog (shown when the server cannot be reached after the start).
 * Tabs, pages and back: AppStartTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityCommunityTest {

	private static void answerNetworkDialog(GfxMainActivity main, int button) {
		main.showNetworkDialog(false);
		// Showing the fragment is queued on the main looper; until it runs, the tag lookup below
		// has no dialog to find.
		shadowOf(Looper.getMainLooper()).idle();
		NetworkDialog dialog = (NetworkDialog) main.getFragmentManager().findFragmentByTag("NetworkDialog");
		((AlertDialog) dialog.getDialog()).getButton(button).performClick();
		// Lets the click's handlers finish before the caller reads isFinishing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void networkDialogRetryStaysQuitCloses() throws Exception {
		GfxMainActivity main = AppStarter.startMainActivity();
		answerNetworkDialog(main, AlertDialog.BUTTON_POSITIVE);
		assertFalse(main.isFinishing());
		answerNetworkDialog(main, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
	}
}
