/*
 * A Java handle on a native result list entry, held as the pointer swigCPtr plus an ownership
 * flag. Every accessor forwards the pointer and this object to a testfwJNI call. delete, which
 * finalize also runs, releases the native item only when this handle owns it. result and setResult
 * copy a Result across the Java and native boundary.
 */
package net.pelrolia.swig;

/**
 * Wraps one native entry of the result list: a test variant with its result. Score, status,
 * error and unit are read from that result.
 */
public class ResultItem {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ResultItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ResultItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // swigCMemOwn is cleared before the native delete, and swigCPtr is zeroed for non-owning
      // handles as well, so any call made after delete passes a zero pointer.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        testfwJNI.delete_ResultItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ResultItem() {
    this(testfwJNI.new_ResultItem(), true);
  }

  public String testId() {
    return testfwJNI.ResultItem_testId(swigCPtr, this);
  }

  public void setTestId(String testId) {
    testfwJNI.ResultItem_setTestId(swigCPtr, this, testId);
  }

  public String groupId() {
    return testfwJNI.ResultItem_groupId(swigCPtr, this);
  }

  public void setGroupId(String groupId) {
    testfwJNI.ResultItem_setGroupId(swigCPtr, this, groupId);
  }

  public String description() {
    return testfwJNI.ResultItem_description(swigCPtr, this);
  }

  public void setDescription(String description) {
    testfwJNI.ResultItem_setDescription(swigCPtr, this, description);
  }

  public String resultId() {
    return testfwJNI.ResultItem_resultId(swigCPtr, this);
  }

  public void setResultId(String resultId) {
    testfwJNI.ResultItem_setResultId(swigCPtr, this, resultId);
  }

  public String variantName() {
    return testfwJNI.ResultItem_variantName(swigCPtr, this);
  }

  public void setVariantName(String variantName) {
    testfwJNI.ResultItem_setVariantName(swigCPtr, this, variantName);
  }

  /**
   * Returns an owning copy of the item's result.
   */
  public Result result() {
    // The new handle is created as an owner, so the copy is freed by its own delete or finalize,
    // not together with this item.
    return new Result(testfwJNI.ResultItem_result(swigCPtr, this), true);
  }

  /**
   * The item keeps a copy of result.
   */
  public void setResult(Result result) {
    // getCPtr turns a null result into a 0 pointer. The Java object is passed as well, which keeps
    // it reachable while the native call runs.
    testfwJNI.ResultItem_setResult(swigCPtr, this, Result.getCPtr(result), result);
  }

  public double score() {
    return testfwJNI.ResultItem_score(swigCPtr, this);
  }

  public Result.Status status() {
    // swigToEnum maps the native int back by declaration order (0 OK, 1 INCOMPATIBLE, 2 CANCELLED,
    // 3 FAILED) and throws IllegalArgumentException for any other value.
    return Result.Status.swigToEnum(testfwJNI.ResultItem_status(swigCPtr, this));
  }

  public String errorString() {
    return testfwJNI.ResultItem_errorString(swigCPtr, this);
  }

  public String unit() {
    return testfwJNI.ResultItem_unit(swigCPtr, this);
  }

  public boolean hasSecondaryScore() {
    return testfwJNI.ResultItem_hasSecondaryScore(swigCPtr, this);
  }

  public double secondaryScore() {
    return testfwJNI.ResultItem_secondaryScore(swigCPtr, this);
  }

  public String secondaryUnit() {
    return testfwJNI.ResultItem_secondaryUnit(swigCPtr, this);
  }

  /**
   * The score and its unit are set together in one native call.
   */
  public void setSecondaryScore(double secondaryScore, String secondaryUnit) {
    testfwJNI.ResultItem_setSecondaryScore(swigCPtr, this, secondaryScore, secondaryUnit);
  }

}
