/*
 * Performance log event that ties a class and method name to a ResourceCounterSet timer. Enabling
 * and disabling the event starts and stops that timer, and PerfLogRender reads the action,
 * message, execution ID and elapsed time back through the package-private getters.
 */
package com.ibm.norbevia.aurora.core.logging.log4j;

import com.ibm.norbevia.aurora.core.logging.LogAction;
import com.ibm.norbevia.aurora.core.logging.event.PerfLogEvent;

class Log4jPerfLogEvent extends PerfLogEvent
{	
	private ResourceCounterSet rcs = null;
	private String action = LogAction.LOG.name();
	private String message = "";
	private String executionID = null;
	
	Log4jPerfLogEvent(final String className, final String methodName, final ResourceCounterSet rcs) 
	{
		super(className, methodName);
		this.rcs = rcs;
		// Execution ID is the creation time in milliseconds, an underscore, and this object's hash
		// code in hex, such as "<millis>_1b6d3586".
		this.executionID = System.currentTimeMillis() + "_" + Integer.toHexString(this.hashCode());
	}
	
	@Override
	public void enableResourceCounter()
	{
		this.rcs.enableResourceCounter();
	}
	
	@Override
	public void disableResourceCounter()
	{
		this.rcs.disableResourceCounter();
	}
	
	@Override
	public boolean isIPFPerfLogEvent()		{	return false;	}
		
	@Override
	public boolean isLog4jPerfLogEvent()	
	{
		return true;
	}
	
	ResourceCounterSet getRCS()
	{
		return rcs;
	}
	
	/**
	 * A null argument is ignored, so the defaults (LOG for the action, an empty message) stay in
	 * place.
	 */
	void setAction(final String actionName)
	{
		if (actionName != null)
			this.action = actionName;
	}
	
	String getAction()
	{
		return action;
	}
	
	void setMessage(final String message)
	{
		if (message != null)
			this.message = message;
	}
	
	String getMessage()
	{
		return message;
	}
	
	String getExecutionID()
	{
		return executionID;
	}
}
