package com.ibm.norbevia.camaaa.internal.common.util;

/**
 * The interface to be implemented by all classes that are part of the {@link TimerPruningTask}.
 *
 */
public interface TimedObject {
    /**
     * 
     * @return if this object can be cleaned up at the moment.
     */
    boolean isExpired();

    /**
     * Clean up the object's resources.
     */
    void cleanup();
}
