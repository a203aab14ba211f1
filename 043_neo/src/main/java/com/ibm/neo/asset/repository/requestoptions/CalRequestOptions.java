/*
 * Exposes three static request options and applies counting and reset calls to all three together.
 * Each option keeps its state in a ThreadLocal, so every call here affects only the calling
 * thread.
 */
package com.ibm.neo.asset.repository.requestoptions;

/**
 * enables easy toggling of request options
 */
public class CalRequestOptions {

	private static final CalRequestOption PERMISSION_OPTION = new CalRequestOption("PERMISSION_OPTION");
	private static final CalRequestOption EVENT_OPTION = new CalRequestOption("EVENT_OPTION");
	private static final CalRequestOption TOUCH_OPTION = new CalRequestOption("TOUCH_OPTION");

	public static final CalRequestOption permissionOption() {
		return PERMISSION_OPTION;
	}

	public static final CalRequestOption touchOption() {
		return TOUCH_OPTION;
	}

	public static final CalRequestOption eventOption() {
		return EVENT_OPTION;
	}

	public static final void incrementForInternalRequest() {
		PERMISSION_OPTION.incrementForInternalRequest();
		EVENT_OPTION.incrementForInternalRequest();
		TOUCH_OPTION.incrementForInternalRequest();
	}

	/**
	 * Undoes one increment per option, and an option whose count is zero turns back on. A manual
	 * off, stored as -1, is left unchanged.
	 */
	public static final void resetAllForRequest() {
		PERMISSION_OPTION.resetForRequest();
		EVENT_OPTION.resetForRequest();
		TOUCH_OPTION.resetForRequest();
	}

	public static final void resetAll() {
		PERMISSION_OPTION.reset();
		EVENT_OPTION.reset();
		TOUCH_OPTION.reset();
	}
}
