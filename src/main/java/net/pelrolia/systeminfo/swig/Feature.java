/*
 * Wraps a native feature entry by pointer; FeatureVector.get builds non-owning instances, so
 * delete on those only clears the pointer and leaves the entry to its vector.
 */
package net.pelrolia.systeminfo.swig;

/**
 * Java wrapper over one native feature entry: a name and whether the device has it.
 */
public class Feature {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected Feature(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Feature obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // A wrapper that does not own its pointer never calls delete_Feature, but the pointer is
      // still set to zero below.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        systeminfolibJNI.delete_Feature(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String GetName() {
    return systeminfolibJNI.Feature_GetName(swigCPtr, this);
  }

  public boolean GetValue() {
    return systeminfolibJNI.Feature_GetValue(swigCPtr, this);
  }

}
