package net.pelrolia.benchui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.pelrolia.AppStarter;
import net.pelrolia.gfxbench.GfxMainActivity;

/**
 * The app's start: launcher (splash) -> licence -> init tasks -> main screen with its five tabs.
 * Saves a PNG of the main screen and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startsFromLauncherToMainScreen() throws Exception {
		Activity splash = AppStarter.startLauncher();
		assertTrue(visibleTexts(splash.getWindow().getDecorView()).contains("Connecting to server"));

		DialogFragment eula = AppStarter.awaitDialog(splash);
		assertEquals("Licence agreement", AppStarter.title(eula));
		AppStarter.click(eula, true);

		GfxMainActivity main = AppStarter.finishStart(splash);
		List<String> tabs = visibleTexts(main.findViewById(R.id.menu));
		assertEquals("[Home, Results, Compare, Info, Settings]", tabs.toString());

		File png = saveScreen(main, new File(System.getProperty("build.dir", "target"), "screens/start.png"));
		System.out.println("Screen saved to " + png.getAbsolutePath());
		System.out.println("Visible texts: " + visibleTexts(main.getWindow().getDecorView()));

		// A tapped tab shows its page; back on the home page closes the main screen and the splash.
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		clickText(main.findViewById(R.id.menu), "Results");
		assertEquals(1, pager.getCurrentItem());
		clickText(main.findViewById(R.id.menu), "Home");
		assertEquals(0, pager.getCurrentItem());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		shadowOf(splash).receiveResult(main.getIntent(),
				shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
		assertTrue(splash.isFinishing());
	}

	private static File saveScreen(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		} finally {
			out.close();
		}
		return file;
	}

	private static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect()))
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	private static void clickText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			return;
		}
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				clickText(((ViewGroup) root).getChildAt(i), text);
	}
}
