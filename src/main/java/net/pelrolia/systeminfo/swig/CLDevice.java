/*
 * Wraps a native device record held by raw pointer, reading and writing its name and info vector
 * through systeminfolibJNI. The public constructor allocates the native object and marks it owned;
 * delete, also run from finalize, releases it at most once and then zeroes the pointer.
 */
package net.pelrolia.systeminfo.swig;

public class CLDevice {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CLDevice(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CLDevice obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Clearing the flag before the native release means a later delete never releases the same
        // pointer again.
        swigCMemOwn = false;
        systeminfolibJNI.delete_CLDevice(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setName(String value) {
    systeminfolibJNI.CLDevice_name_set(swigCPtr, this, value);
  }

  public String getName() {
    return systeminfolibJNI.CLDevice_name_get(swigCPtr, this);
  }

  public void setInfos(SWIGTYPE_p_std__vectorT_sysinf__CLInfo_t value) {
    systeminfolibJNI.CLDevice_infos_set(swigCPtr, this, SWIGTYPE_p_std__vectorT_sysinf__CLInfo_t.getCPtr(value));
  }

  public SWIGTYPE_p_std__vectorT_sysinf__CLInfo_t getInfos() {
    long cPtr = systeminfolibJNI.CLDevice_infos_get(swigCPtr, this);
    // The vector wrapper is built with ownership false, so it never releases native memory; a 0
    // pointer gives null.
    return (cPtr == 0) ? null : new SWIGTYPE_p_std__vectorT_sysinf__CLInfo_t(cPtr, false);
  }

  public CLDevice() {
    this(systeminfolibJNI.new_CLDevice(), true);
  }

}
