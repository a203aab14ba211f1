/*
 * Process facade for the LPS server that, after the base configuration step, replays the configure
 * commands held by the component factory. Each command goes over a fresh standalone connection to
 * the process's host and port. Its response is read to the end and discarded, and the connection
 * is released even on failure. The cancel pool is sized to zero at construction.
 */
package com.ibm.norbevia.camaaa.internal.LPS;

import com.norbevia.pogo.http.StandaloneServerConnection;
import com.norbevia.pogo.reportservice.ProcessFacade;
import com.norbevia.pogo.reportservice.ProcessManager;
import com.norbevia.pogo.reportservice.ReportServerQueueCallback;
import com.ibm.norbevia.camaaa.internal.LPS.commands.LPSCommand;

import java.io.IOException;
import java.io.InputStream;

import org.dom4j.Element;

class LPSProcessFacade extends ProcessFacade {

    public LPSProcessFacade(CAMRSComponentFactory componentfactory, String[] args, Element config, String host, int port, boolean ssl, int pid,
            ReportServerQueueCallback callback, int maxAffineConnectionCount, int maxNonAffineConnectionCount, Element cclconfig,
            ProcessManager theManager) throws Exception {
        super(componentfactory, args, config, host, port, ssl, pid, callback, maxAffineConnectionCount, maxNonAffineConnectionCount, cclconfig,
                theManager);
        this.resizeCancelPool(0);
    }

    /**
     * Reads until end of stream in 8 KB chunks, converting bytes with the platform default
     * charset; a null stream gives an empty string.
     */
    private static String readResponse(StandaloneServerConnection connection) throws IOException {
        InputStream isResponse = connection.getInputStream();
        StringBuffer sb = new StringBuffer();
        if (null != isResponse) {
            int iread;
            byte[] buffer = new byte[8 * 1024];
            do {
                iread = isResponse.read(buffer);
                if (iread > 0) {
                    sb.append(new String(buffer, 0, iread));
                }
            } while (iread >= 0);
        }
        return sb.toString();
    }

    /**
     * Base configuration runs first; an IOException from any command stops the remaining commands
     * and propagates.
     */
    protected void configureProcess() throws IOException {
        super.configureProcess();
        CAMRSComponentFactory factory = (CAMRSComponentFactory) getComponentfactory();
        LPSCommand[] commands = factory.getProcessConfigureRequests();
        if (null != commands) {
            for (int i = 0; i < commands.length; i++) {
                sendCommand(commands[i]);
            }
        }
    }

    protected void sendCommand(LPSCommand command) throws IOException {
        StandaloneServerConnection connection = null;
        try {
            connection = new StandaloneServerConnection(getReportServerHost(), getReportServerPort(), getIsSSL());
            LPServerConnection.sendRequest(command, connection);
            // The body is read fully and ignored, so the exchange is complete before the
            // connection is released.
            readResponse(connection);
        } finally {
            if (null != connection) {
                connection.release();
            }
        }
    }

}
