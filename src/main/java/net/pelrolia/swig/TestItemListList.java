/*
 * Holds a native list of TestItemList values, a level above TestItemList. Because it does not
 * extend AbstractList, only the explicit size, get, set, add and remove calls are available, each
 * forwarded to testfwJNI with the stored pointer.
 */
package net.pelrolia.swig;

public class TestItemListList {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected TestItemListList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TestItemListList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        testfwJNI.delete_TestItemListList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return testfwJNI.TestItemListList_size(swigCPtr, this);
  }

  public TestItemList get(int index) {
    // The inner list is wrapped as an owning TestItemList, which frees its native list when
    // deleted or finalized.
    return new TestItemList(testfwJNI.TestItemListList_get(swigCPtr, this, index), true);
  }

  public TestItemList set(int index, TestItemList value) {
    return new TestItemList(testfwJNI.TestItemListList_set(swigCPtr, this, index, TestItemList.getCPtr(value), value), true);
  }

  public void add(int index, TestItemList value) {
    // The inner list is passed as both its native pointer and its Java reference, and a null list
    // becomes pointer zero.
    testfwJNI.TestItemListList_add(swigCPtr, this, index, TestItemList.getCPtr(value), value);
  }

  public TestItemList remove(int index) {
    return new TestItemList(testfwJNI.TestItemListList_remove(swigCPtr, this, index), true);
  }

  public TestItemListList() {
    this(testfwJNI.new_TestItemListList(), true);
  }

}
