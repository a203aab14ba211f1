/*
 * Keeps the LocalPlatformServices object an OSGi service tracker hands over in a static field, so
 * callers without a BundleContext can get it through getPlatformServices.
 */
package com.ibm.norbevia.bux.service.atom.widget.processor.util;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class PlatformServicesTrackerCustomizer implements
ServiceTrackerCustomizer {

private final BundleContext bundleContext;


/**
 * Shared by all instances and null until addingService or setPlatformServices runs; each later
 * call overwrites it.
 */
private static LocalPlatformServices service = null;

public PlatformServicesTrackerCustomizer(BundleContext context) {
  this.bundleContext = context;
}

public Object addingService(ServiceReference reference) {

  Object svc = bundleContext.getService(reference);

  // Throws ClassCastException before returning if the tracked object is not a
  // LocalPlatformServices.
  service = (LocalPlatformServices)svc;
  
  return svc; 
}

public void modifiedService(ServiceReference reference, Object service) {

}

public void removedService(ServiceReference reference, Object service) {
  // Releases the reference obtained in addingService.
  bundleContext.ungetService(reference);
}

public static LocalPlatformServices getPlatformServices() {
	  return service;
}

public static void setPlatformServices(LocalPlatformServices platformServices) {
	service = platformServices;
}
}
