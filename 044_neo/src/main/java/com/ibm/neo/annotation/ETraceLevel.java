package com.ibm.neo.annotation;

/**
 * Severity of the traced  event.
 */
public enum ETraceLevel
{
    /**
     * Levels are listed in ascending detail, from MINIMAL through DEBUG.
     */
    MINIMAL,
    NORMAL,
    DETAILED,
    DEBUG,
}
