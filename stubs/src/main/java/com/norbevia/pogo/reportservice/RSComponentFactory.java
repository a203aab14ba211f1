// Stand-in for the dispatcher SDK's report-server process management: RSComponentFactory, which makes a service's processes and connections.
package com.norbevia.pogo.reportservice;

import com.norbevia.pogo.http.ConnectionOwner;

import org.dom4j.Element;

public abstract class RSComponentFactory
{
    public abstract ProcessFacade newProcessFacade(String[] args, Element config, String host, int port, boolean ssl, int pid,
        ReportServerQueueCallback callback, int maxAffineConnectionCount, int maxNonAffineConnectionCount, Element cclconfig,
        ProcessManager theManager) throws Exception;

    public abstract ReportServerConnection newReportServerConnection(ConnectionOwner owner, int poolLocation, boolean affineRequestsOnly);
}
