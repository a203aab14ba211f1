package com.ibm.norbevia.camaaa.internal.common.service;

import com.ibm.norbevia.camaaa.internal.auth.SecurityBlob;
import com.ibm.norbevia.camaaa.internal.auth.SecurityBlobManager;
import com.ibm.norbevia.camaaa.internal.auth.exception.AuthenticationException;
import com.ibm.norbevia.camaaa.internal.auth.exception.DisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.NegotiateException;
import com.ibm.norbevia.camaaa.internal.auth.exception.SelectOption;
import com.ibm.norbevia.camaaa.internal.auth.exception.SystemRecoverableException;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.auth.exception.UserRecoverableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapFault;

import java.util.Locale;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.QName;

/** 
 * This class contains static methods for serializing CAM exceptions to XML.
 */
public final class XMLSerializer
{

    // XPath selection
    private static final String EXCEPTION_XPATH = 
        "./*[local-name()='detail']/*[local-name()='exception']";
    /**
     * Selects the promptInfo element that serializeAuthenticationException adds, so it only
     * matches faults built through that method; for a plain SoapFault it finds nothing.
     */
    private static final String PROMPT_INFO_XPATH = 
        "./*[local-name()='detail']/*[local-name()='exception']/*[local-name()='promptInfo']";
    
    // Common Names
    private static final String CAPTION = "caption";
    private static final String CAPTIONS = "captions";
    private static final String DEFAULT = "default";
    private static final String DETAIL = "detail";
    private static final String DISPLAY_OBJECTS = "displayObjects";
    private static final String ERRORCODE = "errorCode";
    private static final String ERRORCODESTRING = "errorCodeString";
    private static final String EXCEPTION = "exception";
    private static final String FAULT = "Fault";
    private static final String FAULT_ACTOR = "faultactor";
    private static final String FAULT_CODE = "faultcode";
    private static final String FAULT_STRING = "faultstring";
    private static final String ID = "id";
    private static final String ITEM = "item";
    private static final String MESSAGE_STRING = "messageString";
    private static final String MESSAGES = "messages";
    private static final String NAME = "name";
    private static final String NESTING_LEVEL = "nestingLevel";
    private static final String PROMPTINFO = "promptInfo";
    private static final String PROMPTOPTIONS = "promptOptions";
    private static final String SECURITYBLOB = "securityBlob";
    private static final String SEVERITY = "severity";
    private static final String TYPE = "type";
    private static final String VALUE = "value";
    private static final String PRESERVE = "preserve";
    private static final String ERROR = "error";
    
    // Prefixes
    private static final String SOAP_ENCODING_NS_PREFIX = "SOAP-ENC";
    private static final String XSD_NS_PREFIX = "xsd";
    
    // Tags and attributes
    private static final String BUS_DISPLAYOBJECT = "bus:displayObject";
    private static final String BUS_EXCEPTION = "bus:exception";
    private static final String BUS_MESSAGE = "bus:message";
    private static final String BUS_PROMPTINFO = "bus:promptInfo";
    private static final String BUS_PROMPTOPTION = "bus:promptOption";
    private static final String SOAPENC_ARRAY = "SOAP-ENC:Array";
    private static final String SOAPENC_ARRAYTYPE ="SOAP-ENC:arrayType";
    private static final String XML_SPACE = "xml:space";
    private static final String XSI_TYPE = "xsi:type";
    private static final String XSD_BASE64BINARY = "xsd:base64Binary";
    private static final String XSD_INTEGER = "xsd:integer";
    private static final String BUS_SEVERITY = "bus:severityEnum";
    private static final String XSD_STRING = "xsd:string";
    private static final String XSD_BOOLEAN = "xsd:boolean";
    private static final String XSD_NS_URI = "http://www.w3.org/2001/XMLSchema";
    
    /**
     * The root of every serialized fault is SOAP-ENV:Fault in the SOAP 1.1 envelope namespace;
     * faultcode, faultstring, faultactor and detail are added beneath it without a namespace.
     */
    private static final QName BODY_FAULT_QNAME =
        QName.get(FAULT, "SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");
    private static final QName MESSAGES_QNAME = QName.get(MESSAGES);
    
    private XMLSerializer()
    {
        super();
    }
    
    /**
     * This method creates a child element of the <code>parent</code> with the 
     * name <code>key</code>. It adds the xsi:type="SOAP-ENC:Array" and the 
     * SOAP-ENC:arrayType attributes on the new element.
     * 
     * @param parent the parent <code>Element</code>
     * @param key the name of the child element to create
     * @param arrayType the arrayType of the array
     * @return an <code>Element</code> representing the child of the
     *         <code>parent</code>
     */
    private static Element createArrayChildElement (
        Element parent, 
        String key, 
        String arrayType)
    {
        // Sets the array markers but adds no items; callers must add exactly as many item children
        // as the count written into arrayType.
        Element element = parent.addElement(key);
        element.addAttribute(XSI_TYPE, SOAPENC_ARRAY);
        element.addAttribute(SOAPENC_ARRAYTYPE, arrayType);
        
        return element;
    }
        
    /**
     * Appends a securityBlob child to promptInfo. Calls the blob's getBlobType, so the blob must
     * not be null, and promptInfoElement must not be null whenever the blob type is not -1.
     */
    private static void createSecurityBlobElement (
        Element promptInfoElement,
        SecurityBlob theSecurityBlob)
    {
        // A blob type of -1 marks an invalid security blob; it is omitted.
        if (theSecurityBlob.getBlobType()!=-1) {
            // Add the encoded blob to the <security blob>
            Element element = promptInfoElement.addElement(SECURITYBLOB);
            element.addAttribute(XSI_TYPE, XSD_BASE64BINARY);
            String encodedBlob = theSecurityBlob.getEncodedSecurityBlob();
            // A null encoding still produces an empty securityBlob element instead of leaving the
            // element out.
            if (encodedBlob!=null)
                element.addText(encodedBlob);
            else
                element.addText("");
        }
        
    }
    
    private static void createSpacePreservedStringChildElement(
        Element parent, 
        String key, 
        String str)
    {
        createSpacePreservedChildElement(parent, key, str, XSD_STRING);
    }
    
    /**
     * namespacePrefix is written as the xsi:type value, such as "xsd:string" or "xsd:boolean". str
     * goes straight into addText, so passing null here is not covered by this method.
     */
    private static void createSpacePreservedChildElement(
        Element parent, 
        String key, 
        String str, 
        String namespacePrefix)
    {

        Element element = parent.addElement(key);
        element.addAttribute(XSI_TYPE, namespacePrefix);
        element.addAttribute(XML_SPACE, PRESERVE);
        element.addText(str);
        
    }

    /**
     * Returns null when the fault has no detail messages, and callers add nothing in that case. An
     * empty array still yields a messages element with arrayType "bus:message[0]" and no items.
     */
    public static Element generateMessagesElement(SoapFault theException, RequestContext requestContext) 
    {
        
        Element messageElement = null;
         
        LocalizableMessage[] theMessages = theException.getFaultDetail();
        
        if (theMessages!=null) {
                    
            int numOfMessages = theMessages.length;

            // Created as a detached element so serializeSoapFault can attach it under exception.
            // It declares its own xsi, xml and SOAP-ENC prefixes so it stays self-contained.
            messageElement = DocumentHelper.createElement(MESSAGES_QNAME);
            
            messageElement.addNamespace(
                "xsi", XSD_NS_URI + "-instance");
            
            messageElement.addNamespace(
                "xml", "http://www.w3.org/XML/1998/namespace");
            
            messageElement.addNamespace(
                SOAP_ENCODING_NS_PREFIX,
                "http://schemas.xmlsoap.org/soap/encoding/");
            
            messageElement.addAttribute(XSI_TYPE,SOAPENC_ARRAY);
            
            // The declared length must match the item count; for 3 messages this gives
            // "bus:message[3]".
            String busMessage = BUS_MESSAGE + "[" + numOfMessages + "]";
            
            messageElement.addAttribute(SOAPENC_ARRAYTYPE, busMessage);
            
            // Loop through the messages in detail. Create an <item> child 
            // element.
            for (int i = 0; i < numOfMessages; i++) {
                Element itemElement = messageElement.addElement(ITEM);
                itemElement.addAttribute(XSI_TYPE, BUS_MESSAGE);
                
                // The first message carries no nestingLevel; each later message gets its array
                // index, so the items read 0 (implied), 1, 2 and so on.
                if (i>0) {
                	Element nestingLevelElement = itemElement.addElement(NESTING_LEVEL);
                	nestingLevelElement.addAttribute(XSI_TYPE,XSD_INTEGER);
                	nestingLevelElement.addText(new Integer(i).toString());
                }
                
	            Element messageStringElement = itemElement.addElement(MESSAGE_STRING);
	            messageStringElement.addAttribute(XSI_TYPE,XSD_STRING);
	            messageStringElement.addAttribute(XML_SPACE,PRESERVE);
	            
	            // Messages are localized in the product locale, while faultstring uses the server
	            // locale.
	            Locale theProductLocale = requestContext.getProductLocale();
	            messageStringElement.addText(theMessages[i].getLocalizedMessage(theProductLocale));
	            
            }
        
        }
        
        return messageElement;
        
    }
    
    /**
     * This method serializes a <code>NegotiateException</code> extension of
     * soap:Fault to the CAM exception format: 
     * 
     * <soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
     *      <soap:Body>
     *          <soap:Fault>
     *              <faultcode xsi:type="xsd:QName[namespace_prefix|namespace_uri:]local_name</faultcode>
     *              <faultstring xsi:type="xsd:string">STRING</faultstring>
     *              <detail>
     *                  <exception> 
     *                  </exception>
     *              </detail>
     *          </soap:Fault>
     *      </soap:Body>
     * </soap:Envelope>
     * 
     * @param theException
     *          a <code>NegotiateException</code> object to be
     *          serialized.
     * @return a <code>Element</code> representing the
     *         serialized CAM exception
     */
    public static Element serialize(
        NegotiateException theException,
        RequestContext requestContext)
    {
        
        // Generate the exception block
        Element rootElement = serializeAuthenticationException(
            theException, 
            requestContext); 
        
        // Save the promptInfo Element to add the SecurityBlob to
        Element promptInfoElement = (Element) com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper.selectSingleNode(
            PROMPT_INFO_XPATH, rootElement);

        // Relies on serializeAuthenticationException having created promptInfo, so
        // promptInfoElement is not null here.
        byte[] securityContext = theException.getSecurityContext();
        if (securityContext!=null) {
	        // Format the securityContext into a SecurityBlob
	        SecurityBlob securityBlob = 
	            SecurityBlobManager.createSecurityBlob(securityContext);
	        // Create the <securityBlob> element
	        createSecurityBlobElement (
	            promptInfoElement,
	            securityBlob);
        }
        
        return rootElement;
    }
    
    /**
     * This method generates a CAMException for any subclass of 
     * SoapFault, dispatching to the serializer of the recognized
     * authentication exception types.
     * @param theException
     *            the exception to be serialized
     */
    public static Element serialize(
        SoapFault theException,
        RequestContext requestContext)
    {
        
        Element rootElement = null;
        
        // The order of these checks decides the branch when a fault matches more than one of these
        // types, so reordering them can change which serializer runs.
        if (theException instanceof UserRecoverableException) {
            rootElement = serialize((UserRecoverableException) theException, requestContext);
        } else if (theException instanceof SystemRecoverableException) {
            rootElement = serialize((SystemRecoverableException) theException, requestContext);
        } else if (theException instanceof NegotiateException) {
            rootElement = serialize((NegotiateException) theException, requestContext);
        } else if (theException instanceof UnrecoverableException) {
            rootElement = serialize((UnrecoverableException) theException, requestContext);
        } else {
            // Not any of the recognized types of AuthenticationExceptions so 
            // its a normal SoapFaultException
            rootElement = serializeSoapFault(theException, requestContext);
        }
        
        return rootElement;
               
    } 
    
    /**
     * This method serializes a <code>SystemRecoverableException</code> to the 
     * CAM exception format: 
     * 
     * <soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
     *      <soap:Body>
     *          <soap:Fault>
     *              <faultcode xsi:type="xsd:QName">[namespace_prefix|namespace_uri:]local_name</faultcode>
     *              <faultstring xsi:type="xsd:string">STRING</faultstring>
     *              <detail>
     *                  <exception> 
     *                  </exception>
     *              </detail>
     *          </soap:Fault>
     *      </soap:Body>
     * </soap:Envelope>
     * 
     * @param theException
     *          a <code>SystemRecoverableException</code> object to be
     *          serialized.
     * @return a <code>Element</code> representing the
     *         serialized CAM exception
     */
    public static Element serialize(
        SystemRecoverableException theException,
        RequestContext requestContext)
    {
        
        // Generate the exception block
        Element rootElement = serializeAuthenticationException(
            theException, 
            requestContext); 
        
        // Save the promptInfo Element to add the SecurityBlob to
        Element promptInfoElement = (Element) com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper.selectSingleNode(
            PROMPT_INFO_XPATH, rootElement);

        byte[] securityContext = theException.getSecurityContext();
        String[] requestedVars = theException.getRequestedVars();
        // A blob is built only when at least one source is present. requestedVars wins over
        // securityContext, and securityContext is ignored whenever requestedVars is set.
        if (securityContext!=null || requestedVars!=null) {
	        // Format the securityContext and requested vars into a 
	        // SecurityBlob
            SecurityBlob securityBlob = null;
            if(requestedVars != null) 
            	securityBlob = 
    	            SecurityBlobManager.createSecurityBlob(requestedVars, null);
            else 
            	securityBlob = 
    	            SecurityBlobManager.createSecurityBlob(securityContext);
            
	        // Create the <securityBlob> element
	        createSecurityBlobElement (
	            promptInfoElement,
	            securityBlob);
        }
         
        // Display objects come after the securityBlob, so within promptInfo the order is captions,
        // securityBlob, then displayObjects.
        serializeDisplayObject(theException,requestContext,promptInfoElement);
        
        return rootElement;
    }
    
    /**
     * This method serializes a <code>UnrecoverableException</code> to the 
     * CAM exception format: 
     * 
     * <soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
     *      <soap:Body>
     *          <soap:Fault>
     *              <faultcode xsi:type="xsd:QName">[namespace_prefix|namespace_uri:]local_name</faultcode>
     *              <faultstring xsi:type="xsd:string">STRING</faultstring>
     *              <detail>
     *                  <exception> 
     *                  </exception>
     *              </detail>
     *          </soap:Fault>
     *      </soap:Body>
     * </soap:Envelope>
     * 
     * @param theException
     *          a <code>UnrecoverableException</code> object to be
     *          serialized.
     * @return a <code>Element</code> representing the
     *         serialized CAM exception
     */
    public static Element serialize(
        UnrecoverableException theException,
        RequestContext requestContext)
    {
        // Unrecoverable faults get promptInfo and captions but no securityBlob and no
        // displayObjects.
        Element rootElement = serializeAuthenticationException(
            theException, 
            requestContext); 
        
        return rootElement;
        
    }
    
    /**
     * This method serializes a <code>UserRecoverableException</code> to the 
     * CAM exception format: 
     * 
     * <soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
     *      <soap:Body>
     *          <soap:Fault>
     *              <faultcode xsi:type="xsd:QName">[namespace_prefix|namespace_uri:]local_name</faultcode>
     *              <faultstring xsi:type="xsd:string">STRING</faultstring>
     *              <detail>
     *                  <exception> 
     *                  </exception>
     *              </detail>
     *          </soap:Fault>
     *      </soap:Body>
     * </soap:Envelope>
     * 
     * @param theException
     *          a <code>UserRecoverableException</code> object to be
     *          serialized.
     * @return a <code>Element</code> representing the
     *         serialized CAM exception
     */
    public static Element serialize(
        UserRecoverableException theException,
        RequestContext requestContext)
    {
        
        // Generate the exception block
        Element rootElement = serializeAuthenticationException(
            theException, 
            requestContext); 
        
        // Save the promptInfoElement for adding the display object
        Element promptInfoElement = (Element) com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper.selectSingleNode(
            PROMPT_INFO_XPATH,
            rootElement);

        serializeDisplayObject(theException,requestContext,promptInfoElement);
        
        return rootElement;
    }
	
	/**
     * This method serializes a <code>AuthenticationException</code> to the 
     * CAM exception format: 
     * 
     * <soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
     *      <soap:Body>
     *          <soap:Fault>
     *              <faultcode xsi:type="xsd:QName">[namespace_prefix|namespace_uri:]local_name</faultcode>
     *              <faultstring xsi:type="xsd:string">STRING</faultstring>
     *              <detail>
     *                  <exception> 
     *                  </exception>
     *              </detail>
     *          </soap:Fault>
     *      </soap:Body>
     * </soap:Envelope>
     * 
     * @param theException
     *          a <code>AuthenticationException</code> object to be
     *          serialized.
     * @return a <code>Element</code> representing the
     *         serialized CAM exception
     */
    private static Element serializeAuthenticationException (
        AuthenticationException theException,
        RequestContext requestContext)
    {
		
		// Builds the full SOAP fault first; the XPath below relies on the detail and exception
		// children it creates, so the lookup cannot return null here.
		Element rootElement = serializeSoapFault(theException, requestContext);
        
        // Select the exception element
        Element exceptionElement = (Element) com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper.selectSingleNode(
                EXCEPTION_XPATH, rootElement);
        
        // Add a promptInfo to the exception
        Element promptInfoElement = exceptionElement.addElement(PROMPTINFO);
        // promptInfo is always added, even when there are no captions, so the later
        // PROMPT_INFO_XPATH lookups find it.
        promptInfoElement.addAttribute(XSI_TYPE, BUS_PROMPTINFO);
        
        // The promptInfo element needs captions. Get the captions array from theException and add them here.
        LocalizableMessage[] theCaptions = theException.getCaptions();
        
        // If there are captions, add them. The caption array is optional.
        if (theCaptions != null) {
            
            int numOfCaptions = theCaptions.length;
            
            Element captionsElement = promptInfoElement.addElement(CAPTIONS);
            captionsElement.addAttribute(XSI_TYPE, SOAPENC_ARRAY);
            // For example, 2 captions gives "xsd:string[2]".
            String xsdString = XSD_STRING + "[" + numOfCaptions + "]";
            captionsElement.addAttribute(SOAPENC_ARRAYTYPE,xsdString);
        
            // Go through and create the array and its elements
            for (int i = 0; i < numOfCaptions; i++) {
                Element captionItemElement = captionsElement.addElement(ITEM);
                captionItemElement.addAttribute(XSI_TYPE, XSD_STRING);
                captionItemElement.addAttribute(XML_SPACE, PRESERVE);
   
                Locale theProductLocale = requestContext.getProductLocale();
                captionItemElement.addText(theCaptions[i].getLocalizedMessage(theProductLocale));
                
            }
        
        }
        
		return rootElement;
    
    }
    
	  /**
	   * Writes nothing when the array is null or empty. promptInfoElement must not be null when
	   * there are display objects.
	   */
	  private static void serializeDisplayObject(
      SoapFaultException theException, 
      RequestContext requestContext,
      Element promptInfoElement)
    {
        
        // Get the DisplayObject from theException
        DisplayObject[] theDisplayObjects = theException.getDisplayObjects();
        
        if (theDisplayObjects!=null && theDisplayObjects.length>0) {
            // Create the array element displayObjects
            int numOfDisplayObjects = theDisplayObjects.length;
            
            Element displayObjectElement = 
                promptInfoElement.addElement(DISPLAY_OBJECTS);
            displayObjectElement.addAttribute(XSI_TYPE, SOAPENC_ARRAY);
            String busDisplayObject = 
                BUS_DISPLAYOBJECT + "[" + numOfDisplayObjects + "]";
            displayObjectElement.addAttribute(SOAPENC_ARRAYTYPE,busDisplayObject );
            
            // Loop through the display objects. Create an <item> child element.
            for (int i = 0; i < numOfDisplayObjects; i++) {
                Element itemElement = displayObjectElement.addElement(ITEM);
                itemElement.addAttribute(XSI_TYPE, BUS_DISPLAYOBJECT);
                
                // type and name are always written, so each display object must return non-null
                // values for them. caption and value are left out when null.
                createSpacePreservedStringChildElement(
                    itemElement,
                    TYPE,
                    theDisplayObjects[i].getType());

                createSpacePreservedStringChildElement(
                    itemElement,
                    NAME,
                    theDisplayObjects[i].getName());
                
                String theCaption = theDisplayObjects[i].getCaption(
                    requestContext.getProductLocale());
                if (theCaption != null) {
                    createSpacePreservedStringChildElement(
                        itemElement,
                        CAPTION,
                        theCaption);
                }
                
                String theValue = theDisplayObjects[i].getValue();    
                if (theValue != null) {
                    createSpacePreservedStringChildElement(
                        itemElement,
                        VALUE,
                        theValue);
                }
                
                SelectOption[] theOptions = theDisplayObjects[i].getOptions();
                // A non-null but empty options array still writes promptOptions with arrayType
                // "bus:promptOption[0]".
                if (theOptions != null) {   
                    // Add the promptOptions array
                    int numOfSelectOptions = theOptions.length;
                    Element promptOptionsElement = createArrayChildElement(
                        itemElement, 
                        PROMPTOPTIONS, 
                        BUS_PROMPTOPTION + "[" + numOfSelectOptions + "]");
                    
                    for (int j = 0; j < numOfSelectOptions; j++) {
                        Element itemElement2 = promptOptionsElement.addElement(ITEM);
                        itemElement2.addAttribute(XSI_TYPE, BUS_PROMPTOPTION);
                        
                        createSpacePreservedStringChildElement(
                            itemElement2, 
                            ID, 
                            theOptions[j].getID());
                        createSpacePreservedStringChildElement(
                            itemElement2, 
                            VALUE, 
                            theOptions[j].getValue());
                        // The boolean is written as "true" or "false" and typed xsd:boolean rather
                        // than xsd:string.
                        createSpacePreservedChildElement(
                            itemElement2,
                            DEFAULT,
                            Boolean.toString(theOptions[j].isSelectedByDefault()),
                            XSD_BOOLEAN);
                    }
                }
                        
            }
            
        }
        
    }

    public static Element serializeException(
        SoapFault theException, 
        RequestContext requestContext)
    {
        
        // Builds the whole fault, then keeps only the exception element and detaches it from its
        // parent so it can be inserted elsewhere.
        Element soapFaultElement = serialize(theException, requestContext);
        Element exceptionElement = (Element) com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper.selectSingleNode(
            EXCEPTION_XPATH,
            soapFaultElement);
        
        exceptionElement.detach();
        
        String camException = "bus:CAMException";
        // Replaces the xsi:type of bus:exception set in serializeSoapFault with bus:CAMException.
        exceptionElement.addAttribute(XSI_TYPE, camException);
        
        return exceptionElement;
        
    }
    
	  /**
	   * Builds the base fault shared by every serializer: faultcode, faultstring, an optional
	   * faultactor, and detail/exception with severity, errorCode, errorCodeString and messages.
	   */
	  private static Element serializeSoapFault(
      SoapFault theException, 
      RequestContext requestContext)
    {
        
        Element element = null;
        
		Element rootElement = DocumentHelper.createElement(BODY_FAULT_QNAME);
     
        // Create <faultcode> within soap:Fault element
        element = rootElement.addElement(FAULT_CODE);
		element.addText(theException.getFaultCode());
        
        // Create <faultstring> within soap:Fault element
        element = rootElement.addElement(FAULT_STRING);
		// Localized in the server locale; the fault must supply a non-null faultString.
		element.addText(theException.getFaultString().getLocalizedMessage(requestContext.getServerLocale()));
        
        // Create <faultactor> within soap:Fault element. Its optional.
		String theFaultActor = theException.getFaultActor();
        if (theFaultActor != null) {
			element = rootElement.addElement(FAULT_ACTOR);
			element.addText(theFaultActor);
        }
        
        // Create <detail> element within soap:Fault element
        Element detailElement = rootElement.addElement (DETAIL);
        
        // Create <exception> element within <detail> element
        Element exceptionElement = detailElement.addElement (EXCEPTION);
        // The exception element declares every prefix its xsi:type values use, so it stays valid
        // once serializeException detaches it.
        exceptionElement.addNamespace(
           SOAP_ENCODING_NS_PREFIX, "http://schemas.xmlsoap.org/soap/encoding/");
        exceptionElement.addNamespace(
           XSD_NS_PREFIX, 
           XSD_NS_URI);
        exceptionElement.addNamespace(
           "xsi", "http://www.w3.org/2001/XMLSchema-instance");
        exceptionElement.addNamespace(
           "bus", "http://developer.norbevia.com/schemas/bibus/3/");
        exceptionElement.addAttribute(XSI_TYPE, BUS_EXCEPTION);
        
		// Create <severity> within <exception>
        element = exceptionElement.addElement(SEVERITY);
        element.addAttribute(XSI_TYPE,BUS_SEVERITY);
        // Severity is always "error", whatever the exception type.
        element.addText(ERROR);
        
        // Create <errorCode> within <exception>
        Object errorCode = theException.getErrorCode();
        // errorCode is optional and written untyped; errorCodeString below is always written.
        if (errorCode != null) {
            element = exceptionElement.addElement(ERRORCODE);
			element.addText(errorCode.toString());
        }
        
        // Create <errorCodeString> within <exception>
        element = exceptionElement.addElement(ERRORCODESTRING);
        element.addAttribute(XSI_TYPE,XSD_STRING);
        element.addAttribute(XML_SPACE,PRESERVE);
		element.addText(theException.getErrorCodeString());
        
		// Create <messages> within <exception>
        Element messageElement = generateMessagesElement(theException, requestContext);
        if (messageElement!=null) {
        	exceptionElement.add(messageElement);
        }
        
		return rootElement;
    
    }
 
}
