/*
 * Holds a native list of ResultItemList values, one level above ResultItemList. It does not extend
 * AbstractList, so it offers only the explicit size, get, set, add and remove calls, with no
 * iteration or bulk helpers. Each of them forwards to testfwJNI with the stored pointer.
 */
package net.pelrolia.swig;

public class ResultItemListList {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ResultItemListList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ResultItemListList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        testfwJNI.delete_ResultItemListList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return testfwJNI.ResultItemListList_size(swigCPtr, this);
  }

  public ResultItemList get(int index) {
    // The inner list comes back as an owning ResultItemList wrapper, which frees its native list
    // when deleted or finalized.
    return new ResultItemList(testfwJNI.ResultItemListList_get(swigCPtr, this, index), true);
  }

  public ResultItemList set(int index, ResultItemList value) {
    return new ResultItemList(testfwJNI.ResultItemListList_set(swigCPtr, this, index, ResultItemList.getCPtr(value), value), true);
  }

  public void add(int index, ResultItemList value) {
    testfwJNI.ResultItemListList_add(swigCPtr, this, index, ResultItemList.getCPtr(value), value);
  }

  public ResultItemList remove(int index) {
    return new ResultItemList(testfwJNI.ResultItemListList_remove(swigCPtr, this, index), true);
  }

  public ResultItemListList() {
    this(testfwJNI.new_ResultItemListList(), true);
  }

}
