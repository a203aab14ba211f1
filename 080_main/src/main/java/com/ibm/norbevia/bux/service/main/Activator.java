/*
 * On start, saves the bundle context and a static self-reference, registers two controller and
 * view pairs (the main page and the web resource list), maps each one's content path to "/data",
 * and opens a tracker for LocalPlatformServices before handing over to the superclass. On stop, it
 * clears resolver state and closes the tracker before the superclass stops.
 */
package com.ibm.norbevia.bux.service.main;

import com.ibm.norbevia.bux.BUXBundleActivator;
import com.ibm.norbevia.bux.service.atom.widget.processor.util.LocalPlatformServices;
import com.ibm.norbevia.bux.service.atom.widget.processor.util.PlatformServicesTrackerCustomizer;
import com.ibm.norbevia.bux.service.main.resourcelist.ResourceListService;
import com.ibm.norbevia.bux.service.main.resourcelist.ResourceListView;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Activator for the BUX Main Service. This is where the MainService singleton
 * is instantiated, and the registration with the local platform services is
 * initiated.
 */

public class Activator extends BUXBundleActivator
{
    /**
     * Null until start runs, and stop does not clear it afterwards.
     */
    private static Activator instance = null;

    public static Activator getInstance() 
    {
        return instance;
    }
    private BundleContext bundleContext = null;
    private ServiceTracker tracker;

    @Override
    public void start(BundleContext context) throws Exception
    {
        bundleContext = context;

        instance = this;

        // Main service
        MainService service = new MainService();
        registerBUXController(context, service);
                
        ViewDHTML viewDHTML = new ViewDHTML();
        // Binds the view to the controller registered just above, so that controller's requests
        // are rendered here.
        registerBUXView(context, service, viewDHTML);
        mapWebResource(MainService.MAPPED_CONTENT_PATH, "/data");

        // WebResourceListService        
        ResourceListService webResourceListSvc = new ResourceListService();
        registerBUXController(context, webResourceListSvc);

       ResourceListView webResourceListView = new ResourceListView();
       registerBUXView(context, webResourceListSvc, webResourceListView);
       mapWebResource(ResourceListService.MAPPED_CONTENT_PATH, "/data");
                
       // Track the LocalPlatformServices service
       PlatformServicesTrackerCustomizer trackerCustomizer = new PlatformServicesTrackerCustomizer(context);
       // Matches services by the LocalPlatformServices class name; the customizer receives their
       // add and remove events.
       tracker = new ServiceTracker(context, LocalPlatformServices.class.getName(), trackerCustomizer);
       tracker.open();
       
        super.start(context);
    }

    public BundleContext getBundleContext() 
    {
        return bundleContext;
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        ViewDHTMLInputStreamResolver.cleanup();
        // Relies on start having run, because tracker is only assigned there.
        tracker.close();
        super.stop(context);
    }
}
