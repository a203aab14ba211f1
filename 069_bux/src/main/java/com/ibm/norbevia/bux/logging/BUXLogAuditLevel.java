package com.ibm.norbevia.bux.logging;

/**
 * The levels of logging.
 * 
 * These are the audit levels that are gathered with audit logging and configured administer parameters
 * 
 *
 */
public enum BUXLogAuditLevel
{
	/**
	 * Ordered from least to most detail: system, request, detailed.
	 */
	AUDIT_LOG_LEVEL_SYSTEM, 
	AUDIT_LOG_LEVEL_REQUEST,
	AUDIT_LOG_LEVEL_DETAILED
}
