/*
 * Wraps a native formatter by pointer: SetProperties passes it a Properties object, and each Get
 * method wraps the native vector it returns in a new owning wrapper, so that wrapper's delete or
 * finalization frees it. delete frees the formatter itself at most once, and only when this
 * wrapper owns it.
 */
package net.pelrolia.systeminfo.swig;

/**
 * Java wrapper over the native formatter that turns a Properties set into display rows.
 */
public class DataFormatter {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DataFormatter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DataFormatter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Zeroing the pointer and clearing ownership make a second delete, such as one from finalize
    // after an explicit call, do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        systeminfolibJNI.delete_DataFormatter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public DataFormatter() {
    this(systeminfolibJNI.new_DataFormatter(), true);
  }

  public void SetProperties(Properties props) {
    systeminfolibJNI.DataFormatter_SetProperties(swigCPtr, this, Properties.getCPtr(props), props);
  }

  /**
   * Each call returns a new vector that the caller owns.
   */
  public FormattedDeviceInfoVector GetFormattedStream() {
    return new FormattedDeviceInfoVector(systeminfolibJNI.DataFormatter_GetFormattedStream(swigCPtr, this), true);
  }

  public GlStreamVector GetGLStream() {
    return new GlStreamVector(systeminfolibJNI.DataFormatter_GetGLStream(swigCPtr, this), true);
  }

  public StringVector GetNotSupportedTests() {
    return new StringVector(systeminfolibJNI.DataFormatter_GetNotSupportedTests(swigCPtr, this), true);
  }

}
