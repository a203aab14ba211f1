/*
 * Forwards error and debug messages, tagged with a class name, to a named logger from the
 * BiBusLogger factory, passing no throwable.
 */
package com.ibm.norbevia.icd.starter;

import com.ibm.norbevia.bux.osgibridge.delegate.BiBusLogger;
import com.ibm.norbevia.bux.osgibridge.delegate.Logger;
import com.ibm.norbevia.bux.osgibridge.delegate.LoggerFactory;

public class ParentLogger
{
  /**
   * Set only when the factory is available at construction.
   */
  private Logger coreLogger;

  public ParentLogger(String name)
  {
    LoggerFactory biBusLogger = BiBusLogger.getLoggerFactory();

    if (biBusLogger != null) {
      this.coreLogger = biBusLogger.getLogger(name);
    }
  }

  public void error(String className, String message)
  {
    this.coreLogger.error(className, message, null);
  }

  public void debug(String className, String message)
  {
    this.coreLogger.debug(className, message, null);
  }
}
