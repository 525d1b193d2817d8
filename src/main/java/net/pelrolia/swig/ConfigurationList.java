/*
 * Maps a native list of Configuration objects onto the Java List interface, forwarding every read
 * and write through testfwJNI with the stored pointer. Element objects are passed to native code
 * as both their pointer and their Java reference. A null element becomes pointer zero.
 */
package net.pelrolia.swig;

public class ConfigurationList extends java.util.AbstractList<Configuration> {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ConfigurationList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ConfigurationList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        testfwJNI.delete_ConfigurationList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return testfwJNI.ConfigurationList_size(swigCPtr, this);
  }

  public Configuration get(int index) {
    return new Configuration(testfwJNI.ConfigurationList_get(swigCPtr, this, index), true);
  }

  public Configuration set(int index, Configuration value) {
    return new Configuration(testfwJNI.ConfigurationList_set(swigCPtr, this, index, Configuration.getCPtr(value), value), true);
  }

  /**
   * AbstractList.add(value) calls this with index equal to size(), which appends through the
   * native add.
   */
  public void add(int index, Configuration value) {
    testfwJNI.ConfigurationList_add(swigCPtr, this, index, Configuration.getCPtr(value), value);
  }

  public Configuration remove(int index) {
    return new Configuration(testfwJNI.ConfigurationList_remove(swigCPtr, this, index), true);
  }

  public ConfigurationList() {
    // Allocates an empty native list that this wrapper owns.
    this(testfwJNI.new_ConfigurationList(), true);
  }

}
