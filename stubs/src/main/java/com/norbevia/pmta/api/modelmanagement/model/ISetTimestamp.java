// Stand-in for the planning engine SDK's update time stamp callback (com.norbevia.pmta.api.modelmanagement.model).
package com.norbevia.pmta.api.modelmanagement.model;

/** Told the time stamp of the update being sent, for the client to give back next time. */
public interface ISetTimestamp {
    void putTimestamp(String timestamp);
}
