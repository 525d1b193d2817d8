/*
 * Stand-in for net.pelrolia.netman.swig.Services, the SWIG proxy of the native community server
 * client and its sign-in service (libnetman_jni). The "server" is a folder (the host handed to
 * handshake): <server>/messages.json holds the server's messages with their timestamps, and
 * <server>/tests/<test_id>.json the test descriptors it serves. What the server would keep about
 * this client (the registered users, the signed-in user, when the device info was last uploaded
 * and the test runs) is kept in <app files>/netman.json, so the signed-in user survives a restart.
 */
package net.pelrolia.netman.swig;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Pattern;

import net.pelrolia.systeminfo.swig.Properties;

public class Services {

	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

	/** What netman.json holds. */
	private static class State {
		ArrayList<User> users = new ArrayList<User>();
		String userName = "";
		long deviceInfoUploaded = 0;
		ArrayList<Run> runs = new ArrayList<Run>();
	}

	private static class User {
		String name;
		String password;
		String email;
	}

	private static class Run {
		String user;
		long begin;
		long end;
		String config;
		String result;
	}

	private static Services sInstance;

	private File mStateFile;
	private State mState;
	private File mServer;
	private Run mOpenRun;

	public static synchronized Services instance() {
		if (sInstance == null)
			sInstance = new Services();
		return sInstance;
	}

	/**
	 * Starts the client over the app's files folder; no server is reached until handshake.
	 */
	public synchronized Status init(String filesDir) {
		mServer = null;
		mOpenRun = null;
		mState = null;
		if (filesDir == null || filesDir.length() == 0)
			return new Status(Status.Flag.MISSING_PARAMETER);
		mStateFile = new File(filesDir, "netman.json");
		try {
			mState = mStateFile.isFile()
					? new Gson().fromJson(FileUtils.readFileToString(mStateFile, StandardCharsets.UTF_8), State.class)
					: new State();
		} catch (Exception e) {
			return new Status(Status.Flag.INTERNAL_ERROR);
		}
		return new Status(0);
	}

	public synchronized boolean initialized() {
		return mState != null;
	}

	/**
	 * Greets the server at host (a folder) for the benchmark; its "syncmessage" and that message's
	 * timestamp come back in message[0] and timestamp[0].
	 */
	public synchronized Status handshake(String host, String benchmarkId, String[] message, String[] timestamp) {
		if (mState == null)
			return new Status(Status.Flag.INTERNAL_ERROR);
		if (host == null || host.length() == 0 || benchmarkId == null || benchmarkId.length() == 0)
			return new Status(Status.Flag.MISSING_PARAMETER);
		File server = new File(host);
		if (!server.isDirectory())
			return new Status(Status.Flag.NETWORK_ERROR);
		mServer = server;
		return readMessage("syncmessage", message, timestamp);
	}

	/**
	 * Sends the collected device info; the server's "deviceinfo_message" and its timestamp come
	 * back in message[0] and timestamp[0].
	 */
	public synchronized Status uploadDeviceInfo(Properties properties, String[] message, String[] timestamp) {
		if (mServer == null)
			return new Status(Status.Flag.NETWORK_ERROR);
		if (properties == null)
			return new Status(Status.Flag.MISSING_PARAMETER);
		mState.deviceInfoUploaded = System.currentTimeMillis();
		Status status = save();
		if (status.good())
			status = readMessage("deviceinfo_message", message, timestamp);
		return status;
	}

	/**
	 * The server's message of that name from <server>/messages.json; empty texts when it has none.
	 */
	private Status readMessage(String name, String[] message, String[] timestamp) {
		message[0] = "";
		timestamp[0] = "";
		File file = new File(mServer, "messages.json");
		if (!file.isFile())
			return new Status(0);
		try {
			JsonObject messages = JsonParser.parseString(FileUtils.readFileToString(file, StandardCharsets.UTF_8)).getAsJsonObject();
			if (messages.has(name)) {
				JsonObject m = messages.getAsJsonObject(name);
				message[0] = m.get("text").getAsString();
				timestamp[0] = m.get("timestamp").getAsString();
			}
		} catch (Exception e) {
			return new Status(Status.Flag.INTERNAL_ERROR);
		}
		return new Status(0);
	}

	/**
	 * The descriptor of the test as the server has it (<server>/tests/<test_id>.json), in out[0].
	 */
	public synchronized Status startTest(String testId, String[] out) {
		if (mServer == null)
			return new Status(Status.Flag.NETWORK_ERROR);
		if (testId == null || testId.length() == 0)
			return new Status(Status.Flag.MISSING_PARAMETER);
		File file = new File(new File(mServer, "tests"), testId + ".json");
		if (!file.isFile())
			return new Status(Status.Flag.INTERNAL_ERROR);
		try {
			out[0] = FileUtils.readFileToString(file, StandardCharsets.UTF_8);
		} catch (IOException e) {
			return new Status(Status.Flag.INTERNAL_ERROR);
		}
		return new Status(0);
	}

	/**
	 * Opens the run of a test with its configuration; a run still open is dropped unended.
	 */
	public synchronized Status testBegin(String config) {
		if (mServer == null)
			return new Status(Status.Flag.NETWORK_ERROR);
		if (config == null || config.length() == 0)
			return new Status(Status.Flag.MISSING_PARAMETER);
		mOpenRun = new Run();
		mOpenRun.user = mState.userName;
		mOpenRun.begin = System.currentTimeMillis();
		mOpenRun.config = config;
		return new Status(0);
	}

	/**
	 * Closes the open run with its result and records it.
	 */
	public synchronized Status endTest(String resultJson) {
		if (mServer == null)
			return new Status(Status.Flag.NETWORK_ERROR);
		if (mOpenRun == null)
			return new Status(Status.Flag.INTERNAL_ERROR);
		if (resultJson == null || resultJson.length() == 0)
			return new Status(Status.Flag.MISSING_PARAMETER);
		mOpenRun.end = System.currentTimeMillis();
		mOpenRun.result = resultJson;
		mState.runs.add(mOpenRun);
		mOpenRun = null;
		return save();
	}

	public synchronized Status registerUser(String email, Credentials credentials) {
		if (mServer == null)
			return new Status(Status.Flag.NETWORK_ERROR);
		if (credentials == null || isEmpty(credentials.mUserName) || isEmpty(credentials.mPassword) || isEmpty(email))
			return new Status(Status.Flag.MISSING_PARAMETER);
		if (!EMAIL.matcher(email).matches())
			return new Status(Status.Flag.INVALID_EMAIL_ADDRESS);
		for (User u : mState.users) {
			if (u.name.equals(credentials.mUserName))
				return new Status(Status.Flag.USER_NAME_TAKEN);
		}
		for (User u : mState.users) {
			if (u.email.equalsIgnoreCase(email))
				return new Status(Status.Flag.EMAIL_TAKEN);
		}
		User user = new User();
		user.name = credentials.mUserName;
		user.password = credentials.mPassword;
		user.email = email;
		mState.users.add(user);
		// A new user is signed in at once.
		mState.userName = user.name;
		return save();
	}

	public synchronized Status login(Credentials credentials) {
		if (mServer == null)
			return new Status(Status.Flag.NETWORK_ERROR);
		if (credentials == null || isEmpty(credentials.mUserName) || isEmpty(credentials.mPassword))
			return new Status(Status.Flag.MISSING_PARAMETER);
		for (User u : mState.users) {
			if (u.name.equals(credentials.mUserName) && u.password.equals(credentials.mPassword)) {
				mState.userName = u.name;
				return save();
			}
		}
		return new Status(Status.Flag.INVALID_CREDENTIALS);
	}

	public synchronized Status logout() {
		if (mServer == null)
			return new Status(Status.Flag.NETWORK_ERROR);
		mState.userName = "";
		return save();
	}

	/**
	 * The signed-in user's name, "" when nobody is signed in.
	 */
	public synchronized String getStoredUserName() {
		return mState == null ? "" : mState.userName;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private Status save() {
		try {
			FileUtils.writeStringToFile(mStateFile, new Gson().toJson(mState), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return new Status(Status.Flag.INTERNAL_ERROR);
		}
		return new Status(0);
	}
}
