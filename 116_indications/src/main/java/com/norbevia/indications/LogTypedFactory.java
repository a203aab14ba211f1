package com.norbevia.indications;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

/**
 * Makes the log4j loggers LogTypedLoggerLegacy, so that they take typed indications. Name it in
 * a log4j XML configuration with &lt;loggerFactory class="com.norbevia.indications.LogTypedFactory"/&gt;.
 */
public class LogTypedFactory implements LoggerFactory
{
	public Logger makeNewLoggerInstance(String name)
	{
		// Every logger log4j creates through this factory takes typed indications.
		return new LogTypedLoggerLegacy(name);
	}
}
