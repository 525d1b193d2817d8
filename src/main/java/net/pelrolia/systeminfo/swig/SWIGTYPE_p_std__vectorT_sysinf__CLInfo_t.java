/*
 * Opaque, non-owning handle to a native vector of info records; futureUse is ignored and getCPtr
 * maps a null handle to 0.
 */
package net.pelrolia.systeminfo.swig;

public class SWIGTYPE_p_std__vectorT_sysinf__CLInfo_t {
  private long swigCPtr;

  protected SWIGTYPE_p_std__vectorT_sysinf__CLInfo_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__vectorT_sysinf__CLInfo_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__vectorT_sysinf__CLInfo_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
