/*
 * Holds one audit's record ID, the run group ID and date it belongs to, and four flags that choose
 * which audit subtypes run (role, content, account and status); AuditEngine reuses a single
 * instance for every server in a group and changes only the role and content flags between
 * servers.
 */
package com.ibm.norbevia.sdk.app.c11AuditExtension;

import java.util.Date;

//-----------------------------------------------------------------------------------------------------
// CLASS: AuditRunDescriptor
// PURPOSE: This is a convenience class which holds some summary information about a run group, and
//			also the list of audit types that are required for the audit run
//-----------------------------------------------------------------------------------------------------
public class AuditRunDescriptor {

	/**
	 * For later servers in a group, AuditEngine takes the audit ID from the result of its own
	 * initNewAudit call, so this field keeps the first server's ID.
	 */
	private int _auditId;  // audit record ID
	/**
	 * Shared by every server audited in the same run, so the per-server audits can be linked
	 * together.
	 */
	private int _auditRunId;
	private Date _auditRunDate;

	private boolean _isRoleAudit;
	private boolean _isContentAudit;
	private boolean _isAccountAudit;
	private boolean _isStatusAudit;
	
	
	public AuditRunDescriptor(int auditId, int auditRunId, Date auditRunDate, boolean isRoleAudit,
							  boolean isContentAudit, boolean isAccountAudit, boolean isStatusAudit) {
		this._auditId = auditId;		
		this._auditRunId = auditRunId;
		this._auditRunDate = auditRunDate;
		this._isRoleAudit = isRoleAudit;
		this._isContentAudit = isContentAudit;
		this._isAccountAudit = isAccountAudit;
		this._isStatusAudit = isStatusAudit;
	}
	
	/**
	 * With no flags given, all four audit subtypes default to running.
	 */
	public AuditRunDescriptor(int auditId, int auditRunId, Date auditRunDate) {		
		this._auditId = auditId;		
		this._auditRunId = auditRunId;
		this._auditRunDate = auditRunDate;
		// All possible audits default to true
		this._isRoleAudit = true;
		this._isContentAudit = true;
		this._isAccountAudit = true;
		this._isStatusAudit = true;
	}
	
	//----------------------------------------------------------------------------------------
	// Access methods
	//----------------------------------------------------------------------------------------
	public int getAuditId() {
		return _auditId;
	}

	public Date getAuditRunDate() {
		return _auditRunDate;
	}

	public int getAuditRunId() {
		return _auditRunId;
	}

	public boolean getIsContentAudit() {
		return _isContentAudit;
	}

	/**
	 * The all-servers loop in AuditEngine overwrites this flag and the role flag on the shared
	 * instance before each later server, so the values seen afterwards are those of the last
	 * server processed.
	 */
	public void setIsContentAudit(boolean contentAudit) {
		this._isContentAudit = contentAudit;
	}

	public boolean getIsRoleAudit() {
		return _isRoleAudit;
	}

	public void setIsRoleAudit(boolean roleAudit) {
		this._isRoleAudit = roleAudit;
	}
	
	public boolean getIsAccountAudit() {
		return _isAccountAudit;
	}

	public void setIsAccountAudit(boolean accountAudit) {
		this._isAccountAudit = accountAudit;
	}
	
	public boolean getIsStatusAudit() {
		return _isStatusAudit;
	}

	public void setIsStatusAudit(boolean statusAudit) {
		this._isStatusAudit = statusAudit;
	}
}
