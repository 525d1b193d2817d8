/*
 * Presents a native list of ApiDefinition objects as a Java List by forwarding size, get, set, add
 * and remove through testfwJNI with a stored native pointer. Inherited AbstractList methods such
 * as iteration, add(value) and clear are built on these five calls. Native memory is released by
 * delete or finalization, and only when this wrapper owns it.
 */
package net.pelrolia.swig;

public class ApiDefinitionList extends java.util.AbstractList<ApiDefinition> {
  /**
   * Native address of the list, reset to zero by delete.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ApiDefinitionList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ApiDefinitionList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        testfwJNI.delete_ApiDefinitionList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return testfwJNI.ApiDefinitionList_size(swigCPtr, this);
  }

  public ApiDefinition get(int index) {
    return new ApiDefinition(testfwJNI.ApiDefinitionList_get(swigCPtr, this, index), true);
  }

  public ApiDefinition set(int index, ApiDefinition value) {
    return new ApiDefinition(testfwJNI.ApiDefinitionList_set(swigCPtr, this, index, ApiDefinition.getCPtr(value), value), true);
  }

  public void add(int index, ApiDefinition value) {
    testfwJNI.ApiDefinitionList_add(swigCPtr, this, index, ApiDefinition.getCPtr(value), value);
  }

  public ApiDefinition remove(int index) {
    return new ApiDefinition(testfwJNI.ApiDefinitionList_remove(swigCPtr, this, index), true);
  }

  public ApiDefinitionList() {
    this(testfwJNI.new_ApiDefinitionList(), true);
  }

}
