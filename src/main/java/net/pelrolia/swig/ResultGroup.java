package net.pelrolia.swig;

/**
 * Wraps a native group of results. Its JSON is that of net.pelrolia.testfw.schemas.Results.
 */
public class ResultGroup {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ResultGroup(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ResultGroup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        testfwJNI.delete_ResultGroup(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ResultGroup() {
    this(testfwJNI.new_ResultGroup(), true);
  }

  /**
   * The group keeps a copy; later changes to result do not reach it.
   */
  public void addResult(Result result) {
    testfwJNI.ResultGroup_addResult(swigCPtr, this, Result.getCPtr(result), result);
  }

  public String toJsonString() {
    return testfwJNI.ResultGroup_toJsonString(swigCPtr, this);
  }

  /**
   * Replaces the group's results with the parsed ones. JSON that does not parse leaves the group
   * empty and gives false.
   */
  public boolean fromJsonString(String json) {
    return testfwJNI.ResultGroup_fromJsonString(swigCPtr, this, json);
  }

}
