// Stand-in for the content manager's service running modes (the content manager is a host program that is not here).
package com.norbevia.cm.util.service;

/** How the content manager service runs in this process. */
public enum CMRunningMode {
    /** The content manager service runs here and is active. */
    ACTIVE,
    /** The content manager service runs here as a standby. */
    STANDBY,
    /** No content manager service runs in this process. */
    NOT_PRESENT
}
