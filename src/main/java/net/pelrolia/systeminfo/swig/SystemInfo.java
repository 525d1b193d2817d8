/*
 * Wraps a native system-information record for Java. Each instance holds the address of a native
 * object and a flag saying whether this wrapper must free it. Every accessor forwards that
 * address, together with this object, to a static method on systeminfolibJNI, so no field value is
 * kept on the Java side. Object-typed getters return new wrappers that do not own their native
 * memory. The no-argument constructor creates an owned native object, which delete or finalization
 * releases once.
 */
package net.pelrolia.systeminfo.swig;

public class SystemInfo {
	/**
	 * Native address of the wrapped object. It is 0 when the wrapper was built from a 0 address or
	 * after delete has run. transient keeps it out of Java serialization, since an address means
	 * nothing in another process.
	 */
	private transient long swigCPtr;
	/**
	 * True only when this wrapper is responsible for freeing the native object. delete clears it
	 * before calling the native free, so a second call cannot free the same address again.
	 */
	protected transient boolean swigCMemOwn;

	/**
	 * Adopts an existing native address as given. Pass cMemoryOwn true only if no other wrapper
	 * will free the same address, or two owners would each call the native delete on it.
	 */
	public SystemInfo(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Lets other wrappers read the private address so they can hand it to native calls. A null
	 * object maps to 0, so a setter given null sends the native side a 0 address.
	 */
	public static long getCPtr(SystemInfo obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Fallback release path when the object is collected without an explicit delete. After an
	 * explicit delete the address is already 0, so this call does nothing.
	 */
	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	/**
	 * Synchronized so that a user call and the finalizer cannot both pass the ownership check.
	 * Example with an owned wrapper at address A: the first call clears ownership, frees A and
	 * zeroes the address, and a second call sees 0 and returns. A non-owning wrapper only zeroes
	 * its own address and frees nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				systeminfolibJNI.delete_SystemInfo(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public SystemInfo() {
		// The native object created here is marked as owned, so this wrapper's delete or finalizer
		// frees it.
		this(systeminfolibJNI.new_SystemInfo(), true);
	}

	public void setDeviceInfo(DeviceInfo value) {
		// The Java value travels with its address, which keeps it reachable for the whole native
		// call so its finalizer cannot free that memory while the call is still using it. A null
		// value sends address 0.
		systeminfolibJNI.SystemInfo_deviceInfo_set(swigCPtr, this, DeviceInfo.getCPtr(value), value);
	}

	public DeviceInfo getDeviceInfo() {
		// The native side returns the field's address, and 0 becomes null instead of a wrapper
		// around 0.
		long cPtr = systeminfolibJNI.SystemInfo_deviceInfo_get(swigCPtr, this);
		// The wrapper is built with ownership false, so deleting or finalizing it only clears its
		// own address. Each call builds a new wrapper, so two calls give distinct Java objects for
		// the same address.
		return (cPtr == 0) ? null : new DeviceInfo(cPtr, false);
	}

	public void setOsInfo(OsInfo value) {
		systeminfolibJNI.SystemInfo_osInfo_set(swigCPtr, this, OsInfo.getCPtr(value), value);
	}

	public OsInfo getOsInfo() {
		long cPtr = systeminfolibJNI.SystemInfo_osInfo_get(swigCPtr, this);
		return (cPtr == 0) ? null : new OsInfo(cPtr, false);
	}

	public void setDisplayInfo(DisplayInfoVector value) {
		// The display list is passed as a vector wrapper and follows the same address-plus-object
		// rule as the single-object setters.
		systeminfolibJNI.SystemInfo_displayInfo_set(swigCPtr, this, DisplayInfoVector.getCPtr(value), value);
	}

	public DisplayInfoVector getDisplayInfo() {
		long cPtr = systeminfolibJNI.SystemInfo_displayInfo_get(swigCPtr, this);
		return (cPtr == 0) ? null : new DisplayInfoVector(cPtr, false);
	}

	public void setCpuInfo(CpuInfoVector value) {
		systeminfolibJNI.SystemInfo_cpuInfo_set(swigCPtr, this, CpuInfoVector.getCPtr(value), value);
	}

	public CpuInfoVector getCpuInfo() {
		long cPtr = systeminfolibJNI.SystemInfo_cpuInfo_get(swigCPtr, this);
		return (cPtr == 0) ? null : new CpuInfoVector(cPtr, false);
	}

	public void setGpuInfo(GpuInfoVector value) {
		systeminfolibJNI.SystemInfo_gpuInfo_set(swigCPtr, this, GpuInfoVector.getCPtr(value), value);
	}

	public GpuInfoVector getGpuInfo() {
		long cPtr = systeminfolibJNI.SystemInfo_gpuInfo_get(swigCPtr, this);
		return (cPtr == 0) ? null : new GpuInfoVector(cPtr, false);
	}

	/**
	 * Each has-flag is stored through its own native call. Setting a flag here does not change the
	 * matching info field, and setting the field does not change the flag.
	 */
	public void setHasMultiGpuInfo(boolean value) {
		systeminfolibJNI.SystemInfo_hasMultiGpuInfo_set(swigCPtr, this, value);
	}

	public boolean getHasMultiGpuInfo() {
		// A primitive comes back by value, so unlike the object getters nothing here depends on
		// the native object staying alive after the call.
		return systeminfolibJNI.SystemInfo_hasMultiGpuInfo_get(swigCPtr, this);
	}

	public void setMultiGpuInfo(MultiGpuInfo value) {
		systeminfolibJNI.SystemInfo_multiGpuInfo_set(swigCPtr, this, MultiGpuInfo.getCPtr(value), value);
	}

	public MultiGpuInfo getMultiGpuInfo() {
		long cPtr = systeminfolibJNI.SystemInfo_multiGpuInfo_get(swigCPtr, this);
		return (cPtr == 0) ? null : new MultiGpuInfo(cPtr, false);
	}

	public void setMemoryInfo(MemoryInfo value) {
		systeminfolibJNI.SystemInfo_memoryInfo_set(swigCPtr, this, MemoryInfo.getCPtr(value), value);
	}

	public MemoryInfo getMemoryInfo() {
		long cPtr = systeminfolibJNI.SystemInfo_memoryInfo_get(swigCPtr, this);
		return (cPtr == 0) ? null : new MemoryInfo(cPtr, false);
	}

	public void setStorageInfo(StorageInfoVector value) {
		systeminfolibJNI.SystemInfo_storageInfo_set(swigCPtr, this, StorageInfoVector.getCPtr(value), value);
	}

	public StorageInfoVector getStorageInfo() {
		long cPtr = systeminfolibJNI.SystemInfo_storageInfo_get(swigCPtr, this);
		return (cPtr == 0) ? null : new StorageInfoVector(cPtr, false);
	}

	public void setBatteryInfo(BatteryInfoVector value) {
		systeminfolibJNI.SystemInfo_batteryInfo_set(swigCPtr, this, BatteryInfoVector.getCPtr(value), value);
	}

	public BatteryInfoVector getBatteryInfo() {
		long cPtr = systeminfolibJNI.SystemInfo_batteryInfo_get(swigCPtr, this);
		return (cPtr == 0) ? null : new BatteryInfoVector(cPtr, false);
	}

	public void setCameraInfo(CameraInfoVector value) {
		systeminfolibJNI.SystemInfo_cameraInfo_set(swigCPtr, this, CameraInfoVector.getCPtr(value), value);
	}

	public CameraInfoVector getCameraInfo() {
		long cPtr = systeminfolibJNI.SystemInfo_cameraInfo_get(swigCPtr, this);
		return (cPtr == 0) ? null : new CameraInfoVector(cPtr, false);
	}

	public void setHasFeatureInfo(boolean value) {
		systeminfolibJNI.SystemInfo_hasFeatureInfo_set(swigCPtr, this, value);
	}

	public boolean getHasFeatureInfo() {
		return systeminfolibJNI.SystemInfo_hasFeatureInfo_get(swigCPtr, this);
	}

	public void setFeatureInfo(FeatureInfo value) {
		systeminfolibJNI.SystemInfo_featureInfo_set(swigCPtr, this, FeatureInfo.getCPtr(value), value);
	}

	public FeatureInfo getFeatureInfo() {
		long cPtr = systeminfolibJNI.SystemInfo_featureInfo_get(swigCPtr, this);
		return (cPtr == 0) ? null : new FeatureInfo(cPtr, false);
	}

	public void setHasSensorInfo(boolean value) {
		systeminfolibJNI.SystemInfo_hasSensorInfo_set(swigCPtr, this, value);
	}

	public boolean getHasSensorInfo() {
		return systeminfolibJNI.SystemInfo_hasSensorInfo_get(swigCPtr, this);
	}

	public void setSensorInfo(SensorInfo value) {
		systeminfolibJNI.SystemInfo_sensorInfo_set(swigCPtr, this, SensorInfo.getCPtr(value), value);
	}

	public SensorInfo getSensorInfo() {
		long cPtr = systeminfolibJNI.SystemInfo_sensorInfo_get(swigCPtr, this);
		return (cPtr == 0) ? null : new SensorInfo(cPtr, false);
	}

	/**
	 * glInfo and glesInfo share the GLESInfo type but are separate native fields with separate
	 * accessors. Writing one through these methods leaves the other as it was.
	 */
	public void setGlInfo(GLESInfo value) {
		systeminfolibJNI.SystemInfo_glInfo_set(swigCPtr, this, GLESInfo.getCPtr(value), value);
	}

	public GLESInfo getGlInfo() {
		long cPtr = systeminfolibJNI.SystemInfo_glInfo_get(swigCPtr, this);
		return (cPtr == 0) ? null : new GLESInfo(cPtr, false);
	}

	public void setEglInfo(EGLInfo value) {
		systeminfolibJNI.SystemInfo_eglInfo_set(swigCPtr, this, EGLInfo.getCPtr(value), value);
	}

	public EGLInfo getEglInfo() {
		long cPtr = systeminfolibJNI.SystemInfo_eglInfo_get(swigCPtr, this);
		return (cPtr == 0) ? null : new EGLInfo(cPtr, false);
	}

	/**
	 * Pairs with getGlesInfo. It is a second GLESInfo slot, distinct from the one set by
	 * setGlInfo.
	 */
	public void setGlesInfo(GLESInfo value) {
		systeminfolibJNI.SystemInfo_glesInfo_set(swigCPtr, this, GLESInfo.getCPtr(value), value);
	}

	public GLESInfo getGlesInfo() {
		long cPtr = systeminfolibJNI.SystemInfo_glesInfo_get(swigCPtr, this);
		return (cPtr == 0) ? null : new GLESInfo(cPtr, false);
	}

	public void setClInfo(ClInfo value) {
		systeminfolibJNI.SystemInfo_clInfo_set(swigCPtr, this, ClInfo.getCPtr(value), value);
	}

	public ClInfo getClInfo() {
		long cPtr = systeminfolibJNI.SystemInfo_clInfo_get(swigCPtr, this);
		return (cPtr == 0) ? null : new ClInfo(cPtr, false);
	}

	public void setCudaInfo(CudaInfo value) {
		systeminfolibJNI.SystemInfo_cudaInfo_set(swigCPtr, this, CudaInfo.getCPtr(value), value);
	}

	public CudaInfo getCudaInfo() {
		long cPtr = systeminfolibJNI.SystemInfo_cudaInfo_get(swigCPtr, this);
		return (cPtr == 0) ? null : new CudaInfo(cPtr, false);
	}

	public void setMetalInfo(MetalInfo value) {
		systeminfolibJNI.SystemInfo_metalInfo_set(swigCPtr, this, MetalInfo.getCPtr(value), value);
	}

	public MetalInfo getMetalInfo() {
		long cPtr = systeminfolibJNI.SystemInfo_metalInfo_get(swigCPtr, this);
		return (cPtr == 0) ? null : new MetalInfo(cPtr, false);
	}

	public void setVulkanInfo(VulkanInfo value) {
		systeminfolibJNI.SystemInfo_vulkanInfo_set(swigCPtr, this, VulkanInfo.getCPtr(value), value);
	}

	public VulkanInfo getVulkanInfo() {
		long cPtr = systeminfolibJNI.SystemInfo_vulkanInfo_get(swigCPtr, this);
		return (cPtr == 0) ? null : new VulkanInfo(cPtr, false);
	}

	/**
	 * The API-availability flags from here to the end are independent booleans, each with its own
	 * native getter and setter.
	 */
	public void setHasGL(boolean value) {
		systeminfolibJNI.SystemInfo_hasGL_set(swigCPtr, this, value);
	}

	public boolean getHasGL() {
		return systeminfolibJNI.SystemInfo_hasGL_get(swigCPtr, this);
	}

	public void setHasEGL(boolean value) {
		systeminfolibJNI.SystemInfo_hasEGL_set(swigCPtr, this, value);
	}

	public boolean getHasEGL() {
		return systeminfolibJNI.SystemInfo_hasEGL_get(swigCPtr, this);
	}

	public void setHasGLES(boolean value) {
		systeminfolibJNI.SystemInfo_hasGLES_set(swigCPtr, this, value);
	}

	public boolean getHasGLES() {
		return systeminfolibJNI.SystemInfo_hasGLES_get(swigCPtr, this);
	}

	public void setHasCl(boolean value) {
		systeminfolibJNI.SystemInfo_hasCl_set(swigCPtr, this, value);
	}

	public boolean getHasCl() {
		return systeminfolibJNI.SystemInfo_hasCl_get(swigCPtr, this);
	}

	public void setHasCuda(boolean value) {
		systeminfolibJNI.SystemInfo_hasCuda_set(swigCPtr, this, value);
	}

	public boolean getHasCuda() {
		return systeminfolibJNI.SystemInfo_hasCuda_get(swigCPtr, this);
	}

	public void setHasMetal(boolean value) {
		systeminfolibJNI.SystemInfo_hasMetal_set(swigCPtr, this, value);
	}

	public boolean getHasMetal() {
		return systeminfolibJNI.SystemInfo_hasMetal_get(swigCPtr, this);
	}

	public void setHasDirectx(boolean value) {
		systeminfolibJNI.SystemInfo_hasDirectx_set(swigCPtr, this, value);
	}

	public boolean getHasDirectx() {
		return systeminfolibJNI.SystemInfo_hasDirectx_get(swigCPtr, this);
	}

	public void setHasDirectx12(boolean value) {
		systeminfolibJNI.SystemInfo_hasDirectx12_set(swigCPtr, this, value);
	}

	public boolean getHasDirectx12() {
		return systeminfolibJNI.SystemInfo_hasDirectx12_get(swigCPtr, this);
	}

	public void setHasVulkan(boolean value) {
		systeminfolibJNI.SystemInfo_hasVulkan_set(swigCPtr, this, value);
	}

	public boolean getHasVulkan() {
		return systeminfolibJNI.SystemInfo_hasVulkan_get(swigCPtr, this);
	}

}
