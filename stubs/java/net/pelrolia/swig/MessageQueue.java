/*
 * Stand-in for the SWIG proxy of the engine's message queue (input events handed to a running test).
 * Tests here render nothing, so it only travels between the runner and the test.
 */
package net.pelrolia.swig;

public class MessageQueue {
}
