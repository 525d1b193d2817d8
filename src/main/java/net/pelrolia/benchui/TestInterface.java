/*
 * Keeps process-wide static caches of test metadata, of per-run results and of the best result per
 * test, plus helpers that build the app's storage paths. refreshTests fills the test map from a
 * JSON list in the assets or, failing that, in the working directory, and localizes titles, groups
 * and sub-result names. refreshResults rebuilds the run map from <test_id>_<timestamp>.json files
 * in the results directory and then recomputes best results. Best results are seeded only for ids
 * already in the test map, so tests should be refreshed first. putResults adds a finished run in
 * memory and raises any best scores it beats, and the getters return the live maps.
 */
package net.pelrolia.benchui;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.NavigableSet;
import java.util.TreeMap;

import net.pelrolia.benchui.initialization.InitializerApplication;
import net.pelrolia.testfw.schemas.Descriptor;
import net.pelrolia.testfw.schemas.Graphics;
import net.pelrolia.testfw.schemas.Results;
import net.pelrolia.testfw.schemas.Results.Result;

import org.apache.commons.io.FileUtils;

public class TestInterface
{
    public class TestInfo
    {
        public int version = 1;
        public String test_id = "";
        public String title = "";
        public String group = "";
        public String description = "";
        public Descriptor descriptor = null;
        /**
         * Sub-result names, localized on load. Their count sets how many placeholder slots a test
         * gets.
         */
        public String[] subresults = null;
        /**
         * Minimum graphics API versions; getMinimumESVersion reads only the ES entries.
         */
        public Graphics.Version[] minimum_api = null;
        public int run_order = 0;
        public boolean force_running_alone = false;
    };
    
    private static TreeMap<String, TestInfo> tests = new TreeMap<String, TestInfo>();
    /**
     * Runs keyed by timestamp in ascending order, each mapping a test id to that run's Results.
     */
    private static TreeMap<Long, TreeMap<String, Results>> results = new TreeMap<Long, TreeMap<String, Results>>();
    /**
     * For each test id, the highest-scoring result found for each sub-result index.
     */
    private static TreeMap<String, Results> bestResults = new TreeMap<String, Results>();
    /**
     * Timestamp of the last putResults call. It stays -1 until one happens, because refreshResults
     * does not set it.
     */
    private static long latestTimestamp = -1;

    public static String getBasePath(Context ctx)
    {
        // getIdentifier returns 0 when the app defines no "basepath" string, and the working
        // directory is used instead.
        int id = ctx.getResources().getIdentifier("basepath", "string", ctx.getApplicationInfo().packageName);
        return id == 0 ? InitializerApplication.instance.getWorkingDir() : ctx.getResources().getString(id);
    }

    public static String getConfigPath(Context ctx)
    {
    	return getBasePath(ctx) + "/config/";
    }
    
    public static String getWritePath(Context ctx)
    {
        return getBasePath(ctx) + "/tmp/";
    }
    
    public static String getCachePath(Context ctx)
    {
    	return ctx.getCacheDir().getPath() + "/";
    }
    
    public static String getResultsPath(Context ctx)
    {
        // Falls back to the private "results" directory when external storage gives null. Both
        // forms end in "/", so a file name can be appended.
        return InitializerApplication.instance.getExternalFilesDir(null) != null ? InitializerApplication.instance.getExternalFilesDir(null).getPath() + "/results/" : InitializerApplication.instance.getDir("results", Context.MODE_PRIVATE).getAbsolutePath() + "/";
    }
    
    public static int getMinimumESVersion(TestInfo info)
    {
        // Finds the smallest ES major version listed. With ES 3 as the only ES entry the result is
        // 3; with no ES entry it falls back to 2.
        int ctxVersion = Integer.MAX_VALUE;
        if (info != null && info.minimum_api != null)
        {
            for (int i=0; i<info.minimum_api.length; i++)
        {
            if (info.minimum_api[i].type == net.pelrolia.testfw.schemas.Graphics.Version.Type.ES)
            {
                if (info.minimum_api[i].major < ctxVersion)
                {
                    ctxVersion = info.minimum_api[i].major;
                }
            }
        }
        }
        if (ctxVersion == Integer.MAX_VALUE)
            ctxVersion = 2;
        return ctxVersion;
    }
    
    /**
     * Returns null on any failure, such as a missing asset or bad JSON, and closes the stream
     * either way.
     */
    private static <T> T getJsonFileFromAssets(Context ctx, String filename, Class<T> classOfT)
    {
        AssetManager am = ctx.getAssets();
        InputStream is = null;
        T result = null;
        try
        {
            is = am.open(filename);
            
            result = new Gson().fromJson(new InputStreamReader(is), classOfT);
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                } catch (Exception e) {}
            }
        }
        
        return result;
    }
    
    public static void refreshTests(Context ctx, String testListFile)
    {
        // The map is cleared first, so a failed load leaves no tests rather than stale ones.
        tests.clear();
        try {
            TestInfo infos[] = getJsonFileFromAssets(ctx, "config/"+testListFile, TestInfo[].class);
            // A list that is missing or unreadable in the assets is read from the working
            // directory's config folder instead.
            if (infos == null) {
                infos = new Gson().fromJson(FileUtils.readFileToString(
                		new File(InitializerApplication.instance.getWorkingDir()+"/config/" + testListFile)),
                		TestInfo[].class);
            }
            if (infos != null)
            {
                for (int i=0; i<infos.length; i++)
                {
                	// Titles, groups and sub-result names are stored as keys and are replaced in
                	// place by localized strings.
                	infos[i].title = Localizator.getString(ctx, infos[i].title);
                	infos[i].group = Localizator.getString(ctx, infos[i].group);
                	if (infos[i].subresults != null) {
	                	for (int j=0; j<infos[i].subresults.length; j++){
	                		infos[i].subresults[j] = Localizator.getString(ctx, infos[i].subresults[j]);
	                	}
                	}
                }
                
                for (int i=0; i<infos.length; i++) {
                    // Entries are keyed by test_id, so a later entry with the same id replaces an
                    // earlier one.
                    tests.put(infos[i].test_id, infos[i]);
                }
            }
        } catch (MissingResourceException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public static TreeMap<String, TestInfo> getTests()
    {
        return tests;
    }
    
    public static Descriptor getTest(Context ctx, String testname)
    {
        Descriptor descriptor;
        
        try
        {
            // After the first asset load, the descriptor is cached on its TestInfo, but only for
            // ids in the test map. A failed load gives null.
            if (tests.containsKey(testname) && tests.get(testname).descriptor != null)
            {
                descriptor = tests.get(testname).descriptor;
            }
            else
            {
                descriptor = getJsonFileFromAssets(ctx, "config/"+testname+".json", Descriptor.class);
                if (tests.containsKey(testname)) tests.get(testname).descriptor = descriptor;
            }
        }
        catch (Exception e)
        {
            descriptor = null;
        }
        
        return descriptor;
    }

    public static void refreshResults(Context ctx)
    {
      try {
       results.clear();

       File resultsPath = new File(getResultsPath(ctx));

       // Only names ending in .json are taken. list gives null when the directory cannot be
       // listed, and the finally block still rebuilds best results.
       String[] resultsArr = resultsPath.list(new FilenameFilter() {
           public boolean accept(File dir, String filename) {
               return filename.endsWith(".json");
           }
       });

       if (resultsArr == null)
       {
           return;
       }

       for (int i=0; i < resultsArr.length; ++i)
       {
        // file names have the form <test_id>_<timestamp>.json
        long timestamp = Long.parseLong(resultsArr[i].substring(resultsArr[i].lastIndexOf('_')+1, resultsArr[i].lastIndexOf('.')));
        // Splitting at the last underscore lets test ids contain underscores: "gl_a_1234.json"
        // gives test "gl_a" and timestamp 1234.
        String testname = resultsArr[i].substring(0, resultsArr[i].lastIndexOf('_'));

        final Gson gson = new Gson();
        Results result = null;
        try
    {
            result = gson.fromJson(FileUtils.readFileToString(new File(getResultsPath(ctx) + resultsArr[i])), Results.class);

            if  (!results.containsKey(timestamp)) {
            	results.put(timestamp, new TreeMap<String, Results>());
            }

            // Only the first file seen for a test within one timestamp is kept, and an unreadable
            // file is skipped silently.
            if  (!results.get(timestamp).containsKey(testname)) {
            	results.get(timestamp).put(testname, result);
            }
        }
        catch (Exception e)
        {
        }
       }
      } finally {
        refreshBestResults(ctx);
      }
    }
    
    public static NavigableSet<Long> getResultTimestamps()
    {
        // Live, ascending view of the run timestamps.
        return results.navigableKeySet();
    }
    
    public static TreeMap<String, Results> getResults(long timestamp)
    {
        return results.get(timestamp);
    }
    
    /**
     * Builds one failed "Results_NA" entry per sub-result, or one entry when none are named, each
     * with result_id equal to its index.
     */
    private static Results createNAResultFromTest(Context ctx, TestInfo testinfo)
    {
        Results results = new Results();
        int resultCount = 1;
        if (testinfo.subresults != null)
        {
            resultCount = testinfo.subresults.length;
        }
        results.results = new Result[resultCount];
        for (int i=0; i<results.results.length; i++)
        {
            results.results[i] = Result.createFailed(testinfo.test_id, Localizator.getString(ctx, "Results_NA"));
            results.results[i].result_id = i;
        }
        return results;
    }
    
    private static void refreshBestResults(Context ctx)
    {
        // Every known test starts with placeholders. Runs are then scanned oldest first, and an
        // entry replaces a slot only when its status is OK and its score is strictly higher, so
        // ties keep the older result.
        bestResults.clear();
        
        for (Iterator<String> testIter = tests.keySet().iterator(); testIter.hasNext();)
        {
            String testid = testIter.next();
            bestResults.put(testid, createNAResultFromTest(ctx, tests.get(testid)));
        }
        
        for (Iterator<Long> timestampIter = results.keySet().iterator(); timestampIter.hasNext();)
        {
            Long timestamp = timestampIter.next();
            
            for (Iterator<String> testidIter = results.get(timestamp).keySet().iterator(); testidIter.hasNext();)
            {
                String testid = testidIter.next();
                Results r = results.get(timestamp).get(testid);

                // Results for ids not in the test map are left out.
                if (bestResults.containsKey(testid)) {
            
                Results ownResult = bestResults.get(testid);
                if (r != null && r.results != null)
                {
                    // Indexes past the end of the shorter of the two arrays are skipped.
                    for (int resultIdx=0; resultIdx < r.results.length && ownResult.results.length > resultIdx; resultIdx++)
                    {
                        if (    ownResult.results[resultIdx].score  < r.results[resultIdx].score
                             && r.results[resultIdx].status         == Result.Status.OK )
                        {
                            ownResult.results[resultIdx] = r.results[resultIdx];
                        }
                    }
                }
            }
        }
        }
    }
    
    public static void putResults(long timestamp, Results[] results)
    {
        // Each Results is filed under its first entry's test id. bestResults must already hold
        // that id with at least as many slots, as refreshBestResults provides.
        for (int resultIdx=0; resultIdx<results.length; resultIdx++)
        {
            Results result = results[resultIdx];
            
            if (!TestInterface.results.containsKey(timestamp))
            {
                TestInterface.results.put(timestamp, new TreeMap<String, Results>());
            }
            TestInterface.results.get(timestamp).put(result.results[0].test_id, result);
            latestTimestamp = timestamp;
            
            for (int subResultIdx = 0; subResultIdx<result.results.length; subResultIdx++)
            {
                // A slot is replaced whenever the new score is strictly higher.
                if (bestResults.get(result.results[0].test_id).results[subResultIdx].score < result.results[subResultIdx].score)
                {
                    bestResults.get(result.results[0].test_id).results[subResultIdx] = result.results[subResultIdx];
                }
            }
        }
    }
    
    public static TreeMap<String, Results> getLatestResults()
    {
        // Null until putResults has run in this process.
        return latestTimestamp == -1 ? null : results.get(latestTimestamp);
    }
    
    public static TreeMap<String, Results> getBestResults()
    {
        return bestResults;
    }
}
