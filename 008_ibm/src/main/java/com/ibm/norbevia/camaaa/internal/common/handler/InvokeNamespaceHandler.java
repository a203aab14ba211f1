package com.ibm.norbevia.camaaa.internal.common.handler;

import com.ibm.norbevia.camaaa.internal.admin.handler.QueryCM;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResponse;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.PassportManager;
import com.ibm.norbevia.camaaa.internal.auth.exception.InvalidNamespaceSelectionException;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.auth.handler.DispatchToNamespaceUtility;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.LogonRequest;
import com.ibm.norbevia.camaaa.internal.common.NamespaceManager;
import com.ibm.norbevia.camaaa.internal.common.Visa;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.exception.VisaLostException;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * This handler performs a request to the namespace specified by the
 * namespaceId parameter.  The request type (signon, search, logoff) is based
 * on the request.
 *
 */

public class InvokeNamespaceHandler extends DefaultHandler
{

    
    //
    // Name of the local parameter used to perform cleanup on an exception handling scenario.
    // 
    
    static final String CLEANUP_VISA_ON_EXCEPTION = "cleanupVisaOnException";
        
    //
    // Constant for the NOT_IMPLEMENTED string.
    //
    private static final String NOT_IMPLEMENTED = "Not Implemented";
    
    //
    // The maximum number of authentication redirections to be handled before
    // an error is returned to the client.
    //
    private static final int AUTH_REDIRECTION_MAX = 10;
    
    //
    // The Norbevia namespace is identified with an empty string.
    //
    private static final String NORBEVIA_NAMESPACE = "";

    //
    // Local parameter: authentication redirection counter.
    //
    private static final String REDIRECTION_COUNT =
        "com.ibm.norbevia.camaaa.internal.common.handler.InvokeNamespaceHandler.RedirectionCount";

    //
    // Handler for querying for providers.
    //
    private final Handler queryCM;
    
    //
    // The NamespaceManager
    //
    private NamespaceManager namespaceManager;
    
    /**
     * Standard class constructor.
     */
    public InvokeNamespaceHandler()
    {
        // Production instances always delegate Norbevia namespace requests to a fresh QueryCM.
        this(new QueryCM());
    }

    /**
     * This constructor allows an alternate CM handler to be set for unit
     * testing.
     * @param theCmHandler - CM handler to set for unit testing.
     */
    InvokeNamespaceHandler(Handler theCmHandler)
    {
        this.queryCM = theCmHandler;
    }    

    /**
     * {@inheritDoc}
     * <p>
     * This method performs the necessary cleanup to release resources used by
     * this class.
     */
    public void destroy()
    {
        // Only the CM handler is destroyed; namespace handlers come from the NamespaceManager and
        // are not released here.
        queryCM.destroy();
    }

    /**
     * Dispatches a request to the handler for the requested namespace.
     * <p>
     * @param theContext The message context
     * @param namespaceId The namespace ID
     * @param requestType The request type
     * <p>
     * @throws SoapFaultException An enterprise error has occurred, and the
     * request could not be serviced.
     */
    private void dispatchRequestToNamespace(MessageContext theContext,
                                    String namespaceId, int requestType) throws SoapFaultException 
    {
        try
        {
            // Resolved before the binding lookup so an unknown namespace fails with
            // InvalidNamespaceSelectionException before any request is run.
            Handler handler = getRequestHandler(namespaceId, requestType);
            HandlerBinding binding = (HandlerBinding) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.handlerBinding");
            //
            // Handle the request.
            //
            binding.handleRequestRequired(theContext, handler);
            
            //
            // Check for authentication redirection.
            //
            processAuthenticationRedirection(theContext);
        } 
        catch (VisaLostException e) 
        {
            // When a visa is lost, the whole passport is destroyed before the exception is
            // rethrown, so a later request cannot reuse it.
            Passport passport = (Passport)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
            if(passport != null)
            {
                PassportManager pm = PassportManager.getInstance();
                pm.destroyPassport(passport.getID());
            }
            throw e;
        }
    }
    
    /**
     * Gets the authentication redirection count.
     * <p>
     * @param mc The message context
     * <p>
     * @return The authentication redirection count
     */
    private int getRedirectionCount(MessageContext mc)
    {
        // An absent counter reads as zero.
        Integer count = (Integer) mc.getLocal(REDIRECTION_COUNT);
        
        if (count != null)
        {
            return count.intValue();
        }
        
        return 0;
    }
    
    /**
     * Gets the request handler corresponding to the namespace id and request
     * type.
     * <p>
     * @param namespace The namespace id
     * @param requestType The request type
     * <p>
     * @return The request handler.
     * <p>
     * @throws SoapFaultException An enterprise error has occurred, and the
     * request could not be serviced.
     */
    private Handler getRequestHandler(String namespace, int requestType) throws SoapFaultException
    {
        //
        // Check for Norbevia namespace requests.
        //
        if (namespace.length() == 0)
        {
            // An empty namespace id selects the Norbevia namespace and always uses the CM handler
            // regardless of request type.
            return queryCM;
        }
        
        //
        // Get the handler binding for the namespace and extract the request
        // handler.
        //
        HandlerBinding nsDispatcher = namespaceManager.getNamespaceBinding(namespace);
        
        // The namespace id is not configured in the NamespaceManager.
        if (nsDispatcher == null)
        {
            throw new InvalidNamespaceSelectionException(InvokeNamespaceHandler.class.getName());
        }
        
        return nsDispatcher.getHandler(requestType);
    }
    
    /**
     * {@inheritDoc}
     * <p>
     * This method checks if the cleanupVisaOnException local parameter is set, in which case a logoff will be executed.
     * <p>
     */
    public boolean handleFault(MessageContext theContext) throws SoapFaultException
    {
        //
        // Retrieve the cleanupVisaOnException local parameter.  If the parameter is true and the visa is not empty,
        //  then the logoff is executed.
        //
        Boolean value = (Boolean)theContext.getLocal(CLEANUP_VISA_ON_EXCEPTION);
        
        Visa visa = (Visa) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.visa");
        
        // The logoff runs only when a logon in this request set the cleanup flag and a visa is
        // present; otherwise the fault passes on untouched.
        if (value != null && value == true && visa != null)
        {
            String namespaceId = (String) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace");
            
            //
            // Create a request for logoff, specifying the namespace id and visa in the context.
            //
            MessageContext newContext = theContext.createMessageContextForNewRequest(DispatchToNamespaceUtility.LOGOFF_REQUEST);
            
            newContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace", namespaceId);
            newContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.visa", visa);
        
            //
            // Dispatch the logoff request (type 4) to the designated namespace.
            //
            dispatchRequestToNamespace(newContext, namespaceId, 4);
        }
        
        // Always true, so fault processing continues through the remaining handlers.
        return true;
    }

    /**
     * {@inheritDoc}
     * <p>
     * This method checks if the original request is defined for the inputted namespace id,
     * If so, it dispatches the request to that namespace where it will be processed.
     * <p>
     * @return True if the request must flow on to the target
     * handler, False if this is just a response.
     * <p>
     * @see HandlerBinding
     */
    protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
    {
       
        //
        // Extract the namespace id.
        //
        
        String namespaceId = (String) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace");
        
        //
        // Retrieve the soap envelope
        //
        SoapEnvelope soapEnvelope = (SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
        
        //
        // Get the soap body entry from the envelope.
        //
        SoapBodyEntry reqBodyEntry = soapEnvelope.getBody().getBodyEntry();
        
        //
        // Get the request type from the soap body.
        //
        int requestType = reqBodyEntry.getType();
        // Stays true for request types that need no visa, so they are dispatched unconditionally.
        boolean isVisaPopulated = true;
                
        //
        // If the namespaceId is empty, then we are dealing with a norbevia
        // namespace request and, unless it is a request of type 1, we can
        // let the request flow on to the target handler.
        //
        if (namespaceId.length() == 0 && requestType != 1)
        {
            //
            // Norbevia Namespace call : let this flow on.
            //
            return true;
        }
        
        //
        // Process soap message. Populate the visa only if it is necessary.
        //
        switch (requestType)
        {
            // These request types need an existing visa for the target namespace.
            case 1:
            case 4:
            case 5:
            case 6:
                //
                // Populate the visa if it hasn't already been done.
                //
                isVisaPopulated = populateVisa(theContext, namespaceId);
                break;
                
            // A logon starts from no visa and carries the namespace credential instead.
            case 2:
                //
                // Get the request credential for this namespace and set it
                // into the message context.
                //
                prepareLogonRequest(theContext, namespaceId,reqBodyEntry);
                
                //
                // Define this local parameter to indicate that a logoff must be
                // executed if logon was successful but an exception occurs.
                //
                theContext.putLocal(CLEANUP_VISA_ON_EXCEPTION, Boolean.TRUE);
                break;
            // Type 22 is dispatched without a visa and without logon preparation.
            case 22:
                break;

            // Any other request type ends processing with an unchecked exception.
            default:
                //
                // An unsupported operation was requested.
                //
                throw new RuntimeException(NOT_IMPLEMENTED);
        }
        
        //
        // Prepare the request and execute it against namespace found in the
        // visa.
        //
        if (isVisaPopulated)
        {
            //
            // Either the visa was retrieved or it was not needed.  If it was
            // retrieved and a visa cannot be found, then isVisaPopulated will
            // be false and none of this block will be executed.  Otherwise,
            // this block will always be executed.
            //
            dispatchRequestToNamespace(theContext, namespaceId, requestType);
            
            //
            // If querying CM for all namespaces, copy the resulting
            // objects from the response to the supplied query result so
            // the response can be created.
            //
            populateCmQueryResult(namespaceId, requestType, theContext);
        }
        
        // Always true, so the request continues to the target handler whether or not it was
        // dispatched.
        return true;
    }
    
    /**
     * Increments the authentication redirection count.
     * <p>
     * @param mc The message context
     */
    private void incRedirectionCount(MessageContext mc)
    {
        Integer count = (Integer) mc.getLocal(REDIRECTION_COUNT);
        
        if (count != null)
        {
            // Stored as a new Integer because the local parameter holds an immutable value.
            mc.putLocal(REDIRECTION_COUNT, new Integer(count.intValue() + 1));
        }
        else
        {
            // The first increment stores 0, not 1, so the limit in
            // processAuthenticationRedirection allows a few more redirections than
            // AUTH_REDIRECTION_MAX.
            mc.putLocal(REDIRECTION_COUNT, new Integer(0));
        }
    }
    
    /**
     * {@inheritDoc}
     * <p>
     * This handler must retrieve the NamespaceManager that is keeping track of all of the configured
     * namespaces.  Upon completing its initialization, it must call the initialize of all of the other life
     * cycle type handlers, which contain named instances stored in the context.
     */
    public void init(HandlerInfo theConfig) throws LocalizableException
    {
        // The CM handler is initialised with the same configuration as this handler.
        super.init(theConfig);

        //
        //  Init the queryCM handler.
        //
        queryCM.init(theConfig);

        //
        // Get the namespace manager.
        //
        namespaceManager = (NamespaceManager) theConfig.get(NamespaceManager.class.getName());        
    }

    /**
     * Copies the query results to the query result object added to the
     * context.
     * <p>
     * <ol>
     * <li>If requesting all namespaces from the Norbevia namespace, copy the
     * resulting objects from the response to the supplied query result so
     * the response can be created.</li>
     * </ol>
     * <p>
     * @param namespace The namespace ID
     * @param requestType The request type
     * @param theContext The message context
     * <p>
     * @throws SoapFaultException An enterprise error has occurred, and the
     * request could not be serviced.
     */
    private void populateCmQueryResult(String namespace, int requestType, MessageContext theContext) throws SoapFaultException
    {
        // Only a Norbevia namespace query of type 1 has a result to copy.
        if ((namespace.length() == 0) && (requestType == 1))
        {
            SoapEnvelope response =
                (SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
            
            //
            // Get the response from the handler.
            //
            QueryResponse userInfoResponse =
                (QueryResponse) response.getBody().getBodyEntry();
            
            QueryResult[] results = userInfoResponse.getResult();
            
            // Exactly one result is accepted; zero or several fail the request with an unchecked
            // exception.
            if (results.length != 1)
            {
                throw new RuntimeException("Expected a single query result!");
            }
            
            //
            // Fetch the result this handler should populate.
            //
            QueryResult queryResult = (QueryResult) theContext.get(QueryResult.class.getName());
            // Objects are appended to the QueryResult already placed in the context, so earlier
            // contents are kept.
            BaseClass[] objects = results[0].getAll();
            
            for (int i=0; i<objects.length; i++)
            {
                queryResult.add(objects[i]);
            }
        }
    }
    
    /**
     * Populates the visa in the message context.
     * <p>
     * @param theContext The message context
     * @param namespace The namespace ID
     * <p>
     * @return Attempt successful (boolean)
     * <p>
     * @throws SoapFaultException An enterprise error has occurred, and the
     * request could not be serviced.
     */
    boolean populateVisa(MessageContext theContext, String namespace)
        throws SoapFaultException
    {

        //
        // Check if the namespace for this request is not the norbevia namespace and
        // the visa has not already been put into the message context.
        //
        if (!namespace.equals(InvokeNamespaceHandler.NORBEVIA_NAMESPACE) &&
            !theContext.containsKey("com.ibm.norbevia.camaaa.internal.common.handler.message.visa"))
        {
            //
            // Extract a passport from the message context.
            //
            Passport passport = (Passport)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
            
            //
            // Set the visa into the message context.
            //
            Visa visa = passport.get(namespace);
            // The passport holds no visa for this namespace; the caller then skips dispatching.
            if (visa == null)
            {
                return false;
            }
            
            // An existing visa in the context is never replaced, and the Norbevia namespace never
            // gets one here.
            theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.visa", visa);
        }
        return true;
    }
    
    /**
     * Prepare the request for logon operation.
     * <p>
     * @param theContext The message context
     * @param namespace The namespace ID
     * @param reqBodyEntry The logon request body entry
     * <p>
     * @throws SoapFaultException An enterprise error has occurred, and the
     * request could not be serviced.
     */
    void prepareLogonRequest(MessageContext theContext, String namespace, SoapBodyEntry reqBodyEntry)
        throws SoapFaultException
    {
        //
        // Remove the visa from the context.
        //
        if (theContext.containsKey("com.ibm.norbevia.camaaa.internal.common.handler.message.visa"))
        {
            // Clears any visa from an earlier logon so the logon below creates a new one.
            theContext.remove("com.ibm.norbevia.camaaa.internal.common.handler.message.visa");
        }
        
        //
        // Get the request entry from the SOAP Body.
        //
        LogonRequest logonRequest = (LogonRequest) reqBodyEntry;
        
        //
        // Get the request credential for this namespace.
        //
        Credential credential = logonRequest.getCredential(namespace);
        
        // With no credential for this namespace, any credential already in the context is left in
        // place.
        if (credential != null)
        {
            theContext.put("requestCredentials", credential);
        }
        
        //
        // Set the request type into the message context.
        //
        theContext.put("requestType", "provider_logon");
    }
    
    /**
     * Processes a request for authentication redirection.
     * <p>
     * @param theContext The message context
     * <p>
     * @throws SoapFaultException An enterprise error has occurred, and the
     * request could not be serviced.
     */
    private void processAuthenticationRedirection(MessageContext theContext)
        throws SoapFaultException
    {
        //
        // Check whether authentication redirection was requested.
        //
        String namespaceId = (String) theContext.remove("com.ibm.norbevia.camaaa.internal.common.handler.message.redirectionNamespaceId");
        
        // The redirection key is removed as it is read, so each redirection is handled only once.
        if (namespaceId != null)
        {
            //
            // Authentication redirection was requested, check the
            // authentication redirection count.
            //
            if (getRedirectionCount(theContext) > AUTH_REDIRECTION_MAX)
            {
                // Reset before throwing so a later request on this context starts counting from
                // zero.
                resetRedirectionCount(theContext);
                throw new UnrecoverableException(InvokeNamespaceHandler.class.getName(),
                                                 new Message("AAA_CAP_AUTHENTICATION_REDIRECTION_FAILED"),
                                                 new Message("AAA_AUT_AUTHENTICATION_REDIRECTION_FAILED"));
            }
            
            //
            // Increment the authentication redirection count.
            //
            incRedirectionCount(theContext);
            
            //
            // Set the target namespace into the message context.
            //
            theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace", namespaceId);
            
            //
            // Dispatch the logon request (type 2) to the designated namespace.
            //
            dispatchRequestToNamespace(theContext, namespaceId, 2);
            
            //
            // Processing completed successfully, reset the count.
            //
            resetRedirectionCount(theContext);
        }
    }
    
    /**
     * Resets the authentication redirection count.
     * <p>
     * @param mc The message context
     */
    private void resetRedirectionCount(MessageContext mc)
    {
        mc.removeLocal(REDIRECTION_COUNT);
    }
}
