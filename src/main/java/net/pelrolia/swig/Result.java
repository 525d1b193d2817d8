package net.pelrolia.swig;

/**
 * Wraps one native test result. It is kept in the results schema's form, so a ResultGroup turns
 * it into the same JSON as net.pelrolia.testfw.schemas.Results.
 */
public class Result {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected Result(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Result obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        testfwJNI.delete_Result(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A new result reads as FAILED, with -1 for id and score and an empty error and unit.
   */
  public Result() {
    this(testfwJNI.new_Result(), true);
  }

  public void setTestId(String testId) {
    testfwJNI.Result_setTestId(swigCPtr, this, testId);
  }

  /**
   * The id is stored as the schema's number; an id that is not a number leaves it unset (-1).
   */
  public void setResultId(String resultId) {
    testfwJNI.Result_setResultId(swigCPtr, this, resultId);
  }

  public void setStatus(Result.Status status) {
    testfwJNI.Result_setStatus(swigCPtr, this, status.swigValue());
  }

  public void setErrorString(String errorString) {
    testfwJNI.Result_setErrorString(swigCPtr, this, errorString);
  }

  public double score() {
    return testfwJNI.Result_score(swigCPtr, this);
  }

  public void setScore(double score) {
    testfwJNI.Result_setScore(swigCPtr, this, score);
  }

  public String unit() {
    return testfwJNI.Result_unit(swigCPtr, this);
  }

  public void setUnit(String unit) {
    testfwJNI.Result_setUnit(swigCPtr, this, unit);
  }

  /**
   * Returns null when the result holds no graphics data; otherwise an owning copy.
   */
  public GfxResult gfxResult() {
    long cPtr = testfwJNI.Result_gfxResult(swigCPtr, this);
    return (cPtr == 0) ? null : new GfxResult(cPtr, true);
  }

  public void setGfxResult(GfxResult gfxResult) {
    testfwJNI.Result_setGfxResult(swigCPtr, this, GfxResult.getCPtr(gfxResult), gfxResult);
  }

  /**
   * Values follow the order of the results schema's status.
   */
  public enum Status {
    OK,
    INCOMPATIBLE,
    CANCELLED,
    FAILED;

    public final int swigValue() {
      return swigValue;
    }

    public static Status swigToEnum(int swigValue) {
      Status[] swigValues = Status.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (Status swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + Status.class + " with value " + swigValue);
    }

    private Status() {
      this.swigValue = SwigNext.next++;
    }

    private final int swigValue;

    private static class SwigNext {
      private static int next = 0;
    }
  }

}
