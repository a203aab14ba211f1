/*
 * Caches one HttpClient per host and port. On the first request for a key, the client is created
 * through the HttpClientFactory from HttpClientManager and given a multi-threaded connection
 * manager sized from this instance's limits. A read-write lock guards the map: lookups take the
 * read lock, while creation and reconfigureHttpClients take the write lock. Setters change no
 * existing client until reconfigureHttpClients applies the new limits to every cached client.
 */
package com.ibm.norbevia.bux.utils.http;

import com.ibm.norbevia.bux.http.HttpClientFactory;
import com.ibm.norbevia.bux.http.HttpClientManager;
import com.ibm.norbevia.bux.logging.BUXLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXTraceLogger;

import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;

public class PooledHttpClientFactory {
    
    private static final String DELIM = ":";
    
    private static BUXTraceLogger traceLogger = BUXLoggerFactory.getLogger(PooledHttpClientFactory.class.getName());

    /**
     * The value -1 means unset, and initializeParams then leaves that setting at the library
     * default.
     */
    private int maxConnectionsPerHost = -1;
    private int totalMaxConnections = -1;
    private int connectionTimeout = -1;
    
    private final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    private final Lock readLock = readWriteLock.readLock();
    private final Lock writeLock = readWriteLock.writeLock();

    /**
     * The map is keyed by host and port only, so URLs with different schemes or paths on one host
     * share a client.
     */
    private final HashMap<String,HttpClient> httpClientMap = new HashMap<String,HttpClient>();
    
    public PooledHttpClientFactory() {
    }
    
    public PooledHttpClientFactory(int maxConnPerHost, int totalMaxConns, int timeout) {
        this.maxConnectionsPerHost = maxConnPerHost;
        this.totalMaxConnections = totalMaxConns;
        this.connectionTimeout = timeout;
    }

    /**
     * Returns null when no HttpClientFactory is registered or the factory yields null. In that
     * case nothing is cached and a later call tries again.
     */
    public HttpClient createHttpClient(URL url) {
        HttpClient httpclnt = null;
        String key = getKey(url);
        HttpClientFactory theFactory = HttpClientManager.getInstance();
        if (theFactory != null) {
            readLock.lock();
            httpclnt = httpClientMap.get(key);
            if (httpclnt == null) {
                // The read lock must be released before the write lock is taken, because a
                // ReentrantReadWriteLock cannot upgrade a held read lock and would block forever.
                readLock.unlock();
                writeLock.lock();
                try {
                    // Check again in case another thread updated the map before we could get the write lock
                    httpclnt = httpClientMap.get(key);
                    if (httpclnt == null) {
                        httpclnt = theFactory.createHttpClient(url);
                        if (httpclnt != null) {
                            httpClientMap.put(key, httpclnt);
                            if (traceLogger != null && traceLogger.isDebugEnabled()) {
                                String msg = new StringBuilder("Created new HttpClient for ")
                                        .append(key).append("\n").toString();
                                traceLogger.debug(PooledHttpClientFactory.class.getName(), msg, null);
                            }
                            // The client enters the map before it is configured, but other threads
                            // see it only after the write lock is released.
                            initializeParams(httpclnt);
                        }
                    } else {
                        // Another thread beat us to creating the client so get the result
                        httpclnt = httpClientMap.get(key);
                        if (httpclnt == null) {
                            traceLogger
                                    .error(PooledHttpClientFactory.class.getName(),
                                           new StringBuilder(
                                                             "Failed to get HttpClient for ")
                                                   .append(key).toString(), null);
                        }
                    }
                } finally {
                    writeLock.unlock();
                }
            } else {
                readLock.unlock();
            }
        }
        return httpclnt;
    }
    
    public void reconfigureHttpClients() {
        writeLock.lock();
        try {
            for(HttpClient httpClient:httpClientMap.values()){
                initializeParams(httpClient);
            }
        } finally {
            writeLock.unlock();
        }
    }
    
    /**
     * Each call builds a new connection manager, so limits apply per client. The timeout is held
     * in seconds and passed on in milliseconds, so 30 becomes 30000.
     */
    protected void initializeParams(HttpClient httpclnt) {
        MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
        if (-1 != maxConnectionsPerHost) {
            connectionManager.setMaxConnectionsPerHost(maxConnectionsPerHost);
        }
        if (-1 != totalMaxConnections) {
            connectionManager.setMaxTotalConnections(totalMaxConnections);
        }
        httpclnt.setHttpConnectionManager(connectionManager);
        if (-1 != connectionTimeout) {
            httpclnt.setConnectionTimeout(1000 * connectionTimeout);
        }
    }
    
    /**
     * URL.getPort gives -1 when no port is written, so host:-1 and host:80 are separate keys. A
     * null URL maps to the empty key.
     */
    private String getKey(URL url) {
        String key = "";
        if (url != null) {
            StringBuilder keyBuilder = new StringBuilder(32);
            keyBuilder.append(url.getHost()).append(DELIM).append(url.getPort());
            key = keyBuilder.toString();
        }
        return key;
    }

    public int getMaxConnectionsPerHost() {
        return maxConnectionsPerHost;
    }

    public void setMaxConnectionsPerHost(int maxConnectionsPerHost) {
        this.maxConnectionsPerHost = maxConnectionsPerHost;
    }

    public int getTotalMaxConnections() {
        return totalMaxConnections;
    }

    public void setTotalMaxConnections(int totalMaxConnections) {
        this.totalMaxConnections = totalMaxConnections;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }
}
