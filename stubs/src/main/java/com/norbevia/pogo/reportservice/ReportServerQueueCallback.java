// Stand-in for the dispatcher SDK's report-server process management: ReportServerQueueCallback, the queue of requests that wait for a connection.
package com.norbevia.pogo.reportservice;

import com.norbevia.pogo.bibus.RequestAffinity;

public interface ReportServerQueueCallback
{
    /** Hands a freed connection of the process to a waiting request; its affinity, or null when none waits. */
    public RequestAffinity wakeNextRequest(ReportServerConnection connection, int processID);
}
