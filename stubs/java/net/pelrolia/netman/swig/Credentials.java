/*
 * Stand-in for net.pelrolia.netman.swig.Credentials, the SWIG proxy of the native community server
 * client's sign-in credentials (libnetman_jni): a user name and a password.
 */
package net.pelrolia.netman.swig;

public class Credentials {

	final String mUserName;
	final String mPassword;

	public Credentials(String userName, String password) {
		mUserName = userName;
		mPassword = password;
	}
}
