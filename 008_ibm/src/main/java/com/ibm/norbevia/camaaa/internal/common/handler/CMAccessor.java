package com.ibm.norbevia.camaaa.internal.common.handler;

import com.norbevia.indications.LogTraceIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.common.exception.ClassLoadErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.FunctionCallFailedException;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.logging.ComponentImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.Logger;
import com.ibm.norbevia.camaaa.internal.common.logging.RequestResponseLogger;
import com.ibm.norbevia.camaaa.internal.common.logging.RequestResponseLoggerImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.CMSoapFault;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * This is the CAM to CM bridge which uses reflection to call the appropriate methods in CM.
 */
public class CMAccessor implements ICMAccessor {
	/// The log category
	private static final String LOG_CATEGORY = "Trace.CAM.AAA.TRQ.CM";
	/// The SOAP body tag
	private static final String SOAP_BODY_TAG = "SOAP-ENV:Body";
	/// The property to return trusted credentials for in trusted credential queries
	private static final String CREDENTIALS_PROP = "credentials";
	/// The property to return modification time for in trusted credential queries
	private static final String MOD_TIME_PROP = "modificationTime";
	/// The search element
	private static final String SEARCH_TAG = "search";
	/// The XML Schema XSD namespace prefix
	private static final String XSD_NS_PREFIX = "xsd";
	/// The xsi type attributes
	private static final String XSI_TYPE_ATTRIBUTE = "xsi:type";
	/// Handle to this class name
	private static final String CLASS_NAME = CMAccessor.class.toString();

	/// The singleton instance of ICMAccessor
	private static ICMAccessor servlet;
	
    /// The item tag in the SOAP body
	private static final String ITEM = "item";

	/// A reference to CAMConnector
	private Object camConnectorInstance;
	/// A reference to the class type of CAMConnector
	private Class<?> camConnectorClass;
	// A reference to CAMConnector's executeRequest method
	private Method executeRequestMethod;

	/// Any error which occurred while preparing the CAM to CM bridge
	private Exception error;
	
	/// The message sdk logger 
	private final RequestResponseLogger logger;

	/**
	 * Constructs a CMAccessor using reflection to find the CAMConnector used to access CM.
	 */
	public CMAccessor() {
		String camConnectorClassName = "com.norbevia.cm.api.CAMConnector";
		String errorMessage = "com.norbevia.cm.api.CAMConnector, the related classes, and fields";
		
		try {
			// Loaded by name so this class compiles and loads without the CM API on the classpath.
			camConnectorClass = Class.forName(camConnectorClassName); // get the class using reflection

			Field instanceField = camConnectorClass.getField("INSTANCE");
			// INSTANCE is read as a static field, hence the null target.
			camConnectorInstance = instanceField.get(null);
			
			String methodName = "executeRequest";
			// The parameter types must match executeRequest exactly or getMethod throws
			// NoSuchMethodException.
			Class<?>[] methodArray = new Class<?>[] {byte[].class, String.class, java.util.Set.class};
			executeRequestMethod = camConnectorClass.getMethod(methodName, methodArray);
		} catch (Exception e) {
			// Construction never fails here; the captured error is rethrown from executeRequest on
			// first use, so a missing CAMConnector surfaces as FunctionCallFailedException per
			// call.
			error = new ClassLoadErrorException(errorMessage, e); // This will be thrown later on when this accessor is used.
		}
		
		// The logger is created even when reflection failed, so requests are still logged before
		// the stored error is thrown.
		LogTypedLogger ipfLogger = LogTypedLogger.getInstance(LOG_CATEGORY, LogTraceIndication.class);
		logger = new RequestResponseLoggerImpl(ipfLogger);
	}	

	/**
	 * Creates a CM request with a SOAP body that was generated with one of the createRequestForXXXX() methods.
	 * @param soapBody The SOAP body
	 * @param env The original SOAP envelope
	 * @return The modified soap envelope
	 * @throws DocumentException When parsing the soap envelope fails
	 */
	@SuppressWarnings("unchecked")
	public static Element createCMRequest(Element soapBody, SoapEnvelope env) throws DocumentException {
		Element soapEnv;

		// The envelope is serialized and reparsed so the caller's SoapEnvelope is not modified by
		// the body swap below.
		String envString = env.toXML();
		Document doc = DocumentHelper.parseText(envString);
		soapEnv = doc.getRootElement();
		
		// Only the first Body child is removed; if none exists the new body is simply appended.
		Element oldSoapBody = soapEnv.element("Body");
		if (oldSoapBody != null) {
			oldSoapBody.detach();
		}
		soapEnv.add(soapBody);

		return soapEnv;
	}

	/**
	 * Creates the SOAP body portion of a CM request for the TC query.
	 * @param credentialPaths The CAMIDs of the objects in which to retrieve credentials
	 * @return the TC request
	 */
	@SuppressWarnings("unchecked")
	public static Element createRequestBodyForTC(String[] credentialPaths) {
		Element tcQuery;

		Element soapBodyElement = createSoapBodyElement();

		Element query = soapBodyElement.addElement("bus:query");
		Element requests = query.addElement("requests");
		
		// One item per path, each asking for both credentials and modificationTime; an empty array
		// yields an empty requests element, and a null array throws NullPointerException.
		for (int i=0; i<credentialPaths.length; i++) {
 			Element item = requests.addElement(ITEM);
 			
 			Element search = item.addElement(SEARCH_TAG);
 			
 			Element properties = item.addElement("properties");
 			
 			Element itemCredProp = properties.addElement(ITEM);
 			itemCredProp.addText(CREDENTIALS_PROP);
 			
 			Element itemModTimeProp = properties.addElement(ITEM);
 			itemModTimeProp.addText(MOD_TIME_PROP);
 			
 			search.setText(credentialPaths[i]);
 		}

		tcQuery = soapBodyElement;
		
		return tcQuery;
	}
	
	/**
	 * Creates the SOAP body portion of a CM request which updates the trusted credentials of an object.
	 * @param camid The CAMID of the object to update
	 * @param trustedCredentials The new trusted credentials
	 * @return the update TC request
	 */
	@SuppressWarnings("unchecked")
	public static Element createRequestBodyForUpdateTC(String camid,
			String trustedCredentials) {
		Element tcQuery;

		Element soapBodyElement = createSoapBodyElement();

		// Needed because the value element below uses the xsd:string type.
		soapBodyElement.addNamespace(XSD_NS_PREFIX, "http://www.w3.org/2001/XMLSchema");
		
		Element addElement = soapBodyElement.addElement("bus:add");
		
		Element searchElement = addElement.addElement(SEARCH_TAG);
		searchElement.setText(camid);
		
		Element objectsElement = addElement.addElement("objects");
		objectsElement.addAttribute(XSI_TYPE_ATTRIBUTE, "SOAP-ENC:Array");
		// The array size of 1 must stay in step with the single item added below.
		objectsElement.addAttribute("SOAP-ENC:arrayType", "bus:baseClass[1]");
		
		
		Element itemElement = objectsElement.addElement(ITEM);
		itemElement.addAttribute(XSI_TYPE_ATTRIBUTE, "bus:credential");
		
		Element credentialsElement = itemElement.addElement(CREDENTIALS_PROP);
		credentialsElement.addAttribute(XSI_TYPE_ATTRIBUTE, "SOAP-ENC:anyTypeProp");
		
		Element valueElement = credentialsElement.addElement("value");
		valueElement.addAttribute(XSI_TYPE_ATTRIBUTE, "xsd:string");
		// Keeps whitespace in the credential text from being normalized by the receiver.
		valueElement.addAttribute("xml:space", "preserve");
		valueElement.setText(trustedCredentials);
		
		Element optionsElement = addElement.addElement("options");
		optionsElement.addAttribute(XSI_TYPE_ATTRIBUTE, "bus:addOptions");
	
		Element updateActionsElement = optionsElement.addElement("updateAction");
		updateActionsElement.addAttribute(XSI_TYPE_ATTRIBUTE, "bus:updateActionEnum");
		updateActionsElement.setText("update");
		
		tcQuery = soapBodyElement;
		
		return tcQuery;
	}

	
	/**
	 * Creates an empty SOAP body element with the SOAP and bibus namespaces declared.
	 * @return the SOAP body element
	 */
	@SuppressWarnings("unchecked")
	protected static Element createSoapBodyElement() {
		Element soapBodyElement = org.dom4j.DocumentHelper.createElement(SOAP_BODY_TAG);

		soapBodyElement.addNamespace("SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");
		soapBodyElement.addNamespace("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
		soapBodyElement.addNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		soapBodyElement.addNamespace("bus", "http://developer.norbevia.com/schemas/bibus/3/");
		return soapBodyElement;
	}
	
	/**
	 * Returns the singleton instance for this bridge to CM.
	 * @return The singleton ICMAccessor
	 * @throws LocalizableException 
	 */
	public static ICMAccessor getInstance() throws LocalizableException {
		// Lazy and unsynchronized: concurrent first calls may each build a CMAccessor, and the
		// last assignment wins.
		if (servlet == null) {
			servlet = new CMAccessor();
		}

		return servlet;
	}

	/**
	 * Sets the default ICMAccessor for CAMAA
	 * @param aServlet the default ICMAccessor
	 */
	public static void setInstance(ICMAccessor aServlet) {
		// Replaces the singleton for all later getInstance calls; passing null makes the next
		// getInstance build a new CMAccessor.
		servlet = aServlet; 
	}

	/**
	 * Checks if the response of a request includes a SOAP fault and throws a SoapFaultException if it is found.
	 * @param response is a SOAP document.
	 * @exception SoapFaultException is a valid SOAP Fault.
	 */
	void checkForExceptions(String response) throws SoapFaultException {
		try {
			Document doc = DocumentHelper.parseText(response);
			// local-name() matches Body and Fault whatever namespace prefix the response uses.
			final String xpath = "//*[local-name()='Body']/*[local-name()='Fault']";
			Element faultElement = DocumentHelper.selectSingleElement(xpath, doc.getRootElement());
			if (faultElement != null) {
				throw new SoapFaultException(new CMSoapFault(faultElement));
			}
		} catch (DocumentException e) {
			// An unparsable response is reported as an internal error rather than a SOAP fault.
			throw new InternalErrorException(CMAccessor.class.toString(), e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String invoke(String theRequest) throws SoapFaultException {
		// Null tenant arguments are passed straight through to CAMConnector.
		return executeRequest(theRequest, null, null);  //call without tenant
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String invoke(String theRequest, String tenantID, Set<String> readTenantIds) throws SoapFaultException {
		return executeRequest(theRequest, tenantID, readTenantIds);  //call with tenant
	}

	/**
	 * Invokes CAMConnector executeRequest method for the given SOAP request.
	 * @param theRequest The SOAP request message.
	 * @param tenantID The tenant ID, may be null.
	 * @param readTenantIds The readable tenant IDs, may be null.
	 * @return The SOAP response message.
	 * @throws SoapFaultException If an error occurs.
	 */
	private String executeRequest(String theRequest, String tenantID, Set<String> readTenantIds) throws SoapFaultException {
		
		logger.logRequest(null, ComponentImpl.getInstance(), Logger.LEVEL4, theRequest);
		
		String utf8 = "UTF8";
		
		String response;
		try {
			if (error != null) {
				throw error;
			}

			// Both sides use UTF-8 so the byte round trip through CM keeps non-ASCII text intact.
			Object[] args = new Object[] {theRequest.getBytes(utf8), tenantID, readTenantIds};
			// Reflection wraps CM's own exceptions in InvocationTargetException, which the catch
			// below folds into FunctionCallFailedException.
			response = new String((byte[])executeRequestMethod.invoke(camConnectorInstance, args), utf8);
		} catch (Exception e) {
			throw new FunctionCallFailedException(CLASS_NAME, "com.norbevia.cm.api.CAMConnector.executeRequest()", e);
		}
		
		logger.logResponse(null, ComponentImpl.getInstance(), Logger.LEVEL4, response);
		
		// Runs after the response is logged so faulted responses still appear in the trace.
		checkForExceptions(response);
		return response;
	}
}
