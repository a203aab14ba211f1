package com.ibm.norbevia.camaaa.internal.common.handler;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.TrustedRequestSession;
import com.ibm.norbevia.camaaa.internal.admin.cognosns.NorbeviaOMBridgeSoapAction;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.CMSoapFault;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.util.CAMAAServiceCommunicator;
import com.ibm.norbevia.camaaa.internal.common.util.CAMAAServiceHttpCommunicator;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.XPath;

/**
 * This is the CAM to CM bridge which sends SOAP messages to CM using HTTP.
 */
public class CMAccessorHTTP implements ICMAccessor {

	/// XPath which points to a SOAP fault in the response
	private static final XPath BODY_FAULT_XPATH = DocumentHelper.createXPath(
			"//*[local-name()='Body']/*[local-name()='Fault']");
	/// XPath which points to the CM url in the response
	private static final XPath CM_URL_XPATH = DocumentHelper.createXPath(
			"//*[local-name()='getActiveContentManagerResponse']/result/text()");
	/// service id used for encryption of UserData.
	private static final String TRUSTED_SERVICE_ID = "CM";
	/// default service id used for header info.
	private static final String DEFAULT_SERVICE_ID = "CAMAAService";
	
	/// The SOAP Communicator
	private final CAMAAServiceCommunicator comm;
	/// Service id used for header info.
	private final String serviceId;
	/// Service id used for encryption of UserData.
	private final String trustedServiceId;
	
	/**
	 * Constructs a CMAccessorHTTP from a URL.  Uses default service id.
	 * @param theURL The URL
	 * @throws LocalizableException 
	 */
	public CMAccessorHTTP(URL theURL) throws LocalizableException {
		this(theURL, DEFAULT_SERVICE_ID);
	}

	/**
	 * Constructs a CMAccessorHTTP from a URL and a service id.
	 * @param theURL The URL
	 * @param theServiceId the service id
	 * @throws LocalizableException 
	 */
	public CMAccessorHTTP(URL theURL, String theServiceId) throws LocalizableException {
		// serviceId is dereferenced on the next lines, so a null service id throws
		// NullPointerException.
		this.comm = new CAMAAServiceHttpCommunicator(theURL, 1);
		this.serviceId = theServiceId;
		// A custom service id is also used for encryption; only the default id maps to the
		// separate trusted id "CM".
		if (serviceId.equals(DEFAULT_SERVICE_ID)) {
			this.trustedServiceId = TRUSTED_SERVICE_ID;
		} else {
			this.trustedServiceId = theServiceId;
		}
	}

	/**
	 * Constructs a CMAccessorHTTP from a CAMAAServiceCommunicator
	 * @param theComm the SOAP communicator
	 */
	public CMAccessorHTTP(CAMAAServiceCommunicator theComm)  {
		this.comm = theComm;
		this.serviceId = DEFAULT_SERVICE_ID;
		this.trustedServiceId = TRUSTED_SERVICE_ID;
	}

	/**
	 * Gets the Active CM URL.
	 * @param accessor The accessor used to send the request
	 * @return A URL to the active CM
	 * @throws LocalizableException
	 */
	public static URL getActiveCM(ICMAccessor accessor) throws LocalizableException {
		String template = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Header><bus:biBusHeader/></SOAP-ENV:Header><SOAP-ENV:Body><cm:getActiveContentManager xmlns:cm=\"http://developer.norbevia.com/schemas/bibus/3/\"/></SOAP-ENV:Body></SOAP-ENV:Envelope>";
		// Always signed with the default ids, whatever the passed accessor was configured with.
		String response = accessor.invoke(signRequest(template, DEFAULT_SERVICE_ID, TRUSTED_SERVICE_ID));
		if(response != null) {
			try {
				Document doc = DocumentHelper.parseText(response);
				// If the result element is absent the value is an empty string, and new URL then
				// throws MalformedURLException, reported as an internal error.
				String cmURLStr = DocumentHelper.valueOf(CM_URL_XPATH, doc.getRootElement());
				return new URL(cmURLStr);
			} catch(DocumentException e) {
				throw new InternalErrorException(CMAccessorHTTP.class.toString(), e);
			} catch(MalformedURLException e) {
				throw new InternalErrorException(CMAccessorHTTP.class.toString(), e);
			}
		} else {
			// A null response is reported as an internal error with no cause.
			throw new InternalErrorException(CMAccessorHTTP.class.toString());
		}
	}

	/**
	 * Signs the request.
	 * @param request The request to sign
	 * @param serviceId The service id used for header info
	 * @param trustedServiceId The service id used for encryption
	 * @return The signed and encrypted request.
	 * @throws LocalizableException
	 */
	private static String signRequest(String request, String serviceId, String trustedServiceId) throws LocalizableException {
		try {
			CAMFactory camf = new CAMFactory();
			String theServiceId = "<initializeDocument><serviceID>" + serviceId + "</serviceID></initializeDocument>";
			// getBytes here uses the platform default charset; the request below is encoded as UTF-8,
			// matching the decoding of the signed result.
			camf.initialize(theServiceId.getBytes());
			TrustedRequestSession session = camf.createTrustedSession();
			// The message is made trusted for trustedServiceId, which may differ from the header
			// service id.
			byte[] trustedReqBytes = session.setMessageTrust(trustedServiceId, request.getBytes("UTF8"));
			String trustedRequestStr = new String(trustedReqBytes, "UTF8");
			return trustedRequestStr;
		} catch (CAMCryptoException e) {
			 throw new InternalErrorException(CMAccessorHTTP.class.toString(), e);
		} catch (UnsupportedEncodingException e) {
			throw new InternalErrorException(CMAccessorHTTP.class.toString(), e);
		} 
	}
	
	/**
	 * Checks if the response of a request includes a SOAP fault and throws a SoapFaultException if it is found.
	 * @param doc is a SOAP document.
	 * @exception SoapFaultException is a valid SOAP Fault.
	 */
	private void checkForExceptions(Document doc) throws SoapFaultException {
		Element faultElement = DocumentHelper.selectSingleElement(BODY_FAULT_XPATH, doc.getRootElement());
		if(faultElement == null) {
			return;
		} else {
			throw new SoapFaultException(new CMSoapFault(faultElement));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String invoke(String theRequest) throws SoapFaultException {
		// Tenant arguments are ignored on the HTTP path.
		return invoke(theRequest,null,null);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String invoke(String theRequest, String tenantID, Set<String> readTenantIds) throws SoapFaultException {
		Document doc = invokeDoc(theRequest);
		if(doc != null) {
			// Reserializes the parsed response, so formatting may differ from the raw bytes
			// received.
			return doc.asXML();
		} else {
			return null;
		}
	}

	/**
	 * Invokes a request and gets a XML Document object returned.
	 * @param theRequest The trusted SOAP message body.
	 * @return The response as a XML DOM.
	 * @throws SoapFaultException If an error occurs.
	 */
	public Document invokeDoc(String theRequest) throws SoapFaultException {
		Document doc;
		try {
			// Every request is signed before sending, so callers pass the unsigned SOAP message.
			doc = comm.processSoapRequest(signRequest(theRequest, serviceId, trustedServiceId),
					NorbeviaOMBridgeSoapAction.getLatestCMSoapAction());
		} catch(LocalizableException e) {
			// Transport and signing failures become InternalErrorException, not a SOAP fault.
			throw new InternalErrorException(this.getClass().toString(), e);
		}
		if(doc != null) {			
			checkForExceptions(doc);
			return doc;
		} else {
			// A null document from the communicator is passed on as null without a fault check.
			return null;
		}
	}
}
