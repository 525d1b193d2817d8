/*
 * Holds the surface size, I/O paths, locale and nested graphics and compute settings for a test.
 */
package net.pelrolia.testfw.schemas;

/**
 * TEST ENVIRONMENT SCHEMA
 */
public class Environment {
	public Environment() {
		this.graphics = new Graphics();
		this.compute = new Compute();
	}
	
	public int width;
	public int height;
	public String read_path;
	public String write_path;
	public String locale;
	public Graphics graphics;
	public Compute compute;
	
	public Environment deepCopy() {
		Environment ret = new Environment();
		ret.width = this.width;
		ret.height = this.height;
		ret.read_path = this.read_path;
		ret.write_path = this.write_path;
		ret.locale = this.locale;
		// Nested settings use their own deepCopy so the copy shares neither object, which requires
		// both fields to be non-null.
		ret.graphics = this.graphics.deepCopy();
		ret.compute = this.compute.deepCopy();
		return ret;
	} 
};
