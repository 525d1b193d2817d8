/*
 * Wraps one native test group and reads and writes its group ID, total test count and selected
 * test count through testfwJNI with the stored pointer. isSelected has no Java setter and takes
 * its answer from the native side. The native object is freed by delete or finalization only when
 * this wrapper owns it.
 */
package net.pelrolia.swig;

public class TestGroup {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected TestGroup(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TestGroup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        testfwJNI.delete_TestGroup(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TestGroup() {
    // Creates a new native test group owned by this wrapper.
    this(testfwJNI.new_TestGroup(), true);
  }

  public String groupId() {
    return testfwJNI.TestGroup_groupId(swigCPtr, this);
  }

  public void setGroupId(String groupId) {
    testfwJNI.TestGroup_setGroupId(swigCPtr, this, groupId);
  }

  public int totalTestCount() {
    return testfwJNI.TestGroup_totalTestCount(swigCPtr, this);
  }

  public void setTotalTestCount(int count) {
    testfwJNI.TestGroup_setTotalTestCount(swigCPtr, this, count);
  }

  public int selectedTestCount() {
    return testfwJNI.TestGroup_selectedTestCount(swigCPtr, this);
  }

  public void setSelectedTestCount(int count) {
    testfwJNI.TestGroup_setSelectedTestCount(swigCPtr, this, count);
  }

  public boolean isSelected() {
    return testfwJNI.TestGroup_isSelected(swigCPtr, this);
  }

}
