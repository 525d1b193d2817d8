/*
 * Exposes a native string list as a Java List of String, forwarding each operation to testfwJNI
 * with the stored pointer. Unlike the object lists, strings cross the boundary as plain Java
 * Strings, so elements have no wrappers and no ownership flags.
 */
package net.pelrolia.swig;

public class StringList extends java.util.AbstractList<String> {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected StringList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StringList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        testfwJNI.delete_StringList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return testfwJNI.StringList_size(swigCPtr, this);
  }

  public String get(int index) {
    // Returns the Java String produced by the native get, with no element wrapper to delete.
    return testfwJNI.StringList_get(swigCPtr, this, index);
  }

  public String set(int index, String value) {
    return testfwJNI.StringList_set(swigCPtr, this, index, value);
  }

  public void add(int index, String value) {
    testfwJNI.StringList_add(swigCPtr, this, index, value);
  }

  public String remove(int index) {
    return testfwJNI.StringList_remove(swigCPtr, this, index);
  }

  public StringList() {
    this(testfwJNI.new_StringList(), true);
  }

}
