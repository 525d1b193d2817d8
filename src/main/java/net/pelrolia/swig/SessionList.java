/*
 * Wraps a native list of Session objects as a Java List, forwarding element access through
 * testfwJNI with the stored pointer. AbstractList supplies iteration and add(value) on top of
 * these calls, and delete or finalization frees the native list when it is owned.
 */
package net.pelrolia.swig;

public class SessionList extends java.util.AbstractList<Session> {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected SessionList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SessionList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        testfwJNI.delete_SessionList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return testfwJNI.SessionList_size(swigCPtr, this);
  }

  public Session get(int index) {
    return new Session(testfwJNI.SessionList_get(swigCPtr, this, index), true);
  }

  /**
   * The replaced element is returned as an owning Session wrapper.
   */
  public Session set(int index, Session value) {
    return new Session(testfwJNI.SessionList_set(swigCPtr, this, index, Session.getCPtr(value), value), true);
  }

  public void add(int index, Session value) {
    testfwJNI.SessionList_add(swigCPtr, this, index, Session.getCPtr(value), value);
  }

  public Session remove(int index) {
    return new Session(testfwJNI.SessionList_remove(swigCPtr, this, index), true);
  }

  public SessionList() {
    this(testfwJNI.new_SessionList(), true);
  }

}
