/*
 * Two-method interface for checking a detail level and writing an audit indication, which
 * decouples IPFLogger from LogTypedLogger.
 */
package com.ibm.norbevia.internal.hts.logging;

import com.norbevia.indications.LogAuditAccessIndication;

public interface LogTypedLoggerWrapper {

	public abstract boolean isEnabled(int detail);

	public abstract void log(LogAuditAccessIndication indication);
}
