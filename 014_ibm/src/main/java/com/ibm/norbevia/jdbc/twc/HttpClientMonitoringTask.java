package com.ibm.norbevia.jdbc.twc;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import org.apache.http.conn.HttpClientConnectionManager;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Monitoring task that closes expired connections and connections that have been idle for 30 seconds.
 */
class HttpClientMonitoringTask implements Runnable, TWCMessageKeys {

	/** The connection manager that manages the connection pooling */
    private final HttpClientConnectionManager connMgr;

    public HttpClientMonitoringTask(final HttpClientConnectionManager connectionManager) {
    	// Fails at construction rather than on the first scheduled run, where the exception would
    	// be swallowed.
    	Objects.requireNonNull(connectionManager, TWCMessageUtil.getMessage("0007", "connectionManager"));
        connMgr = connectionManager;
    }

    @Override
    public void run() {
        // Any exception is caught so that one failed sweep does not stop a scheduled executor from
        // running this task again. Expired connections are removed before idle ones.
        try {
            // Close expired connections
            connMgr.closeExpiredConnections();
            // Close connections idle longer than 30 seconds
            connMgr.closeIdleConnections(30, TimeUnit.SECONDS);
        } catch (final Exception ignored) {
        	// Failures are ignored; the task runs again on its next schedule
        }
    }
}
