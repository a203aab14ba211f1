/*
 * Logs every operation that passes through the handler chain with an IPFLogger and then always
 * forwards the context to the next handler. The logger is created once per handler, either around
 * a supplied wrapper or with its defaults.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.logging;

import com.norbevia.indications.LogAuditAccessIndication;
import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.logging.IPFLogger;
import com.ibm.norbevia.internal.hts.logging.LogTypedLoggerWrapper;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class IPFLogHandler extends APIHandler {

	IPFLogger ipfLogger = null;

	public IPFLogHandler(LogTypedLoggerWrapper bark) {
		ipfLogger = new IPFLogger(bark);
	}

	public IPFLogHandler() {
		ipfLogger = new IPFLogger();
	}

	@Override
	public void handleRequestImpl(IAbstractContext context)
	throws HumanTaskServiceException {

		ipfLogger.logCurrentOperation(context);

		handleNextRequest(context);
	}

	/**
	 * Package-private. Returns the indication the logger recorded last, so only classes in this
	 * package can read it.
	 */
	LogAuditAccessIndication getLastIndication() {
		return ipfLogger.getLastIndication();
	}
}
