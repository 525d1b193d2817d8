/*
 * Stand-in for the SWIG proxy of the engine's graphics context (the surface a test renders to).
 * Tests here render nothing, so it only travels between the runner and the test.
 */
package net.pelrolia.swig;

public class GraphicsContext {
}
