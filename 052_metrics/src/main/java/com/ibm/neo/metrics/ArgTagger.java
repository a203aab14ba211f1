package com.ibm.neo.metrics;

/**
 * Interface for objects that can tag metrics based on the metric arguments.
 * Implementations may transform the input arguments into tags and call
 * {@link Metrics#countWithoutPrefix} or a variation as needed.
 * Implementations <b>must not</b> modify the input array.
 */
public interface ArgTagger {
    void processArgs(Object[] args);
}
