/*
 * Immutable result of a job-status query: an integer job ID, a status string and a second status
 * string for the TI step, with getters only.
 */
package com.ibm.norbevia.pmpsvc.bean;

/**
 * Bean class for JobStatus
 * 
 *
 */
public final class JobStatus {

	public JobStatus(int iJobID, String strStatus, String strTIStatus) {
		_iJobID = iJobID;
		_strStatus = strStatus;
		_strTIStatus = strTIStatus;
	}

	public int getId() {
		return _iJobID;
	}

	public String getStatus() {
		return _strStatus;
	}

	public String getTIStatus() {
		return _strTIStatus;
	}

	// private data members
	private int _iJobID;
	private String _strStatus;
	private String _strTIStatus;

}
