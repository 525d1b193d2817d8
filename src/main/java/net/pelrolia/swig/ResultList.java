/*
 * Presents a native list of Result objects as a Java List, with size, get, set, add and remove
 * each forwarded to testfwJNI with the stored pointer. Every element returned is a new owning
 * Result wrapper.
 */
package net.pelrolia.swig;

public class ResultList extends java.util.AbstractList<Result> {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ResultList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ResultList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Lets garbage collection release the native list when delete was never called; after a delete,
   * the zero check makes this do nothing.
   */
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        testfwJNI.delete_ResultList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return testfwJNI.ResultList_size(swigCPtr, this);
  }

  public Result get(int index) {
    return new Result(testfwJNI.ResultList_get(swigCPtr, this, index), true);
  }

  public Result set(int index, Result value) {
    return new Result(testfwJNI.ResultList_set(swigCPtr, this, index, Result.getCPtr(value), value), true);
  }

  public void add(int index, Result value) {
    testfwJNI.ResultList_add(swigCPtr, this, index, Result.getCPtr(value), value);
  }

  public Result remove(int index) {
    return new Result(testfwJNI.ResultList_remove(swigCPtr, this, index), true);
  }

  public ResultList() {
    this(testfwJNI.new_ResultList(), true);
  }

}
