package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.CredentialImpl;
import com.ibm.norbevia.camaaa.internal.common.MessageContextImpl;
import com.ibm.norbevia.camaaa.internal.common.Visa;
import com.ibm.norbevia.camaaa.internal.common.exception.FunctionCallFailedException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.Handler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerBinding;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Builds small bus requests, such as generateTC, logonTC and logoff, and runs them through the
 * handler chain in a fresh message context derived from the caller's.
 */
public final class DispatchToNamespaceUtility {

    /**
     * Built once, when the class loads.
     */
    public final static String LOGOFF_REQUEST = createRequestBody("<bus:logoff/>");

    private static String namespace = "namespace";
    private static String dispatchHandler = "dispatchToNamespace";

    private DispatchToNamespaceUtility() {
        // hide the constructor
    }

    /**
     * helper to construct a request body from the supplied request
     * @param method
     * @return body text
     */
    private static String createRequestBody(String method) {
        return "<SOAP-ENV:Body xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"" +
                " xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\">" + method + "</SOAP-ENV:Body>";
    }

    private static void dispatchToNamespace(MessageContext newContext, String handlerName) throws SoapFaultException {
        HandlerBinding handlerBinding = (HandlerBinding) newContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.handlerBinding");
        Handler handler = handlerBinding.getHandler(handlerName);
        // The handler has to process the request. The result is read back from the new context's
        // keys after this returns.
        handlerBinding.handleRequestRequired(newContext, handler);
    }

    /**
     * Step :(1)Dispatch a generateTC request to the target namespace.
     * Step :(2)Validate that exactly one non-null credential is returned.
     * Step :(3)Create credential element, copying the credential names/values and adding the namespaceID if missing.
     * Step :(4)Create Credential
     * @param passport The passport used for the generateTC request.
     * @param targetNamespaceId The namespaceId of the target namespace.
     * @param primary Whether the credential is marked as primary.
     * @param context The MessageContext used to create the new request.
     * @return Credential The Credential returned by the namespace provider, or null if none.
     */
    public static CredentialImpl generateTC(Passport passport, String targetNamespaceId, boolean primary, MessageContext context)
    	throws SoapFaultException {

    	String generateTCRequest = createRequestBody("<bus:generateTC/>");
    	MessageContext newContext = context.createMessageContextForNewRequest(generateTCRequest);
        newContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace", targetNamespaceId);
        newContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.passport", passport);

        dispatchToNamespace(newContext, dispatchHandler);
        Credential[] credentials = (Credential[]) newContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.credentials");
        // Any count other than exactly one non-null credential gives null, with no error.
        if (credentials != null && credentials.length == 1 && credentials[0] != null) {

            Element credElement = DocumentHelper.createElement("credential");


            if (primary) {
                Element primaryElement = DocumentHelper.createElement("primary");
                primaryElement.setText("true");
                credElement.add(primaryElement);
            }

            String[] names = credentials[0].getCredentialNames();
            // Credential names become child elements, one per non-null value, so a name with two
            // values produces two sibling elements.
            addNames(credentials[0], credElement, names);

            // The namespace check runs after the names are copied, so a "namespace" entry supplied
            // by the provider is what gets compared.
            if (credElement.element(namespace)==null) {
                //The credential returned doesn't contain a namespace element so we add it ourselves
                Element nsElement = DocumentHelper.createElement(namespace);
                nsElement.setText(targetNamespaceId);
                credElement.add(nsElement);
            }
            else {
                // Make sure that the provider returned a credential
                // for the namespace that was requested.
                String credentialNamespace = credElement.valueOf(namespace);
                if (!credentialNamespace.equals(targetNamespaceId)) {
                    throw new FunctionCallFailedException(DispatchToNamespaceUtility.class.toString(),
                        "provider returned credential with namespace unequal to namespace requested");
                }
            }
            return new CredentialImpl(credElement);
        }

        return null;
    }
    
    /**
     * @param visa The visa required to dispatch the logoff message
     * @param targetNamespaceId The namespaceId of the target namespace.
     * @param context The MessageContext used to create the new request.
     */
    public static void logoff(Visa visa, String targetNamespaceId, MessageContext context) 
    	throws SoapFaultException{
        MessageContext newContext = context.createMessageContextForNewRequest(LOGOFF_REQUEST);
        newContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace", targetNamespaceId);
        newContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.visa", visa);
        // A passport-expired marker is carried into the logoff request so the namespace handlers
        // can tell an expiry from a user logoff.
        if (context.containsKey(MessageContextImpl.PASSPORT_EXPIRED_EVENT)) {
        	newContext.put(MessageContextImpl.PASSPORT_EXPIRED_EVENT, context.get(MessageContextImpl.PASSPORT_EXPIRED_EVENT));
        }
        
        dispatchToNamespace(newContext, "logoffNamespaces");
    }
    
    /**
     * @param trustedCredential credential to be used to do the logonTC
     * @param targetNamespaceId The namespaceId of the target namespace.
     * @param context The MessageContext used to create the new request.
     * 
     * @return Visa the visa returned from the namespace after doing logonTC.
     * @throws SoapFaultException
     */
    public static Visa logonTC(Credential trustedCredential, String targetNamespaceId,
    	MessageContext context) throws SoapFaultException {
    	
    	String logonTCRequest = createRequestBody("<bus:logonTC/>");
    	MessageContext newContext = context.createMessageContextForNewRequest(logonTCRequest);
    	newContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace", targetNamespaceId);
    	//set the credential
    	Credential[]  credentials = new Credential[] {trustedCredential};
    	
    	newContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.credentials", credentials);
        
    	//Indicate this is a trusted credential
    	newContext.put("com.ibm.norbevia.camaaa.internal.auth.soap.credential.trusted", new Boolean(true));

    	//dispatch the logonTC request to the namespace
    	dispatchToNamespace(newContext, dispatchHandler);
    	
        // Null when the namespace handler set no visa.
        return (Visa) newContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.visa");
    }
    
    private static void addNames(Credential credential, Element credElement,
        String[] names) {

        if (names != null) {
            for (int j = 0; j < names.length; j++) {
                // Blank names are skipped, because they cannot become element names.
                if (names[j] == null || names[j].equals("")) {
                    continue;
                }

                String[] values = credential.getCredentialValues(names[j]);
                addValues(credElement, names[j], values);
            }
        }

    }

    private static void addValues(Element credElement, String name, String[] values) {
        if (values != null) {
            for (int k = 0; k < values.length; k++) {
                if (values[k] != null) {
                    Element nameElement = DocumentHelper.createElement(name);
                    nameElement.setText(values[k]);
                    credElement.add(nameElement);
                }
            }
        }
    }
}
