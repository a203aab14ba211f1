/*
 * Base class for query contexts that decides the CM-reference check from the where clause.
 * Subclasses supply the clause and the other query values.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public abstract class TaskQueryContextImpl extends AbstractContext implements TaskQueryContext{

	/**
	 * Parameter name kept here for subclasses to read the task type.
	 */
	protected static final String PARAMETER_TASK_TYPE = "taskType";

	public TaskQueryContextImpl(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException {
		super(requestEnvelope);
	}
	
	/**
	 * Plain substring test: a clause such as "Task.CmStoreId = ?" gives true, and any clause
	 * without that text gives false.
	 */
	public boolean isSearchForCMReference(){
		//true when the where clause filters on the CM store id
		return (getWhereClause().indexOf("Task.CmStoreId") != -1);
	}

}
