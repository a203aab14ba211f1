package com.ibm.bi.rest;

import com.ibm.bi.platform.commons.http.BIHttpClientPool;

import javax.servlet.http.HttpServletRequest;

import org.apache.http.client.HttpClient;
import org.apache.http.client.RedirectStrategy;
import org.apache.http.client.cache.HttpCacheContext;
import org.apache.http.client.cache.HttpCacheStorage;
import org.apache.http.client.cache.ResourceFactory;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.CloseableHttpClient;

/**
 * Factory class that creates implementations of the {@link com.ibm.bi.rest.RESTClient}
 */
public class RESTClientFactory {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking. The field is not final, so it is the same object only while nothing reassigns it.
     */
    private static RESTClientFactory instance = new RESTClientFactory();

    private final BIHttpClientPool clientPool = new BIHttpClientPool();

    public static RESTClientFactory getInstance() {
        return instance;
    }

    /**
     * Returns a new RESTClient configured from the given request, with a default caching context.
     *
     * @param request the incoming servlet request used to build the client configuration.
     * @return a {@link com.ibm.bi.rest.RESTClient}.
     */
    public RESTClient getClient(HttpServletRequest request) {
        return getClient(new RESTClientConfig(request));
    }

    /**
     * Returns a new RESTClient with a default caching context.
     *
     * @param config the {@link com.ibm.bi.rest.RESTClientConfig} containing the parameters with which the
     * client will connect to the target REST service.
     * @return a {@link RESTClient}.
     */
    public RESTClient getClient(RESTClientConfig config) {
        // Each call gets a fresh HttpCacheContext, so clients never share per-request cache state,
        // while the underlying http client comes from the shared pool.
        return createClient(clientPool.getClient(), HttpCacheContext.create(), config);
    }

    /**
     * Subclasses of RESTClientFactory override this method to return instances of custom
     * {@link com.ibm.bi.rest.RESTClient} implementations
     *
     * @param httpclient   the pooled http client the REST client will use
     * @param context      the http context used for the client's requests
     * @param config       the {@link RESTClientConfig} containing the parameters with which the client will connect to the target REST
     *                     service.
     * @return a {@link RESTClient}.
     */
    protected RESTClient createClient(CloseableHttpClient httpclient, HttpClientContext context, RESTClientConfig config) {
        // Overriding this is the only hook that changes the client type; both getClient overloads
        // route through it.
        return new RESTClient(httpclient, context, config);
    }

    /**
     * Prepares the RESTClientFactory for use before its functionality can be used.
     * @param max_connections the maximum number of http client connections; currently ignored
     */
    public synchronized void startup(int max_connections) {
        // max_connections is not passed on, so the pool is initialized with its own defaults
        // whatever value is given.
        clientPool.initialize();
    }

    public synchronized void startup() {
        // The -1 has no effect because startup(int) ignores its argument.
        startup(-1);
    }

    public synchronized void startup(boolean followRedirects) {
        clientPool.initialize(followRedirects);
    }

    public synchronized void startup(String context) {
        clientPool.initialize(context);
    }

    public synchronized void startup(String context, boolean followRedirects) {
        clientPool.initialize(context, followRedirects);
    }

    public synchronized void startup(String context, RedirectStrategy redirectStrategy) {
        clientPool.initialize(context, redirectStrategy);
    }

    public synchronized void startup(String context, boolean followRedirects, HttpRoutePlanner routePlanner) {
        clientPool.initialize(context, followRedirects, routePlanner);
    }

    public synchronized void startup(HttpCacheStorage clientCache) {
        // A null resource factory is passed on to the pool as is.
        startup(clientCache, null);
    }

    public synchronized void startup(HttpCacheStorage clientCache, ResourceFactory cacheResourceFactory) {
        clientPool.initialize(clientCache, cacheResourceFactory);
    }

    /**
     * Signals that the RESTClientFactory should shut down and free up any resources.
     */
    public void shutdown() {
        // This is not synchronized, unlike the startup methods, so it can run while a startup call
        // is still initializing the pool.
        clientPool.terminate();
    }

    /**
     * This returns the same pooled client that getClient wraps, without any REST configuration or
     * cache context.
     */
    protected HttpClient getHttpClient() {
        return clientPool.getClient();
    }
}
