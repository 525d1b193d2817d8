/*
 * A Java handle on a native graphics result, held as a pointer in swigCPtr. fps and setFps forward
 * to testfwJNI, and delete frees the native object only when this handle owns it; finalize also
 * calls delete.
 */
package net.pelrolia.swig;

/**
 * Wraps the graphics part of a native result.
 */
public class GfxResult {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected GfxResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GfxResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership is cleared before the native delete and the pointer is zeroed afterwards, so a
      // second delete or a later finalize does nothing.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        testfwJNI.delete_GfxResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public GfxResult() {
    this(testfwJNI.new_GfxResult(), true);
  }

  public double fps() {
    return testfwJNI.GfxResult_fps(swigCPtr, this);
  }

  public void setFps(double fps) {
    testfwJNI.GfxResult_setFps(swigCPtr, this, fps);
  }

}
