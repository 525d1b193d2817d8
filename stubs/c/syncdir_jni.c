/*
 * Stand-in for libsyncdir_jni.so, the native data sync client. Its Java side,
 * net.pelrolia.syncdir.NewSyncDirService (stubs/java), does the copying in Java, so this library
 * holds nothing; it exists so that System.loadLibrary("syncdir_jni") succeeds.
 */
