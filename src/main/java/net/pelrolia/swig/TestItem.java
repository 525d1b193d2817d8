/*
 * A Java handle on a native selection list entry. Its id, group, description, variant,
 * availability, selection flag and requirements all live on the native side and are reached
 * through testfwJNI calls with the pointer swigCPtr. A handle made by the public constructor owns
 * its native object. delete or finalize frees that object once, after which the pointer is 0.
 */
package net.pelrolia.swig;

/**
 * Wraps one native entry of the selection list: one variant (onscreen, offscreen, ...) of a test
 * in its group.
 */
public class TestItem {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected TestItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TestItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // The ownership check runs before the native delete, so a handle that only borrows the
      // pointer never frees it.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        testfwJNI.delete_TestItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TestItem() {
    this(testfwJNI.new_TestItem(), true);
  }

  public String testId() {
    return testfwJNI.TestItem_testId(swigCPtr, this);
  }

  public void setTestId(String testId) {
    testfwJNI.TestItem_setTestId(swigCPtr, this, testId);
  }

  public String groupId() {
    return testfwJNI.TestItem_groupId(swigCPtr, this);
  }

  public void setGroupId(String groupId) {
    testfwJNI.TestItem_setGroupId(swigCPtr, this, groupId);
  }

  public String description() {
    return testfwJNI.TestItem_description(swigCPtr, this);
  }

  public void setDescription(String description) {
    testfwJNI.TestItem_setDescription(swigCPtr, this, description);
  }

  public String variantName() {
    return testfwJNI.TestItem_variantName(swigCPtr, this);
  }

  public void setVariantName(String variantName) {
    testfwJNI.TestItem_setVariantName(swigCPtr, this, variantName);
  }

  /**
   * An unavailable test is listed but cannot be selected.
   */
  public boolean isAvailable() {
    return testfwJNI.TestItem_isAvailable(swigCPtr, this);
  }

  public void setAvailable(boolean available) {
    testfwJNI.TestItem_setAvailable(swigCPtr, this, available);
  }

  public boolean isSelected() {
    return testfwJNI.TestItem_isSelected(swigCPtr, this);
  }

  public void setSelected(boolean selected) {
    testfwJNI.TestItem_setSelected(swigCPtr, this, selected);
  }

  /**
   * True when the test names this requirement, e.g. "runalone".
   */
  public boolean requires(String requirement) {
    return testfwJNI.TestItem_requires(swigCPtr, this, requirement);
  }

  /**
   * Adds a requirement name on the native item, the same kind of name that requires tests for.
   */
  public void addRequirement(String requirement) {
    testfwJNI.TestItem_addRequirement(swigCPtr, this, requirement);
  }

}
