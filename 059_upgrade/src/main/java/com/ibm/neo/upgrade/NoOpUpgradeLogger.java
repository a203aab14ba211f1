/*
 * Implements every IUpgradeLogger method with an empty body, covering trace, debug, info, warn and
 * error, each with and without a throwable. Logging through it has no effect and never throws, so
 * callers can log without checking for a real logger.
 */
package com.ibm.neo.upgrade;

/**
 * A logger that drops every message; the default of a new upgrade context.
 */
public class NoOpUpgradeLogger implements IUpgradeLogger {
    @Override
    public void trace(String msg) {
    }

    @Override
    public void trace(String msg, Throwable t) {
    }

    @Override
    public void debug(String msg) {
    }

    @Override
    public void debug(String msg, Throwable t) {
    }

    @Override
    public void info(String msg) {
    }

    @Override
    public void info(String msg, Throwable t) {
    }

    @Override
    public void warn(String msg) {
    }

    @Override
    public void warn(String msg, Throwable t) {
    }

    @Override
    public void error(String msg) {
    }

    @Override
    public void error(String msg, Throwable t) {
    }
}
