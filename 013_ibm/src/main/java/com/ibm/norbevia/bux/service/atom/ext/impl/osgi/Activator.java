/*
 * Publishes this bundle's Atom feed extension services in the OSGi service registry and withdraws
 * them again. start builds the link contributor registry first, then hands it to the link-adding
 * processor it registers, then registers the dynamic augmentor, the opened entry class mapper and
 * the widget feed processor, and calls the base activator last. stop unregisters the services,
 * closes the mapper, terminates the registry and calls the base activator last. The fields carry
 * each registration and the objects that need closing from start to stop.
 */
package com.ibm.norbevia.bux.service.atom.ext.impl.osgi;

import com.ibm.norbevia.bux.BUXBaseActivator;
import com.ibm.norbevia.bux.service.atom.ext.impl.DynamicFeedAugmentor;
import com.ibm.norbevia.bux.service.atom.ext.impl.EntryClassMapperImpl;
import com.ibm.norbevia.bux.service.atom.ext.impl.WidgetFeedProcessorImpl;
import com.ibm.norbevia.bux.service.atom.ext.impl.link.LinkAddingFeedProcessor;
import com.ibm.norbevia.bux.service.atom.ext.impl.link.LinkContributorRegistry;
import com.ibm.norbevia.bux.service.atom.ext.intf.AtomProcessor;
import com.ibm.norbevia.bux.service.atom.ext.intf.DynamicAtomProcessor;
import com.ibm.norbevia.bux.service.atom.ext.intf.EntryClassMapper;
import com.ibm.norbevia.bux.service.atom.ext.intf.WidgetFeedProcessor;

import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class Activator extends BUXBaseActivator {
	
	// Service registration tracker for unregister at stop
	private ServiceRegistration regLinkAdder = null;
	/**
	 * Kept so stop can terminate it with the same bundle context; the registered link adder holds
	 * a reference to this same instance.
	 */
	private LinkContributorRegistry linkContributorRegistry = null;
	
	/**
	 * Each ServiceRegistration field is checked for null in stop before unregister is called.
	 */
	private ServiceRegistration regFeedAugmentor;
	private ServiceRegistration ecmRegistration;
	/**
	 * Kept alongside its registration because stop must close it as well as unregister it.
	 */
	private EntryClassMapperImpl ecMapper;
	private WidgetFeedProcessorImpl widgetFeedProcessor;
	private ServiceRegistration widgetFeedProcessorRegistration;

	@Override
	public void start(BundleContext context) throws Exception {
		// Created and initialised before the link adder gets it, so the processor never sees an
		// uninitialised registry.
		linkContributorRegistry = new LinkContributorRegistry();
		linkContributorRegistry.init(context);

		// Register the new LinkAdder
		LinkAddingFeedProcessor linkAdder = new LinkAddingFeedProcessor();
		linkAdder.setLinkContributorRegistry(linkContributorRegistry);

		// Registration properties let consumers pick this AtomProcessor with an OSGi filter on
		// stage and purpose.
		Dictionary<String, Object> properties = new Hashtable<String, Object>();
		properties.put("stage", "contentaugmentation");
		properties.put("purpose", "typedfeed");
		regLinkAdder = context.registerService(AtomProcessor.class.getName(),
				linkAdder, properties);

		// Register the new dynamic feed augmentor
		Dictionary<String, Object> augProperties = new Hashtable<String, Object>();
		augProperties.put("contributesto", "modelatom");
		DynamicFeedAugmentor feedAugmentor = new DynamicFeedAugmentor(context);
		regFeedAugmentor = context.registerService(
				DynamicAtomProcessor.class.getName(), feedAugmentor,
				augProperties);
		
		Dictionary<String, Object> ecmProperties = new Hashtable<String, Object>();
		// Opened before registration, so any consumer that looks the mapper up in the registry
		// gets one that is already open.
		ecMapper = new EntryClassMapperImpl(context);
		ecMapper.open();
		ecmRegistration = context.registerService(EntryClassMapper.class.getName(), ecMapper, ecmProperties);

		widgetFeedProcessor = new WidgetFeedProcessorImpl(context);
		// Registered with null properties, so no filter attributes are attached to this service.
		widgetFeedProcessorRegistration = 
			context.registerService(
				WidgetFeedProcessor.class.getName(),
				widgetFeedProcessor,
				null);

		// Called only after every service above is registered.
		super.start(context);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		if ( regFeedAugmentor != null ) {
			regFeedAugmentor.unregister();
		}
		
		if (regLinkAdder != null) {
			regLinkAdder.unregister();
		}

		if (ecmRegistration != null) {
			ecmRegistration.unregister();
		}

		// Closed after its registration is withdrawn, so new lookups can no longer reach the
		// mapper once it is closed.
		ecMapper.close();
		linkContributorRegistry.terminate(context);
		
		if (widgetFeedProcessorRegistration != null) {
			widgetFeedProcessorRegistration.unregister();
		}

		// The base activator is stopped last, after every service here is gone.
		super.stop(context);
	}

}
