/*
 * Checked exception that wraps the cause of a distributed events failure.
 */
package com.ibm.neo.persist.queue.api;

public class DistributedEventException extends Exception {
    private static final long serialVersionUID = 1264997149150713960L;
    
    public DistributedEventException(Throwable _e) {
        super(_e);
    }
}
