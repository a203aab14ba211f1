/*
 * Serves "/toolbox" requests by passing them to the provider found for "/statictoolbox" and
 * returning its response. handleRequest calls fetchStaticToolbox, which rewrites the path, builds
 * a derived request, calls that provider and then releases it. handleRequest then adds a no-cache
 * header and tags the request context for dynamic augmentation. An exception becomes a 500 error
 * response, audit-logged only when system-level auditing is enabled. The served path is registered
 * in init, so getUrlPaths returns an empty set until init has run.
 */
package com.ibm.norbevia.bux.service.atom.provider.toolbox;

import com.ibm.norbevia.bux.BUXBundleActivator;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.http.URLInformation;
import com.ibm.norbevia.bux.logging.BUXAuditLogger;
import com.ibm.norbevia.bux.logging.BUXAuditLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXLogAuditLevel;
import com.ibm.norbevia.bux.logging.BUXLogBaseDetails;
import com.ibm.norbevia.bux.logging.BUXLogDetails;
import com.ibm.norbevia.bux.service.atom.AbstractAtomProvider;
import com.ibm.norbevia.bux.service.atom.AtomProvider;
import com.ibm.norbevia.bux.service.atom.AtomProviderBundleActivator;
import com.ibm.norbevia.bux.service.atom.Messages;
import com.ibm.norbevia.bux.utils.http.ErrorResponse;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ToolboxAtomProvider extends AbstractAtomProvider
{
    public final static String LOCAL_SERVICE_NAME = "BUX.Atom.Provider.Toolbox"; //$NON-NLS-1$  

    private static final BUXAuditLogger auditLogger = BUXAuditLoggerFactory.getAuditLogger();
    
    // We always return the same set, so it is declared outside of the method
    private final Set<String> urlHosts = new HashSet<String>();
    
    public String getServiceName()
    {
        return LOCAL_SERVICE_NAME;
    }
        
    @Override
    public Set<String> getUrlPaths()
    {
        return urlHosts;
    }
    
    @Override
    public ResponseInformation handleRequest(RequestInformation request)
    {
        ResponseInformation response = null;
        // An exception thrown in any step here, including from the delegate provider, is turned
        // into the error response in the catch block.
        try
        {
            // return the content of the static toolbox
            response = fetchStaticToolbox(request);
            
            // set our caching headers here since the results
            // are retrieved from another Atom provider
            response.addHeader("Cache-Control", //$NON-NLS-1$
                new StringBuilder("private, must-revalidate, max-age=0").toString()); //$NON-NLS-1$
            
            // mark the request context with the toolbox purpose
            // for the dynamic augmentation
            request.getRequestContext().put("dyn.augment.purpose", "toolbox"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        catch (Exception ex)
        {
            // try to do what we can with the local exception
            if (auditLogger.isAuditLoggingEnabled(BUXLogAuditLevel.AUDIT_LOG_LEVEL_SYSTEM))
            {                
                BUXLogDetails logDetails = new BUXLogDetails();
                logDetails.setObjectPath("com.ibm.norbevia.bux.service.atom.provider.toolbox");
                logDetails.setObjectType("BUX.ToolBox");
                logDetails.setOperation(BUXLogBaseDetails.Operation.BUX_REQUEST);
                logDetails.setStatus("failure"); //$NON-NLS-1$
                auditLogger.auditLogException(logDetails, ex, request.getLoggingContext());
            }
            // Uses status 500 with the bad-request message text, localized to the request's
            // product locale.
            response = new ErrorResponse(500,    
                Messages.ERROR_BAD_REQUEST.toString(
                    request.getProductLocale()),
                ex);
        }
        return response;
    }
    
    private ResponseInformation fetchStaticToolbox(RequestInformation origRequest)
    {
        ResponseInformation response = null;
        
        // The provider found here is released in the finally block, so it is returned even when
        // its handleRequest throws.
        AtomProvider provider = AtomProviderBundleActivator.getAtomProvidersForPathInfo(
            "/statictoolbox"); //$NON-NLS-1$
        try
        {
            // clone the original request for the toolbox
            URLInformation origUrlInfo = origRequest.getUrlInfo();            
            // For example, path info "/toolbox" becomes "/statictoolbox"; String.replace rewrites
            // every occurrence of "toolbox" in the path, not just the first.
            URLInformation tbURL = origUrlInfo.cloneWithPathInfo(
                origUrlInfo.getPathInfo().replace(
                    "toolbox", //$NON-NLS-1$
                    "statictoolbox")); //$NON-NLS-1$
            // The derived request carries the original request's data with the rewritten URL,
            // leaving origRequest's own URL unchanged.
            RequestInformation toolboxRequestInfo = new RequestInformation(origRequest, 0, tbURL);
            response = provider.handleRequest(toolboxRequestInfo);
        }
        finally
        {
           BUXBundleActivator.releaseBUXService(provider);
        }
        return response;
    }

    @Override
    public void init(Map <String, Object> config)
    {
        // The base class is initialized before this provider registers its path.
        super.init(config);
        urlHosts.add("/toolbox"); //$NON-NLS-1$
    }
}
