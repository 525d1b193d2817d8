/*
 * Presents a native vector of GLInfo entries as a list-like Java object, every operation
 * forwarding the stored pointer to systeminfolibJNI. Both public constructors, empty or sized by
 * n, own the native vector, which delete releases once; element wrappers from get do not own their
 * entries.
 */
package net.pelrolia.systeminfo.swig;

public class GlStreamVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected GlStreamVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GlStreamVector obj) {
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
        systeminfolibJNI.delete_GlStreamVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public GlStreamVector() {
    this(systeminfolibJNI.new_GlStreamVector__SWIG_0(), true);
  }

  public GlStreamVector(long n) {
    this(systeminfolibJNI.new_GlStreamVector__SWIG_1(n), true);
  }

  public long size() {
    return systeminfolibJNI.GlStreamVector_size(swigCPtr, this);
  }

  public long capacity() {
    return systeminfolibJNI.GlStreamVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    systeminfolibJNI.GlStreamVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return systeminfolibJNI.GlStreamVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    systeminfolibJNI.GlStreamVector_clear(swigCPtr, this);
  }

  public void add(GLInfo x) {
    // Both the element's pointer and the Java object are passed; a null x becomes pointer 0.
    systeminfolibJNI.GlStreamVector_add(swigCPtr, this, GLInfo.getCPtr(x), x);
  }

  public GLInfo get(int i) {
    // Ownership false: deleting the returned GLInfo never passes the entry to delete_GLInfo.
    return new GLInfo(systeminfolibJNI.GlStreamVector_get(swigCPtr, this, i), false);
  }

  public void set(int i, GLInfo val) {
    systeminfolibJNI.GlStreamVector_set(swigCPtr, this, i, GLInfo.getCPtr(val), val);
  }

}
