/*
 * Presents a native list of TestGroup objects as a Java List, forwarding size, get, set, add and
 * remove through testfwJNI with the stored pointer. Iteration and the other AbstractList methods
 * run over these calls, and each element comes back as a new owning TestGroup wrapper.
 */
package net.pelrolia.swig;

public class TestGroupList extends java.util.AbstractList<TestGroup> {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected TestGroupList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TestGroupList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        testfwJNI.delete_TestGroupList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return testfwJNI.TestGroupList_size(swigCPtr, this);
  }

  public TestGroup get(int index) {
    // Each call makes a separate owning wrapper, so two calls for the same index give two distinct
    // Java objects.
    return new TestGroup(testfwJNI.TestGroupList_get(swigCPtr, this, index), true);
  }

  public TestGroup set(int index, TestGroup value) {
    return new TestGroup(testfwJNI.TestGroupList_set(swigCPtr, this, index, TestGroup.getCPtr(value), value), true);
  }

  public void add(int index, TestGroup value) {
    testfwJNI.TestGroupList_add(swigCPtr, this, index, TestGroup.getCPtr(value), value);
  }

  public TestGroup remove(int index) {
    return new TestGroup(testfwJNI.TestGroupList_remove(swigCPtr, this, index), true);
  }

  public TestGroupList() {
    this(testfwJNI.new_TestGroupList(), true);
  }

}
