package com.ibm.norbevia.bux.osgibridge.delegate;

import java.util.ArrayList;
import java.util.Map;

/**
 * Audit log details will contain object path, status and error messages in addition to base details
 */
public class AuditLogDetails extends AuditLogBaseDetails
{
	//Dispatcher.xml object path representation
	private String objectType;
	/**
	 * Set only through the constructor or setter; nothing here checks it for null or format.
	 */
	private String objectPath;
	/**
	 * Free-form text; nothing here ties it to the BiBusResponse status codes.
	 */
	private String status;
	
	//Message detail which is included when Error/RequestStarted/RequestComplete event is triggered
	private ArrayList<String> errorMessages;
		
	/**
	* Creates a AuditLogDetails instance with default values.
	*/
	public AuditLogDetails ()
	{
		// Passes TASK_EXECUTE as the operation, matching the base default; every other field
		// starts as null.
		this( null, null, null, null, Operation.TASK_EXECUTE, null, null, null );
	}
	
	/**
	 * 
	 * @param theObjectType Object type
	 * @param theRequestID Request ID for which auditlogging event is triggered
	 * @param theSessionID Session ID for which auditlogging event is triggered
	 * @param logDataParams logDataParams which contains contextual parameters of audit logging
	 * @param theOperation auditlogging operation enum
	 * @param theObjectPath Object path of dispatcher.xml IPF
	 * @param theStatus Status of auditlogging operation
	 * @param theAuditMessage Detailed audit message of auditlogging event
	 */
	public AuditLogDetails (String theObjectType, String theRequestID, String theSessionID, 
			Map<String, String> logDataParams, Operation theOperation, String theObjectPath, String theStatus,
			ArrayList<String> theAuditMessage)
	{
		// Argument order differs from this constructor's own order: object type comes first here
		// but is not passed up.
		super( theRequestID, theSessionID, logDataParams, theOperation);
		this.objectType = theObjectType;
		this.objectPath = theObjectPath;
		this.status = theStatus;
		// The list is kept by reference, so later changes by the caller are seen through
		// getErrorMessages.
		this.errorMessages = theAuditMessage;
	}
	
	/**
	* Return Object type of dispatcher.xml IPF object
	* @return String
	*/
	public String getObjectType()
	{
		return this.objectType;
	}
	
	/**
	* Return Object path of dispatcher.xml IPF object
	* @return String
	*/
	public String getObjectPath()
	{
		return this.objectPath;
	}
	
	/**
	* Return Status of dispatcher.xml IPF operation
	* @return String
	*/
	public String getStatus()
	{
		return this.status;
	}
	
	/**
	* Return error messages of dispatcher.xml IPF operation
	* @return ArrayList
	*/
	public ArrayList<String> getErrorMessages()
	{
		// Returns the stored list itself, so callers can change it in place; may be null.
		return this.errorMessages;
	}
	
	/**
	* Sets the Object type of dispatcher.xml IPF operation
	*/
	public void setObjectType(String theObjectType)
	{
		this.objectType = theObjectType;
	}
	
	/**
	* Sets the Object path of dispatcher.xml IPF operation
	*/
	public void setObjectPath(String theObjectPath)
	{
		this.objectPath = theObjectPath;
	}
	
	/**
	* Sets the Status of dispatcher.xml IPF operation
	*/
	public void setStatus(String theStatus)
	{
		this.status = theStatus;
	}
	
	/**
	* Sets the error messages of dispatcher.xml IPF operation
	*/
	public void setErrorMessages(ArrayList<String> theAuditMessage)
	{
		this.errorMessages = theAuditMessage;
	}
}
