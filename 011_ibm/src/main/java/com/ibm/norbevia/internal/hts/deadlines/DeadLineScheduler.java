/*
 * Contract for a runnable deadline scheduler that is started, stopped and signalled when deadline
 * instances change.
 */
package com.ibm.norbevia.internal.hts.deadlines;

public interface DeadLineScheduler extends Runnable {

	public void start();

	public void stop();

	public void deadlineInstanceAdded();	

	public void deadlineInstanceRemoved();
}
