package com.ibm.norbevia.jdbc.sfdc;

import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Manages the status of a query. The QueryExecutor creates a QueryStatus as
 * soon as it receives a request to start executing a query.
 *
 */
class QueryStatus {

	/**
	 * PENDING leads to RUNNING, which ends in COMPLETED or FAILED; no other move is made and the
	 * end states are final.
	 */
	public enum State {
		PENDING, RUNNING, COMPLETED, FAILED
	}

	private final String requestId;
	private final AtomicReference<State> state;
	/**
	 * Volatile so a reader on another thread sees the times and error written after each state
	 * change.
	 */
	private volatile Instant startTime;
	private volatile Instant stopTime;
	private volatile Throwable error;

	QueryStatus(final String theRequestId) {
		this.requestId = theRequestId;
		this.state = new AtomicReference<>(State.PENDING);
	}

	/**
	 * Get the requestId for the query.
	 *
	 * @return A requestId. @NotNull
	 */
	String getRequestId() {
		return requestId;
	}

	/**
	 * Get the state of the query.
	 *
	 * @return A state. @NotNull
	 */
	State getState() {
		return state.get();
	}

	/**
	 * Tells when the query started to execute.
	 *
	 * @return A start time. @Nullable
	 */
	Instant getStartTime() {
		return startTime;
	}

	/**
	 * Tells when the query finished executing.
	 *
	 * @return A stop time. @Nullable
	 */
	Instant getStopTime() {
		return stopTime;
	}

	/**
	 * Get the elapsed time that this query has been executing.
	 *
	 * @return A Duration. @NotNull
	 */
	Duration elapsedTime() {
		// ZERO before start; while running it measures up to the current moment.
		if (null == startTime) {
			return Duration.ZERO;
		} else if (null == stopTime) {
			return Duration.between(startTime, Instant.now());
		} else {
			return Duration.between(startTime, stopTime);
		}
	}

	/**
	 * Get a throwable if the query failed.
	 *
	 * @return A Throwable. @Nullable
	 */
	Throwable getError() {
		return error;
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("requestId", requestId)
				.append("state", state.get()).append("startTime", startTime).append("stopTime", stopTime)
				.append("error", error).toString();
	}

	/**
	 * Change to the running state. This operation will have no effect if the
	 * state is not PENDING.
	 *
	 * @return Whether the state changed or not.
	 */
	boolean start() {
		if (state.compareAndSet(State.PENDING, State.RUNNING)) {
			// Set after the state swap, so for a short time a reader can see RUNNING with a null
			// start time.
			startTime = Instant.now();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Change to the completed state. This operation will have no effect if the
	 * state is not RUNNING.
	 *
	 * @return Whether the state changed or not.
	 */
	boolean complete() {
		if (state.compareAndSet(State.RUNNING, State.COMPLETED)) {
			stopTime = Instant.now();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Change to the failed state. This operation will have no effect if the
	 * state is not RUNNING.
	 *
	 * @param reason
	 *            The reason the query failed. @NotNull
	 * @return Whether the state changed or not.
	 */
	boolean fail(final Throwable reason) {
		if (state.compareAndSet(State.RUNNING, State.FAILED)) {
			stopTime = Instant.now();
			// The state is set before the error, so a reader can see FAILED with a null error for
			// a short time.
			error = reason;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Check whether the query is pending or running.
	 *
	 * @return True if the query is pending or running.
	 */
	boolean isPendingOrRunning() {
		// Reads the state twice, so a change between the reads can give a mixed answer.
		return State.PENDING.equals(state.get()) || State.RUNNING.equals(state.get());
	}

	/**
	 * Check whether the query completed successfully.
	 *
	 * @return True if the query is completed.
	 */
	boolean isSuccessful() {
		return State.COMPLETED.equals(state.get());
	}

	/**
	 * Check whether the query is not running.
	 *
	 * @return True if the query is not running.
	 */
	boolean isNotRunning() {
		// True for PENDING as well as for both end states.
		return !State.RUNNING.equals(state.get());
	}

	/**
	 * Check to see whether the query has failed.
	 *
	 * @return True if the query has failed, false if the query has not failed.
	 *         or is still running.
	 */
	boolean hasFailed() {
		return State.FAILED.equals(state.get());
	}
}
