/*
 * Forwards requests whose path begins with "/cm/proxy" to the OSGi service whose Name property is
 * BUX.Proxy. Each request looks that service up, strips the "/cm" prefix from the path, and hands
 * the request over. The service is released in a finally block. Any request that yields no
 * response gets a 500 error response with a localized message. init registers the proxy path,
 * which getUrlPaths then exposes.
 */
package com.ibm.norbevia.bux.service.atom.provider.proxydelegate;

import com.ibm.norbevia.bux.BUXService;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.logging.BUXAuditLogger;
import com.ibm.norbevia.bux.logging.BUXAuditLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXLogAuditLevel;
import com.ibm.norbevia.bux.logging.BUXLogBaseDetails;
import com.ibm.norbevia.bux.logging.BUXLogDetails;
import com.ibm.norbevia.bux.service.atom.AbstractAtomProvider;
import com.ibm.norbevia.bux.service.atom.Messages;
import com.ibm.norbevia.bux.utils.http.ErrorResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class ProxyDelegateAtomProvider extends AbstractAtomProvider 
{
	private static final String LOCAL_SERVICE_NAME    = "BUX.Atom.Provider.ProxyDelegate";
	private static final String PROVIDER_URL_PATH     = "/cm/proxy";
	private static final String CM_PROVIDER_URL_PATH  = "/cm";
	/**
	 * LDAP-style OSGi filter matching a service property Name equal to BUX.Proxy.
	 */
	private static final String BUX_PROXY_FILTER      = "(Name=BUX.Proxy)"; 

	/**
	 * Stays empty until init runs; getUrlPaths returns this live set itself, not a copy.
	 */
	private final Set<String> urlHosts = new HashSet<String>();
	
	public String getServiceName() 
	{
		return LOCAL_SERVICE_NAME;
	}

	public String getUrlPath() 
	{
		return PROVIDER_URL_PATH;
	}
	
	public Set<String> getUrlPaths() 
	{
		return this.urlHosts;
	}

	public ResponseInformation handleRequest(RequestInformation requestInformation)
	{
		BUXService	bUXService  = null;
		ResponseInformation response = null;
		
		String pathInfo;
		
		try
		{
			// Obtain the BUX.Proxy service
			bUXService = this.getBUXProxyService(BUX_PROXY_FILTER);
			
			// When no service matches, response stays null and the method falls through to the
			// error response.
			if (bUXService != null)
			{
				// Obtain the path of this request
				pathInfo = requestInformation.getUrlInfo().getPathInfo();
				
				// Is this a Proxy request..
				if ( pathInfo.startsWith(PROVIDER_URL_PATH) )
				{
					// This is a Proxy - so get the path this request is directed at the BUX.Proxy service
					pathInfo = pathInfo.substring(CM_PROVIDER_URL_PATH.length() , pathInfo.length());

					// Set the path info in the request
					requestInformation.getUrlInfo().setPathInfo(pathInfo);
					
					// Let the BUX.Proxy service handle the request
					response = bUXService.handleRequest(requestInformation);
				}
			}
		}
		catch (InvalidSyntaxException exception)
		{
			// The syntax error is recorded only at detailed audit level; in every case response
			// stays null, so a 500 follows.
			BUXAuditLogger auditLogger = BUXAuditLoggerFactory.getAuditLogger();
			
			if (auditLogger.isAuditLoggingEnabled(BUXLogAuditLevel.AUDIT_LOG_LEVEL_DETAILED))
			{
				BUXLogDetails buxLogDetails = new BUXLogDetails();
				
				buxLogDetails.setOperation(BUXLogBaseDetails.Operation.BUX_RESPONSE);
				
				Map<String,String> mapLogParameters = new HashMap<String, String>(1);
				
				mapLogParameters.put("OSGI Service Filter", BUX_PROXY_FILTER);
				
				buxLogDetails.setLogDataParameters(mapLogParameters);
	
				buxLogDetails.addErrorMessage(exception.getLocalizedMessage());
				
				auditLogger.auditLogSystemEvent(buxLogDetails, mapLogParameters);
			}
		}
		finally
		{
			// Release the BUXService
			if (bUXService != null)
			{
				// Balances the getService call in getBUXProxyService so the registry's use count
				// for the service is decremented.
				Activator.getContext().ungetService(bUXService.getServiceReference());
			}
		}
		
		// A null response here covers three cases: no service found, a path not under "/cm/proxy",
		// or a bad filter.
		if (response != null)
		{
			return response;
		}
		else
		{
			// Create a error response to return to the browser 
			return new ErrorResponse(500, Messages.ERROR_BAD_URL_PATHINFO.toString(requestInformation.getProductLocale()));
		}
	}
	
	/**
	 * getBUXProxyService
	 * This method will obtain the bux Proxy service by the providing filter.
	 * 
	 * @param filter
	 * @return BUXService
	 * @throws InvalidSyntaxException
	 */
	public BUXService getBUXProxyService(String filter) throws InvalidSyntaxException
	{
		BUXService	buxService = null;
		BundleContext bc = Activator.getContext();
		// Returns null rather than an empty array when nothing matches, hence the null check
		// below.
		ServiceReference[] serviceRefArray = bc.getServiceReferences(BUXService.class.getName(), filter);
		if ((serviceRefArray != null) && (serviceRefArray.length >= 1))
		{
			// With several matches, only the first reference returned is used.
			buxService = (BUXService)bc.getService(serviceRefArray[0]);
		}
		return buxService;
	}
	
	@Override
	public void init(Map<String, Object> config) 
	{
		super.init(config);
		// Runs after the base init, so the proxy path is registered once the base configuration
		// has been applied.
		this.urlHosts.add(PROVIDER_URL_PATH);
	}
}
