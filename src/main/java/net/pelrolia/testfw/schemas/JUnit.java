package net.pelrolia.testfw.schemas;

/**
 * JUNIT SCHEMA
 */
public class JUnit {
	/**
	 * Any of these may be null; copies take them as plain references.
	 */
	public String pkg; // package
	public String cls; // class
	public String test;
}
