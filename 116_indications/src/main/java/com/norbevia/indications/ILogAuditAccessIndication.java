package com.norbevia.indications;

/**
 * An audit record about an access to an object: its type, path, status and error.
 */
public interface ILogAuditAccessIndication extends ILogAuditIndication
{
	public String getObjectType();

	public void setObjectType(String ot);

	public String getObjectPath();

	public void setObjectPath(String path);

	public String getStatus();

	/**
	 * Written as it is into the status column of the access line by LogAuditAccessRenderer.
	 */
	public void setStatus(String code);

	public String getErrorMessage();

	public void setErrorMessage(String msg);
}
