/*
 * Holds a pointer to a native property object and forwards each typed setter through
 * systeminfolibJNI, passing the pointer together with this wrapper. The public constructor creates
 * the native object and marks it owned. delete, called directly or from finalize, then frees it
 * once and zeroes the pointer, so setter calls after that pass pointer 0.
 */
package net.pelrolia.systeminfo.swig;

/**
 * Java wrapper over a native property store: typed values under "group/name" keys.
 */
public class Properties {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected Properties(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Properties obj) {
    // A null wrapper maps to pointer 0, and DataFormatter.SetProperties passes its argument
    // through this same mapping.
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
        systeminfolibJNI.delete_Properties(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Properties() {
    this(systeminfolibJNI.new_Properties(), true);
  }

  public void setBool(String key, boolean value) {
    systeminfolibJNI.Properties_setBool(swigCPtr, this, key, value);
  }

  public void setInt(String key, int value) {
    systeminfolibJNI.Properties_setInt(swigCPtr, this, key, value);
  }

  public void setLong(String key, long value) {
    systeminfolibJNI.Properties_setLong(swigCPtr, this, key, value);
  }

  public void setDouble(String key, double value) {
    systeminfolibJNI.Properties_setDouble(swigCPtr, this, key, value);
  }

  public void setString(String key, String value) {
    systeminfolibJNI.Properties_setString(swigCPtr, this, key, value);
  }

}
