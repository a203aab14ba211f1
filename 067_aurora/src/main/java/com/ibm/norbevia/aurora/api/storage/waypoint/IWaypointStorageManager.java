/*
 * Declares a marker interface with no members.
 */
package com.ibm.norbevia.aurora.api.storage.waypoint;

public interface IWaypointStorageManager {
}
