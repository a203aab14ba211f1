/*
 * Runs queries on a fixed pool of worker threads over one pooled HTTP client, limits how many may
 * be queued or running, and waits a bounded time for each. executeQuery checks its inputs and
 * builds a task through the factory. It then registers the query in ongoingQueries under its id,
 * submits it and blocks for the result, reporting outcomes through the returned status rather than
 * by throwing. cancelQuery uses the same map to fail and cancel a registered query, and
 * executeQuery removes its own entry when it returns. executePlainRequest sends a single GET
 * through the shared client, and close shuts down the pools and client once, after which the entry
 * methods refuse work.
 */
package com.ibm.norbevia.jdbc.twc;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.messages.TWCSQLErrorCode;
import com.ibm.norbevia.jdbc.twc.messages.TWCSQLState;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Server;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.DefaultProxyRoutePlanner;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.net.URI;
import java.sql.SQLException;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

class QueryExecutor implements TWCMessageKeys {

    /**
     * Sentinel proxy host meaning a direct connection; the constructor compares it ignoring case,
     * so "noproxy" also means no proxy.
     */
    private static final String NOPROXY = "NOPROXY";

    static final Logger LOGGER = LoggerFactory.getLogger(QueryExecutor.class);
    
    static final int SCALE_FACTOR = 5;
    
    /**
     * Default query timeout in seconds (60), used by the two-argument constructor and converted to
     * milliseconds for the HTTP timeouts.
     */
    static final int SIXTY_SECONDS = (int) TimeUnit.SECONDS.toSeconds(60);
    
    /**
     * Equals 300000 ms and seeds timeoutMillis, the limit executeQuery waits on a submitted task.
     */
    static final int TIMEOUT_IN_MILLIS = (int) TimeUnit.MINUTES.toMillis(5); // The timeout is set to 5 minutes.
    
    /**
     * Set to true by the first close; executeQuery, executePlainRequest and cancelQuery check it
     * before anything else.
     */
    private final AtomicBoolean closed;
    
    private PoolingHttpClientConnectionManager httpClientConnectionMgr;
    
    private CloseableHttpClient httpClient;
    
    private ExecutorService dataExecutor;
    
    /**
     * Maps query id to its status and future while executeQuery waits on it; its size drives
     * admission, and cancelQuery finds queries here.
     */
    private final ConcurrentMap<String, QueryMonitoringStruct> ongoingQueries;
    
    /**
     * Equal to parallelism; together with maxPendingTasks it bounds the size of ongoingQueries.
     */
    private final int maxRunningTasks; 
    
    private final int maxPendingTasks;
    
    /**
     * Single daemon thread that runs the connection-pool monitoring task.
     */
    private ScheduledExecutorService scheduler;
    
    private final QueryTaskFactory queryTaskFactory;
    
    /**
     * Wait limit for promise.get in executeQuery; not final so setTimeoutMillis can change it
     * after construction.
     */
    private int timeoutMillis = TIMEOUT_IN_MILLIS;
    
    QueryExecutor(final int parallelism,
                  final QueryTaskFactory taskFactory) {
        
        // Direct connection with a 60 s timeout; the -1 port is never read because the no-proxy
        // branch does not use it.
        this(parallelism, taskFactory, NOPROXY, -1, SIXTY_SECONDS);
    }

    QueryExecutor(final int parallelism, 
                  final QueryTaskFactory taskFactory, 
                  final String proxyHost,
                  final Integer proxyPort,
                  final int queryTimeout) {
        
        // Converts seconds to milliseconds, e.g. 60 becomes 60000, and the same value is used for
        // the connect, socket and pool-lease timeouts.
        final int queryTimeoutMillis = (int) TimeUnit.SECONDS.toMillis(queryTimeout);
        
        // The factory is checked before parallelism, so a null factory raises NullPointerException
        // even when parallelism is also invalid.
        this.queryTaskFactory = Objects.requireNonNull(
        	taskFactory, TWCMessageUtil.getMessage("0007", "taskFactory"));
        
        // Rejected before any pool, client or thread is created, so this path leaves nothing to
        // shut down.
        if( parallelism <= 0 ) {
        	throw new IllegalArgumentException(
        		TWCMessageUtil.getMessage("0074", "parallelism"));
        }
        
        // The pool's total and per-route connection limits equal the thread count, so each worker
        // thread can hold one connection without waiting on the pool.
        this.httpClientConnectionMgr = new PoolingHttpClientConnectionManager();
        this.httpClientConnectionMgr.setMaxTotal(parallelism);
        this.httpClientConnectionMgr.setDefaultMaxPerRoute(parallelism);
        
        final RequestConfig requestConfig = RequestConfig.custom()
            .setSocketTimeout(queryTimeoutMillis)    // SO_TIMEOUT - the maximum period (in milliseconds) inactivity between two consecutive data packets
            .setConnectTimeout(queryTimeoutMillis)   // CONNECT_TIMEOUT - determines the timeout in milliseconds until a connection is established
            .setConnectionRequestTimeout(queryTimeoutMillis) // Timeout for lease connection from the connection pool
            .build();
        
        // proxyHost must be non-null because equalsIgnoreCase is called on it; proxyPort is
        // unboxed only on the proxy branch, so it may be null when no proxy is used.
        if( !proxyHost.equalsIgnoreCase(NOPROXY) ) {
            final HttpHost proxy = new HttpHost(proxyHost, proxyPort.intValue());
            final DefaultProxyRoutePlanner routePlanner = new DefaultProxyRoutePlanner(proxy);
            
            // Both branches share the pooled manager and request config; only the route planner
            // differs, and it sends every request through the proxy.
            this.httpClient = HttpClients.custom()
                    .setConnectionManager(this.httpClientConnectionMgr)
                    .setDefaultRequestConfig(requestConfig)
                    .setRoutePlanner(routePlanner)
                    .build();
        }
        else {
            this.httpClient = HttpClients.custom()
                    .setConnectionManager(this.httpClientConnectionMgr)
                    .setDefaultRequestConfig(requestConfig)
                    .build();
        }
        
        // With parallelism 4, up to 4 tasks run and 16 more may wait, so executeQuery admits at
        // most 20 ongoing queries.
        this.maxRunningTasks = parallelism; 
        this.maxPendingTasks = 4 * parallelism; // The number of pending tasks that can be waiting for execution is 
                                                // 4 times the maximum number that can be running in parallel.
        
        this.dataExecutor = Executors.newFixedThreadPool(
                parallelism,
                runnable -> {
                    Thread t = new Thread(runnable);
                    // Naming each worker by its thread id makes it recognisable in logs and thread
                    // dumps.
                    t.setName("TWCDataExecutor.DataExecutor-" + t.getId());
                    
                    return t;
                });
        
        this.ongoingQueries = new ConcurrentHashMap<>();
 
        this.scheduler = Executors.newScheduledThreadPool(
            1, 
            runnable ->  {
                Thread t = new Thread(runnable);
                // Daemon status keeps the monitoring thread from holding the JVM open if close is
                // never called.
                t.setDaemon(true);
                t.setName("TWCQueryExecutor.MonitoringScheduler-" + t.getId());
                
                return t;
            });

        Runnable monitoringTask = new HttpClientMonitoringTask(httpClientConnectionMgr);
        // Runs at once, then one minute after each run finishes, until close stops the scheduler.
        this.scheduler.scheduleWithFixedDelay(monitoringTask, 0, 1, TimeUnit.MINUTES);
        
        this.closed = new AtomicBoolean();
    }

    /**
     * Checks the arguments in a fixed order and returns the first problem as an SQLException
     * instead of throwing it, so executeQuery can record it on the query status. It returns null
     * when all are present. A null metadata or sql carries the invalid-SQL state; the others carry
     * the transaction state.
     */
    private SQLException validateQueryExecute(String queryId,
    		                                  String connectionId,
                                              Server metadata,
                                              String sql,
                                              TWCStatement statement,
                                              TWCConnectionString connStr,
                                              CacheManager cacheMgr) {
        
        if( null == queryId ) {
            return new SQLException(
                    TWCMessageUtil.getMessage("0007", "queryId"),
                    TWCSQLState.TRANSACTION_STATE.getState(), 
                    TWCSQLErrorCode.NULL_QUERY_ID.getErrorCode());
        }

        if( null == connectionId ) {
            return new SQLException(
                    TWCMessageUtil.getMessage("0007", "connectionId"),
                    TWCSQLState.TRANSACTION_STATE.getState(), 
                    TWCSQLErrorCode.NULL_CONNECTION_ID.getErrorCode());
        }
        
        if( null == metadata ) {
            return new SQLException(
                    TWCMessageUtil.getMessage("0007", "metadata"),
                    TWCSQLState.INVALID_SQL.getState(), 
                    TWCSQLErrorCode.NULL_METADATA.getErrorCode());
        }
        
        if( null == sql ) {
            return new SQLException(
                    TWCMessageUtil.getMessage("0007", "SQL query"),
                    TWCSQLState.INVALID_SQL.getState(), 
                    TWCSQLErrorCode.NULL_SQL_STATEMENT.getErrorCode());
        }
        
        if( null == statement ) {
            return new SQLException(
                    TWCMessageUtil.getMessage("0007", "statement"),
                    TWCSQLState.TRANSACTION_STATE.getState(), 
                    TWCSQLErrorCode.NULL_STATEMENT.getErrorCode());
        }

        if( null == connStr ) {
            return new SQLException(
                    TWCMessageUtil.getMessage("0007", "connStr"),
                    TWCSQLState.TRANSACTION_STATE.getState(), 
                    TWCSQLErrorCode.NULL_CONNECTION_STRING.getErrorCode());
        }

        if( null == cacheMgr ) {
            return new SQLException(
                    TWCMessageUtil.getMessage("0007", "cacheMgr"),
                    TWCSQLState.TRANSACTION_STATE.getState(), 
                    TWCSQLErrorCode.NULL_CACHE_MANAGER.getErrorCode());
        }

        return null;
    }
    
    /**
     * Blocks until the task finishes or timeoutMillis passes; on every path that does not return
     * the task's own result, the returned QueryResult holds only the status.
     */
    QueryResult executeQuery(String queryId,
    		                 String connectionId,
                             Server twcMD,
                             String sql,
                             TWCStatement statement,
                             TWCConnectionString connStr,
                             CacheManager cacheMgr) {
        
        QueryStatus queryStatus = new QueryStatus(queryId);
        QueryMonitoringStruct statusStruct = null; // Remember the monitoring structure 
                                                   // that was added, if any.
        if( this.closed.get() ) {
            // start() comes first because fail() only moves a RUNNING status to FAILED; on a
            // PENDING status fail would leave it pending.
            queryStatus.start();
            queryStatus.fail(new SQLException(TWCMessageUtil.getMessage("0042"), 
                                              TWCSQLState.TRANSACTION_STATE.getState(),
                                              TWCSQLErrorCode.QUERY_EXECUTOR_CLOSED.getErrorCode()));
            
            return new QueryResult(queryStatus, null);
        }
        
        SQLException validationException = validateQueryExecute(queryId, connectionId, twcMD, sql, statement, connStr, cacheMgr);
        
        if( null != validationException ) {
            queryStatus.start();
            queryStatus.fail(validationException);
            
            return new QueryResult(queryStatus, null);
        }
        
        // Placeholder so the monitoring struct, which rejects a null promise, can be registered
        // before the real task exists; a cancelQuery arriving between registration and setPromise
        // sees this placeholder.
        Future<QueryResult> promise = new NoopQueryResultPromise(new QueryResult(queryStatus, null));
        
        try {
            // The task is created before the capacity check, so a factory SQLException lands in
            // the generic catch below.
            QueryTask queryTask = queryTaskFactory.create(queryId, connectionId, twcMD, sql, statement, 
                    queryStatus, this.httpClient, connStr, cacheMgr);
            
            // The map size counts queued and running queries alike; at the combined limit the
            // status is failed here, so the PENDING check below skips submission.
            if( this.ongoingQueries.size() >= (this.maxPendingTasks + this.maxRunningTasks) ) {
                queryStatus.start();
                queryStatus.fail(new SQLException(
                        TWCMessageUtil.getMessage("0043", this.maxPendingTasks), 
                        TWCSQLState.TRANSACTION_STATE.getState(),
                        TWCSQLErrorCode.PENDING_STATEMENT_EXCEEDED.getErrorCode()));
            }

            // Only a query that is still pending gets submitted for execution.
            if( QueryStatus.State.PENDING.equals(queryStatus.getState()) ) {
            	
                statusStruct = new QueryMonitoringStruct(queryStatus, promise);
                // putIfAbsent is atomic, so of two calls with the same id only one registers; the
                // other fails with a collision and returns without submitting.
                QueryMonitoringStruct existingStatusStruct = this.ongoingQueries.putIfAbsent(queryId, statusStruct);
                
                // statusStruct is already set here, but the two-argument remove in finally leaves
                // the other query's entry alone because its value differs.
                if( null != existingStatusStruct ) {
                    queryStatus.start();
                    queryStatus.fail(new SQLException(
                       TWCMessageUtil.getMessage("0046", "Detected query UUID collision."), 
                       TWCSQLState.TRANSACTION_STATE.getState(),
                       TWCSQLErrorCode.QUERY_UUID_COLLISION.getErrorCode()));
                    
                    return new QueryResult(queryStatus, null);
                }

                // Submitting after registration means cancelQuery can find the query before it can
                // start running.
                promise = this.dataExecutor.submit(queryTask);
                
                // Update the monitoring structure with the promise for the FutureQueryResult
                statusStruct.setPromise(promise);
                // On success the task's own QueryResult is returned, and the finally block still
                // removes the map entry.
                return promise.get(this.timeoutMillis, TimeUnit.MILLISECONDS);
            }
        }
        catch(TimeoutException te) {
            // Skips queries that the task or cancelQuery already finished; fail records the
            // timeout only if the status is RUNNING, while cancel(false) stops a still-queued task
            // but does not interrupt one in progress.
            if( queryStatus.isPendingOrRunning() ) {
                queryStatus.fail(new SQLException(
                        TWCMessageUtil.getMessage("0049", TimeUnit.MILLISECONDS.toMinutes(TIMEOUT_IN_MILLIS)), 
                        TWCSQLState.TIMEOUT.getState(),
                        TWCSQLErrorCode.TIMEOUT.getErrorCode()));
                // Cancel the task once the timeout has elapsed.
                promise.cancel(false);
            }
        }
        catch(InterruptedException ie) {
            // Only the wait was interrupted: the cancellation is recorded with the
            // InterruptedException as its cause, and the task is left to run.
            if( queryStatus.isPendingOrRunning() ) {
                queryStatus.fail(new SQLException(
                        TWCMessageUtil.getMessage("0044"), 
                        TWCSQLState.OPERATION_CANCELLED.getState(),
                        TWCSQLErrorCode.CANCELLED.getErrorCode(), 
                        ie));
            }
        }
        catch(CancellationException ce) {
            // The queryStatus was updated when the promise was cancelled from cancelQuery.
        }
        catch(ExecutionException ee) {
            // The task threw; its underlying cause, not the ExecutionException wrapper, becomes
            // the SQLException's cause.
            if( queryStatus.isPendingOrRunning() ) {
                queryStatus.fail(new SQLException(
                        TWCMessageUtil.getMessage("0045"),
                        TWCSQLState.TRANSACTION_STATE.getState(),
                        TWCSQLErrorCode.QUERY_ERROR.getErrorCode(),
                        ee.getCause()));
            }
        }
        catch(Exception e) {
            // Catches failures outside the wait, such as an SQLException from the factory.
            if( queryStatus.isPendingOrRunning() ) {
                queryStatus.fail(new SQLException(
                        TWCMessageUtil.getMessage("0048"),
                        TWCSQLState.TRANSACTION_STATE.getState(),
                        TWCSQLErrorCode.QUERY_ERROR.getErrorCode(),
                        e));
            }
        }
        finally {
            if( null != statusStruct ) {
                // When the monitoring structure was added to the list of ongoing
                // queries instead of being ignored, the mapping must be explicitly
                // removed since the completion of the future, either successfully or 
                // exceptionally, does not result in its automatic removal. The
                // two-argument remove ensures that we are not removing any queries
                // with the same UUID even if that would be a low probability event. 
                this.ongoingQueries.remove(queryId, statusStruct);
            }
        }

        // Reached when the query was refused or the wait ended in an exception; the status carries
        // the outcome.
        return new QueryResult(queryStatus, null);
    }

    /**
     * Sends one GET on the calling thread through the shared client and returns the response body
     * as a string; every failure reaches the caller as an SQLException.
     */
    String executePlainRequest(String uriSTR, TWCConnectionString connStr) throws SQLException {
        if( this.closed.get() ) {
            throw new SQLException(TWCMessageUtil.getMessage("0042"),
                       TWCSQLState.TRANSACTION_STATE.getState(),
                       TWCSQLErrorCode.QUERY_EXECUTOR_CLOSED.getErrorCode());
        }
        
        if( null == uriSTR ) {
            throw new SQLException(TWCMessageUtil.getMessage("0007", "uriSTR"), 
                       TWCSQLState.TRANSACTION_STATE.getState(),
                       TWCSQLErrorCode.NULL_URI.getErrorCode());
        }
        
        if( null == connStr ) {
            throw new SQLException(TWCMessageUtil.getMessage("0007", "connStr"), 
                       TWCSQLState.TRANSACTION_STATE.getState(),
                       TWCSQLErrorCode.NULL_CONNECTION_STRING.getErrorCode());
        }

        try {
            URI uri = HttpProcessor.constructURI(uriSTR, connStr);
            
            HttpGet httpGet = new HttpGet(uri);
            HttpContext basicContext = new BasicHttpContext();
            
            // try-with-resources closes the response on every path, which returns the connection
            // to the pool.
            try(CloseableHttpResponse response = httpClient.execute(httpGet, basicContext)) {
                int statusCode = response.getStatusLine().getStatusCode();
                HttpEntity entity = response.getEntity();

                // Only 200 counts as success, so other 2xx codes are errors too; 401 gets its own
                // log line and message 0084, and the rest use 0083.
                if( 200 != statusCode ) {
                    if( 401 == statusCode ) {
                        LOGGER.error("Unauthorized - Request '{}' failed with status code: {}", uriSTR, statusCode);
                        // Draining the body before throwing lets the pooled connection be reused.
                        EntityUtils.consumeQuietly(entity);
                        throw new SQLException(TWCMessageUtil.getMessage("0084", statusCode, uriSTR));
                    }

                    LOGGER.error("Request '{}' failed with status code: {}", uriSTR, statusCode);
                    EntityUtils.consumeQuietly(entity);
                    throw new SQLException(TWCMessageUtil.getMessage("0083", statusCode, uriSTR));
                }
                
                return EntityUtils.toString(entity);
            }
        }
        catch(SQLException sqle) {
            // Rethrown unchanged so the status-code exceptions above are not rewrapped by the
            // generic handler below.
            throw sqle;
        }
        catch(Exception e) {
            LOGGER.error(String.format("Request '%s' failed.", uriSTR), e);
            // URI, I/O and protocol errors become message 0085, with the original exception as the
            // cause.
            throw new SQLException(TWCMessageUtil.getMessage("0085", uriSTR), e);
        }
    }    
    
    /**
     * Fails the status and cancels the future of a registered query; unknown ids, and queries
     * whose executeQuery already returned, are ignored, and a null id returns quietly.
     */
    void cancelQuery(String queryId) throws SQLException {
        if( this.closed.get() ) {
            throw new SQLException(TWCMessageUtil.getMessage("0042"),
                                   TWCSQLState.TRANSACTION_STATE.getState(),
                                   TWCSQLErrorCode.QUERY_EXECUTOR_ERROR.getErrorCode());
        }
        
        if( null == queryId ) {
            return;
        }
        
        // computeIfPresent runs atomically for this key, so executeQuery's finally cannot remove
        // the entry while this update runs.
        this.ongoingQueries.computeIfPresent(queryId, (uuid, monitoringStruct) -> {
            // For a queued query, start moves PENDING to RUNNING so fail can take effect; for a
            // running one start returns false and fail applies directly.
            monitoringStruct.getStatus().start();
            monitoringStruct.getStatus().fail(
                    new SQLException(TWCMessageUtil.getMessage("0047"), 
                            TWCSQLState.TRANSACTION_STATE.getState(), 
                            TWCSQLErrorCode.CANCELLED.getErrorCode()));
            
            // Obtain the promise from the future query result and cancel the future query result.
            Future<QueryResult> promise = monitoringStruct.getPromise();
            // The waiting executeQuery then gets a CancellationException; a task already running
            // is not interrupted, and its later complete() returns false because the status is
            // already FAILED.
            promise.cancel(false);
            
            // Returning null will remove the queryId/monitoringStruct pair from the ongoingQueries map.
            return null;
        });
    }
    
    /**
     * compareAndSet makes shutdown happen once; later calls do nothing.
     */
    void close() {
        if( this.closed.compareAndSet(false, true) ) {
            boolean schedulerShutdown = false;
            boolean dataExecutorShutdown = false;
            
            try {
                // One 30 s budget covers both pools: if the worker pool takes 12 s to finish, the
                // scheduler gets the remaining 18 s, and if none is left it is forced down.
                long wait = TimeUnit.SECONDS.toNanos(30);
                long begin = System.nanoTime();
                
                // Both are shut down before any waiting, so neither takes new work and both wind
                // down at the same time.
                this.dataExecutor.shutdown();
                this.scheduler.shutdown();
                
                dataExecutorShutdown = this.dataExecutor.awaitTermination(wait, TimeUnit.NANOSECONDS);
                // The scheduler gets whatever remains of the overall wait.
                wait -= System.nanoTime() - begin;
                
                if( wait > 0 ) {
                    schedulerShutdown = this.scheduler.awaitTermination(wait, TimeUnit.NANOSECONDS);
                }
            } catch (InterruptedException e) {
                // swallow exception
            } finally {
                // After a timeout or an interrupt the flag is still false, so shutdownNow
                // interrupts whatever is still running.
                if( !dataExecutorShutdown ) {
                    this.dataExecutor.shutdownNow();
                }
                
                if( !schedulerShutdown ) { 
                    this.scheduler.shutdownNow();
                }
                
                // Runs in finally, so the client is closed even when waiting was interrupted.
                HttpClientUtils.closeQuietly(this.httpClient);
            }
            
            // Later calls rely on the closed flag rather than on these references.
            this.dataExecutor = null;
            this.scheduler = null;
            this.httpClient = null;
            this.httpClientConnectionMgr = null;
        }
    }
    
    /**
     * Entries are added before submission and removed when executeQuery returns, so the count
     * covers both queued and running queries.
     */
    int getPendingAndRunning() {
        return this.ongoingQueries.size();
    }
    
    /**
     * Affects only executeQuery calls that reach promise.get after this call.
     */
    void setTimeoutMillis(final int timeout) {
    	this.timeoutMillis = timeout;
    }
}
