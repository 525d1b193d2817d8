/*
 * Wraps a native name and info string pair held by raw pointer, with each accessor forwarding to
 * systeminfolibJNI. Owned instances, those from the public constructor, are released once by
 * delete or finalize.
 */
package net.pelrolia.systeminfo.swig;

public class GLInfo {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * cMemoryOwn decides whether delete hands the pointer to the native release; wrappers made with
   * false, as GlStreamVector.get makes them, never do.
   */
  protected GLInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GLInfo obj) {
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
        systeminfolibJNI.delete_GLInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setName(String value) {
    systeminfolibJNI.GLInfo_name_set(swigCPtr, this, value);
  }

  public String getName() {
    return systeminfolibJNI.GLInfo_name_get(swigCPtr, this);
  }

  public void setInfo(String value) {
    systeminfolibJNI.GLInfo_info_set(swigCPtr, this, value);
  }

  public String getInfo() {
    return systeminfolibJNI.GLInfo_info_get(swigCPtr, this);
  }

  public GLInfo() {
    this(systeminfolibJNI.new_GLInfo(), true);
  }

}
