/*
 * Wraps a native vector of Feature; size and get read it through JNI, and get returns a Feature
 * that borrows the element rather than owning it.
 */
package net.pelrolia.systeminfo.swig;

/**
 * Java wrapper over a native vector of Feature.
 */
public class FeatureVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected FeatureVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FeatureVector obj) {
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
        systeminfolibJNI.delete_FeatureVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long size() {
    return systeminfolibJNI.FeatureVector_size(swigCPtr, this);
  }

  /**
   * The Feature is non-owning, so deleting it leaves the element in place; the vector's owner
   * frees it.
   */
  public Feature get(int i) {
    return new Feature(systeminfolibJNI.FeatureVector_get(swigCPtr, this, i), false);
  }

}
