/*
 * Wraps a native list of TestItem objects as a Java List whose element operations all go through
 * testfwJNI with the stored pointer. AbstractList.add(value) appends by calling add with index
 * size().
 */
package net.pelrolia.swig;

public class TestItemList extends java.util.AbstractList<TestItem> {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected TestItemList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TestItemList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // A zero pointer means the list was already deleted, so repeated calls do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        testfwJNI.delete_TestItemList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return testfwJNI.TestItemList_size(swigCPtr, this);
  }

  public TestItem get(int index) {
    return new TestItem(testfwJNI.TestItemList_get(swigCPtr, this, index), true);
  }

  public TestItem set(int index, TestItem value) {
    return new TestItem(testfwJNI.TestItemList_set(swigCPtr, this, index, TestItem.getCPtr(value), value), true);
  }

  public void add(int index, TestItem value) {
    testfwJNI.TestItemList_add(swigCPtr, this, index, TestItem.getCPtr(value), value);
  }

  public TestItem remove(int index) {
    return new TestItem(testfwJNI.TestItemList_remove(swigCPtr, this, index), true);
  }

  public TestItemList() {
    this(testfwJNI.new_TestItemList(), true);
  }

}
