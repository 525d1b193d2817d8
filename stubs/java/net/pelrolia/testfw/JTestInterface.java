/*
 * Stand-in for the test engine's Java test interface (libtestfw's net.pelrolia.testfw.JTestInterface):
 * what every test offers to the activity that runs it.
 */
package net.pelrolia.testfw;

import android.content.Context;

import net.pelrolia.swig.GraphicsContext;
import net.pelrolia.swig.MessageQueue;
import net.pelrolia.swig.RuntimeInfo;
import net.pelrolia.swig.VideoStream;

public interface JTestInterface {
	String result();
	boolean init();
	void run();
	void setContext(Context context);
	String config();
	void setConfig(String config);
	GraphicsContext graphicsContext();
	void setGraphicsContext(GraphicsContext gc);
	void cancel();
	boolean isCancelled();
	void setArmed(boolean armed);
	boolean isArmed();
	void setName(String name);
	String name();
	float progress();
	void setMessageQueue(MessageQueue msgQueue);
	boolean terminate();
	String version();
	void setRuntimeInfo(RuntimeInfo rtinfo);
	void setVideoStream(VideoStream videoStream);
	void setVideoStream(int index, VideoStream videoStream);
}
