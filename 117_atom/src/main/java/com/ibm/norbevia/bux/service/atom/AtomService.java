/*
 * Serves requests under /atom by passing each to the Atom provider that
 * AtomProviderBundleActivator picks for the rest of the path, then post-processing a successful
 * Atom reply. The request context carries the service configuration to the provider and the
 * processors, and carries the provider's chosen purpose back. When the reply is a 200 whose
 * payload parses as Atom, it goes through three ordered stages of DynamicAtomProcessor services.
 * Next come the WidgetFeedProcessor services, and then the reply is sent as application/atom+xml.
 * Failures in parsing or processing become a 500 error response.
 */
package com.ibm.norbevia.bux.service.atom;

import com.ibm.norbevia.bux.BUXBundleActivator;
import com.ibm.norbevia.bux.BUXControllerBaseImpl;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.schemas.atom.AtomBase;
import com.ibm.norbevia.bux.service.atom.ext.intf.DynamicAtomProcessor;
import com.ibm.norbevia.bux.service.atom.ext.intf.WidgetFeedProcessor;
import com.ibm.norbevia.bux.service.atom.util.ResponseHelper;
import com.ibm.norbevia.bux.utils.http.ErrorResponse;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * The BUX Atom service (/atom): a request for /atom/&lt;path&gt; goes to the Atom provider registered
 * for the longest start of &lt;path&gt;; an Atom feed or entry that comes back runs through the
 * dynamic Atom processors (content generation, filtering and augmentation, for the purpose that
 * the provider puts in the request context, "typedfeed" by default) and the widget feed
 * processors (the dashboard-open stage), and is written as application/atom+xml.
 */
public class AtomService extends BUXControllerBaseImpl
{
    public static final String LOCAL_SERVICE_NAME = "BUX.Atom";
    public static final String LOCAL_SERVICE_PATH = "/atom";

    /** The request context key under which the processors find the service's configuration. */
    public static final String CONTEXT_CONFIG = "config";

    static final String DEFAULT_PURPOSE = "typedfeed";
    static final String PURPOSE_PROCESS_WIDGETS = "processWidgets";
    static final String ATOM_CONTENT_TYPE = "application/atom+xml";

    /**
     * The order matters: every processor runs the generation stage before any of them filters, and
     * filtering finishes before augmentation starts.
     */
    private static final String[] STAGES = { DynamicAtomProcessor.STAGE_CONTENT_GENERATION,
        DynamicAtomProcessor.STAGE_CONTENT_FILTER, DynamicAtomProcessor.STAGE_CONTENT_AUGMENTATION };

    public String getServiceName()
    {
        return LOCAL_SERVICE_NAME;
    }

    public String getUrlPath()
    {
        return LOCAL_SERVICE_PATH;
    }

    public ResponseInformation handleRequest(RequestInformation request)
    {
        // The path info is expected to begin with "/atom", so "/atom/cm/feed" gives "/cm/feed"; a
        // bare "/atom" gives "" and is mapped to the root "/".
        String path = request.getUrlInfo().getPathInfo().substring(LOCAL_SERVICE_PATH.length());
        if (path.length() == 0)
        {
            path = "/";
        }
        // A provider obtained here must always be released through
        // BUXBundleActivator.releaseBUXService, which the finally block below does even when the
        // provider throws.
        AtomProvider provider = AtomProviderBundleActivator.getAtomProvidersForPathInfo(path);
        if (provider == null)
        {
            return new ErrorResponse(404, Messages.ERROR_BAD_URL_PATHINFO.toString(request.getProductLocale()));
        }
        // The configuration is put into the shared request context before the provider runs, so
        // the provider and every processor can read it under CONTEXT_CONFIG.
        request.getRequestContext().put(CONTEXT_CONFIG, getConfig());

        ResponseInformation response;
        try
        {
            // The provider gets a copy whose path info is the path without the "/atom" prefix,
            // while the context stays shared with the caller's request.
            response = provider.handleRequest(forPath(request, path));
        }
        finally
        {
            BUXBundleActivator.releaseBUXService(provider);
        }
        // A provider that returns no response at all is reported as a bad request with status 500.
        if (response == null)
        {
            return new ErrorResponse(500, Messages.ERROR_BAD_REQUEST.toString(request.getProductLocale()));
        }

        try
        {
            // convertResponseToAtom replaces a raw XML payload with the parsed Atom object, so the
            // processors below all work on that one object. A payload whose root is not an Atom
            // element is left as the provider returned it.
            if (response.getStatus() == 200 && isAtom(response)
                && ResponseHelper.convertResponseToAtom(response) != null)
            {
                // the provider may have changed the path of its request: the processors see the
                // path asked for
                RequestInformation feedRequest = forPath(request, path);
                // The purpose is read only after the provider has run, because the provider may
                // have set it in the shared context.
                Object purpose = request.getRequestContext().get(DynamicAtomProcessor.PURPOSE_KEY);
                for (String stage : STAGES)
                {
                    // Each processor may return a new response, and that response is what the next
                    // processor and the next stage receive.
                    response = processFeed(stage, purpose == null ? DEFAULT_PURPOSE : purpose.toString(),
                        feedRequest, response);
                }
                // Widget processors return nothing, so their changes must be made to the response
                // object they are given.
                processWidgets(feedRequest, response);
                if (response.getHeaders() != null)
                {
                    // The body will be written from the processed feed, so a length taken from the
                    // provider's original payload would no longer match.
                    response.getHeaders().remove("Content-Length");
                }
                // A provider that answered text/xml or application/xml still goes out as
                // application/atom+xml once its feed has been processed.
                response.setContentType(ATOM_CONTENT_TYPE);
            }
        }
        catch (Exception e)
        {
            return new ErrorResponse(500, Messages.ERROR_BAD_REQUEST.toString(request.getProductLocale()), e);
        }
        return response;
    }

    /** A copy of the request (sharing its context, locales and handle) for the given path. */
    private static RequestInformation forPath(RequestInformation request, String path)
    {
        // The copy shares the context, locales and handle with the original, so values that the
        // provider or processors put in the context reach the caller.
        RequestInformation copy = new RequestInformation(request);
        copy.setUrlInfo(request.getUrlInfo().cloneWithPathInfo(path));
        return copy;
    }

    private static boolean isAtom(ResponseInformation response)
    {
        // An already-parsed Atom object counts as Atom whatever content type the provider set.
        if (response.getOutput() instanceof AtomBase)
        {
            return true;
        }
        String type = response.getContentType();
        // The comparison ignores case and parameters, so "Application/Atom+XML; charset=UTF-8"
        // matches; a missing content type becomes "" and matches nothing.
        type = type == null ? "" : type.toLowerCase();
        return type.startsWith(ATOM_CONTENT_TYPE) || type.startsWith("text/xml") || type.startsWith("application/xml");
    }

    private ResponseInformation processFeed(String stage, String purpose, RequestInformation request,
        ResponseInformation response) throws Exception
    {
        BundleContext context = getBundleReference().getBundleContext();
        // The registry returns null, not an empty array, when no processor is registered; the
        // response then passes through unchanged.
        ServiceReference[] refs = context.getServiceReferences(DynamicAtomProcessor.class.getName(), null);
        if (refs != null)
        {
            for (ServiceReference ref : refs)
            {
                try
                {
                    DynamicAtomProcessor processor = (DynamicAtomProcessor) context.getService(ref);
                    response = processor.processFeed(stage, purpose, request, response);
                }
                finally
                {
                    // Each getService is balanced by ungetService in finally, so a processor that
                    // throws does not keep its service in use.
                    context.ungetService(ref);
                }
            }
        }
        return response;
    }

    private void processWidgets(RequestInformation request, ResponseInformation response) throws Exception
    {
        BundleContext context = getBundleReference().getBundleContext();
        // Same lookup as processFeed, except that every widget processor gets the fixed
        // dashboard-open stage and the processWidgets purpose.
        ServiceReference[] refs = context.getServiceReferences(WidgetFeedProcessor.class.getName(), null);
        if (refs != null)
        {
            for (ServiceReference ref : refs)
            {
                try
                {
                    WidgetFeedProcessor processor = (WidgetFeedProcessor) context.getService(ref);
                    processor.processFeed(WidgetFeedProcessor.STAGE_DASHBOARD_OPEN, PURPOSE_PROCESS_WIDGETS, request,
                        response);
                }
                finally
                {
                    context.ungetService(ref);
                }
            }
        }
    }
}
