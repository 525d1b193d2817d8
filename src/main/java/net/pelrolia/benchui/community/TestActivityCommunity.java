/*
 * Runs tests with a fixed screen brightness and saves each result before the base class finishes.
 * It gets each test's descriptor as JSON from Services and parses it with Gson. The two override
 * hooks are empty, so no bundle parameters or config changes are applied.
 */
package net.pelrolia.benchui.community;

import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import com.google.gson.Gson;

import net.pelrolia.benchui.AssetUnpacker;
import net.pelrolia.benchui.TestActivity;
import net.pelrolia.netman.swig.Services;
import net.pelrolia.netman.swig.Status;
import net.pelrolia.testfw.schemas.Descriptor;
import net.pelrolia.testfw.schemas.Results;

public class TestActivityCommunity extends TestActivity implements AssetUnpacker.AssetUnpackerFinishedHandler
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{ 
		super.onCreate(savedInstanceState);
		
		int brightness = 127;
		int brightness_mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
		
		// force manual mode and a fixed brightness level system-wide
		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, brightness_mode);
		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
		
		// apply the brightness to this window as well
		if (brightness_mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
		{
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// 127 on the 0 to 255 scale gives 127/255, about 0.498; the float cast keeps integer
			// division from giving 0.
			lp.screenBrightness = (float)brightness / 255;
			getWindow().setAttributes(lp);
		} else {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
			getWindow().setAttributes(lp);
		}
	}

	@Override
	protected void GetOverrideParametersFromBundle( Bundle b ) {
		
	}

	@Override
	protected void OverrideConfig( Descriptor testCfg ) {
		
	}
	@Override
	protected void finishTest(int resultCode, Results results) {
		// The result is saved before the base class finishes the test.
		saveResult(results);
		super.finishTest(resultCode, results);
	}

	@Override
	protected Descriptor getTestFromId(String test_id) {
		// A one-element array that startTest fills with the descriptor JSON.
		String[] descriptors = new String[1];
		Status status = Services.instance().startTest(test_id,  descriptors);
		if (status.good()) {
			return  new Gson().fromJson(descriptors[0], Descriptor.class);
		}
		// Returns null when startTest reports a failure status.
		return null;
	}
}
