/*
 * Exposes a native list of CompareResult objects as a Java List, with every element operation
 * forwarded to testfwJNI along with the stored pointer. Elements come back as new CompareResult
 * wrappers, and iteration and other AbstractList methods work through get and size.
 */
package net.pelrolia.swig;

public class CompareResultList extends java.util.AbstractList<CompareResult> {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CompareResultList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CompareResultList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        testfwJNI.delete_CompareResultList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return testfwJNI.CompareResultList_size(swigCPtr, this);
  }

  public CompareResult get(int index) {
    // Each returned wrapper is marked as owning its native object, so deleting or finalizing it
    // frees whatever the native get handed back.
    return new CompareResult(testfwJNI.CompareResultList_get(swigCPtr, this, index), true);
  }

  public CompareResult set(int index, CompareResult value) {
    return new CompareResult(testfwJNI.CompareResultList_set(swigCPtr, this, index, CompareResult.getCPtr(value), value), true);
  }

  public void add(int index, CompareResult value) {
    testfwJNI.CompareResultList_add(swigCPtr, this, index, CompareResult.getCPtr(value), value);
  }

  public CompareResult remove(int index) {
    return new CompareResult(testfwJNI.CompareResultList_remove(swigCPtr, this, index), true);
  }

  public CompareResultList() {
    this(testfwJNI.new_CompareResultList(), true);
  }

}
