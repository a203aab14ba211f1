/*
 * Logging interface with trace, debug, info, warn and error levels, each taking a message and
 * optionally a Throwable.
 */
package com.ibm.neo.upgrade;

public interface IUpgradeLogger {
    void trace(String msg);

    void trace(String msg, Throwable t);

    void debug(String msg);

    void debug(String msg, Throwable t);

    void info(String msg);

    void info(String msg, Throwable t);

    void warn(String msg);

    void warn(String msg, Throwable t);

    void error(String msg);

    void error(String msg, Throwable t);
}
