/*
 * Service tracker callbacks that publish an HTTP client factory. Each added service is fetched
 * from the bundle context and, if it implements HttpClientFactory, is stored in HttpClientManager,
 * so the most recently added one replaces any earlier one.
 */
package com.ibm.norbevia.bux.http;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class HttpClientServiceTrackerCustomizer implements ServiceTrackerCustomizer {
    private BundleContext bundleContext;
    
    public HttpClientServiceTrackerCustomizer(BundleContext context) {
        bundleContext = context;
    }

    @Override
    public Object addingService(ServiceReference reference) {
        Object o = bundleContext.getService(reference);
        
        if (o instanceof HttpClientFactory) {
            HttpClientFactory service = (HttpClientFactory)o;
            HttpClientManager.setService(service);
        }
        
        return o;
    }

    @Override
    public void modifiedService(ServiceReference reference, Object service) {
    }

    @Override
    public void removedService(ServiceReference reference, Object service) {
        // Releases the use count that getService took in addingService.
        bundleContext.ungetService(reference);
    }
}
