/*
 * Routes cache-service requests passed in a pipeline message context and owns the ehcache manager
 * they read from. configure must run before any GET: it builds the CacheServiceConfiguration and
 * the CacheManagerDelegate that handleGet passes, together with the request path, to the
 * HandlerFactory. invokeImpl picks a branch by HTTP method, and the chosen handler, not this
 * class, writes the response on success. dispose shuts down the manager that configure created.
 */
package com.ibm.norbevia.pdc.cache.handlers;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;
import com.ibm.norbevia.pdc.cache.CacheManagerDelegate;
import com.ibm.norbevia.pdc.cache.internal.CacheServiceConfiguration;
import com.ibm.norbevia.pdc.cache.internal.CacheServiceException;
import com.ibm.norbevia.pdc.cache.internal.handlers.HandlerFactory;
import com.ibm.norbevia.pdc.cache.internal.handlers.ICacheHandler;
import com.ibm.norbevia.pdc.cache.internal.logging.IPFLogger;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.config.ConfigurationFactory;
import net.sf.ehcache.config.DiskStoreConfiguration;

import org.apache.log.Hierarchy;
import org.apache.log.Logger;

/**
 * <p>
 * Dispatches cache service requests. GET requests are passed to the handler
 * that the {@link HandlerFactory} creates for the request path; a 404 status
 * is set when no handler matches. POST requests are answered with 501.
 * </p>
 * <p>
 * The ehcache manager is set up from the cache configuration file, with its
 * disk store placed under the data directory.
 * </p>
 */
public class CacheDispatcherHandler extends BasicHandler
{
    /**
     * Relative path; setupCacheManager resolves it through the installation configuration before
     * parsing it.
     */
    public static final String EHCACHE_CONFIG_FILE = "../configuration/cache/cacheservice_ehcache.xml";
    static final Logger m_logger = Hierarchy.getDefaultHierarchy().getLoggerFor(CacheDispatcherHandler.class.getName());
    protected CacheServiceConfiguration config;
    protected HandlerFactory handlerFactory;
    protected CacheManagerDelegate cmgr;
    
    /**
     * Uses a default HandlerFactory; the other constructor lets a caller supply the factory that
     * picks handlers.
     */
    public CacheDispatcherHandler()
    {
      this(new HandlerFactory());
    }
    
    public CacheDispatcherHandler(HandlerFactory handlerFactory)
    {
        super(m_logger);
        this.handlerFactory = handlerFactory;
    }

    public void initialize()
    {
        super.initialize();
    }

    public void dispose()
    {
        super.dispose();
        // cmgr is set only by configure, so a handler disposed before it was configured has no
        // manager to shut down.
        if (cmgr != null)
        {
            cmgr.shutdown();
        }
    }

    @SuppressWarnings("unused")
	public void invokeImpl(MessageContext msgctx)
    throws PogoException
    {
      IPFLogger pfLogger = IPFLogger.getInstance();
      pfLogger.startOverallPerf(10000, "Perf.CACHE", "Starting CACHE invokeImpl perf logger");
        HttpServletRequest request = (HttpServletRequest) msgctx.getProperty("http_servlet_request");
        BIBusEnvelope bus = (BIBusEnvelope) msgctx.getProperty("request.envelope");
        // The response reuses the request envelope object as its envelope.
        msgctx.setResponseName("response");
        msgctx.setProperty("response.envelope", bus);

        // status is only written to the context in the catch block; a successful GET leaves the
        // status code to the handler.
        int status = 200;
        String method = request.getMethod();
        String pathInfo = request.getPathInfo();

        try
        {            
            // Methods other than GET and POST match neither branch and set no status, so the
            // response keeps whatever status the context already has.
            if (method.compareToIgnoreCase("GET") == 0)
            {
                handleGet(msgctx, pfLogger, pathInfo);
            }
            else if (method.compareToIgnoreCase("POST") == 0)
            {
                handlePost(msgctx);
            }
            // The overall perf timer is stopped only on the success path, not when an exception is
            // caught.
            pfLogger.stopOverallPerf(10000, "Perf.CACHE", "Stopping CACHE invokeImpl perf logger");
          
        }
        catch (Exception ex)
        {
            // Any exception from either branch, including a PogoException thrown by a handler,
            // becomes a 500 here and is not rethrown.
            status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
            msgctx.setProperty("response.status_code", Integer.toString(status));
            ex.printStackTrace();
        }
    }

    private void handlePost(MessageContext msgctx)
    {
        int status = HttpServletResponse.SC_NOT_IMPLEMENTED;
        msgctx.setProperty("response.status_code", Integer.toString(status));
    }
    
    protected void handleGet(MessageContext msgctx, IPFLogger pfLogger, String pathInfo) throws PogoException
    {
        // cmgr and config are null here if configure has not run; a null handler means no handler
        // matched pathInfo.
        ICacheHandler handler = handlerFactory.createHandler(cmgr, pathInfo, config, pfLogger);
        
        if (handler != null)
        {
            handler.handle(msgctx);
        }
        else
        {
            int nStatus = HttpServletResponse.SC_NOT_FOUND;
            msgctx.setProperty("response.status_code", Integer.toString(nStatus));
        }
    }

    public void configure(Configuration pConfig)
    {
        config = new CacheServiceConfiguration(pConfig);
        setupCacheManager(pConfig);
    }

    public void reconfigure(Configuration pConfig)
    {
        // Updates the existing configuration in place and does not rebuild the cache manager, so
        // configure must have run first.
        config.processConfiguration(pConfig);
    }
        
    private void setupCacheManager(Configuration pConfig)
    {
        // This local shadows the config field and holds the installation configuration, not the
        // cache service configuration.
        ICCLConfiguration config = pConfig.getICCLConfiguration();
        String configFilePath = config.resolveEffectivePath(EHCACHE_CONFIG_FILE);
        net.sf.ehcache.config.Configuration cfg = getEhCacheConfiguration(configFilePath);
        
        DiskStoreConfiguration dsConfig = new DiskStoreConfiguration(); 
        String dataDirectory = null;
        // If reading "data" fails, the directory falls back to ../data resolved like the ehcache
        // file, and the disk store then goes in its ehcache subdirectory.
        try 
        {
          dataDirectory = config.getValue("data", true);
        }
        catch (CCLConfigurationException e) 
        {
          dataDirectory = config.resolveEffectivePath("../data");
        }
        dsConfig.setPath(dataDirectory + "/ehcache");
        cfg.addDiskStore(dsConfig);
        
        cmgr = new CacheManagerDelegate(new CacheManager(cfg));
    }
    
    private net.sf.ehcache.config.Configuration getEhCacheConfiguration(String configFilePath)
    {
      try 
      {  
        // A parse failure is logged and rethrown as CacheServiceException, so configure fails and
        // cmgr stays unset.
        return ConfigurationFactory.parseConfiguration(new File(configFilePath));
      }
      catch (CacheException e) 
      {
        String msg = "Failed to load cache configuration file: " + configFilePath;
        m_logger.error(msg, e);
        throw new CacheServiceException(msg);
      }
    }
    
    public CacheServiceConfiguration getConfiguration()
    {
        return config;
    }
    
    /**
     * Swaps the configuration only; the cache manager and handler factory are left as they are.
     */
    public void test_setConfiguration(CacheServiceConfiguration otherConfig)
    {
      this.config = otherConfig;
    }
}
