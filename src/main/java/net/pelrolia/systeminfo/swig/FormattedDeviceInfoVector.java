/*
 * Wraps the native vector of display rows that DataFormatter.GetFormattedStream returns as an
 * owning wrapper; size and get read it, and delete or finalization frees it once.
 */
package net.pelrolia.systeminfo.swig;

/**
 * Java wrapper over a native vector of FormattedDeviceInfo.
 */
public class FormattedDeviceInfoVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected FormattedDeviceInfoVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FormattedDeviceInfoVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        systeminfolibJNI.delete_FormattedDeviceInfoVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long size() {
    return systeminfolibJNI.FormattedDeviceInfoVector_size(swigCPtr, this);
  }

  /**
   * Rows come back non-owning, so deleting a row wrapper leaves the vector intact; i is an int
   * while size returns a long.
   */
  public FormattedDeviceInfo get(int i) {
    return new FormattedDeviceInfo(systeminfolibJNI.FormattedDeviceInfoVector_get(swigCPtr, this, i), false);
  }

}
