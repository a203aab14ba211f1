package com.ibm.norbevia.camaaa.internal.common.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

import java.util.Map;

/**
 * Per-message property map shared by the handlers in a chain; keys below are fully qualified
 * strings to avoid clashes between components.
 */
public interface MessageContext extends Map
{
    /**
     * Key under which the current visa is stored for the message.
     */
    public static final String VISA = "com.ibm.norbevia.camaaa.internal.common.handler.message.visa";
    
    /**
     * Property key in the current MessageContext that indicates whether the current
     * soap message is going outbound or inbound.
     * 
     * @see Boolean 
     */
    public static final String MESSAGE_OUTBOUND = "com.ibm.norbevia.camaaa.internal.common.handler.message.outbound";

    /**
     * Property key in the current MessageContext that returns the current request context
     * 
     * @see com.ibm.norbevia.contentManager.msgcontext.processContext.RequestContext_type0
     */
    public static final String REQUEST_CONTEXT = "com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext";
    
    /**
     * Property key in the current MessageContext that returns the incoming soap request (if any)
     * 
     * @see javax.xml.soap.SOAPMessage
     */
    public static final String SOAP_REQUEST = "com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest";

    /**
     * Property key in the current MessageContext that returns the incoming soap response (if any)
     * 
     * @see javax.xml.soap.SOAPMessage
     */
    public static final String SOAP_RESPONSE = "com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse";

    /**
     * Property key set in the current MessageContext to indicate that the
     * ICredential in the request was trusted.
     * 
     * @see java.lang.Boolean
     */
    public static final String IS_TRUSTED_CREDENTIAL = "com.ibm.norbevia.camaaa.internal.auth.soap.credential.trusted";

    /**
     * Property key set in the current MessageContext to indicate that this is an 
     * authentication request.
     * 
     * @see java.lang.Boolean
     */
    public static final String IS_AUTHENTICATION_REQUEST = "com.ibm.norbevia.camaaa.internal.common.service.authRequest";

    /**
     * Property key set in the current MessageContext to indicate that this is an 
     * entry port sso request.
     * 
     * @see java.lang.Boolean
     */
    public static final String IS_LEGACY_REQUEST = "com.ibm.norbevia.camaaa.internal.common.service.legacyRequest";

    /**
     * Property key in the current MessageContext that returns the current request element
     * 
     * @see com.ibm.norbevia.contentManager.IRequestComponent
     */
    public static final String REQUEST_ELEMENT = "com.ibm.norbevia.camaaa.internal.common.service.requestElement";

    /**
     * Property key set in the current MessageContext that holds the query response for the handlers in the soap inbound chain 
     * 
     * @see java.lang.Object
     */
    public static final String QUERY_RESULT = "com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult";
	
    /**
     * Property key set in the current MessageContext that holds the tenant search path. 
     * 
     * @see java.lang.Object
     */
    public static final String TENANT_SEARCH_PATH = "com.ibm.norbevia.camaaa.internal.admin.soap.TenantSearchPath";

    /**
     * Property key set in the current MessageContext that holds the tenant ID to be validated.
	 *  
     * @see java.lang.Object
     */
    public static final String TENANT_IDS_TO_VALIDATE = "com.ibm.norbevia.camaaa.internal.admin.soap.TenantIdsToValidate";
    
    /**
     * Creates a new MessageContext that is appropriate for a new soap request (not
     * a response to an old one).  The new MessageContext will share the same
     * configuration data as the current context.
     * 
     * @param theStepId A step id.  Can be null.
     * 
     * @return A new message context.
     */
    public MessageContext createMessageContextForNewRequest(String theStepId) throws SoapFaultException;
    
    /**
     * Reads a value set with putLocal, which is confined to this request and not carried into
     * contexts made by createMessageContextForNewRequest.
     */
    public Object getLocal(String theKey);
    
    /**
     * Sets value for a key but it will not propagate the value to the new MessageContext
     * created by the createMessageContextForNewRequest().  This behavior only applies
     * to the JaxWS property but not other properties stored in the MessageContext.  To
     * confine a property to the scope of one request it is recommended to use getLocal/
     * setLocal instead of get/set.
     * 
     * @param theKey Property key.
     * @param theValue Property value.
     * 
     * @return Old value if any.
     */
    public Object putLocal(String theKey, Object theValue);
    
    
    /**
     * Removes value for a key but it will not propagate the behavior to the new MessageContext
     * created by the createMessageContextForNewRequest(). 
     * 
     * @param theKey Property key to remove.
     * 
     * @return Removed value.
     */
    public Object removeLocal(String theKey);
}
