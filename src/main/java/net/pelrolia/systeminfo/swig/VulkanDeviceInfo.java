/*
 * Wraps one native Vulkan device record, using the same address-and-ownership handling as the
 * other wrappers. Identifiers, version numbers, strings and texture-format flags pass through
 * native getters and setters by value. Limit tables, feature flags and extension lists are passed
 * as vector wrappers and come back as non-owning views. Only the no-argument constructor, declared
 * last, creates and owns a native object. The (long, boolean) constructor adopts an address that
 * another object may already own.
 */
package net.pelrolia.systeminfo.swig;

import java.math.BigInteger;

public class VulkanDeviceInfo {
  /**
   * Native address of the record. It is 0 after delete or when the wrapper was built from 0.
   */
  private transient long swigCPtr;
  /**
   * Ownership flag. It is cleared before the native free, so repeated delete calls free the record
   * at most once.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Adopts an address as given. Pass true only when this wrapper is the sole owner.
   */
  public VulkanDeviceInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps null to 0 so that other wrappers' setters can pass an absent record.
   */
  public static long getCPtr(VulkanDeviceInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Fallback release on collection. It does nothing once delete has zeroed the address.
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that the finalizer and an explicit call cannot both free the record. The first
   * call on an owned wrapper frees it and zeroes the address, and any later call returns at once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        systeminfolibJNI.delete_VulkanDeviceInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Plain numeric values cross by value, with no wrapper or ownership involved.
   */
  public void setVendorID(long value) {
    systeminfolibJNI.VulkanDeviceInfo_vendorID_set(swigCPtr, this, value);
  }

  public long getVendorID() {
    return systeminfolibJNI.VulkanDeviceInfo_vendorID_get(swigCPtr, this);
  }

  public void setDeviceID(long value) {
    systeminfolibJNI.VulkanDeviceInfo_deviceID_set(swigCPtr, this, value);
  }

  public long getDeviceID() {
    return systeminfolibJNI.VulkanDeviceInfo_deviceID_get(swigCPtr, this);
  }

  /**
   * BigInteger can carry integers outside the signed long range. For example, 18446744073709551615
   * (2^64−1) would read as -1 in a long.
   */
  public void setLuid(BigInteger value) {
    systeminfolibJNI.VulkanDeviceInfo_luid_set(swigCPtr, this, value);
  }

  public BigInteger getLuid() {
    return systeminfolibJNI.VulkanDeviceInfo_luid_get(swigCPtr, this);
  }

  /**
   * Java strings are immutable, so nothing done to the passed or returned String afterwards can
   * alter the stored field through that reference.
   */
  public void setMajor(String value) {
    systeminfolibJNI.VulkanDeviceInfo_major_set(swigCPtr, this, value);
  }

  public String getMajor() {
    return systeminfolibJNI.VulkanDeviceInfo_major_get(swigCPtr, this);
  }

  public void setMinor(String value) {
    systeminfolibJNI.VulkanDeviceInfo_minor_set(swigCPtr, this, value);
  }

  public String getMinor() {
    return systeminfolibJNI.VulkanDeviceInfo_minor_get(swigCPtr, this);
  }

  public void setDriverVersion(long value) {
    systeminfolibJNI.VulkanDeviceInfo_driverVersion_set(swigCPtr, this, value);
  }

  public long getDriverVersion() {
    return systeminfolibJNI.VulkanDeviceInfo_driverVersion_get(swigCPtr, this);
  }

  public void setDeviceType(String value) {
    systeminfolibJNI.VulkanDeviceInfo_deviceType_set(swigCPtr, this, value);
  }

  public String getDeviceType() {
    return systeminfolibJNI.VulkanDeviceInfo_deviceType_get(swigCPtr, this);
  }

  public void setCard_name(String value) {
    systeminfolibJNI.VulkanDeviceInfo_card_name_set(swigCPtr, this, value);
  }

  public String getCard_name() {
    return systeminfolibJNI.VulkanDeviceInfo_card_name_get(swigCPtr, this);
  }

  /**
   * The integer version parts are stored separately from the apiVersion string. Setting one here
   * does not update the other.
   */
  public void setMajor_vulkan_version(int value) {
    systeminfolibJNI.VulkanDeviceInfo_major_vulkan_version_set(swigCPtr, this, value);
  }

  public int getMajor_vulkan_version() {
    return systeminfolibJNI.VulkanDeviceInfo_major_vulkan_version_get(swigCPtr, this);
  }

  public void setMinor_vulkan_version(int value) {
    systeminfolibJNI.VulkanDeviceInfo_minor_vulkan_version_set(swigCPtr, this, value);
  }

  public int getMinor_vulkan_version() {
    return systeminfolibJNI.VulkanDeviceInfo_minor_vulkan_version_get(swigCPtr, this);
  }

  public void setApiVersion(String value) {
    systeminfolibJNI.VulkanDeviceInfo_apiVersion_set(swigCPtr, this, value);
  }

  public String getApiVersion() {
    return systeminfolibJNI.VulkanDeviceInfo_apiVersion_get(swigCPtr, this);
  }

  /**
   * Each texture-format flag is an independent boolean field.
   */
  public void setSupportsASTC(boolean value) {
    systeminfolibJNI.VulkanDeviceInfo_supportsASTC_set(swigCPtr, this, value);
  }

  public boolean getSupportsASTC() {
    return systeminfolibJNI.VulkanDeviceInfo_supportsASTC_get(swigCPtr, this);
  }

  public void setSupportsETC2(boolean value) {
    systeminfolibJNI.VulkanDeviceInfo_supportsETC2_set(swigCPtr, this, value);
  }

  public boolean getSupportsETC2() {
    return systeminfolibJNI.VulkanDeviceInfo_supportsETC2_get(swigCPtr, this);
  }

  public void setSupportsDXT5(boolean value) {
    systeminfolibJNI.VulkanDeviceInfo_supportsDXT5_set(swigCPtr, this, value);
  }

  public boolean getSupportsDXT5() {
    return systeminfolibJNI.VulkanDeviceInfo_supportsDXT5_get(swigCPtr, this);
  }

  /**
   * Limits are split across four tables whose element types are named by their wrapper classes:
   * int, unsigned int, long long and float. A lookup must search the table that matches the
   * value's type.
   */
  public void setLimits(StringIntPairVector value) {
    systeminfolibJNI.VulkanDeviceInfo_limits_set(swigCPtr, this, StringIntPairVector.getCPtr(value), value);
  }

  public StringIntPairVector getLimits() {
    // The view returned is non-owning, and a 0 address yields null. Deleting the view never frees
    // the table.
    long cPtr = systeminfolibJNI.VulkanDeviceInfo_limits_get(swigCPtr, this);
    return (cPtr == 0) ? null : new StringIntPairVector(cPtr, false);
  }

  public void setLimits_uint32(StringUnsignedIntPairVector value) {
    systeminfolibJNI.VulkanDeviceInfo_limits_uint32_set(swigCPtr, this, StringUnsignedIntPairVector.getCPtr(value), value);
  }

  public StringUnsignedIntPairVector getLimits_uint32() {
    long cPtr = systeminfolibJNI.VulkanDeviceInfo_limits_uint32_get(swigCPtr, this);
    return (cPtr == 0) ? null : new StringUnsignedIntPairVector(cPtr, false);
  }

  public void setLimits64(StringLongLongPairVector value) {
    systeminfolibJNI.VulkanDeviceInfo_limits64_set(swigCPtr, this, StringLongLongPairVector.getCPtr(value), value);
  }

  public StringLongLongPairVector getLimits64() {
    long cPtr = systeminfolibJNI.VulkanDeviceInfo_limits64_get(swigCPtr, this);
    return (cPtr == 0) ? null : new StringLongLongPairVector(cPtr, false);
  }

  public void setLimitsf(StringFloatPairVector value) {
    systeminfolibJNI.VulkanDeviceInfo_limitsf_set(swigCPtr, this, StringFloatPairVector.getCPtr(value), value);
  }

  public StringFloatPairVector getLimitsf() {
    long cPtr = systeminfolibJNI.VulkanDeviceInfo_limitsf_get(swigCPtr, this);
    return (cPtr == 0) ? null : new StringFloatPairVector(cPtr, false);
  }

  public void setFeatures(StringBoolPairVector value) {
    systeminfolibJNI.VulkanDeviceInfo_features_set(swigCPtr, this, StringBoolPairVector.getCPtr(value), value);
  }

  public StringBoolPairVector getFeatures() {
    long cPtr = systeminfolibJNI.VulkanDeviceInfo_features_get(swigCPtr, this);
    return (cPtr == 0) ? null : new StringBoolPairVector(cPtr, false);
  }

  /**
   * Instance and device extension lists share the StringVector type but are distinct fields.
   */
  public void setInstance_extensions(StringVector value) {
    systeminfolibJNI.VulkanDeviceInfo_instance_extensions_set(swigCPtr, this, StringVector.getCPtr(value), value);
  }

  public StringVector getInstance_extensions() {
    long cPtr = systeminfolibJNI.VulkanDeviceInfo_instance_extensions_get(swigCPtr, this);
    return (cPtr == 0) ? null : new StringVector(cPtr, false);
  }

  public void setDevice_extensions(StringVector value) {
    systeminfolibJNI.VulkanDeviceInfo_device_extensions_set(swigCPtr, this, StringVector.getCPtr(value), value);
  }

  public StringVector getDevice_extensions() {
    long cPtr = systeminfolibJNI.VulkanDeviceInfo_device_extensions_get(swigCPtr, this);
    return (cPtr == 0) ? null : new StringVector(cPtr, false);
  }

  /**
   * Creates an owned native record, which delete or the finalizer frees exactly once.
   */
  public VulkanDeviceInfo() {
    this(systeminfolibJNI.new_VulkanDeviceInfo(), true);
  }

}
