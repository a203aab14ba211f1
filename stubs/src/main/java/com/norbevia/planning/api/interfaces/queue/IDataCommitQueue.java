// Stand-in for the planning engine SDK's data commit queue (com.norbevia.planning.api.interfaces.queue).
package com.norbevia.planning.api.interfaces.queue;

public interface IDataCommitQueue {
    /** The job, or null. */
    IDataCommitJob getDataCommitJob(Integer id);

    boolean cancelJob(Integer id);
}
