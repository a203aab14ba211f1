package com.norbevia.cm.cmtools.core.jobs;

import com.norbevia.cm.cmtools.core.communication.CMCommunicator;
import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.norbevia.cm.cmtools.core.request.CMRequest;

import org.eclipse.core.runtime.jobs.Job;

/**
 * A job that sends one or more requests to the content manager in turn, on its own thread.
 */
public abstract class AbstractCMToolsJob extends Job {

	public AbstractCMToolsJob(String name) {
		super(name);
	}

	/** Sends the request and has it parse the response before returning. */
	protected void sendSynchronously(CMRequest request) throws CMToolsException {
		// Without longRunning the answer is waited for only within the communicator's time limit.
		sendSynchronously(request, false);
	}

	/**
	 * @param longRunning <code>true</code> when the content manager may take long over the
	 *        request: its answer is waited for without a time limit.
	 */
	protected void sendSynchronously(CMRequest request, boolean longRunning) throws CMToolsException {
		// Blocks this job's thread until the request has parsed its response; failures reach the
		// caller as CMToolsException.
		CMCommunicator.getInstance().sendSynchronously(request, longRunning);
	}
}
