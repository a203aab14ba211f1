package com.norbevia.indications;

/**
 * A performance record: log data, a status and the resources counted while it was open.
 */
public interface ILogPerfIndication extends ILogIndication
{
	public String getLogData();

	public void setLogData(String data);

	/**
	 * Status text of the measured operation, kept apart from its log data.
	 */
	public String getStatus();

	public void setStatus(String status);
}
