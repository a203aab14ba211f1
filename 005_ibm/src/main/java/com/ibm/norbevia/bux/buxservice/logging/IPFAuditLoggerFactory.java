/*
 * Hands out audit loggers named under "Audit.Other.BUX" and caches one per full name in a map
 * shared by all callers of the singleton. getAuditLogger first builds the full name. Holding a
 * lock on the map, it then looks up that name. On a miss, it fetches typed IPF loggers for plain
 * and access audit indications, wraps them through createAuditLogger, and stores the result.
 */
package com.ibm.norbevia.bux.buxservice.logging;

import com.norbevia.indications.LogAuditAccessIndication;
import com.norbevia.indications.LogAuditIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.bux.osgibridge.delegate.AuditLogger;
import com.ibm.norbevia.bux.osgibridge.delegate.AuditLoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The class is responsible for providing an IPF instance available to BUX code
 * as a factory that returns IPF based AuditLogger. The AuditLogger can be used to log the
 * audit event.
 * 
 */
public class IPFAuditLoggerFactory extends IPFBase implements AuditLoggerFactory
{

    // builtin constants
    private static final String AUDIT_BUX = "Audit.Other.BUX"; // $NON-NLS-1$
    private Map<String, AuditLogger> auditLoggers;
    /**
     * The instance is created lazily, and getInstance is synchronized, so concurrent first calls
     * share one instance.
     */
    private static IPFAuditLoggerFactory theLoggerFactory = null;
    
    public synchronized static IPFAuditLoggerFactory getInstance()
    {
        if (null == theLoggerFactory)
        {
            theLoggerFactory = new IPFAuditLoggerFactory();
        }
        return theLoggerFactory;
    }
    

    public IPFAuditLoggerFactory()
    {        
        init();
    }
    
  
    /** Initialize the <code>IPFAuditLoggerFactory</code> */
    protected void init()
    {
        // init runs from the constructor, so the map exists before any getAuditLogger call, and a
        // subclass that overrides init must still create it.
        auditLoggers = new HashMap<String, AuditLogger>();
    }
    
    public AuditLogger getAuditLogger(String loggerName)
    {
        AuditLogger logger = null;
        String name = loggerName;

        // Null and empty names both map to the base name; any other name is appended after a dot,
        // so "Jobs" becomes "Audit.Other.BUX.Jobs".
        if (null == name)
        {
            name = AUDIT_BUX;
        }
        else if ("".equals(name)) // $NON-NLS-1$
        {
            name = AUDIT_BUX;
        }
        else
        {
            name = AUDIT_BUX + DOT + name;
        }

        // The lock makes lookup and insertion one step, so two threads asking for the same name
        // get the same logger.
        synchronized (auditLoggers)
        {
            logger = (auditLoggers).get(name);
            if (null == logger)
            {
                // 
                // Create the logger if needed.
                //
            	LogTypedLogger auditLogger = LogTypedLogger
                        .getInstance(name, LogAuditIndication.class);
            	LogTypedLogger auditAccessLogger = LogTypedLogger
                        .getInstance(name, LogAuditAccessIndication.class);
                logger = createAuditLogger(name, auditLogger, auditAccessLogger);
                // Save the logger
                (auditLoggers).put(name, logger);
            }
            
        }
        return logger;
    }
    
    /**
     * This is the override point for subclasses that supply another AuditLogger for the two typed
     * loggers.
     */
    protected AuditLogger createAuditLogger (String name, LogTypedLogger auditLogger, LogTypedLogger auditAccessLogger){
    	return  new IPFAuditLogger(name, auditLogger, auditAccessLogger);
    }

}
