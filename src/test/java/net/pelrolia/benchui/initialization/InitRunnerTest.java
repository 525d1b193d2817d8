/*
 * Drives the start-up task runner through its branches by starting the launcher and answering the
 * dialogs it shows, then checks whether the splash activity finishes or hands over to the main
 * activity. Network failure is produced by clearing the shadow connectivity manager's active
 * network. Server failure is produced by pointing the server system property at an absent path,
 * which is restored afterwards. The last test calls a message task directly to check that a
 * repeated timestamp is not shown again.
 */
package net.pelrolia.benchui.initialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.pelrolia.AppStarter;
import net.pelrolia.benchui.community.dialogs.NetworkDialog;
import net.pelrolia.benchui.community.dialogs.ServerErrorDialog;
import net.pelrolia.benchui.community.inittasks.MessageTask;
import net.pelrolia.gfxbench.GfxMainActivity;

/**
 * The branches of the start's task runner: licence, network and server errors, what a second
 * start asks.
 */
@RunWith(RobolectricTestRunner.class)
public class InitRunnerTest {

	@Test
	public void decliningTheLicenceClosesTheApp() throws Exception {
		Activity splash = AppStarter.startLauncher();
		// Answering the first dialog negatively must finish the splash without starting any other
		// activity.
		AppStarter.click(AppStarter.awaitDialog(splash), false);
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).peekNextStartedActivityForResult());
	}

	@Test
	public void secondStartAsksNothing() throws Exception {
		// A full first start leaves behind whatever the launcher checks, so the second launch
		// should go straight on without a dialog.
		AppStarter.startMainActivity();
		Activity splash = AppStarter.startLauncher();
		assertNull(AppStarter.awaitDialog(splash));
		assertEquals(GfxMainActivity.class.getName(),
				shadowOf(splash).peekNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void retryRunsTheFailedTaskAgain() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network is kept so it can be put back before the retry, and clearing it makes
		// the network step fail.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity splash = AppStarter.startLauncher();
		AppStarter.click(AppStarter.awaitDialog(splash), true);

		// After the first dialog is accepted, the failed network step must surface as a
		// NetworkDialog.
		DialogFragment dialog = AppStarter.awaitDialog(splash);
		assertTrue(dialog instanceof NetworkDialog);
		// The network is restored before the retry is clicked, so the rerun task succeeds and the
		// start can complete.
		shadowOf(cm).setActiveNetworkInfo(network);
		AppStarter.click(dialog, true);
		assertNotNull(AppStarter.finishStart(splash));
	}

	@Test
	public void missingServerShowsServerErrorAndQuitCloses() throws Exception {
		String server = System.getProperty("net.pelrolia.server");
		// Appending a path segment keeps the configured server but points at something absent, so
		// the server step fails instead of the network check.
		System.setProperty("net.pelrolia.server", server + "/missing");
		try {
			Activity splash = AppStarter.startLauncher();
			AppStarter.click(AppStarter.awaitDialog(splash), true);
			DialogFragment dialog = AppStarter.awaitDialog(splash);
			assertTrue(dialog instanceof ServerErrorDialog);
			AppStarter.click(dialog, false);
			assertTrue(splash.isFinishing());
		} finally {
			// Restored in finally so later tests see the configured server even when an assertion
			// fails.
			System.setProperty("net.pelrolia.server", server);
		}
	}

	/**
	 * Feeds a MessageTask the map it reads, with the text under "msg" and the timestamp under
	 * "ts", and returns the interaction it asks for. That is null when there is nothing to show.
	 */
	private static InitTask.UserInteraction serverMessage(String timestamp) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("msg", "Hello");
		data.put("ts", timestamp);
		MessageTask task = new MessageTask(RuntimeEnvironment.getApplication(), "msg", "ts", "msgPref");
		task.run(data);
		return task.getUserInteraction();
	}

	@Test
	public void aServerMessageIsShownAgainOnlyWithANewTimestamp() {
		// Timestamp "1" is shown the first time, an identical "1" is suppressed, and a different
		// "2" is shown again. The memory of the last timestamp is therefore kept between task
		// instances.
		assertEquals("Hello", serverMessage("1").message);
		assertNull(serverMessage("1"));
		assertNotNull(serverMessage("2"));
	}
}
