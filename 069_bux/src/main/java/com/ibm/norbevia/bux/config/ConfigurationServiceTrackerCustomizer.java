/*
 * Fetches each tracked service object with getService and, if it is a BiBusConfiguration, passes
 * it to BiBusConfigurationManager.setService. Returning the object, whatever its type, keeps the
 * reference tracked. modifiedService ignores property changes, and removedService balances the
 * earlier getService with ungetService.
 */
package com.ibm.norbevia.bux.config;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * Publishes a tracked BiBusConfiguration to BiBusConfigurationManager as soon as it appears.
 */
public class ConfigurationServiceTrackerCustomizer implements ServiceTrackerCustomizer {
    private BundleContext bundleContext;

    public ConfigurationServiceTrackerCustomizer(BundleContext context) {
        bundleContext = context;
    }

    @Override
    public Object addingService(ServiceReference reference) {
        Object o = bundleContext.getService(reference);

        if (o instanceof BiBusConfiguration) {
            BiBusConfigurationManager.setService((BiBusConfiguration) o);
        }

        return o;
    }

    @Override
    public void modifiedService(ServiceReference reference, Object service) {
    }

    @Override
    public void removedService(ServiceReference reference, Object service) {
        bundleContext.ungetService(reference);
    }
}
