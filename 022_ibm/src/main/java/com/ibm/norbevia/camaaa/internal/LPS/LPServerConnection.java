/*
 * Report server connection that sends LPS commands as UTF-8 XML to the server's service URL and
 * names the command type in a request header. LPSProcessFacade also uses the static sendRequest
 * over a standalone connection, so pooled requests and configure-time requests carry the same
 * headers.
 */
package com.ibm.norbevia.camaaa.internal.LPS;

import com.norbevia.pogo.http.ConnectionOwner;
import com.norbevia.pogo.http.ServerConnection;
import com.norbevia.pogo.reportservice.RSComponentFactory;
import com.norbevia.pogo.reportservice.ReportServerConnection;
import com.ibm.norbevia.camaaa.internal.LPS.commands.LPSCommand;

import java.io.IOException;

class LPServerConnection extends ReportServerConnection {

    private static final String CAMMETHOD_NAME = "cam_method_name";
    private static final String UTF_8 = "utf-8";
    private int processID;

    protected LPServerConnection(RSComponentFactory factory, ConnectionOwner newOwner, int newPoolLocation, boolean affineRequestsOnly) {
        super(factory, newOwner, newPoolLocation, affineRequestsOnly);
    }

    public int getProcessId() {
        return processID;
    }

    /**
     * Keeps a local copy alongside the base class's value, which getProcessId returns.
     */
    public void setProcessID(int id) {
        super.setProcessID(id);
        this.processID = id;
    }

    int sendRequest(LPSCommand command) throws IOException {
        return sendRequest(command, this);
    }

    static int sendRequest (LPSCommand command, ServerConnection connection) throws IOException {
        connection.setRequestContentType("text/xml; charset=" + UTF_8);
        connection.setRequestHeader(CAMMETHOD_NAME, command.getRequestType());
        // Turns off HttpClient's stale-connection check before each send.
        connection.getHttpClient().getParams().setBooleanParameter("http.connection.stalecheck", false);
        connection.setRequestBodySource(command); 
        // Returns the HTTP status; execute treats any value other than 200 as a failure.
        return connection.sendRequest(LPSProcessManager.SERVICE_URL);
    }
}
