/*
 * Gives the initializer the ordered list of startup tasks for this build. It also loads two native
 * libraries when the class is first initialized.
 */
package net.pelrolia.benchui.community;

import java.util.ArrayList;

import net.pelrolia.benchui.community.inittasks.HandshakeTask;
import net.pelrolia.benchui.community.inittasks.PrepareToSyncTask;
import net.pelrolia.benchui.community.inittasks.ServiceInitTask;
import net.pelrolia.benchui.community.inittasks.SyncMessageTask;
import net.pelrolia.benchui.community.inittasks.SyncronizationTask;
import net.pelrolia.benchui.community.inittasks.UploadDeviceInfoTask;
import net.pelrolia.benchui.initialization.CollectDeviceInfoTask;
import net.pelrolia.benchui.initialization.DetermineBigDataDirTask;
import net.pelrolia.benchui.initialization.EULATask;
import net.pelrolia.benchui.initialization.InitTask;
import net.pelrolia.benchui.initialization.InitializerApplication;
import net.pelrolia.benchui.initialization.InternetNeededAlertTask;

public class CommunityApplication extends InitializerApplication {
	/**
	 * The sync host list handed to HandshakeTask.
	 */
	private String[] mHosts = new String[] {
		"http://sync.example/client"
	};

	/**
	 * Builds a new list of new task objects on every call.
	 */
	@Override
	public synchronized ArrayList<InitTask> getInitTasks() {
		// Tasks are returned in this order. HandshakeTask gets the host list, and both sync tasks
		// get the same files path.
		ArrayList<InitTask> initTasks = new ArrayList<InitTask>();
		initTasks.add(new EULATask(this));
		initTasks.add(new InternetNeededAlertTask(this));
		initTasks.add(new ServiceInitTask(this));
		initTasks.add(new HandshakeTask(this, mHosts));
		initTasks.add(new SyncMessageTask(this));
		initTasks.add(new CollectDeviceInfoTask(this));
		initTasks.add(new UploadDeviceInfoTask(this));
		initTasks.add(new DetermineBigDataDirTask(this));
		// getExternalFilesDir(null) returns null when shared storage is unavailable; the internal
		// files directory is used then, as DetermineBigDataDirTask does.
		String syncPath = (getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir()).getPath();
		initTasks.add(new PrepareToSyncTask(this, syncPath));
		initTasks.add(new SyncronizationTask(this, syncPath));
		return initTasks;
	}

	/**
	 * Runs once at class load, before any task is built; gnustl_shared is loaded before
	 * syncdir_jni.
	 */
	static
	{
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("syncdir_jni");
	}
	
}
