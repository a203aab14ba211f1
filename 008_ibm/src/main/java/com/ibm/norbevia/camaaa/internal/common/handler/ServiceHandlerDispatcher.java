package com.ibm.norbevia.camaaa.internal.common.handler;

import com.ibm.norbevia.camaaa.internal.admin.cognosns.NorbeviaOMBridgeSoapAction;
import com.ibm.norbevia.camaaa.internal.common.MessageContextImpl;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.BadXmlFileException;
import com.ibm.norbevia.camaaa.internal.common.exception.InvalidRequestException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * This class dispatches requests to handlers based on soap action found in Request messages.
 * The binding between the handler and its associated soap action is found in the handler configuration file.
 * In addition to dispatching requests to their corresponding handlers it is responsible
 * for creating and caching HandlerBinding objects required by the handlers
 */
public class ServiceHandlerDispatcher
{
    private static final String WILD_CARD_STRING  = "*";
    private static final String OMBRIDGE_BRIDGE_HANDLER = "com.ibm.norbevia.internal.ombridge.BridgeHandler";    
    
    private final Map<String, HandlerBindingImpl> _handlerBindings = new HashMap<String, HandlerBindingImpl>();
    private final HandlerFactory handlerFactory;
    private String _prodVersion;
    private static final String ACTOR = ServiceHandlerDispatcher.class.toString();

    /**
     * The element to find in the handler configuration file
     */
    private static final String SERVICE_ELEMENT = "service";
    /**
     * The child element of service from which the soap action is read
     */
    private static final String SOAP_ACTION = "soapAction";

    public ServiceHandlerDispatcher(HandlerFactory theFactory)
    {
        handlerFactory = theFactory;
    }

    public void destroy()
    {
        _handlerBindings.clear();
        handlerFactory.destroy();
    }

    public HandlerBinding getInternalHandlerDispatcher()
    {
        // Bindings registered under the null key come from the legacy soap action at the end of
        // init, so this returns null until init has run and found that action.
        return _handlerBindings.get(null);
    }
    
    public void handleRequest(MessageContextImpl messageContext, int type)
        throws LocalizableException
    {
        //find the handler by using the soapAction from the MessageContext and the incoming request type
        String soapAction = (String) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapAction");
        // HashMap accepts a null key, so a request with no soap action in the context resolves to
        // the legacy binding if one was registered, rather than failing here.
        HandlerBindingImpl handlerBinding = _handlerBindings.get(soapAction);
        if(handlerBinding == null)
            throw new InvalidRequestException(ACTOR, new Message("AAA_REQ_E_INVALID_SOAP_ACTION", new Object[]{soapAction}));
        // A binding exists per service, but it may have no handler for this request type, which is
        // reported separately from an unknown soap action.
        Handler theHandler = handlerBinding.getHandler(type);
        if(theHandler == null)
            throw new InvalidRequestException(ACTOR,
                new Message("AAA_REQ_E_INVALID_REQUEST_TYPE", new Object[]{HandlerBindingImpl.getRequestName(type)}));
        // The binding is stored in the context before dispatch so code running inside the handler
        // can reach it.
        messageContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.handlerBinding", handlerBinding);
		handlerBinding.handleRequest(messageContext, theHandler);
    }

    /**
     * Reads the given handler configuration file and creates one binding per service element,
     * registered under each of the service's soap actions. A soap action ending in the wild card
     * is registered once for every supported OM bridge version.
     *
     * @param file the handler configuration file
     * @param config the configuration passed to the handler factory and the actions
     */
    public void init(String file, Configuration config)
        throws LocalizableException
    {
        Element configDoc = HandlerDispatcher.getHandlerConfiguration(file);
        if(!"handler-configuration".equals(configDoc.getName()))
            throw new BadXmlFileException(file, null); 
        // The factory receives the whole configuration document once, before any service actions
        // are loaded that may depend on it.
        handlerFactory.init(config, configDoc.asXML()); //everybody gets this one
        
        //each service gets its actions loaded into a single binding
        //a soap action ending with the wild card needs some special care
        for(Iterator i = configDoc.elementIterator(SERVICE_ELEMENT); i.hasNext(); )
        {
            Element serviceElement = (Element)i.next();
            // each serviceElement can handle multiple SOAP actions, we'll use the same
            // binding for all of them
            HandlerBindingImpl binding = new HandlerBindingImpl(handlerFactory);
            HandlerDispatcher.loadActions(config, serviceElement, handlerFactory, binding);
            for (Iterator j = serviceElement.elementIterator(SOAP_ACTION); j.hasNext(); ) {
            	Element soapActionElement = (Element)j.next();
            	String soapAction = soapActionElement.getText();
            	
            	// Check for a * at the end of the action, if not then just create the binding
            	if (! soapAction.endsWith(WILD_CARD_STRING)) {
            		_handlerBindings.put(soapAction, binding);
            	} else {
            		// we have to create a binding for every version supported by OM
            		int lastIndex = soapAction.lastIndexOf(WILD_CARD_STRING);
            		// This always holds here, because endsWith already confirmed a trailing wild
            		// card.
            		if (lastIndex != -1) {
            			soapAction = soapAction.substring(0, lastIndex);
            		}
            		// If the version list is empty, a wild card action registers nothing.
            		List<String> versions = NorbeviaOMBridgeSoapAction.getSupportedVersions();
            		for (String version : versions) {
            			String computedSoapAction = soapAction + version + "/";	
            			_handlerBindings.put(computedSoapAction, binding);
            		}
            	}
            }
        }
        // This must run after all services are loaded so the null key points at whatever binding
        // ended up under the legacy action.
        Object obj = _handlerBindings.get("http://developer.norbevia.com/schemas/bibus/3#CAM.legacy");
        if (obj != null) {
        	HandlerBindingImpl legacyBinding = (HandlerBindingImpl)obj;
        	_handlerBindings.put(null, legacyBinding);
        }
    }
}
