/*
 * Wraps a native ResultInfo list as a Java List, turning size, get, set, add and remove into
 * testfwJNI calls on the stored pointer. Iteration and bulk AbstractList operations are layered
 * over these calls. The native list is freed by delete or finalization when the wrapper owns it.
 */
package net.pelrolia.swig;

public class ResultInfoList extends java.util.AbstractList<ResultInfo> {
  private long swigCPtr;
  /**
   * When false, delete only clears the pointer and leaves the native list to whoever owns it.
   */
  protected boolean swigCMemOwn;

  protected ResultInfoList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ResultInfoList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        testfwJNI.delete_ResultInfoList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return testfwJNI.ResultInfoList_size(swigCPtr, this);
  }

  public ResultInfo get(int index) {
    return new ResultInfo(testfwJNI.ResultInfoList_get(swigCPtr, this, index), true);
  }

  public ResultInfo set(int index, ResultInfo value) {
    return new ResultInfo(testfwJNI.ResultInfoList_set(swigCPtr, this, index, ResultInfo.getCPtr(value), value), true);
  }

  public void add(int index, ResultInfo value) {
    testfwJNI.ResultInfoList_add(swigCPtr, this, index, ResultInfo.getCPtr(value), value);
  }

  public ResultInfo remove(int index) {
    return new ResultInfo(testfwJNI.ResultInfoList_remove(swigCPtr, this, index), true);
  }

  public ResultInfoList() {
    this(testfwJNI.new_ResultInfoList(), true);
  }

}
