package net.pelrolia.systeminfo.swig;

/**
 * Java wrapper over one native display row: name, major and minor text, and its features.
 */
public class FormattedDeviceInfo {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected FormattedDeviceInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FormattedDeviceInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native object only if owned; zeroing the pointer makes later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        systeminfolibJNI.delete_FormattedDeviceInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String Name() {
    return systeminfolibJNI.FormattedDeviceInfo_Name(swigCPtr, this);
  }

  public String Major() {
    return systeminfolibJNI.FormattedDeviceInfo_Major(swigCPtr, this);
  }

  public String Minor() {
    return systeminfolibJNI.FormattedDeviceInfo_Minor(swigCPtr, this);
  }

  public void SetMajor(String major) {
    systeminfolibJNI.FormattedDeviceInfo_SetMajor(swigCPtr, this, major);
  }

  /**
   * The returned wrapper refers to this row's own vector and does not own it.
   */
  public FeatureVector Features() {
    return new FeatureVector(systeminfolibJNI.FormattedDeviceInfo_Features(swigCPtr, this), false);
  }

}
