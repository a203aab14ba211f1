/*
 * Tracks one query's lifecycle, which is shared by the submitting thread, the worker running the
 * query and any canceller. The state moves from PENDING to RUNNING and then to COMPLETED or FAILED
 * through compareAndSet, so each transition happens at most once and the boolean result tells the
 * caller whether its call made it. A PENDING query must be started before it can complete or fail.
 * The times and the error are volatile and are written right after a successful transition.
 */
package com.ibm.norbevia.jdbc.twc;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.atomic.AtomicReference;

class QueryStatus {
    
    private final String requestId;
    private final AtomicReference<State> state;
    private volatile Throwable error;
    private volatile Instant startTime;
    private volatile Instant stopTime;
    
    public enum State {
        PENDING, 
        RUNNING, 
        COMPLETED, 
        FAILED
    }
    
    QueryStatus(String theRequestId) {
        this.requestId = theRequestId;
        this.state = new AtomicReference<>(State.PENDING);
    }
    
    String getRequestId() {
        return this.requestId;
    }
    
    State getState() {
        return this.state.get();
    }
    
    Instant getStartTime() {
        return this.startTime;
    }
    
    Instant getStopTime() {
        return this.stopTime;
    }
    
    /**
     * Zero before start, measured up to now while running, and fixed once stopped; a query that
     * stopped 3 s after it started reports 3 s.
     */
    Duration elapsedTime() {
        if( null ==  this.startTime ) {
            return Duration.ZERO;
        }

        if( null == this.stopTime ) {
            return Duration.between(this.startTime, Instant.now());
        }

        return Duration.between(this.startTime, this.stopTime);
    }
    
    Throwable getError() {
        return this.error;
    }

    @Override
    public String toString() {
        return (new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE))
            .append("requestId", this.requestId)
            .append("state", this.state.get())
            .append("startTime", this.startTime)
            .append("stopTime", this.stopTime)
            .append("error", this.error)
            .toString(); 
    }

    /**
     * Only a PENDING status can start; any other state returns false and leaves startTime as it
     * was first set.
     */
    boolean start() {
        if( this.state.compareAndSet(State.PENDING, State.RUNNING) ) {
            this.startTime = Instant.now();
            return true;
        }
        
        return false;
    }
    
    boolean complete() {
        if( this.state.compareAndSet(State.RUNNING, State.COMPLETED) ) {
            this.stopTime = Instant.now();
            return true;
        }
        
        return false;
    }
    
    /**
     * Only RUNNING can fail, so a PENDING status stays unchanged; the first recorded reason wins,
     * and later calls return false.
     */
    boolean fail(Throwable reason) {
        if( this.state.compareAndSet(State.RUNNING, State.FAILED) ) {
            this.stopTime = Instant.now();
            this.error = reason;
            return true;
        }
        
        return false;
    }
    
    boolean isPendingOrRunning() {
        return State.PENDING.equals(this.state.get())
                || State.RUNNING.equals(this.state.get());
    }

    boolean isSuccessful() {
        return State.COMPLETED.equals(this.state.get());
    }
    
    /**
     * Also true for PENDING, not only for finished states.
     */
    boolean isNotRunning() {
        return !State.RUNNING.equals(this.state.get());
    }
    
    boolean hasFailed() {
        return State.FAILED.equals(this.state.get());
    }
}
