package com.ibm.bi.platform.commons.http;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.concurrent.ManagedExecutorService;
import javax.enterprise.concurrent.ManagedScheduledExecutorService;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectStrategy;
import org.apache.http.client.cache.HttpCacheStorage;
import org.apache.http.client.cache.ResourceFactory;
import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.HttpClientConnectionManager;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.LaxRedirectStrategy;
import org.apache.http.impl.client.NoopUserTokenHandler;
import org.apache.http.impl.client.StandardHttpRequestRetryHandler;
import org.apache.http.impl.client.cache.CacheConfig;
import org.apache.http.impl.client.cache.CachingHttpClientBuilder;
import org.apache.http.impl.client.cache.CachingHttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BIHttpClientPool {

	private org.slf4j.Logger log = null;
	
	/**
	 * Total pool size; each route gets a quarter of it, so 5000 allows 1250 per route.
	 */
	private int maxConnections 	= Integer.getInteger("BIHttpClientPool.maxConnections", 5000);
	// time (sec) before a connection idles out & is disposed
	private int poolTTLSeconds 	= Integer.getInteger("BIHttpClientPool.poolTTLSeconds", 60);
	// 30s 
	private int connectTimeout 	= Integer.getInteger("BIHttpClientPool.connectTimeoutMS", 30000);	
	private int requestTimeout	= Integer.getInteger("BIHttpClientPool.requestTimeoutMS", 30000);
	// 5 minutes (ms) to wait for data: cheap way to deal with "broken" requests
	private int socketTimeout	= Integer.getInteger("BIHttpClientPool.socketTimeoutMS", 300000);
	// pattern for parsing "persist.timeout" property
	private static Pattern kaPattern = Pattern.compile("^((\\d+)h)?((\\d+)m)?((\\d+)s)?$");
	// time (sec) a connection can remain idle between requests
	private long keepAliveSeconds;

	private ScheduledExecutorService execSvc 		= null;
	private ScheduledFuture<?> staleMonitorFuture 	= null;
	private SSLConnectionSocketFactory sslsf 		= null;
	private CloseableHttpClient httpClient 			= null;

	private PoolingHttpClientConnectionManager connectionMgr = null;
	// in-memory cache storage
	private HttpCacheStorage clientCache = new BIHttpClientCache();
	// use default (unmanaged, in-memory) cache storage
	private ResourceFactory resourceFactory = null;
	// user-assigned context for logging
	private String context = null;
	// default for redirect handling
	private RedirectStrategy redirectStrategy = LaxRedirectStrategy.INSTANCE;
	// optional external HttpRoutePlanner implementation
	private HttpRoutePlanner routePlanner = null;
	
	/**
	 * Initialize with an assigned caller context, used for logging and for the in-memory cache
	 * @param context
	 */
	public void initialize(String context){
	    // Set the context before initialize() so the logger and cleaner thread names get the
	    // suffix.
	    this.context = context;
	    clientCache = new BIHttpClientCache(context);
        initialize();
    }
	
    /**
     * Initialize using the supplied cache implementation
     * @param cache
     */
    public void initialize(HttpCacheStorage cache){
        initialize(cache, null);
    }
    
    /**
     * Initialize using the supplied cache and resource factory implementations
     * @param cache
     * @param factory
     */
    public void initialize(HttpCacheStorage cache, ResourceFactory factory){
        // Replaces the default cache; it must be set before initialize(), since the client is
        // built only once.
        clientCache = cache;
        resourceFactory = factory;
        initialize();
    }
	
	/**
	 * Initialize with a user-assigned context for logging and the choice to set disable redirect handling. Use this method when you want the alternate redirect handling and 
	 * to get a log context for diagnostic purposes, otherwise use {@link #initialize(String)} for logging context with default redirect handling, or {@link #initialize()}
	 * for default behaviour.
	 * 
	 * @param context - suffix appended to the logger name
	 * @param followRedirects 
	 * @see #setDisableRedirectHandling() 
	 */
	public void initialize(String context, boolean followRedirects){
		this.context = context;
		initialize(followRedirects);
	}
	
	/**
	 * <p>Provides standard initialization.</p>
	 * 
	 * <p>Uses the in-memory {@link BIHttpClientCache} as cache storage ({@link ResourceFactory} defaults to an in-memory
	 * implementation).</p>
	 * 
	 * <p>Configuration values can be externally setup via system properties, specifically:</p>
	 * <ul>
	 * 	<li>BIHttpClientPool.maxConnections = 5000 (max connections to allow from the pool)</li>
	 *	<li>BIHttpClientPool.poolTTLSeconds = 60 (time, in seconds, to maintain idle connections)</li>
	 *	<li>BIHttpClientPool.connectTimeoutMS = 30000 (ms to wait for connection attempts to succeed: slow-connection/broken DNS)</li>
	 *  <li>BIHttpClientPool.requestTimeoutMS = 30000 (ms to wait for connection manager to provide a connection for a request)</li>
	 *  <li>BIHttpClientPool.socketTimeoutMS = 300000 (ms to wait for data: broken requests)</li>
	 *	<li>BIHttpClientCache.maxVariants = 100 (max allowable number or variants per cached entry)</li>
	 *	<li>BIHttpClientCache.maxCacheEntries = 500 (max allowable cache size by entry count)</li>
	 *	<li>BIHttpClientCache.maxCacheObjectSize = 8192 (max allowable cache size per entry; bytes)</li>
	 * </ul>
	 */
	@PostConstruct
	public void initialize(){
		initialize(true);
	}

	/**
	 * @return the default connection persistence (keep-alive) time, in seconds, based on the value of the system property "persist.timeout" 
	 * 	or 30 if this system property isn't set to a valid value (must be "hhh", "mm", "ss" or a combination of these values)
	 */
	long getDefaultKeepAliveSeconds(){
		try {
			// Converts the "persist.timeout" form, e.g. "1h2m3s" gives 3600 + 120 + 3 = 3723
			// seconds; "90s" gives 90.
			long secs = 0;
			String part = null;	// numeric field portion (e.g 'hh', 'mm' or 'ss')
			Matcher matcher = null;
			// an unset property fails here and falls through to the default
			matcher = kaPattern.matcher( getPersistTimeout() );
			// An empty string matches with every group empty, giving 0 seconds, not the default.
			if(matcher.matches()){
				// systime property is set an valid, mark connection persistent for the number of sec's defined (or 0 sec, if no valid time field)
				part = matcher.group(2);
				secs += StringUtils.isNotEmpty(part) ? Long.parseLong(part)*3600 : 0; 		// *sec in hr
				part = matcher.group(4);
				secs += StringUtils.isNotEmpty(part) ? Long.parseLong(part)*60 : 0; 		// *sec in min
				part = matcher.group(6);
				secs += StringUtils.isNotEmpty(part) ? Long.parseLong(part) : 0;			// sec in sec
				return secs;
			}
		}
		catch(Exception e){
			// across the board on this block: don't step on persistence behavior if it's set via system property:
			// assume up to 30s, if a property is set the user will get correct behavior
		}
		// Reached for an unset, unparsable or overflowing value.
		getLogger().warn("invalid 'persist.timeout': {}", System.getProperty("persist.timeout"));
		return 30;	// default when the property is missing or invalid
	}
	
	/**
	 * @return the raw value of the "persist.timeout" system property
	 */
	CharSequence getPersistTimeout(){
		return System.getProperty("persist.timeout");
	}

	/**
	 * Enables the provided route planner, if null supplied - uses httpclient's default.<br/> 
	 * To disable redirect handling pass a <code>false</code> in the followRedirects arg.
	 * 
	 * @param context unique string identifier
	 * @param followRedirects a <code>false</code> disables automatic redirect handling
	 * @param routePlanner an alternate route planner
	 */
	public void initialize(String context, boolean followRedirects, HttpRoutePlanner routePlanner){
		this.context = context;
		this.routePlanner = routePlanner;
		initialize(followRedirects);
	}
	
	/**
	 * Initializes with the supplied redirect strategy; if null, HttpClient's default redirect handling is used.
	 * @param context
	 * @param strategy the redirect strategy to use
	 * @see #setDisableRedirectHandling()
	 */
	public void initialize(String context, RedirectStrategy strategy){
		this.context = context;
		redirectStrategy = strategy;
		initialize(true);
	}
	
	/**
	 * @param followRedirects 
	 */
	public void initialize(boolean followRedirects) {
		
		// Later calls keep the existing pool and client, so arguments such as followRedirects or a
		// new cache have no effect after the first one; only the keep-alive default is re-read.
		if(connectionMgr == null || httpClient == null){
			
			// The SSL factory must be resolved first: getRegistry uses sslsf, and a null factory
			// drops to the default registry.
			sslsf = getSSLSocketFactory();
			if(sslsf != null)
				connectionMgr = new PoolingHttpClientConnectionManager(getRegistry(), null, null, null, poolTTLSeconds, TimeUnit.SECONDS);
			else
				connectionMgr = new PoolingHttpClientConnectionManager(poolTTLSeconds, TimeUnit.SECONDS);

			// each route may use up to a quarter of the pool
	    	connectionMgr.setDefaultMaxPerRoute(maxConnections/4);
	    	// Integer division: maxConnections below 4 gives a per-route limit of 0.
	    	connectionMgr.setMaxTotal(maxConnections);
	
			// monitor idle connection to the pool
			// must be configured to scan faster than connections expire (sleep default should set @ 1/2 or less than pool's connection TTL)
			monitorForStaleConnections();
			// http client has it's own internal connection pool, leash it using the connection manager
			httpClient = buildClient(followRedirects);
		
		}
		
		// Read on every initialize call and used by both the keep-alive strategy and the idle
		// monitor.
		keepAliveSeconds = getDefaultKeepAliveSeconds();
	}
	
	/*
	 * schedule a future task to scan for idle connections 
	 */
	private void monitorForStaleConnections(){
		// every 5 sec, after an initial 5 sec delay
    	staleMonitorFuture = getExecSvc().scheduleWithFixedDelay(new IdleConnectionMonitor(connectionMgr), 5, 5, TimeUnit.SECONDS);
	}
	
	private ScheduledExecutorService getExecSvc(){
		
		if(execSvc == null){
			try {
				// Inside an EE container the managed scheduled executor is used; terminate leaves
				// such an executor running.
				execSvc = InitialContext.<ManagedScheduledExecutorService>doLookup("concurrent/biScheduledExecSvc");
			} catch (NamingException e) {
				// not in an EE container: use simple scheduled svc
				getLogger().error("failed to get concurrent/biScheduledExecSvc", e);
				// A daemon thread, so the cleaner alone does not keep the JVM alive.
				execSvc = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "BIHttpConnectionPoolCleaner-" + BIHttpClientPool.this.context);
						t.setDaemon(true);
						return t;
					}
				});
			}
		}
		
		return execSvc;
	}
	
	/**
	 * <p>Builds a {@link CloseableHttpClient} based on the provided args, a {@link PoolingHttpClientConnectionManager} and SSL, if configured.</p>
	 * 
	 * <p>Instances returned from this method will be shared, is not closed and will persist in the connection pool until the underlying connection times out (closes).</p>
	 * 
	 * <p>Sets cookie spec to ignore cookies (call-path shouldn't support them anyway) and connect/request/socket timeout values based on the current field-values. Disables
	 * redirect handling if the arg is false.</p>
	 * 
	 * <p>DO NOT CALL THIS DIRECTLY: USE: {@link #initialize(String, boolean)} OR {@link #initialize(boolean)}</p>
	 * 
	 * @param followRedirects
	 * @return
	 */
	@SuppressWarnings("deprecation")
	CloseableHttpClient buildClient(boolean followRedirects){		

    	RequestConfig reqConfig = buildRequestConfig(RequestConfig.custom());
    	
    	CacheConfig cacheConfig = buildCacheConfig(CacheConfig.custom());
		
		ConnectionKeepAliveStrategy keepAliveStrategy = buildKeepAliveStrategy();

    	// Builds a new client on the existing connection manager, so clients from here share one
    	// pool.
    	return buildClient(reqConfig, cacheConfig, getCacheClientBuilder(cacheConfig), keepAliveStrategy, followRedirects);	
	}
	
	/**
	 * @param cacheConfig
	 * @return the base HttpClient builder. Subclasses can override to implement additional functionality. 
	 */
	protected HttpClientBuilder getCacheClientBuilder(CacheConfig cacheConfig){
	    
	    CachingHttpClientBuilder builder = CachingHttpClients.custom()
                .setCacheConfig(cacheConfig)
                .setHttpCacheStorage(clientCache);
	    // A null factory leaves the caching builder's own default resource factory in place.
	    if(resourceFactory != null)
	        builder.setResourceFactory(resourceFactory);

        return builder;
	}
	
	/**
	 * build default connection paramaters
	 * @param builder
	 * @return
	 */
    RequestConfig buildRequestConfig(RequestConfig.Builder builder) {
        // Cookies are ignored for every request; timeouts are in milliseconds from the fields
        // above.
        return builder
        		.setCookieSpec(CookieSpecs.IGNORE_COOKIES)
        		.setConnectionRequestTimeout(requestTimeout)
        		.setConnectTimeout(connectTimeout)
        		.setSocketTimeout(socketTimeout)
        		.build();
    }
    
    /*
     * Uses the timeout from a Keep-Alive response header when present, otherwise the default keep-alive time
     * (see getDefaultKeepAliveSeconds). The duration is returned in milliseconds.
     */
    private ConnectionKeepAliveStrategy buildKeepAliveStrategy(){
        return new ConnectionKeepAliveStrategy() {
            public long getKeepAliveDuration(HttpResponse response,HttpContext context) {
                HeaderElementIterator it = new BasicHeaderElementIterator(response.headerIterator(HTTP.CONN_KEEP_ALIVE));
                while (it.hasNext()) {
                    HeaderElement he = it.nextElement();
                    String param = he.getName();
                    String value = he.getValue();
                    // A Keep-Alive "timeout=15" header gives 15000 ms; a non-numeric value is
                    // skipped and the default applies.
                    if(value != null && param.equalsIgnoreCase("timeout")) {
                    	try {
                    		return Long.parseLong(value) * 1000;
                    	} catch(NumberFormatException e) { /* noop */ }
                    }
                }
                // Uses the field at call time, so a later initialize changes the duration for
                // existing clients.
                return keepAliveSeconds * 1000;
            }
        };
    }
    
    CacheConfig buildCacheConfig(CacheConfig.Builder builder){
        // These static limits are shared by all pools and all BIHttpClientCache instances.
        return builder.setMaxCacheEntries(BIHttpClientCache.maxCacheEntries)
                .setMaxObjectSize(BIHttpClientCache.maxCacheObjectSize)
                .build();
    }

	/**
	 * <p>DO NOT CALL THIS DIRECTLY&mdash;this builds UNSHARED connections,
	 *  USE an instance built from initialize methods: {@link #initialize()}, {@link #initialize(String)} OR {@link #initialize(String, boolean)}
	 */
	CloseableHttpClient buildClient(RequestConfig reqConfig, CacheConfig cacheConfig, HttpClientBuilder builder, ConnectionKeepAliveStrategy keepAliveStrategy, boolean followRedirects){
		
		builder = builder
			.setConnectionManager(connectionMgr)
			.setDefaultRequestConfig(reqConfig)
            .setRetryHandler(new StandardHttpRequestRetryHandler())
            .setKeepAliveStrategy(keepAliveStrategy)
            // disable user-token caching: resource-heavy, shouldn't be needed in the call-path
            .setUserTokenHandler( new NoopUserTokenHandler() );
		
		if(sslsf != null)
		    builder = builder.setSSLSocketFactory(sslsf);
		
		// check for configuration settings to disable redirect handling
		if(!followRedirects){
			// Disabling takes precedence; the redirect strategy is then ignored.
			builder = builder.disableRedirectHandling(); 
		}
		else if(redirectStrategy != null){ 
			// A null strategy leaves HttpClient's default redirect handling.
			builder.setRedirectStrategy(redirectStrategy);
		}
		
		if(routePlanner != null){
			builder.setRoutePlanner(routePlanner);
		}
		
		return builder.build();
	}
	
	/**
	 * Sets the client to NOT follow any redirects received from a target server.
	 */
	public void setDisableRedirectHandling(){
		// Reuses the existing connection manager; it must run after initialize, or the client gets
		// a null manager.
		httpClient = buildClient(false);
	}
	
	/**
	 * Call when completely done with pooling http client connections. This stops the connection reaper, releases all resources, closes connections and sets internal values to null.
	 */
	@PreDestroy
	public void terminate(){
		if(staleMonitorFuture != null){
			// Cancel the monitor first so it does not run against a manager being shut down.
			staleMonitorFuture.cancel(true);
			staleMonitorFuture = null;
		}
        
        // Managed executors belong to the container and are not shut down here.
        if(execSvc != null && !(execSvc instanceof ManagedExecutorService)){
        	execSvc.shutdownNow();
        	execSvc = null;
        }
        
        if(connectionMgr != null){
			// Closes every pooled connection; clients built on it are no longer usable and
			// getClient then throws.
			connectionMgr.shutdown();
			connectionMgr = null;
        }
        
        httpClient = null;
	}
	
	/**
	 * The returned client is shared and should NOT be closed.
	 */
	public CloseableHttpClient getClient(){
		
		// Throws until initialize has run, and again after terminate.
		if(connectionMgr == null || httpClient == null)
			throw new IllegalStateException("Connection pool not initialized");

		getLogger().trace(connectionMgr.getTotalStats().toString());
		
		return httpClient;
	}
	
	/*
	 * Uses the JCAMCrypto SSL connection socket factory when that class is available, otherwise returns null
	 * so HttpClient's default SSL handling applies.
	 */
	protected SSLConnectionSocketFactory getSSLSocketFactory(){
		
		// detect and use CAM crypto if available
		try {
			// reflection to detect JCAM: set & return httpclient factory if available
			Class<?> c = Class.forName("com.ibm.bi.platform.commons.crypto.JCAMCrypto");
			// A class present without this method, or one that throws when invoked, falls through
			// to the default SSL handling.
			Method m = c.getMethod("getSSLConnectionSocketFactory", (Class<?>[])null);
			getLogger().debug("CAMCrypto SSL enabled in connection socket factory");
			return (SSLConnectionSocketFactory) m.invoke(null, (Object[])null); 
		} 
		catch (ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {}

		// JCAMCrypto is not available, fall back to the default SSL handling
		getLogger().debug("Default SSL enabled in connection socket factory");
		
		return null;
	}
	
	
	/**
	 * @return a registry with http, https (if supported), etc protocols, the appropriate connection socket factories, etc
	 */
	protected Registry<ConnectionSocketFactory> getRegistry(){
		
		RegistryBuilder<ConnectionSocketFactory> regBuilder = RegistryBuilder.<ConnectionSocketFactory>create();
		// The https scheme is registered only with the reflected factory; otherwise the plain-pool
		// constructor supplies its own defaults.
		regBuilder.register("http", PlainConnectionSocketFactory.getSocketFactory());
		if(sslsf != null)
			regBuilder.register("https", sslsf);
		
		return regBuilder.build();
	}
	
	protected PoolingHttpClientConnectionManager getConnectionManager(){
		return connectionMgr;
	}
	
	/**
	 * returns the current logging context
	 */
	private org.slf4j.Logger getLogger(){
		// The name is fixed on first use, so a context set later does not change it.
		if(log == null){
			log = LoggerFactory.getLogger(getClass().getName() + (context != null ? "." + context : ""));
		}
		return log;
	}
	
	/*
	 * Never give up: runs and logs until stopped
	 */
	private class IdleConnectionMonitor implements Runnable {

	    private final HttpClientConnectionManager connMgr;

	    public IdleConnectionMonitor(final HttpClientConnectionManager connMgr) {
	        this.connMgr = connMgr;
	    }

	    @Override
	    public void run() {
	        // Exceptions are caught so the fixed-delay task keeps running; an escaping exception
	        // would stop its future runs.
	        try {
	            // Close expired connections
	            connMgr.closeExpiredConnections();
	            // close connections that have been idle longer than keepAliveSeconds
	            connMgr.closeIdleConnections(keepAliveSeconds, TimeUnit.SECONDS);
	            // running debug: logs the pool's 'health'
	            if(getLogger().isDebugEnabled())
	            	getLogger().debug(((PoolingHttpClientConnectionManager)connMgr).getTotalStats().toString());
	            
	        } catch (Exception ex) {
	        	getLogger().error("Unexpected exception in IdleConnectionMonitor", ex);
	        }
	    }

	}
}
