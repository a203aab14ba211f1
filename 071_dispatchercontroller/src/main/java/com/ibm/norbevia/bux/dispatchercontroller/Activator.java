/*
 * Registers the dispatcher controller and several singleton services with the OSGi service
 * registry when the bundle starts, then hands the same controller instance to BiBusDelegateParent
 * as its request delegate. On stop it unregisters that delegate and drops the reference. A static
 * block chooses the logger factories once, at class load, before start can run. The base
 * activator's start and stop are called last, after this bundle's own work.
 */
package com.ibm.norbevia.bux.dispatchercontroller;

import com.ibm.norbevia.bux.BUXBaseActivator;
import com.ibm.norbevia.bux.config.BiBusConfiguration;
import com.ibm.norbevia.bux.dispatchercontroller.bibus.services.LocalPlatformServicesImpl;
import com.ibm.norbevia.bux.dispatchercontroller.config.BiBusConfigurationImpl;
import com.ibm.norbevia.bux.dispatchercontroller.http.HttpClientFactoryImpl;
import com.ibm.norbevia.bux.dispatchercontroller.logging.DispatcherAuditLoggerFactory;
import com.ibm.norbevia.bux.dispatchercontroller.logging.DispatcherLoggerFactory;
import com.ibm.norbevia.bux.dispatchercontroller.validator.BiBusRequestValidatorFactoryImpl;
import com.ibm.norbevia.bux.http.HttpClientFactory;
import com.ibm.norbevia.bux.logging.BUXAuditLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXLoggerFactory;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusDelegateParent;
import com.ibm.norbevia.bux.service.atom.widget.processor.util.LocalPlatformServices;
import com.ibm.norbevia.bux.validator.BiBusValidatorFactory;

import org.osgi.framework.BundleContext;

public class Activator extends BUXBaseActivator {
	private DispatcherControllerImpl service;
	private LocalPlatformServicesImpl serviceInvoker;
	
	static {
		// The dispatcher-specific logger and audit logger factories replace the defaults only when
		// the delegate parent already has an instance set; otherwise the factories are left
		// unchanged.
		if (BiBusDelegateParent.isInstanceSet())
		{
			BUXLoggerFactory.setLoggerFactory(DispatcherLoggerFactory.getInstance());
			BUXAuditLoggerFactory.setLoggerFactory(DispatcherAuditLoggerFactory.getInstance());
		}
	}
	
	@Override
	public void start(BundleContext context) throws Exception {	
		service = new DispatcherControllerImpl();
		// Registered with null properties under the implementation class name, so lookups must use
		// DispatcherControllerImpl itself rather than an interface.
		context.registerService(DispatcherControllerImpl.class.getName(), service, null);
		context.registerService(BiBusConfiguration.class.getName(), BiBusConfigurationImpl.getInstance(), null);
		context.registerService(BiBusValidatorFactory.class.getName(), BiBusRequestValidatorFactoryImpl.getInstance(), null);
		context.registerService(HttpClientFactory.class.getName(), HttpClientFactoryImpl.getInstance(), null);
		
		serviceInvoker = new LocalPlatformServicesImpl();
		context.registerService(LocalPlatformServices.class.getName(), serviceInvoker, null);
						
		if (service != null)
		{
			// From here on the delegate parent can route bus requests into service(...) on this
			// instance.
			BiBusDelegateParent.registerDelegate(service);
		}
	
		// Runs after every registration above, so the base start sees them already registered.
		super.start(context);		
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		
		// Unregisters the exact instance handed over in start, which is why the field is still
		// read here before being cleared.
		BiBusDelegateParent.unregisterDelegate(service);
		
		service = null;
		
		super.stop(context);
	}

}
