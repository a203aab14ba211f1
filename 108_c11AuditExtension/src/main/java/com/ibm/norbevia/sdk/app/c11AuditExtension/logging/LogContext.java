/*
 * Carries the audit ID, audit type ID and group ID, plus optional object details, that LogEngine
 * passes to the database engine with a logged message. The three IDs are fixed at construction,
 * and the object fields start null until their setters are called.
 */
package com.ibm.norbevia.sdk.app.c11AuditExtension.logging;

/**
 *  Transport object for extra information required to add entry to database log table
 */
public class LogContext {

	
	/**
	 * Constructor taking audit ID, audit type ID and group ID
	 * 
	 */
	public LogContext(int auditId, int auditTypeId, int groupId) {
		super();
		_auditId = auditId;
		_auditTypeId = auditTypeId;
		_groupId = groupId;
	}
	
	@Override
	public String toString() {
		// The three IDs are always printed, and each object field only when non-null, e.g. IDs 5,
		// 2 and 7 with no object fields give "LogContext: ~ auditId: 5 ~ auditTypeId: 2 ~ groupId:
		// 7".
		StringBuffer sb = new StringBuffer();
		
		sb.append("LogContext:");
		sb.append(" ~ auditId: ");
		sb.append(_auditId);
		sb.append(" ~ auditTypeId: ");
		sb.append(_auditTypeId);
		sb.append(" ~ groupId: ");
		sb.append(_groupId);
		
		if (_objectStoreid != null) {
			sb.append(" ~ objectStoreid: ");
			sb.append(_objectStoreid);
		}

		if (_objectSp != null) {
			sb.append(" ~ objectSp: ");
			sb.append(_objectSp);
		}

		if (_objectName != null) {
			sb.append(" ~ objectName: ");
			sb.append(_objectName);
		}
		
		return sb.toString();
	
	}
	
	public int getAuditId () {
		return _auditId;
	}
	
	public int getAuditTypeId () {
		return _auditTypeId;
	}
	
	public int getGroupId() {
		return _groupId;
	}
	
	/**
	 * Returns the value that toString labels objectStoreid.
	 */
	public String getObjectId() {
		return _objectStoreid;
	}
	
	public void setObjectId(String storeid) {
		_objectStoreid = storeid;
	}
	
	public String getObjectSp() {
		return _objectSp;
	}
	
	public void setObjectSp(String sp) {
		_objectSp = sp;
	}
	
	public String getObjectName() {
		return _objectName;
	}
	
	public void setObjectName(String name) {
		_objectName = name;
	}
	
	/**
	 * The -1 defaults are always replaced, because the only constructor assigns all three IDs.
	 */
	private int _auditId = -1;
	private int _auditTypeId = -1;
	private int _groupId = -1;
	private String _objectStoreid;
	private String _objectSp;
	private String _objectName;
	
}
