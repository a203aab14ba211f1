/*
 * Supplies the pooling framework with LPS-specific process facades and connections, and holds the
 * configure commands that each LPSProcessFacade reads and replays when its process is configured.
 * The command array is read at configure time, so a later call to setProcessConfigureRequests
 * affects only processes configured after that call.
 */
package com.ibm.norbevia.camaaa.internal.LPS;

import com.norbevia.pogo.http.ConnectionOwner;
import com.norbevia.pogo.reportservice.ProcessFacade;
import com.norbevia.pogo.reportservice.ProcessManager;
import com.norbevia.pogo.reportservice.RS64ComponentFactory;
import com.norbevia.pogo.reportservice.ReportServerConnection;
import com.norbevia.pogo.reportservice.ReportServerQueueCallback;
import com.ibm.norbevia.camaaa.internal.LPS.commands.LPSCommand;

import org.dom4j.Element;

class CAMRSComponentFactory extends RS64ComponentFactory {

    /**
     * Null until set; LPSProcessFacade.configureProcess skips the replay when it is null.
     */
    private LPSCommand[] requests;

    public LPSCommand[] getProcessConfigureRequests() {
        return requests;
    }

    public ProcessFacade newProcessFacade(String[] args, Element config,
            String host, int port, boolean ssl, int pid, ReportServerQueueCallback callback, int maxAffineConnectionCount,
            int maxNonAffineConnectionCount, Element cclconfig, ProcessManager theManager)
            throws Exception {
        return new LPSProcessFacade(this, args, config, host, port, ssl, pid, callback, maxAffineConnectionCount, maxNonAffineConnectionCount,
                cclconfig, theManager);
    }

    public ReportServerConnection newReportServerConnection(ConnectionOwner owner, int poolLocation, boolean affineRequestsOnly) {
        return new LPServerConnection(this, owner, poolLocation, affineRequestsOnly);
    }

    public void setProcessConfigureRequests (LPSCommand [] theRequests) {
        requests = theRequests;
    }

}
