package com.ibm.norbevia.bux;

import com.ibm.norbevia.bux.content.BUXViewType;
import com.ibm.norbevia.bux.logging.BUXAuditLogger;
import com.ibm.norbevia.bux.logging.BUXAuditLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXLogBaseDetails;
import com.ibm.norbevia.bux.logging.BUXLogDetails;

import java.util.Collections;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.http.HttpService;
import org.osgi.util.tracker.ServiceTracker;

/**
 * The common bundle activator class. All other activator classes for the BUX services should
 * extend this class. <br>
 * Examples:<br>
 *     getBUXViewType(null), will return all BUXViewType instances.<br>
 * <br>
 * All BUXService instances are registered with a name 'Name' that identifies the service.  This name
 * is used for the purpose of associating Controllers with Models or Views.<br>
 * <br>
 * Also every controller has a url path that is used to map incoming HTTP requests
 * to their corresponding controllers.<br>
 */
public abstract class BUXBundleActivator extends BUXBaseActivator
{
    /**
     * These values go into the MVCType service property and the lookup filters compare against
     * them exactly.
     */
    public static final String MVCTYPE_CONTROL = "control";
    public static final String MVCTYPE_VIEW = "view";
    public static final String MVCTYPE_MODEL = "model";
    
    protected static final String PARAM_NAME = "Name";
    protected static final String WILDCARD = "*";

    // Service property keys used for filters on service lookups:
    private static final String PARAM_VIEW_TYPE = "ViewType";
    private static final String PARAM_MVCTYPE = "MVCType";
    private static final String PARAM_URL_PATH = "UrlPath";
    private static final String PARAM_MVCCONTROLLER = "MVCController";

    /**
     * The first activator to start supplies the context used by every static lookup; when it
     * stops, the context of another running activator takes its place.
     */
    protected static BundleContext myContext;
    protected static Map<BundleActivator, BundleContext> activatorContextMap;
    private ServiceTracker httpServiceTracker;
    protected Map<String, String> webUrlMap;

    /**
     * One map shared by all activators and handed to every registered service, read-only, through
     * init.
     */
    private static Map<String, Object> config = new HashMap<String, Object>();

    public void start(BundleContext context) throws Exception
    {
        // The map is created only once, by the first activator to start; it is a plain HashMap, so
        // starts are assumed not to overlap.
        if (activatorContextMap == null)
        {
            activatorContextMap = new HashMap<BundleActivator, BundleContext>(16);
        }
        // Make sure we register our bundlecontext
        activatorContextMap.put(this, context);
        if (myContext == null)
            myContext = context;

        // Runs after the context is stored, because the HttpService tracker is built from
        // getBundleContext.
        createContentMapper();
        super.start(context);
    }

    public void stop(BundleContext context) throws Exception
    {
        terminateContentMapper();
        try
        {
            super.stop(context);
        }
        finally
        {
            activatorContextMap.remove(this);
            if (myContext == context)
                myContext = activatorContextMap.isEmpty() ? null : activatorContextMap.values().iterator().next();
        }
    }

    public BundleContext getBundleContext()
    {
        // Returns null for an activator whose start has not run.
        return activatorContextMap.get(this);
    }

    public String getBundleId()
    {
        return getBundleContext().getBundle().getSymbolicName();
    }

    /**
     * Use this method to register types of views that you want to be allowed to rendered.
     */
    public void registerViewType(BundleContext context, BUXViewType type)
    {
        Dictionary<String, Object> props = new Hashtable<String, Object>();
        props.put(PARAM_VIEW_TYPE, type.getViewType());

        // Bundle and service references are set only after registration, since the
        // ServiceReference exists only then.
        ServiceRegistration sr = context.registerService(BUXViewType.class.getName(), type, props);

        type.setBundleReference(context.getBundle());
        type.setServiceReference(sr.getReference());
    }

    /**
     * Used to setup BUXService services.<br>
     * Common to all BUXService registrations are that they get a Name registered and a MVCType
     * of control/view/model that specifies the role they take.<br>
     * Only the BUXController registrations require the UrlPath be supplied.<br>
     * Only the BUXView registrations require the ViewType be supplied.
     */
    protected void registerBUXService(BundleContext context, BUXService service, Dictionary<String, Object> props, Map<String, Object> theConfig)
    {
        // Registered before init runs, so another thread may find the service through a lookup
        // before its configuration is set.
        ServiceRegistration sr = context.registerService(BUXService.class.getName(), service, props);

        service.setBundleReference(context.getBundle());
        service.setServiceReference(sr.getReference());
        // The service gets a read-only view of the shared configuration map, so changes made later
        // are still visible to it.
        service.init(Collections.unmodifiableMap(theConfig));

        BUXLogDetails logDetails = new BUXLogDetails();
        logDetails.setStatus("Success");
        logDetails.setOperation(BUXLogBaseDetails.Operation.BUX_STARTSERVICE);
        Map<String, String> logParams = new HashMap<String, String>();
        logParams.put("BUXServiceName", BUXService.class.getName());
        logDetails.setLogDataParameters(logParams);

        // Use Object Path to pass BUXservice information
        logDetails.setObjectPath(BUXService.class.getName());
        // Use Object Type to pass Bundle ID
        logDetails.setObjectType(context.getBundle().getSymbolicName());
        BUXAuditLogger logger = BUXAuditLoggerFactory.getAuditLogger();
        // Writes a success audit event for each registration; the service name parameter is the
        // interface name, not the registered Name.
        logger.auditLogRequestLevelEvent(logDetails, null);
    }

    protected Map<String, Object> getConfig()
    {
        return config;
    }

    /**
     * Use this method to register each type of Model for a BUXController.
     */
    public void registerBUXModel(BundleContext context, BUXController controller, BUXModel service)
    {
        Dictionary<String, Object> props = new Hashtable<String, Object>();
        props.put(PARAM_NAME, service.getServiceName());
        props.put(PARAM_MVCTYPE, MVCTYPE_MODEL);
        props.put(PARAM_MVCCONTROLLER, controller.getServiceName());
        registerBUXService(context, service, props, getConfig());
    }

    /**
     * Use this method to register each type of View for a BUXController.
     */
    public void registerBUXView(BundleContext context, BUXController controller, BUXView service)
    {
        Dictionary<String, Object> props = new Hashtable<String, Object>();
        props.put(PARAM_NAME, service.getServiceName());
        props.put(PARAM_MVCTYPE, MVCTYPE_VIEW);
        props.put(PARAM_MVCCONTROLLER, controller.getServiceName());
        props.put(PARAM_VIEW_TYPE, service.getViewType());
        registerBUXService(context, service, props, getConfig());
    }

    /**
     * Use this method to register a BUXController for various url paths.
     */
    public void registerBUXController(BundleContext context, BUXController service)
    {
        Dictionary<String, Object> props = new Hashtable<String, Object>();
        props.put(PARAM_URL_PATH, service.getUrlPath());
        props.put(PARAM_NAME, service.getServiceName());
        props.put(PARAM_MVCTYPE, MVCTYPE_CONTROL);
        registerBUXService(context, service, props, getConfig());
    }

    /**
     * Looks up a BUXController whose UrlPath falls under the pathInfo
     * (meaning it understands the request by applying the best match it has), and returns the
     * best match.<br>
     * Method performs intelligent search using the 'UrlPath' provided at registration time
     * so the controller whose path matches the most specifically (longest in length) the pathInfo value,
     * is returned.<br>
     * Returns null if no controller services are registered or if there is no controller available to
     * handle the url path.<br>
     */
    public static BUXController getBUXControllerForPathInfo(String pathInfo)
    {
        BUXController result = null;
        // Every registered controller is fetched and checked against the path, not only the
        // matching ones.
        ServiceReference[] services = getBUXControllers(null);
        if (services != null)
        {
            int bestMatch = -1;
            for (ServiceReference service : services)
            {
                BUXController buxService = getControllerForServiceReference(service);
                String urlPath = buxService.getUrlPath();
                // A plain prefix test: a controller at "/info" also matches "/information".
                if (pathInfo.startsWith(urlPath))
                {
                    // Longest prefix wins: for "/info/x", "/info" (length 5) beats "/" (length 1).
                    // On equal lengths the earlier reference is kept.
                    if (urlPath.length() > bestMatch)
                    {
                        result = buxService;
                        bestMatch = urlPath.length();
                    }
                }
                else
                {
                    // Release the servicereference for non-used services
                    releaseBUXService(buxService);
                }
            }
        }
        return result;
    }
    
    public static void releaseBUXService(BUXService buxService)
    {
        // Uses the first activator's context, so it releases only gets made through that same
        // context.
        myContext.ungetService(buxService.getServiceReference());
    }

    /**
     *  Looks up the BUXViewType services that match the supplied value, wildcards are accepted.
     */
    public static ServiceReference[] getBUXViewType(String viewType)
    {
        String viewTypeSpec = viewType;
        // A null or empty value becomes "*", which matches any service that has the ViewType
        // property.
        if (viewTypeSpec == null || viewTypeSpec.length() == 0)
            viewTypeSpec = WILDCARD;
        StringBuilder filter = new StringBuilder();
        // The value goes into the LDAP filter unescaped, so characters such as "(" or "*" inside
        // it change the filter.
        filter.append("(").append(PARAM_VIEW_TYPE).append("=").append(viewTypeSpec).append(")");
        ServiceReference[] result = null;
        try
        {
            // Returns null when no service matches or the filter cannot be parsed; callers have to
            // handle null rather than an empty array.
            result = myContext.getServiceReferences(BUXViewType.class.getName(), filter.toString());
        }
        catch (InvalidSyntaxException ignored)
        {
        }
        return result;
    }

    /**
     *  Looks up the list of BUXModel services for a given Controller. 
     */
    public static ServiceReference[] getBUXModels(String controllerName)
    {
        String controller = controllerName;
        if (controller == null || controller.length() == 0)
            controller = WILDCARD;
        StringBuilder filter = new StringBuilder();
        filter.append("(&");
        filter.append("(").append(PARAM_MVCTYPE).append("=").append(MVCTYPE_MODEL).append(")");
        // With a null or empty controller name, the models of every controller are returned.
        filter.append("(").append(PARAM_MVCCONTROLLER).append("=").append(controller).append(")");
        filter.append(")");
        ServiceReference[] result = null;
        try
        {
            result = myContext.getServiceReferences(BUXService.class.getName(), filter.toString());
        }
        catch (InvalidSyntaxException ignored)
        {
        }
        return result;
    }

    /**
     *  Looks up the list of BUXView services for a given Controller and a given ViewType, wildcards accepted!
     */
    public static ServiceReference[] getBUXViews(String controllerName, String viewType)
    {
        String controller = controllerName;
        if (controller == null || controller.length() == 0)
            controller = WILDCARD;
        String type = viewType;
        if (type == null || type.length() == 0)
            type = WILDCARD;
        StringBuilder filter = new StringBuilder();
        filter.append("(&");
        // The view type and controller name are joined with AND, and either one can be a wildcard.
        filter.append("(").append(PARAM_VIEW_TYPE).append("=").append(type).append(")");
        filter.append("(").append(PARAM_MVCTYPE).append("=").append(MVCTYPE_VIEW).append(")");
        filter.append("(").append(PARAM_MVCCONTROLLER).append("=").append(controller).append(")");
        filter.append(")");
        ServiceReference[] result = null;
        try
        {
            result = myContext.getServiceReferences(BUXService.class.getName(), filter.toString());
        }
        catch (InvalidSyntaxException ignored)
        {
        }
        return result;
    }

    /**
     *  Looks up the list of BUXController services for a given Controller name, wildcards accepted.
     */
    public static ServiceReference[] getBUXControllers(String serviceName)
    {
        String name = serviceName;
        if (name == null || name.length() == 0)
            name = WILDCARD;
        StringBuilder filter = new StringBuilder();
        filter.append("(&");
        filter.append("(").append(PARAM_NAME).append("=").append(name).append(")");
        filter.append("(").append(PARAM_MVCTYPE).append("=").append(MVCTYPE_CONTROL).append(")");
        filter.append(")");
        ServiceReference[] result = null;
        try
        {
            result = myContext.getServiceReferences(BUXService.class.getName(), filter.toString());
        }
        catch (InvalidSyntaxException ignored)
        {
        }
        return result;
    }

    /**
     * Gets the service represented by the referenced service and returns it as
     * a BUXViewType instance.
     * This method will return null if the service cannnot be coerced.
     */
    public static BUXViewType getViewTypeForServiceReference(ServiceReference sr)
    {
        // Each getService call raises the usage count on the reference, and it stays raised even
        // when the object has the wrong type and null comes back.
        Object obj = myContext.getService(sr);
        BUXViewType result = null;
        if (obj instanceof BUXViewType)
        {
            result = (BUXViewType) obj;
        }
        return result;
    }

    /**
     * Gets the service represented by the referenced service and returns it as
     * a BUXView instance.  This method
     * will return null if the service cannot be coerced.
     */
    public static BUXView getViewForServiceReference(ServiceReference sr)
    {
        Object obj = myContext.getService(sr);
        BUXView result = null;
        if (obj instanceof BUXView)
        {
            result = (BUXView) obj;
        }
        return result;
    }

    /**
     * Gets the service represented by the referenced service and returns it as
     * a BUXController instance.  This method
     * will return null if the service cannot be coerced.
     */
    public static BUXController getControllerForServiceReference(ServiceReference sr)
    {
        Object obj = myContext.getService(sr);
        BUXController result = null;
        if (obj instanceof BUXController)
        {
            result = (BUXController) obj;
        }
        return result;
    }

    /**
     * Gets the service represented by the referenced service and returns it as
     * a BUXModel instance.  This method
     * will return null if the service cannot be coerced.
     */
    public static BUXModel getModelForServiceReference(ServiceReference sr)
    {
        Object obj = myContext.getService(sr);
        BUXModel result = null;
        if (obj instanceof BUXModel)
        {
            result = (BUXModel) obj;
        }
        return result;
    }

    /**
     * Returns a copy of the mapped web resources for your bundle context.
     */
    public Map<String, String> getMappedWebResources()
    {
        if (webUrlMap == null)
            webUrlMap = new HashMap<String, String>(2);
        // Returns a copy, so changes to it do not alter what gets registered.
        return new HashMap<String, String>(webUrlMap);
    }

    public void mapWebResource(String webPath, String localPath)
    {
        if (webUrlMap == null)
            webUrlMap = new HashMap<String, String>(2);
        // Only paths mapped before an HttpService is tracked are registered; paths added
        // afterwards are not registered with that service.
        webUrlMap.put(webPath, localPath);
    }

    private void createContentMapper()
    {
        // Setup ContentMapper for BUXServices via HttpService tracker
        httpServiceTracker = new HttpServiceTracker(getBundleContext());
        httpServiceTracker.open();
    }

    private void terminateContentMapper()
    {
        if (httpServiceTracker != null)
        {
            httpServiceTracker.close();
        }
    }

    /**
     * Content Mapper tracks HttpService instances and whenever it finds one registers all
     * the mapped web paths with their local resource paths.
     */
    private class HttpServiceTracker extends ServiceTracker
    {
        private HttpService httpService;

        @SuppressWarnings("unchecked")
        public HttpServiceTracker(BundleContext context)
        {
            super(context, HttpService.class.getName(), null);
        }

        /**
         * Map the web resources as the service is added.
         */
        @Override
        public Object addingService(ServiceReference reference)
        {
            // Only the last HttpService added is kept; if there are several, removal unregisters
            // from that last one.
            httpService = (HttpService) context.getService(reference);
            if (webUrlMap != null)
            {
                try
                {
                    for (String webPath : webUrlMap.keySet())
                    {
                        // A failure stops registering the remaining paths; the error is only
                        // printed and the service is still tracked.
                        httpService.registerResources(webPath, webUrlMap.get(webPath), null);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return httpService;
        }

        /**
         * Unmap the web resources before the service is removed.
         */
        @Override
        public void removedService(ServiceReference reference, Object service)
        {
            if (webUrlMap != null)
            {
                for (String webPath : webUrlMap.keySet())
                {
                    // Unregisters every mapped path, including any that were added after the
                    // service was picked up.
                    httpService.unregister(webPath);
                }
            }
            super.removedService(reference, service);
        }

    }

}
