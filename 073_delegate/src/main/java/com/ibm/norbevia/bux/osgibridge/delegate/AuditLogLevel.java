package com.ibm.norbevia.bux.osgibridge.delegate;

/**
 * AuditLogLevel enum lists all the auditlog levels for auditlogging configuration.
 */
public enum AuditLogLevel
{
	/**
	 * Listed in increasing detail; code that compares ordinals depends on this order, so new
	 * levels should keep it.
	 */
	AUDIT_LOG_LEVEL_SYSTEM,

	AUDIT_LOG_LEVEL_REQUEST,

	AUDIT_LOG_LEVEL_DEBUG
}
