package com.ibm.norbevia.internal.hts.logging;

import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;

/**
 * An interface that generic pojos can implement. This interface will allow the AuditLogEventListener to build out an audit submission
 * 
 *
 */
public interface IAuditLog {

	/**
	 * Returns the Audit Params to be logged
	 * 
	 * @return AuditLogParam[]
	 */
	public AuditLogParam[] getAuditParams();
	
	/**
	 * Returns the message type to be logged
	 * 
	 * @return UsI18NCode
	 */
	public UsI18NCode getAuditI18NCode();
}
