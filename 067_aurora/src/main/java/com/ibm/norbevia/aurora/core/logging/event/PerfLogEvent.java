package com.ibm.norbevia.aurora.core.logging.event;

/**
 * Performance event for one timed call of a method; each logging back end supplies the subclass
 * that does the timing and says which back end made it.
 */
public abstract class PerfLogEvent extends BaseLogEvent {

	private final String className;
	private final String methodName;

	public PerfLogEvent(String className, String methodName) {
		// Null names become empty strings, so the getters never return null.
		this.className = (className == null) ? "" : className;
		this.methodName = (methodName == null) ? "" : methodName;
	}

	public String getClassName() {
		return this.className;
	}

	public String getMethodName() {
		return this.methodName;
	}

	/**
	 * Starts timing.
	 */
	public abstract void enableResourceCounter();

	/**
	 * Stops timing and adds the time since the last start.
	 */
	public abstract void disableResourceCounter();

	/**
	 * Each subclass answers true for exactly one back end, so callers can tell which one made the
	 * event without checking its class.
	 */
	public abstract boolean isIPFPerfLogEvent();

	public abstract boolean isLog4jPerfLogEvent();

	@Override
	public LogEventType getLogEventType() {
		return LogEventType.PERFLOGEVENT;
	}
}
