/*
 * Runs a list of test descriptors one after another, each in a child activity started for result,
 * and returns the collected Results to the activity that started it. onCreate builds the list from
 * the "tests" and "test_ids" extras, or restores it from saved state, and then starts asset
 * unpacking. When unpacking finishes, startTest launches the test at currentTestId. Each child's
 * answer goes through onActivityResult into finishTest, which advances currentTestId and either
 * launches the next test or fills the remaining slots with cancelled results and finishes with a
 * "timestamp" and "results" bundle. Subclasses supply bundle overrides, descriptor overrides and
 * descriptor lookup by id.
 */
package net.pelrolia.benchui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import net.pelrolia.testfw.schemas.Compute;
import net.pelrolia.testfw.schemas.Descriptor;
import net.pelrolia.testfw.schemas.Results;
import net.pelrolia.testfw.schemas.Results.Result;

import org.apache.commons.io.FileUtils;

public abstract class TestActivity extends Activity implements AssetUnpacker.AssetUnpackerFinishedHandler
{

    static {
        	// Runs once, when the class is initialized, and loads gnustl_shared before testfw.
        	System.loadLibrary("gnustl_shared");
        	System.loadLibrary("testfw");
    }
    
    /**
     * Index into tests of the running test. After finishTest it points to the next test, and it is
     * saved across recreation.
     */
    protected int currentTestId = 0;
    
    /**
     * Tests of this run in launch order. The list is kept as JSON in the saved state, so startTest
     * changes only copies of its entries.
     */
    ArrayList<Descriptor> tests;
    
    ArrayList<Results> results;
    
    /**
     * Milliseconds at the start of the run. It names the result files and is returned as
     * "timestamp", so every test in one run shares it.
     */
    long testRunStartTime;
    
    /**
     * Adds the result to the run list, then writes it to
     * <resultsPath><test_id>_<testRunStartTime>.json only when its first entry is OK. This is the
     * name form that refreshResults parses. The file takes the id of the test at currentTestId, so
     * call this before advancing the index. Any exception is swallowed, but the add has already
     * happened.
     */
    protected void saveResult(Results result)
    {
        try {
        results.add(result);
        if (result.results != null && result.results[0].status == Result.Status.OK) {
            File dir = new File(TestInterface.getResultsPath(this.getApplicationContext()));
            dir.mkdirs();            
            String logfilename = TestInterface.getResultsPath(this.getApplicationContext()) + tests.get(currentTestId).test_id+"_"+testRunStartTime+".json";
            FileUtils.write(new File(logfilename), new Gson().toJson(result));
        }
        } catch (Exception e) {
        }
    }
    	
    AssetUnpacker assetUnpacker = null;
    
    public void AssetUnpackerFinished(AssetUnpacker caller) {
        // startTest runs on the UI thread, 1.5 s after unpacking finishes; the one-shot Timer
        // then ends its thread.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
          @Override
          public void run() {
            t.cancel();
            runOnUiThread(new Runnable() {
              public void run() {
                startTest();
              }
            });
          }
        }, 1500);
    }

    public void AssetUnpackerProgress(AssetUnpacker caller, float progress) {
        // Progress is a fraction, which the runnable scales to 0..100 by truncation, so 0.375
        // becomes 37. post queues the update on the bar's UI thread.
        ProgressBar pb = (ProgressBar) findViewById(R.id.loadingProgress);
        if (pb != null)
            pb.post(new ProgressBarUpdaterRunnable(pb, progress));
    }
    
    /**
     * Request code for every child test activity; onActivityResult checks it.
     */
    public static final int REQCODE_TFWACTIVITY = 100;
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Saving the run state lets a recreated activity continue at the same test without
        // unpacking the assets again.
        outState.putLong("testRunStartTime", testRunStartTime);
        outState.putInt("currentTestId", currentTestId);
        outState.putString("tests", new Gson().toJson(tests));
        outState.putString("results", new Gson().toJson(results));

        super.onSaveInstanceState(outState);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        Bundle b = getIntent().getExtras();
        if (b == null) {
        	finish();
        	return;
        }
                
        // The static test and result caches are loaded only when empty, so they carry over between
        // runs in one process.
        if (TestInterface.getTests().isEmpty()) {
        	TestInterface.refreshTests(this.getApplicationContext(), this.getString(R.string.testListFile));
        }
        
        if (TestInterface.getBestResults().isEmpty()) {
        	TestInterface.refreshResults(this);
        }

        // Called on every creation, both restored and new, before the layout is set.
        GetOverrideParametersFromBundle(b);

		setContentView(R.layout.activity_test);
        
        this.tests = new ArrayList<Descriptor>();
        this.results = new ArrayList<Results>();
        
        // The key "testRunStartTime" marks a saved run. This path starts neither unpacking nor a
        // test, so the next test starts only from onActivityResult.
        if (savedInstanceState != null
            && savedInstanceState.containsKey("testRunStartTime"))
        {
            this.testRunStartTime = savedInstanceState.getLong("testRunStartTime");
            this.currentTestId = savedInstanceState.getInt("currentTestId");
            
            this.tests.addAll(Arrays.asList(new Gson().fromJson(savedInstanceState.getString("tests"), Descriptor[].class)));
            this.results.addAll(Arrays.asList(new Gson().fromJson(savedInstanceState.getString("results"), Results[].class)));
        }
        else
        {
	        // Both extras may be given. JSON descriptors come first, then one bare descriptor per
	        // comma-separated id: "a,b" adds a and b with version 1 and no raw_config, and
	        // startTest fills these in through getTestFromId.
	        if (b.containsKey("tests")) {
	            this.tests.addAll(Arrays.asList(new Gson().fromJson(b.getString("tests"), Descriptor[].class)));
	        }
	        
	        if (b.containsKey("test_ids")) {
	            String[] testids = b.getString("test_ids").split(",");
	            for (int i=0; i<testids.length; i++)
	            {
	                Descriptor desc = new Descriptor();
	                desc.test_id = testids[i];
	                desc.version = 1;
	                this.tests.add(desc);
	            }
	        }
	        
	        if (this.tests.size() == 0)
	        {
	        	finish();
	        	return;
	        }
            
            this.testRunStartTime = System.currentTimeMillis();
            
            assetUnpacker = new AssetUnpacker(this);
            assetUnpacker.addAssetUnpackerFinishedHandler(this);
            assetUnpacker.start();
            
          	// Writes the system brightness mode and level, and also sets this window's brightness
          	// to the same level. finishTest puts the system mode back to automatic.
          	if (getIntent().getBooleanExtra("-forceBrightness", false)) {
  				// The window value scales 0 to 255 onto 0 to 1, so 127 gives about 0.498.
  				int brightness = getIntent().getIntExtra("-brightness", 127);
  				int brightness_mode = android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
  				
  				android.provider.Settings.System.putInt(getContentResolver(),
  						android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
  						brightness_mode);
  				
  				android.provider.Settings.System.putInt(getContentResolver(),
  						android.provider.Settings.System.SCREEN_BRIGHTNESS,
  						brightness);
  				
  				if (brightness_mode == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
  					android.view.WindowManager.LayoutParams lp = this
  							.getWindow().getAttributes();
  					lp.screenBrightness = brightness / 255.0f;
  					this.getWindow().setAttributes(lp);

  				} else {
  					android.view.WindowManager.LayoutParams lp = this
  							.getWindow().getAttributes();
  					lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
  					this.getWindow().setAttributes(lp);
  				}
  			}
        }
	}
	
    class ProgressBarUpdaterRunnable implements Runnable
    {
        ProgressBar progressBar;
        int progress;
        
        ProgressBarUpdaterRunnable(ProgressBar progressBar, float progress)
        {
            this.progressBar = progressBar;
            this.progress = (int)(progress * 100);
        }
        
        public void run()
        {
            this.progressBar.setProgress(this.progress);
        }
    }
	
	protected abstract void GetOverrideParametersFromBundle(Bundle b);
	
	/**
	 * Records a cancelled result for every test from currentTestId to the end. With 5 tests and
	 * currentTestId 3, tests 3 and 4 are added and currentTestId ends at 5.
	 */
	protected void addRemainingTestsAsCancelled()
	{
	    while (currentTestId < tests.size())
	    {
	        saveResult(makeCurrentTestCancelled());
	        currentTestId++;
	    }
	}
	
	/**
	 * The run stops when the list is done, when resultCode is RESULT_CANCELED, or when the first
	 * result reports OUT_OF_MEMORY. Tests not yet run are then recorded as cancelled.
	 */
	protected void finishTest(int resultCode, Results result)
	{
        // Only an error_string of exactly "OUT_OF_MEMORY" on the first entry ends the run early.
        boolean finishOK = true;
        if (result.results != null && result.results[0].error_string != null)
        {
            finishOK = !("OUT_OF_MEMORY".contentEquals(result.results[0].error_string));
        }
        
        // The index is advanced first, so addRemainingTestsAsCancelled starts after the test that
        // just returned. With three tests and test 0 out of memory, tests 1 and 2 are recorded as
        // cancelled.
        currentTestId++;
	    if (currentTestId >= tests.size() || resultCode == RESULT_CANCELED || !finishOK)
	    {
	        addRemainingTestsAsCancelled();
	        
	        Bundle b = new Bundle();
	        b.putLong("timestamp", testRunStartTime);
	        b.putString("results", new Gson().toJson(this.results.toArray(), Results[].class));
	        Intent i = new Intent();
	        i.putExtras(b);
	        setResult(resultCode, i);
	        
        	// Brightness goes back to automatic mode, not to whatever mode was in effect before
        	// the run.
        	if (getIntent().getBooleanExtra("-forceBrightness", false)) {
    			android.provider.Settings.System.putInt(getContentResolver(),
    					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
    					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                android.view.WindowManager.LayoutParams lp = this
    					.getWindow().getAttributes();
    			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
    			this.getWindow().setAttributes(lp);
        	}

	        finish();	        
	    }
	    else
	    {
            startTest();
	    }
	}
	
	public void onBackPressed() {
	    // currentTestId has not been advanced here, so the test in progress is also recorded as
	    // cancelled.
	    addRemainingTestsAsCancelled();
	    
	    try {
	    // An exception anywhere in this block skips setResult and finish. A restored activity
	    // has no unpacker.
	    if (assetUnpacker != null)
	        assetUnpacker.cancel();
	    Bundle b = new Bundle();
        b.putLong("timestamp", testRunStartTime);
        b.putString("results", new Gson().toJson(results));
        Intent i = new Intent();
        i.putExtras(b);
        // Same extras as finishTest, but the code is always RESULT_CANCELED.
        setResult(RESULT_CANCELED, i);
	    finish();
	    } catch (Exception e) {
	    //it's ok
	    }
	}
	
	private void startTest()
    {
		if (currentTestId >= tests.size())
			return;
		
		boolean status = true;
		// A deep copy keeps the overrides below out of tests, which is saved and reused.
		Descriptor testdescriptor = tests.get(currentTestId).deepCopy();
		Class<?> loadedClass = null;
	    try
        {
	        // A descriptor without raw_config is a bare id. It is replaced by the full descriptor
	        // from getTestFromId, and any exception in this preparation block cancels the rest of
	        // the run.
	        if (testdescriptor.raw_config == null)
            {
                Descriptor descriptor = getTestFromId( testdescriptor.test_id ).deepCopy();
                if (descriptor != null) {
                    testdescriptor = descriptor;
                }
                else {
                    status = false;
                }
            }

	        testdescriptor.env.write_path = TestInterface.getWritePath( this.getApplicationContext() );
	        File dir = new File(testdescriptor.env.write_path);
	        dir.mkdirs();

	        // The "configIndex" extra forces compute type CL with the given configuration index.
	        if (getIntent().hasExtra("configIndex")) {
	        	testdescriptor.env.compute.type = Compute.Type.CL;
	        	testdescriptor.env.compute.config_index = getIntent().getIntExtra("configIndex", 0);
	        }
	        // The "raw" extra is appended to raw_config with a comma: "a=1" plus "b=2" gives
	        // "a=1,b=2", while an empty raw_config becomes just "b=2".
	        if (getIntent().hasExtra("raw")) {
	        	String rawconfig = testdescriptor.raw_config.getAsString();
	        	if (rawconfig.length() != 0) {
	        		rawconfig += ","+getIntent().getStringExtra("raw");
	        	}
	        	else
	        	{
	        		rawconfig = getIntent().getStringExtra("raw");
	        	}
	        	
	        	testdescriptor.raw_config = new JsonPrimitive(rawconfig);
	        }
	        // Width and height default to -1. OverrideConfig runs last, so subclasses see every
	        // value set above and can replace it.
	        testdescriptor.env.width = -1;
	        testdescriptor.env.height = -1;
	        
	        OverrideConfig(testdescriptor);

        	ClassLoader classLoader = getClassLoader();
        	
        	// Prefer the extended activity when the application provides it
        	try {
        		// Only the presence of this class is tested. When it is absent, loadedClass stays
        		// null, which selects BenchTestActivity below.
        		loadedClass = classLoader.loadClass("net.pelrolia.gfxbench.TfwActivityEx");
        		Log.d("TestActivity", "Using TfwActivityEx");
        	} catch (ClassNotFoundException e) {
        		Log.d("TestActivity", "Using TfwActivity");
        	}
        }
        catch (Exception e)
        {
        		status = false;
        }
		
		if (!status)
		{
            // RESULT_CANCELED ends the whole run, so this test and all later ones count as cancelled.
            finishTest(RESULT_CANCELED, makeCurrentTestCancelled());
            return;
		}
		
        // The extended activity also receives the layout size, the test id and the title from
        // TestInterface's test list.
        if (loadedClass != null) {
        	
        	Intent intent = new Intent(this.getApplicationContext(), loadedClass);
        	intent.putExtra("layout_width", testdescriptor.env.width);
        	intent.putExtra("layout_height", testdescriptor.env.height);
        	intent.putExtra("config", new Gson().toJson(testdescriptor));
        	intent.putExtra("base_path", TestInterface.getBasePath(this));
        	intent.putExtra("test_name", TestInterface.getTests().get(testdescriptor.test_id).title);
        	intent.putExtra("test_id", testdescriptor.test_id);
        	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        	startActivityForResult(intent, REQCODE_TFWACTIVITY);
        	
        } else {
        
	        Intent intent = new Intent(this.getApplicationContext(), BenchTestActivity.class);
	        intent.putExtra("config", new Gson().toJson(testdescriptor));
	        intent.putExtra("base_path", TestInterface.getBasePath(this));
	        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        startActivityForResult(intent, REQCODE_TFWACTIVITY);
            
	    }
    }
	
    protected abstract void OverrideConfig(Descriptor config);
    
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQCODE_TFWACTIVITY)
        {
            Results results = null;
            // RESULT_CANCELED with no data is taken as OUT_OF_MEMORY. The code is then changed to
            // RESULT_OK, which the caller receives while the run still stops.
            if (resultCode == RESULT_CANCELED) {
            	if (data == null) {
		        	results = makeJSONErrorStringFromCurrentTest("OUT_OF_MEMORY");
		        	resultCode = RESULT_OK;
            	} else {
            		results = makeCurrentTestCancelled();
            	}
            }
            else
            {
            	// A child that does not cancel must return its Results as JSON in the "result"
            	// extra.
            	results = new Gson().fromJson(data.getStringExtra("result"), Results.class);
            }
            
	        // A null parse becomes an empty Results, and an empty Results gets one failed
	        // "NO_RESULT" entry, so finishTest has a first entry to inspect.
	        if (results == null)
	        {
	        	results = new Results();
	        }

	        if (results.results == null)
	        {
	        	results.results = new Result[1];
	        	results.results[0] = Result.createFailed(tests.get(currentTestId).test_id, "NO_RESULT");
	        }

	        // A lone result with result_id -1 is given id 0.
	        if (results.results.length == 1 && results.results[0].result_id == -1)
	        {
	        	results.results[0].result_id = 0;
	        }
			        
	        finishTest(resultCode, results);
        }
    }
	
	protected abstract Descriptor getTestFromId(String testid);
	
	/**
	 * Both helpers build a one-entry Results for the test at currentTestId, so currentTestId must
	 * be a valid index when either is called.
	 */
	protected Results makeJSONErrorStringFromCurrentTest(String error)
	{
        return Results.createSingle(Result.createFailed(tests.get(currentTestId).test_id, error));
	}

    protected Results makeCurrentTestCancelled()
    {
        return Results.createSingle(Result.createCancelled(tests.get(currentTestId).test_id));
    }
}
