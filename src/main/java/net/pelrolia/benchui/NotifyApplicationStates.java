/*
 * Callbacks for application start and per-session test start and finish.
 */
package net.pelrolia.benchui;

public interface NotifyApplicationStates {
	public Object notifyApplicationStarted();
	public String notifyTestStarted(String sessionID);
	public boolean notifyTestFinished(String sessionID);
}
