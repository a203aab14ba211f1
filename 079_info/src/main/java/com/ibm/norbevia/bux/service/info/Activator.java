package com.ibm.norbevia.bux.service.info;

import com.ibm.norbevia.bux.BUXBundleActivator;

import org.osgi.framework.BundleContext;

public class Activator extends BUXBundleActivator
{

    /**
     * Called to start BUX information service bundle, and register BUX information service and 
     * web resources
     */
    @Override
    public void start(BundleContext context) throws Exception
    {
    	// The same instance is both the registered controller and the source of
    	// MAPPED_CONTENT_PATH, so the mapped web resources sit under this service's path.
    	InfoService service = new InfoService();
        registerBUXController(context, service);
        
        // map content directory, if any, to access properties files
        mapWebResource(InfoService.MAPPED_CONTENT_PATH, "/data");
        
        // need to be called last
        super.start(context);
    }

}
