/*
 * Stand-in for libgnustl_shared.so, the shared C++ runtime that the app loads before its JNI
 * libraries. The stand-in libraries are plain C, so it holds nothing; it exists so that
 * System.loadLibrary("gnustl_shared") succeeds.
 */
