/*
 * Community-edition application object that loads three native libraries when the class
 * initializes and stores itself in the inherited instance field on construction. Its main job is
 * building the startup task list: license and connectivity checks, service setup, a handshake,
 * device info collection and upload, message checks, data directory setup, asset copying and
 * synchronization. Subclasses supply the handshake's benchmark id and host list. The version
 * string, descriptor factory and compare database path are derived from the package info, the
 * application context and the given data directory.
 */
package net.pelrolia.benchui.community;

import android.content.pm.PackageManager;

import java.util.ArrayList;

import net.pelrolia.benchui.AssetDescriptorFactory;
import net.pelrolia.benchui.BenchmarkApplication;
import net.pelrolia.benchui.DescriptorFactory;
import net.pelrolia.benchui.Localizator;
import net.pelrolia.benchui.community.inittasks.HandshakeTask;
import net.pelrolia.benchui.community.inittasks.MessageTask;
import net.pelrolia.benchui.community.inittasks.PrepareToSyncTask;
import net.pelrolia.benchui.community.inittasks.ServiceInitTask;
import net.pelrolia.benchui.community.inittasks.SyncronizationTask;
import net.pelrolia.benchui.community.inittasks.UploadDeviceInfoTask;
import net.pelrolia.benchui.initialization.CheckResourceExistsTask;
import net.pelrolia.benchui.initialization.CollectDeviceInfoTask;
import net.pelrolia.benchui.initialization.DetermineBigDataDirTask;
import net.pelrolia.benchui.initialization.DirFromAssetTask;
import net.pelrolia.benchui.initialization.EULATask;
import net.pelrolia.benchui.initialization.InitTask;
import net.pelrolia.benchui.initialization.InternetNeededAlertTask;
import net.pelrolia.benchui.initialization.ReadonlyDatabaseTask;

public abstract class BenchmarkApplicationCommunity extends BenchmarkApplication {
    static {
        // The shared C++ runtime is loaded first so it is already present when the two JNI
        // libraries are loaded.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("netman_jni");
        System.loadLibrary("syncdir_jni");
    }

    public BenchmarkApplicationCommunity() {
        // Set in the constructor so the field refers to this object from the moment it exists.
        instance = this;
    }

    /**
     * Passed to HandshakeTask together with the host list.
     */
    protected abstract String getNetmanBenchmarkId();
    protected abstract String[] getNetmanHosts();

    @Override
    public synchronized ArrayList<InitTask> getInitTasks() {
        ArrayList<InitTask> initTasks = new ArrayList<InitTask>();

        /**
         * Initialization phase
         */
        initTasks.add(new EULATask(this));
        initTasks.add(new InternetNeededAlertTask(this));
        initTasks.add(new ServiceInitTask(this));

        // Both abstract getters are called here, so subclasses must be able to answer them by the
        // time getInitTasks is called.
        initTasks.add(new HandshakeTask(this, getNetmanHosts(), getNetmanBenchmarkId()));
        // This task and the one added after the device info upload differ only in their key
        // strings.
        initTasks.add(new MessageTask(this, "syncmessage", "messageTimestamp", "messageTimestamp"));

        initTasks.add(new CollectDeviceInfoTask(this));
        initTasks.add(new UploadDeviceInfoTask(this));

        initTasks.add(new MessageTask(this, "deviceinfo_message", "deviceinfo_messageTimestamp", "deviceinfo_messageTimestamp"));

        initTasks.add(new DetermineBigDataDirTask(this));
        initTasks.add(new CheckResourceExistsTask(this, "/data", true, true));

        initTasks.add(new DirFromAssetTask(this, "data"));

        initTasks.add(new PrepareToSyncTask(this));
        initTasks.add(new SyncronizationTask(this));
        initTasks.add(new ReadonlyDatabaseTask(this));

        return initTasks;
    }

    @Override
    public String getVersionString() {
        String version = "";
        try {
            // Fills the localized "Version" template with the package's versionName; for example,
            // a template of "Version %s" and versionName "2.1" give "Version 2.1".
            version = String.format(Localizator.getString(getApplicationContext(), "Version"), getPackageManager().getPackageInfo(getPackageName(), 0 ).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException the method returns the empty string set above.
            e.printStackTrace();
        }

        return version;
    }

    @Override
    public DescriptorFactory getDescriptorFactory() {
        // A new factory is created on every call.
        return new AssetDescriptorFactory(getApplicationContext());
    }

    @Override
    public String getCompareDatabasePath(String dataDir) {
        // Plain string concatenation, so dataDir "/sdcard/bench" gives
        // "/sdcard/bench/compare/top-results.sqlite"; a dataDir ending in "/" produces a double
        // slash.
        return dataDir + "/compare/top-results.sqlite";
    }

}
