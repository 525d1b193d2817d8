/*
 * Wraps a native list of CompareItem objects as a Java List whose size, get, set, add and remove
 * calls each go through testfwJNI using the stored native pointer. Iteration and the other
 * AbstractList helpers use these calls. Each wrapper that owns its native list frees it once,
 * either when delete is called or when it is finalized.
 */
package net.pelrolia.swig;

public class CompareItemList extends java.util.AbstractList<CompareItem> {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CompareItemList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CompareItemList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native delete so that a second delete, or finalization
        // after an explicit delete, frees nothing twice.
        swigCMemOwn = false;
        testfwJNI.delete_CompareItemList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return testfwJNI.CompareItemList_size(swigCPtr, this);
  }

  public CompareItem get(int index) {
    return new CompareItem(testfwJNI.CompareItemList_get(swigCPtr, this, index), true);
  }

  public CompareItem set(int index, CompareItem value) {
    return new CompareItem(testfwJNI.CompareItemList_set(swigCPtr, this, index, CompareItem.getCPtr(value), value), true);
  }

  public void add(int index, CompareItem value) {
    testfwJNI.CompareItemList_add(swigCPtr, this, index, CompareItem.getCPtr(value), value);
  }

  public CompareItem remove(int index) {
    return new CompareItem(testfwJNI.CompareItemList_remove(swigCPtr, this, index), true);
  }

  public CompareItemList() {
    this(testfwJNI.new_CompareItemList(), true);
  }

}
