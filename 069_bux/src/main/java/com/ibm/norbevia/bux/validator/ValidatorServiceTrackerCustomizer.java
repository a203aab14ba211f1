/*
 * Fetches each tracked service object with getService and, if it is a BiBusValidatorFactory,
 * passes it to BiBusValidatorManager.setService. Returning the object, whatever its type, keeps
 * the reference tracked. modifiedService ignores property changes, and removedService balances the
 * earlier getService with ungetService.
 */
package com.ibm.norbevia.bux.validator;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * Publishes a tracked BiBusValidatorFactory to BiBusValidatorManager as soon as it appears.
 */
public class ValidatorServiceTrackerCustomizer implements ServiceTrackerCustomizer {
    private BundleContext bundleContext;

    public ValidatorServiceTrackerCustomizer(BundleContext context) {
        bundleContext = context;
    }

    @Override
    public Object addingService(ServiceReference reference) {
        Object o = bundleContext.getService(reference);

        if (o instanceof BiBusValidatorFactory) {
            BiBusValidatorManager.setService((BiBusValidatorFactory) o);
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
