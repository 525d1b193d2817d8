/*
 * Wraps a native name and info string pair held by raw pointer; each getter and setter passes the
 * pointer to a matching systeminfolibJNI call. An instance built by the public constructor owns
 * its native object and releases it once through delete, which finalize also calls.
 */
package net.pelrolia.systeminfo.swig;

public class CLInfo {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CLInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CLInfo obj) {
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
        systeminfolibJNI.delete_CLInfo(swigCPtr);
      }
      // Zeroing the pointer even when it is not owned turns further delete calls into no-ops.
      swigCPtr = 0;
    }
  }

  public void setName(String value) {
    systeminfolibJNI.CLInfo_name_set(swigCPtr, this, value);
  }

  public String getName() {
    return systeminfolibJNI.CLInfo_name_get(swigCPtr, this);
  }

  public void setInfo(String value) {
    systeminfolibJNI.CLInfo_info_set(swigCPtr, this, value);
  }

  public String getInfo() {
    return systeminfolibJNI.CLInfo_info_get(swigCPtr, this);
  }

  public CLInfo() {
    this(systeminfolibJNI.new_CLInfo(), true);
  }

}
