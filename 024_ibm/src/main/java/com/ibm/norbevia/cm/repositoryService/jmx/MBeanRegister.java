/*
 * Registers the two management singletons, CacheControl and ServiceControl, under the single
 * service name "repositoryService". The server is fetched lazily on first use, unless setServer
 * has already supplied one, as a test would.
 */
package com.ibm.norbevia.cm.repositoryService.jmx;

import com.norbevia.pogo.monitoring.CounterMbeanInterface;
import com.norbevia.pogo.monitoring.jmx.PogoMBeanServer;

public class MBeanRegister {

    static final String SERVICE_NAME = "repositoryService";
    private static PogoMBeanServer server;
    
    static PogoMBeanServer getServer()
    {
    	// The shared PogoMBeanServer is fetched only if no server was injected or fetched before.
    	if (server == null)
    	{
    		server = PogoMBeanServer.getInstance();
    	}
    	
    	return server;
    }
    
    static void setServer(PogoMBeanServer server) {
    	MBeanRegister.server = server;
    }
    
    public static void registerMBeans() {
        registerBean(CacheControl.getInstance());
        registerBean(ServiceControl.getInstance());
    }

    static void registerBean(CounterMbeanInterface mbean) {
        try {
        	
        	getServer().registerMBean(mbean, MBeanRegister.SERVICE_NAME);
        	
        } catch (final Exception e) {
            // Wraps any failure as unchecked. CacheControl is registered first, so if it fails,
            // ServiceControl is never registered.
            throw new RuntimeException(e);
        }
    }

}
