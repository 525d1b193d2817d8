package net.pelrolia.benchui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.pelrolia.AppStarter;
import net.pelrolia.benchui.community.SettingsFragmentCommunity;
import net.pelrolia.gfxbench.GfxMainActivity;

/**
 * The app's start: launcher (splash) -> licence -> init tasks -> main screen with its five tabs.
 * Saves a PNG of the main screen and prints its visible texts (those really on screen).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startsFromLauncherToMainScreen() throws Exception {
		Activity splash = AppStarter.startLauncher();
		assertEquals("[Connecting to server]", visibleTexts(splash.getWindow().getDecorView()).toString());

		DialogFragment eula = AppStarter.awaitDialog(splash);
		assertEquals("Licence agreement", AppStarter.title(eula));
		AppStarter.click(eula, true);
		DialogFragment message = AppStarter.awaitDialog(splash);
		assertEquals("Message", AppStarter.title(message));
		AppStarter.click(message, true);

		GfxMainActivity main = AppStarter.finishStart(splash);
		ViewGroup menu = (ViewGroup) main.findViewById(R.id.menu);
		assertEquals("[Home, Results, Compare, Info, Settings]", visibleTexts(menu).toString());
		List<String> texts = visibleTexts(main.getWindow().getDecorView());
		// The Home page covers its test list until Select tests slides it away.
		assertTrue(texts.contains("Start all") && !texts.contains("Back"));

		File png = saveScreen(main, new File(System.getProperty("build.dir", "target"), "screens/start.png"));
		System.out.println("Screen saved to " + png.getAbsolutePath());
		System.out.println("Visible texts: " + texts);

		// A tapped tab is selected and its page slides in; back on the Home page closes the main
		// screen and, with its result, the splash.
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		Class<?>[] pages = { HomeFragment.class, ResultsFragment.class, CompareFragment.class, InfoFragment.class,
				SettingsFragmentCommunity.class };
		for (int i = pages.length - 1; i >= 0; --i) {
			menu.getChildAt(i).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			draw(main);
			assertEquals(i * pager.getWidth(), pager.getScrollX());
			assertTrue(pages[i].isInstance(main.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i)));
			for (int j = 0; j < pages.length; ++j)
				assertEquals(i == j, menu.getChildAt(j).isSelected());
		}
		main.onBackPressed();
		assertTrue(main.isFinishing());
		shadowOf(splash).receiveResult(main.getIntent(),
				shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
		assertTrue(splash.isFinishing());
	}

	/** Draws a frame of the screen, as Android does after a change (a page's slide goes on then). */
	private static Bitmap draw(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static File saveScreen(Activity activity, File file) throws Exception {
		Bitmap bitmap = draw(activity);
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
		collect(view, new ArrayList<Rect>(), texts);
		return texts;
	}

	/**
	 * The texts of shown views that are on screen and not under an opaque view drawn after them
	 * (covers: the screen rects of such views).
	 */
	private static void collect(View view, List<Rect> covers, List<String> texts) {
		Rect rect = new Rect();
		if (!view.isShown() || !view.getGlobalVisibleRect(rect))
			return;
		for (Rect cover : covers)
			if (cover.contains(rect))
				return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (!(view instanceof ViewGroup))
			return;
		ViewGroup group = (ViewGroup) view;
		for (int i = 0; i < group.getChildCount(); i++) {
			List<Rect> above = new ArrayList<Rect>(covers);
			for (int j = i + 1; j < group.getChildCount(); j++) {
				View later = group.getChildAt(j);
				Rect cover = new Rect();
				if (later.isShown() && later.getBackground() != null
						&& later.getBackground().getOpacity() == PixelFormat.OPAQUE && later.getGlobalVisibleRect(cover))
					above.add(cover);
			}
			collect(group.getChildAt(i), above, texts);
		}
	}
}
