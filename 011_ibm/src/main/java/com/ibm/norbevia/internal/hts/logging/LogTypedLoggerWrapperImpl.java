/*
 * Forwards both wrapper calls unchanged to the LogTypedLogger given at construction, so
 * IPFLogger's default constructor reaches the real logger through the wrapper interface.
 */
package com.ibm.norbevia.internal.hts.logging;

import com.norbevia.indications.LogAuditAccessIndication;
import com.norbevia.indications.LogTypedLogger;

public class LogTypedLoggerWrapperImpl implements LogTypedLoggerWrapper {
	private LogTypedLogger logger; 
	
	public LogTypedLoggerWrapperImpl(LogTypedLogger logger)
	{
		this.logger = logger; 
	}

	@Override
	public boolean isEnabled(int detail) {
		return logger.isEnabled(detail);
	}

	@Override
	public void log(LogAuditAccessIndication indication) {
		logger.log(indication);
	}
	
	

}
