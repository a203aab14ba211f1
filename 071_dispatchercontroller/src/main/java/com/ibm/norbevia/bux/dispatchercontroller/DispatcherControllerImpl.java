/*
 * Handles each bus request that the delegate parent routes here. service wraps the raw request and
 * response in helper objects and runs serviceRequest, under AccessController.doPrivileged when a
 * security manager is installed. Any exception that escapes is turned into an exception status on
 * the response. serviceRequest defaults the path, and when CAF is enabled it denies proxy paths
 * whose target domain is not safe. It then looks up the BUXService for the path, audit-logs around
 * its handleRequest call, commits the response, and releases the service in every case.
 */
package com.ibm.norbevia.bux.dispatchercontroller;

import com.ibm.norbevia.bux.BUXBundleActivator;
import com.ibm.norbevia.bux.BUXException;
import com.ibm.norbevia.bux.BUXService;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.logging.BUXLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXTraceLogger;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusContext;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusGlobalConfig;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequest;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestHandler;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.StringTokenizer;

public class DispatcherControllerImpl implements BiBusRequestHandler
{
	/**
	 * Slashes on both sides, so only "/proxy/…" paths match. Stripping its length from
	 * "/proxy/http/host/a" leaves "http/host/a".
	 */
	private static final String PROXY = "/proxy/"; 
	private static BUXTraceLogger logger = BUXLoggerFactory.getLogger(DispatcherControllerImpl.class.getName());
		
	public void destroy()
	{
	}

	public void service(final BiBusContext context, BiBusRequest biBusRequest, BiBusResponse biBusResponse) {
		
	   try {	
		   final DispatcherRequestHelper reqHelper = new DispatcherRequestHelper(biBusRequest);
		   final DispatcherResponseHelper respHelper = new DispatcherResponseHelper(biBusResponse);
				
		   // Under doPrivileged, a checked exception thrown by serviceRequest arrives wrapped in
		   // PrivilegedActionException. The outer catch handles that wrapper just the same.
		   if (System.getSecurityManager() != null)
		   {
		       PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>()
			   {
                  public Object run() throws Exception 
                  {
                       serviceRequest(context, reqHelper, respHelper);
                       return null;
				   }
			    };
				  
			    AccessController.doPrivileged(action);
		   }
		   else
		   {
		       serviceRequest(context, reqHelper, respHelper);
           }
		} catch (Exception e) {
			// will only get here if we fail to write error message to response or there is a massive failure
			handleException(biBusResponse, e);
		}
	}

	/**
	 * The client gets only the fixed code and generic message, while the trace log receives the
	 * full exception.
	 */
	private void handleException(BiBusResponse biBusResponse, Exception e) {
		String msgCode = "UNEXPECTED_EXCEPTION";
		String msgDetail = Messages.UNEXPECTED_EXCEPTION_MSG.toString();
		biBusResponse.setExceptionStatus(msgCode, msgDetail, e);
		logger.error(DispatcherControllerImpl.class.getName(), msgDetail, e);
	}

	protected void serviceRequest(BiBusContext context, DispatcherRequestHelper reqHelper, DispatcherResponseHelper respHelper) throws Exception
	{
	    
	      // Stays true unless the proxy safety check below denies the request. Once it is false,
	      // nothing further is dispatched.
	      boolean requestCanBeProcessed = true;
	    
		  String serverPathInfo = reqHelper.getPathInfo();
		  if (serverPathInfo == null)
		  {
			// default path when the request has none
			serverPathInfo = "/main";
		  }
		
		  // Determine if the request is allowed to be processed by checking if the domain is safe
		  if (isCAFEnabled() && isProxyRequest(serverPathInfo))
	      {
	        // For "/proxy/https/host/x" this yields "https/host/x", which extractProxiedURL
	        // rebuilds into a URL.
	        String proxiedURL = serverPathInfo.substring(PROXY.length());
	        
	        if (!isSafeProxyRequest(proxiedURL))
	        {
	            // Send a response that lists the URL that is denied
                requestCanBeProcessed = false;
                respHelper.sendProxyDeniedResponse();
	        }
	      }
		  
		  if (requestCanBeProcessed)
		  {
	          // requestInfo may come back null. In that case it is passed on to the service
	          // unchanged, with no logging context set.
	          RequestInformation requestInfo = reqHelper.parseRequestInfo(serverPathInfo);
	          if(requestInfo != null)
	          {
	              requestInfo.setLoggingContext(context.getRequestParameters());
	          }
    
	          // The service is chosen from the full, possibly defaulted, path, so "/main" is
	          // looked up when the request had no path.
	          BUXService buxService = getBUXService(serverPathInfo);
	          if (buxService == null)
	          {
		          // send default generic response (external message)
		          respHelper.sendNoServiceError(serverPathInfo);
		          // Returning here, before the try, is right because no service was obtained and
		          // there is nothing to release.
		          return;
	          }
	  
	          ResponseInformation serviceResponseInfo = null;
	          try
	          {
                  DispatcherControllerAuditLogger.logServiceRequest(serverPathInfo, buxService,requestInfo);
                  // The request record is written before handleRequest, so it exists even if the
                  // service then throws.
                  serviceResponseInfo = buxService.handleRequest(requestInfo);
	  
	              // BUXService could have processed the request and done the output itself
	              // or it may have provided back a response object that we need to commit to
	              respHelper.processResponse(requestInfo, serviceResponseInfo);

                  // Reached only if processResponse succeeded. A BUXException from either call
                  // skips the response record and goes to sendErrorResponse.
                  DispatcherControllerAuditLogger.logServiceResponse(serverPathInfo, serviceResponseInfo,requestInfo);
	          }
	          catch (BUXException e)
	          {
	              // send error info to stream
	              respHelper.sendErrorResponse(e);
	          }
	          finally
	          {
	              // Pairs with getBUXService and runs on success, on BUXException, and on any
	              // other exception propagating out.
	              releaseBUXService(buxService);
	          }
	       }
	}
	
	private boolean isCAFEnabled()
	{
	  BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
	  // With no global config, CAF counts as disabled, so proxy paths are dispatched without any
	  // domain check.
	  return ((config != null) ? config.isCAFEnabled() : false);
    }
	
    private boolean isSafeProxyRequest(String serverPathInfo)
    {
      BiBusGlobalConfig config = BiBusGlobalConfig.getGlobalConfig();
      if (config != null)
      {
        // The serverPathInfo may not necessarily be a URL, but that is okay since
        // the function will return true in this case 
        String url = extractProxiedURL(serverPathInfo);
        // A path that does not form a URL (null here) passes the check; a missing config denies it
        // instead.
        return (url != null) ? config.isSafeDomainUrl(url) : true;
      }
      return false;
    }
    
    private String extractProxiedURL(String pathInfo)
    {
      String url = null;
      // StringTokenizer skips empty tokens, so repeated slashes collapse. For example,
      // "http/Example.com%3A8080/a/b" tokenizes to "http", "Example.com%3A8080", "a", "b".
      StringTokenizer tokens = new StringTokenizer(pathInfo, "/");
      if (tokens.hasMoreTokens())
      {
        String protocol = tokens.nextToken().toLowerCase();
        // Only http, https and ftp, matched case-insensitively, yield a URL. A lone protocol
        // token, or any other first segment, leaves url null.
        if (tokens.hasMoreTokens() && ("http".equals(protocol) 
            || "https".equals(protocol) || "ftp".equals(protocol)))
        {
          String hostport = tokens.nextToken().toLowerCase();
          StringBuilder sbuf = new StringBuilder();
          sbuf.append(protocol);
          sbuf.append("://");
          try
          {
            sbuf.append(URLDecoder.decode(hostport, "UTF-8"));
          }
          catch (UnsupportedEncodingException e)
          {
            sbuf.append(hostport);
          }
          while (tokens.hasMoreTokens())
          {
            sbuf.append('/');
            sbuf.append(tokens.nextToken());
          }
          url = sbuf.toString();
        }
      }
      return url;
    }
	
    private boolean isProxyRequest(String serverPathInfo)
    {
      // The match is case-sensitive, so "/PROXY/…" is not treated as a proxy request and skips the
      // domain check.
      return serverPathInfo.startsWith(PROXY);
    }
    
	/**
	 * A protected hook that subclasses can override together with getBUXService to change how
	 * services are obtained and returned.
	 */
	protected void releaseBUXService(BUXService buxService)
	{	
		BUXBundleActivator.releaseBUXService(buxService);
	}
	
	protected BUXService getBUXService(String serverPathInfo) {
		return BUXBundleActivator.getBUXControllerForPathInfo(serverPathInfo);
	}
}
