// Stand-in for the planning engine SDK's data commit job (com.norbevia.planning.api.interfaces.queue).
package com.norbevia.planning.api.interfaces.queue;

public interface IDataCommitJob {
    enum SubmitJobStatus { QUEUED, RUNNING, COMPLETED, FAILED, CANCELED }

    SubmitJobStatus getStatus();

    /** The status its process reported. */
    String getProcessStatus();
}
