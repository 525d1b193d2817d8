package net.pelrolia.benchui;

/**
 * Source of the test descriptors of an application (BenchmarkApplication.getDescriptorFactory).
 */
public abstract class DescriptorFactory {
}
