/*
 * Stand-in for the test engine's Java test factory (libtestfw's net.pelrolia.testfw.JTestFactory):
 * makes a test of the class it was given by name.
 */
package net.pelrolia.testfw;

public class JTestFactory {

	private String mClassName;

	public JTestFactory(String className) {
		mClassName = className;
	}

	/**
	 * Returns null when the class is missing or is no test.
	 */
	public JTestInterface create_test() {
		try {
			return (JTestInterface) Class.forName(mClassName).newInstance();
		} catch (Exception e) {
			return null;
		}
	}
}
