/*
 * Wraps a native vector of strings, such as the list from DataFormatter.GetNotSupportedTests,
 * which owns it; size and get read it through JNI.
 */
package net.pelrolia.systeminfo.swig;

/**
 * Java wrapper over a native vector of strings.
 */
public class StringVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected StringVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StringVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        systeminfolibJNI.delete_StringVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long size() {
    return systeminfolibJNI.StringVector_size(swigCPtr, this);
  }

  /**
   * Unlike get on the other vectors, this returns a Java string, so the result needs no delete.
   */
  public String get(int i) {
    return systeminfolibJNI.StringVector_get(swigCPtr, this, i);
  }

}
