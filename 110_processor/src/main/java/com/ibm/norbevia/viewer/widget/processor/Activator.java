/*
 * Registers the viewer widget processor as an OSGi service and removes it again when the bundle
 * stops. On start, a ServiceTracker for LocalPlatformServices is opened with a
 * PlatformServicesTrackerCustomizer, and only then is a ViewerWidgetProcessor registered. The
 * processor later reaches platform services through that customizer. On stop, the tracker is
 * closed and the registration is withdrawn.
 */
package com.ibm.norbevia.viewer.widget.processor;

import com.ibm.norbevia.bux.service.atom.widget.processor.intf.AtomWidgetProcessor;
import com.ibm.norbevia.bux.service.atom.widget.processor.util.LocalPlatformServices;
import com.ibm.norbevia.bux.service.atom.widget.processor.util.PlatformServicesTrackerCustomizer;

import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTracker;

public class Activator implements BundleActivator {

	private ViewerWidgetProcessor service;
	private ServiceRegistration regService = null;
	private ServiceTracker tracker;

	public void start(BundleContext context) throws Exception {
	    // setup the local service helper
	    PlatformServicesTrackerCustomizer trackerCustomizer = new PlatformServicesTrackerCustomizer(context);
	    tracker = new ServiceTracker(context, LocalPlatformServices.class.getName(), trackerCustomizer);
	    tracker.open();

	    // register our widget processor service impl
	    service = new ViewerWidgetProcessor();
		// These two service properties let a lookup filter select this processor for the
		// dashboard-open stage when widgets are processed.
		Dictionary<String, String> properties = new Hashtable<String, String>(2);
		properties.put("stage",   "dashboardOpen");
		properties.put("purpose", "processWidgets");
		regService = context.registerService(AtomWidgetProcessor.class.getName(), service, properties);
	}

	public void stop(BundleContext context) throws Exception {
		// Both checks allow stop to run even when start threw before the tracker or the
		// registration was assigned.
		if (tracker != null) {
		    tracker.close();
		}

		if (regService != null) {
			regService.unregister();
		}
		
		service = null;
	}

}
