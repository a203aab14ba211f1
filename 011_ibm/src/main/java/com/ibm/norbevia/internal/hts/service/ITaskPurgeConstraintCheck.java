package com.ibm.norbevia.internal.hts.service;

/**
 * This interface is not an externalized interface, it is an internal interface used for purging logic
 * @ibm-not-published
 *
 */
public interface ITaskPurgeConstraintCheck 
{

	/**
	 * Using input parameters check to see if the corresponding input task can be purged
	 * 
	 * @param context
	 * @return true if the task can be purged
	 * @throws HumanTaskServiceException
	 */
	public boolean canPurge (TaskPurgeContext context) throws HumanTaskServiceException;

}
