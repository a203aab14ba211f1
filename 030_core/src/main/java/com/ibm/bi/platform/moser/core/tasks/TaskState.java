package com.ibm.bi.platform.moser.core.tasks;

/**
 * States are plain strings, so callers compare with equals, not identity. NOT_AVAILABLE and
 * NOT_CANCELLABLE describe query or cancel outcomes rather than stages of a run.
 */
public class TaskState
{
	/** The task has been queued and waiting for being executed*/
	public static final String PENDING = "PENDING";
	/** The task has been queued and begin to be executed and has not yet finished*/
	public static final String EXECUTING = "EXECUTING";
	/** The task has been ran and an error occured during the process */
	public static final String ERROR = "ERROR";
	/** The task has been succeesfuly executed*/
	public static final String SUCCESS = "SUCCESS";
	/** The task was cancelled*/
	public static final String CANCELLED = "CANCELLED";
	/** The task is not available*/
	public static final String NOT_AVAILABLE = "NOT_AVAILABLE";
	/** The task can not be cancelled either because it can not be cancelled or because it is in a state that cannot be cancelled*/
	public static final String NOT_CANCELLABLE = "NOT_CANCELLABLE";

}
