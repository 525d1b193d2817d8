/*
 * Describes one test: its identifiers, libraries to preload, raw JSON config, environment and
 * optional JUnit target, with a deepCopy that shares no mutable state with the source.
 */
package net.pelrolia.testfw.schemas;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * TEST DESCRIPTOR SCHEMA
 */
public class Descriptor {
	public Descriptor() {
		this.env = new Environment();
		this.version = 1;
	}
	
	public int version;
	public String test_id;
	public String factory_method;
	public String jclass;
	public String data_prefix;
	public String[] preload_libs;
	public JsonElement raw_config;
	public Environment env;
	public JUnit junit;

	public Descriptor deepCopy() {
		Descriptor ret = new Descriptor();
		ret.version = this.version;
		ret.test_id = this.test_id;
		ret.factory_method = this.factory_method;
		ret.jclass = this.jclass;
		ret.data_prefix = this.data_prefix;
		// A null preload_libs stays null in the copy; otherwise a new array of the same length is
		// filled.
		if (this.preload_libs != null) {
			ret.preload_libs = new String[this.preload_libs.length];
			System.arraycopy(this.preload_libs, 0, ret.preload_libs, 0, this.preload_libs.length);
		}
		// Round-tripping through Gson builds a fresh JsonElement tree, so editing the copy's
		// config leaves the original untouched.
		ret.raw_config = new Gson().fromJson(this.raw_config, JsonElement.class);
		// Needs env to be non-null; the constructor supplies one.
		ret.env = this.env.deepCopy();
		if (this.junit != null) {
			ret.junit = new JUnit();
			ret.junit.cls = this.junit.cls;
			ret.junit.pkg = this.junit.pkg;
			ret.junit.test = this.junit.test;
		}
		return ret;
	}
};
