package com.ibm.norbevia.bux.osgibridge.delegate;

import java.util.Map;

/**
 * Audit log base details for this class contains logDataParameters ( Map of String,String values ) which will have 
 * all contextual information necessary for audit logging and actual operation performed which triggered the audit logging event.
 *
 */
public class AuditLogBaseDetails extends BiBusRequestContextParameters
{
	/**
	 * Class defines the IPF operation for which audit logging will be collected. For example TASK_EXECUTE, BUX_LOGON etc.
	 *
	 */
	public enum Operation {BUX_STARTSERVICE, BUX_STOPSERVICE, BUX_CONNECT, BUX_REQUEST, BUX_RESPONSE, TASK_EXECUTE, TASK_ADD, TASK_REMOVE, TASK_UPDATE, TASK_CREATE, BUX_LOGON};
	/**
	 * Stored by reference, not copied; changes the caller makes to the map after construction show
	 * up here.
	 */
	protected Map<String,String> logDataParameters;
	protected Operation operation;
		
	/**
	* Creates a AuditLogBaseDetails instance with default values.
	*/
	public AuditLogBaseDetails ()
	{
		// Defaults to TASK_EXECUTE rather than null, so getIPFOperation never returns null unless
		// a caller passes or sets null explicitly.
		this( null, null, null, Operation.TASK_EXECUTE);
	}
	
	/**
	* Creates a AuditLogBaseDetails instance with the specified request ID and session ID and null logDataParameters.
	*/
	public AuditLogBaseDetails (String theRequestID, String theSessionID)
	{
		// Request and session IDs are kept, but the log data map starts as null, so callers must
		// check for null before reading it.
		this( theRequestID, theSessionID, null, Operation.TASK_EXECUTE);
	}
	
	/**
	* Creates a AuditLogBaseDetails instance with the specified request ID and session ID and logDataParams.
	*/
	public AuditLogBaseDetails (String theRequestID, String theSessionID, Map<String, String> logDataParams,
			Operation theOperation)
	{
		// creates a BiBusRequestContextParameters with the specified request ID and session ID
		super( theRequestID, theSessionID );
		// Map of all contextual parameters for audit logging
		this.logDataParameters = logDataParams;
		// Operation for which auditlogging will be performed
		this.operation = theOperation;
	}
	
	/**
	* Return all contextual parameters of audit logging in Map object
	* @return Map
	*/
	public Map<String,String> getLogDataParameters()
	{
		// May be null when built through the no-argument or two-argument constructor.
		return logDataParameters;
	}
	
	/**
	* Returns the IPF Operation enum for which audit logging call is performed
	*/
	public Operation getIPFOperation()
	{
		return this.operation;
	}
	
	/**
	* Sets the IPF Operation enum for which audit logging call is performed
	*/
	public void setOperation(Operation theOperation)
	{
		// Null is accepted; nothing here restores the TASK_EXECUTE default.
		this.operation = theOperation;
	}
	
	/**
	* Sets the log data parameters which contains all contextual information for audit logging.
	*/
	public void setLogDataParameters(Map<String,String> logDataParams)
	{
		this.logDataParameters = logDataParams;
	}
}
