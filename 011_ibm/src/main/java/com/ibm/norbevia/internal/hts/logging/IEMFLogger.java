package com.ibm.norbevia.internal.hts.logging;

/**
 *
 * Generic interface for different logging frameworks.
 
 */
public interface IEMFLogger extends IEMFLogLevels {
    
    /**
     * logLevel is expected to be one of the IEMFLogLevels constants.
     */
    public void log(int logLevel, String text);
    public void log(int logLevel, String text, Throwable t);

}
