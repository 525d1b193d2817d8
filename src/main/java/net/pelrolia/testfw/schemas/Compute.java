/*
 * Records which compute environment a test uses, defaulting to CL, with a field-by-field copy.
 */
package net.pelrolia.testfw.schemas;

/**
 * COMPUTE ENVIRONMENT SCHEMA
 */
public class Compute {
	public enum Type {
		CL
	}
	
	public Type type;
	public int config_index;

	public Compute() {
		this.type = Type.CL;
	}
	
	public Compute deepCopy() {
		Compute ret = new Compute();
		ret.type = this.type;
		ret.config_index = this.config_index;
		return ret;
	}
 };
