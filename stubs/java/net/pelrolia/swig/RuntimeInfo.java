/*
 * Stand-in for the SWIG proxy of the engine's runtime info (device facts a test may read).
 * Tests here render nothing, so it only travels between the runner and the test.
 */
package net.pelrolia.swig;

public class RuntimeInfo {
}
