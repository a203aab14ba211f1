package com.ibm.norbevia.internal.hts.service;

/**
 * This is an internal service to the User Service Service layer.  Not Published.
 * 
 * The task of this service is to look for completed tasks that are ready to be
 * removed, and if all the criteria are met, then remove those tasks from the human
 * task service.
 *
 */
public interface TaskMaintenanceService extends Runnable 
{

	/**
	 * Start and stop sit beside Runnable.run, so the run loop is expected to be controlled through
	 * these two calls.
	 */
	public void start ();
	public void stop ();

}
