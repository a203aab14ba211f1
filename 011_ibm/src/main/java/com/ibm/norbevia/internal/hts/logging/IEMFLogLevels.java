package com.ibm.norbevia.internal.hts.logging;

/**
 *
 * Interface for the enumeration of log levels.
 */
public interface IEMFLogLevels {
    /**
     * Lower numbers are more severe; values outside 1 to 4 are treated differently by each logger.
     */
    int ERROR = 1;
    int WARNING = 2;
    int INFO = 3;
    int DEBUG = 4;
}
