package com.ibm.norbevia.fpmsvc;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.resource.CCLResource;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.session.FPMSession;
import com.ibm.norbevia.fpmsvc.session.FPMSessionManager;
import com.ibm.norbevia.fpmsvc.util.FPMServiceUtil;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;

import java.util.Iterator;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.message.RPCElement;
import org.apache.axis.transport.http.HTTPConstants;
import org.w3c.dom.NodeList;

/**
 * FPMRQHandler
 */

public class FPMRQHandler 
	extends BasicHandler 
{
	public FPMRQHandler() {
		super();
	}

	private static final long serialVersionUID = 6465048812213208836L;
	private static final String FPM_SERVICE = "FPMService";
	private static final ICCFPerformanceLogger _perfLogger = CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(FPMRQHandler.class.toString());
	private static final String BOXBORO_PASSPORT_NAME = "pmpsvcPassport";

	/**
	 * Rejects non-POST requests and attaches the caller's session to the message context.
	 */
	public void invoke(MessageContext msgContext) throws AxisFault {
		HttpServletRequest httpReq = (HttpServletRequest)msgContext.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
		if (httpReq != null) {
			// Only POST is accepted; any other HTTP method is refused before a session lookup is
			// attempted.
			if ( httpReq.getMethod().compareToIgnoreCase("POST") != 0 )
			{
				CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale(FPMConfig.getServiceLocale());
				throw new AxisFault(resource.get("error.NO_PERMISSION"));
			}
			// A request carrying a non-empty "method" query parameter is refused as well.
			if(CCLCheck.isValidString(httpReq.getParameter("method")) )
			{
				CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale(FPMConfig.getServiceLocale());
				throw new AxisFault(resource.get("error.NO_PERMISSION"));
			}
		}		
		FPMSession fpmSession = null;
        
        try {
        	_perfLogger.logStart("FPMRQHandler");
        	
        	// Stored under "FPMSession" so getRequestSession() can read it later in the same
        	// request.
        	fpmSession = getSession(msgContext);
            msgContext.setProperty("FPMSession", fpmSession);
              
        } catch(FPMSVCException ex) {
        	// A missing or expired session is only fatal when the target service and operation are
        	// configured to require one.
        	String strServiceName = msgContext.getTargetService();
        	String strOperationName = getOperationName(msgContext);
        	
        	// If this is an REST service operation or the operation does not match the specified session required sets
        	if( (FPM_SERVICE.equals(strServiceName)) || strOperationName == null || !FPMConfig.isSessionRequired(strServiceName, strOperationName))
        	{
        		//the fpm rest services and this operation does not required session
        		return;
        	}
        	else
        	{
        		// A non-fpmservice soap service attempted to execute an operation that was configured to require
        		// a session (i.e. new services we add in the future require session so no changes required in this code
        		// as long as their service name is not 'FPMService').
        		throw new AxisFault(ex.toString());
        	}
        } finally {
        	// Runs on every path, including the early return and the thrown fault; the id is
        	// "null" when no session was found.
        	_perfLogger.logEnd("FPMRQHandler", fpmSession == null ? "null" : fpmSession.getId());
        }   
	}
	
	/**
	 * Get the operation from the message context.
	 * 
	 * @param msgContext - The message context
	 * @return The operation name or null if no operation
	 */
	private String getOperationName(MessageContext msgContext)
	{
		String operationName = null;
		
		try 
		{
			// If its a soap request, we should always find the operation description.
			OperationDesc operDesc = msgContext.getOperation();
			if(operDesc != null)
			{
				operationName = operDesc.getMethod().getName();
			}
			else
			{
				// If its a REST request, the OperationDesc will be null so we parse the operation from 
				// the first child of the soap body.
				Iterator<RPCElement> itr = msgContext.getCurrentMessage().getSOAPEnvelope().getBody().getChildElements();
				if(itr.hasNext())
				{
					RPCElement element = itr.next();
					operationName = element.getMethodName();
				}
				// If the body has no child element this is still null and the call throws; the
				// catch below turns that into a null result.
				if(operationName.equals(""))
				{
					operationName = null;
				}
			}
		} 
		catch (Exception ex){}
		
		return operationName;
	}

	/**
	 * Get the session for the current message context.
	 * 
	 * @return The current session.
	 * @throws FPMSVCException
	 */
	public static FPMSession getSession() throws FPMSVCException {
		return getSession(getCurrentMessageContext()); 
	}	
	/**
	 * 
	 * @return HttpServletRequest
	 */
	public static HttpServletRequest getServletRequest () {
		HttpServletRequest httpRequest = null;
        MessageContext msgContext = getCurrentMessageContext();
        if(msgContext != null)
        	httpRequest = (HttpServletRequest)msgContext.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
		return httpRequest;
	}
	
	/**
	 * Get the session in the current message context.
	 * 
	 * @return The current session.
	 */
	public static FPMSession getRequestSession() {
		FPMSession returnSession = null;
        MessageContext msgContext = getCurrentMessageContext();
        if(msgContext != null)
        {
        	returnSession = (FPMSession)msgContext.getProperty("FPMSession");
        }
		return returnSession;
	}

	public static Message getSoapResponseMessage () {
		Message retMessage = null;
        MessageContext msgContext = getCurrentMessageContext();
        if(msgContext != null)
        	retMessage = msgContext.getResponseMessage();
		return retMessage;		
	}
	
	/**
	 * 
	 * @return HttpServletResponse
	 */
	public static HttpServletResponse getServletResponse () {
		HttpServletResponse httpResponse = null;
        MessageContext msgContext = getCurrentMessageContext();
        if(msgContext != null)
        	httpResponse = (HttpServletResponse)msgContext.getProperty(HTTPConstants.MC_HTTP_SERVLETRESPONSE);
		return httpResponse;
	}
	
	public static void invokeServlet(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
		throws FPMSVCException
	{
        // Only for servlet requests outside Axis; a live SOAP context here means the caller is on
        // the wrong path.
        MessageContext msgContext = MessageContext.getCurrentContext();
        if (msgContext != null)
        {
        	throw new IllegalStateException("Current MessageContext is not null. FPMRQHandler.invokeServlet must only be called from a non-soap servlet.");
        }
        
        // A leftover context means exitServlet() was not called for an earlier request on this
        // pooled thread.
        msgContext = _servletMessageContext.get();
        if (msgContext != null)
        {
        	throw new IllegalStateException("Current Servlet MessageContext is not null. FPMRQHandler.invokeServlet should only be called once per request and all servlet requests must call FPMRQHandler.exitServlet.");
        }
        
        // Create our own instance of the message context and set it into our thread-local variable so it is there for every nested call.
        msgContext = new MessageContext(null);
        msgContext.setProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST, httpRequest);
        msgContext.setProperty(HTTPConstants.MC_HTTP_SERVLETRESPONSE, httpResponse);

		// Get and set the session describing the current caller's identity and state.
		FPMSession fpmSession = getSession(msgContext);
        msgContext.setProperty("FPMSession", fpmSession);

        // Set/reset our current message context
        _servletMessageContext.set(msgContext);		
	}
	
	// Clears the servlet message context at the end of a servlet request.
	public static void exitServlet() {
        // Must run at the end of every servlet request, or the next invokeServlet() on this thread
        // fails.
        _servletMessageContext.set(null);				
	}
	
	/**
	 * Get the current session from the message context.
	 * 
	 * @param msgContext - The current message context.
	 * @return The current session.
	 * @throws FPMSVCException
	 */
	private static FPMSession getSession(MessageContext msgContext) throws FPMSVCException 
	{
		FPMSession fpmSession = null;
		String strPassport = null;
		
		// A null context skips every lookup and ends in a NO_SESSION exception.
		if(msgContext != null)
        {
			// Check for the passport on the soap header.
			SOAPHeader soapHeader = null;
			Message soapRequest = msgContext.getRequestMessage();
			if (soapRequest != null)
			{
				try
				{
					soapHeader = soapRequest.getSOAPHeader();
				}
				catch (SOAPException ex)
				{
					soapHeader = null;
				}
			}
			if (soapHeader != null)
			{
				NodeList lNodes = soapHeader.getElementsByTagName("fpmPassport");

	        	// Services may also send the passport under the name pmpsvcPassport, so check it as well.
	        	if (lNodes == null || lNodes.getLength() == 0)
	        		lNodes = soapHeader.getElementsByTagName(BOXBORO_PASSPORT_NAME);

	        	// Only the first matching header node is used; its first child must exist, or this
	        	// throws.
	        	if (lNodes != null && lNodes.getLength() > 0)
				{
					strPassport = lNodes.item(0).getFirstChild().getNodeValue();
		            if (strPassport != null)
						fpmSession = FPMSessionManager.getSession(strPassport);
				}
			}

        	// See if the passport came in on the request cookie (from REST calls)
			if (strPassport == null)
			{
				// Retrieve the request
				HttpServletRequest httpReq = (HttpServletRequest)msgContext.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
				strPassport = getPassportFromRequest(httpReq);
				if (strPassport != null)
					fpmSession = FPMSessionManager.getSession(strPassport);
			}
        }
		
		if (fpmSession == null || fpmSession.isExpired())
		{
			// No passport gives NO_SESSION; a passport that resolved to nothing or an expired
			// session gives EXPIRED_SESSION.
			throw new FPMSVCException((strPassport == null ? PlanningServiceExceptionCode.NO_SESSION : PlanningServiceExceptionCode.EXPIRED_SESSION));
		}
		
		return fpmSession;
	}
	
	/**
	 * Get the passport from the HTTP servlet request.
	 * 
	 * @param httpReq - The HTTP servlet request.
	 * @return The passport.
	 */
	private static String getPassportFromRequest (HttpServletRequest httpReq)
	{
		String strPassport = null;
		if(httpReq != null)
		{
			Cookie cookies[] = httpReq.getCookies();
			if(cookies != null) 
			{
				// All cookies are scanned, so with duplicate "fpmPassport" cookies the last one
				// wins.
				for (int i=0, c=cookies.length; i<c; i++) 
				{
					if(cookies[i].getName().equals( "fpmPassport" ))
					{
						strPassport = FPMServiceUtil.decodeStringUTF8(cookies[i].getValue());
					}
				}
			}
		}
		return strPassport;
	}

    // Message context of the current non-SOAP servlet request
    static ThreadLocal<MessageContext> _servletMessageContext = new ThreadLocal<MessageContext>(); 
	
    /**
     * Get the message context from the channel (soap) or the servlet when not SOAP, but REST.
     * @return The current message context.
     */
	private static MessageContext getCurrentMessageContext()
	{
		MessageContext msgContext = null;

		// The Axis SOAP context takes priority over the servlet thread-local.
		msgContext = MessageContext.getCurrentContext();
		if(msgContext == null)
		{
			msgContext = _servletMessageContext.get();
		}
		return msgContext;
	}
	
}
