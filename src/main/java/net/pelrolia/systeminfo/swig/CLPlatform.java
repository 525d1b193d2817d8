/*
 * Wraps a native platform record held by raw pointer, exposing its name and device vector through
 * systeminfolibJNI. The public constructor creates an owned native object; delete releases it only
 * while the owning flag is set and always leaves the pointer at 0.
 */
package net.pelrolia.systeminfo.swig;

public class CLPlatform {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CLPlatform(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CLPlatform obj) {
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
        systeminfolibJNI.delete_CLPlatform(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setName(String value) {
    systeminfolibJNI.CLPlatform_name_set(swigCPtr, this, value);
  }

  public String getName() {
    return systeminfolibJNI.CLPlatform_name_get(swigCPtr, this);
  }

  public void setDevices(SWIGTYPE_p_std__vectorT_sysinf__CLDevice_t value) {
    // A null vector reaches the native side as pointer 0.
    systeminfolibJNI.CLPlatform_devices_set(swigCPtr, this, SWIGTYPE_p_std__vectorT_sysinf__CLDevice_t.getCPtr(value));
  }

  public SWIGTYPE_p_std__vectorT_sysinf__CLDevice_t getDevices() {
    long cPtr = systeminfolibJNI.CLPlatform_devices_get(swigCPtr, this);
    // The device vector comes back as a non-owning wrapper, or as null when the native pointer is
    // 0.
    return (cPtr == 0) ? null : new SWIGTYPE_p_std__vectorT_sysinf__CLDevice_t(cPtr, false);
  }

  public CLPlatform() {
    this(systeminfolibJNI.new_CLPlatform(), true);
  }

}
