/*
 * Presents a native list of ResultItem objects as a Java List, sending every element operation to
 * testfwJNI with the stored pointer. Instances from the public constructor own their native list,
 * while those built from an existing pointer own it only if told to.
 */
package net.pelrolia.swig;

public class ResultItemList extends java.util.AbstractList<ResultItem> {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ResultItemList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ResultItemList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        testfwJNI.delete_ResultItemList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return testfwJNI.ResultItemList_size(swigCPtr, this);
  }

  public ResultItem get(int index) {
    return new ResultItem(testfwJNI.ResultItemList_get(swigCPtr, this, index), true);
  }

  public ResultItem set(int index, ResultItem value) {
    // Returns what the native set hands back, wrapped as an owned ResultItem.
    return new ResultItem(testfwJNI.ResultItemList_set(swigCPtr, this, index, ResultItem.getCPtr(value), value), true);
  }

  public void add(int index, ResultItem value) {
    testfwJNI.ResultItemList_add(swigCPtr, this, index, ResultItem.getCPtr(value), value);
  }

  public ResultItem remove(int index) {
    return new ResultItem(testfwJNI.ResultItemList_remove(swigCPtr, this, index), true);
  }

  public ResultItemList() {
    this(testfwJNI.new_ResultItemList(), true);
  }

}
