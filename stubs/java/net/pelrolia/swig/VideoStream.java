/*
 * Stand-in for the SWIG proxy of the engine's video stream (a video source a test may play).
 * Tests here render nothing, so it only travels between the runner and the test.
 */
package net.pelrolia.swig;

public class VideoStream {
}
