/*
 * Describes the graphics a test requests: channel sizes, fullscreen, and the API versions it
 * accepts, with a deepCopy.
 */
package net.pelrolia.testfw.schemas;

import java.util.ArrayList;
import java.util.List;

/**
 * GRAPHICS ENVIRONMENT SCHEMA
 */
public class Graphics {
	public static class Version {
		public enum Type {
			GL,
			ES,
			DX
		}
		
		public Type type;
		public int major;
		public int minor;
	};

	public static class Config {
		public int red_size = 5;
		public int green_size = 6;
		public int blue_size = 5;
		public int depth_size = 16;
		public int stencil_size = -1;
		public int alpha_size = -1;
		public int samples = -1;
		public boolean exact = false;
	};

	public Config config;
	public boolean fullscreen = false;
	public List<Version> versions;
	
	public Graphics() {
		this.config = new Config();
	}
	
	public Graphics deepCopy() {
		Graphics ret = new Graphics();
		ret.fullscreen = this.fullscreen;
		// Starting from new Graphics() means a null source config yields a copy holding default
		// Config values (red 5, green 6, blue 5, depth 16), not null.
		if (this.config != null) {
			ret.config = new Config();
			ret.config.red_size = this.config.red_size;
			ret.config.green_size = this.config.green_size;
			ret.config.blue_size = this.config.blue_size;
			ret.config.depth_size = this.config.depth_size;
			ret.config.stencil_size = this.config.stencil_size;
			ret.config.alpha_size = this.config.alpha_size;
			ret.config.samples = this.config.samples;
			ret.config.exact = this.config.exact;
		}
		// A null versions list stays null; otherwise each Version is rebuilt so the lists share no
		// entries.
		if (this.versions != null) {
			ret.versions = new ArrayList<Graphics.Version>();
			for (Version version : this.versions) {
				Version v = new Version();
				v.major = version.major;
				v.minor = version.minor;
				v.type = version.type;
				ret.versions.add(v);
			}
		}
		return ret;
	}
}
