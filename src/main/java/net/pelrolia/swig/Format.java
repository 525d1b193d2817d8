/*
 * Wraps a native format object reached through a long handle, forwarding every constructor and
 * field accessor to static methods on testfwJNI. The constructors allocate the native object and
 * mark this wrapper as its owner. delete releases it, and finalize calls delete as a fallback.
 */
package net.pelrolia.swig;

public class Format {
	private long swigCPtr;

	/**
	 * When true, delete frees the native object; it is cleared before the native call so the
	 * object is freed at most once.
	 */
	protected boolean swigCMemOwn;

	protected Format(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Yields 0 for a null object, so callers can pass a missing Format as a zero handle.
	 */
	protected static long getCPtr(Format obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	/**
	 * Frees only when the handle is nonzero and owned, and zeroes the handle in both cases, so
	 * later calls do nothing; synchronized keeps an explicit call and finalize from both entering.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				testfwJNI.delete_Format(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public Format() {
		this(testfwJNI.new_Format__SWIG_0(), true);
	}

	public Format(int red, int green, int blue, int depth, int stencil, int fsaa) {
		this(testfwJNI.new_Format__SWIG_1(red, green, blue, depth, stencil, fsaa), true);
	}

	public void setRed(int value) {
		testfwJNI.Format_red_set(swigCPtr, this, value);
	}

	public int getRed() {
		return testfwJNI.Format_red_get(swigCPtr, this);
	}

	public void setGreen(int value) {
		testfwJNI.Format_green_set(swigCPtr, this, value);
	}

	public int getGreen() {
		return testfwJNI.Format_green_get(swigCPtr, this);
	}

	public void setBlue(int value) {
		testfwJNI.Format_blue_set(swigCPtr, this, value);
	}

	public int getBlue() {
		return testfwJNI.Format_blue_get(swigCPtr, this);
	}

	public void setDepth(int value) {
		testfwJNI.Format_depth_set(swigCPtr, this, value);
	}

	public int getDepth() {
		return testfwJNI.Format_depth_get(swigCPtr, this);
	}

	public void setStencil(int value) {
		testfwJNI.Format_stencil_set(swigCPtr, this, value);
	}

	public int getStencil() {
		return testfwJNI.Format_stencil_get(swigCPtr, this);
	}

	public void setFsaa(int value) {
		testfwJNI.Format_fsaa_set(swigCPtr, this, value);
	}

	public int getFsaa() {
		return testfwJNI.Format_fsaa_get(swigCPtr, this);
	}

}
