/*
 * Stand-in for libnetman_jni.so, the native community server client. Its Java side,
 * net.pelrolia.netman.swig (stubs/java), does the stand-in's work in Java, so this library holds
 * nothing; it exists so that System.loadLibrary("netman_jni") succeeds.
 */
