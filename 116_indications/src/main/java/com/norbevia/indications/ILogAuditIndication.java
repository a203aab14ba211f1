package com.norbevia.indications;

/**
 * An audit record: an operation and its log data.
 */
public interface ILogAuditIndication extends ILogIndication
{
	public String getOperation();

	public void setOperation(String op);

	/**
	 * Written after the operation, as the last column of the audit line.
	 */
	public String getLogData();

	public void setLogData(String data);
}
