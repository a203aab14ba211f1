/*
 * Factory that returns a new, disabled NoOpLogger for any name and always reports itself as
 * initializable.
 */
package com.ibm.norbevia.aurora.core.logging.noop;

import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.ILoggerFactory;

public class NoOpLoggerFactory implements ILoggerFactory {
	
	public ILogger makeNewLoggerInstance(String name) {
		return new NoOpLogger();
	}

	public boolean isInitializable()
	{
		return true;
	}
}
