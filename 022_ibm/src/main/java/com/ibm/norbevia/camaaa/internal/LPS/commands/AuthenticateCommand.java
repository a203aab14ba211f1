package com.ibm.norbevia.camaaa.internal.LPS.commands;

import com.ibm.norbevia.camaaa.internal.LPS.common.LegacyUtil;
import com.ibm.norbevia.camaaa.internal.LPS.common.LegacyVisa;
import com.ibm.norbevia.camaaa.internal.auth.AuthRedirectRequest;
import com.ibm.norbevia.camaaa.internal.auth.AuthRedirectRequestImpl;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.CredentialImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.SetCookieVar;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;
import org.dom4j.XPath;

/**
 * Authenticate command
 * 
 * Used to submit an authenticate request to the SOAP interface
 * 
 */

public class AuthenticateCommand extends LPSCommand {
	/**
	 * Child element names used under the BiBus header; the lookups below match them by plain name,
	 * while the XPaths match by local name only, so any namespace prefix is ignored.
	 */
	private static final String CAM = "CAM";
	private static final String HDR_SESSION = "hdrSession";
	private static final String FORMFIELD_VARS = "formFieldVars";
	private static final String NAMESPACE = "CAMNamespace";
	private static final String AUTHENTICATE_DOCUMENT = "authenticateDocument";
	private static final String CAM_TRUSTED_CREDENTIAL = "CAMTrustedCredential";

	private static final XPath VISA_PATH = DocumentHelper
			.createXPath("./*[local-name()='visa']");
	private static final XPath CREDENTIAL_XPATH = DocumentHelper
			.createXPath("./*[local-name()='credential']");
	/**
	 * Selects every hdrSession/setCookieVars/item under the response element, in document order;
	 * no match yields an empty list.
	 */
	private static final XPath SET_COOKIE_VARS_ITEMS_PATH = DocumentHelper
			.createXPath("./*[local-name()='" + HDR_SESSION
					+ "']/*[local-name()='setCookieVars']"
					+ "/*[local-name()='item']");
	private static final XPath CAM_ACTION_XPATH = DocumentHelper.createXPath("./*[local-name()='action']");

	private final SoapEnvelope request;
	private final Element additionalInfo;
	private final String namespaceID;
	private final Credential credential;
	private final String action;
	
	private final LegacyVisa visa;
	private final AuthRedirectRequest redirectRequest;

	/**
	 * The response fields start null and are set only by parseResponse, so each getter returns
	 * null until a response with the matching part has been parsed.
	 */
	private Credential responseCredential;
	private SetCookieVar[] responseSetCookieVar;
	private AuthRedirectRequest responseRedirectRequest;
	private LegacyVisa responseVisa;
	
	/**
	 * Caches the serialized authenticate document so that repeated writeRequest calls send the
	 * same text and the header is not changed a second time.
	 */
	private String requestText;

	/**
	 * Package-level constructor that carries only a request visa and a preset response visa; every
	 * other input stays null.
	 */
	AuthenticateCommand(LegacyVisa requestVisa, LegacyVisa initialResponseVisa){
		this.request = null;
		this.visa = requestVisa;
		this.responseVisa = initialResponseVisa;
		this.additionalInfo = null;
		this.namespaceID = null;
		this.credential = null;
		this.action = null;
		this.redirectRequest = null;
	}
	
	/**
	 * Ctor
	 * 
	 * @param theRedirectRequest
	 *            The redirect request whose authentication document is written
	 *            as the request body.
	 */
	public AuthenticateCommand(AuthRedirectRequest theRedirectRequest) {
		this.request = null;
		this.visa = null;
		this.additionalInfo = null;
		this.namespaceID = null;
		this.credential = null;
		this.action = null;
		this.redirectRequest = theRedirectRequest;
	}
	
	/**
	 * Ctor
	 * 
	 * @param request
	 *            The originating request from the client. Its BiBus header is
	 *            used to build the authenticate document.
	 * @param authDocument
	 *            The visa to append to the authenticate document, may be null.
	 * @param theCredential
	 * @param theAdditionalInfo
	 * @param theNamespaceID
	 * @param theAction
	 */
	public AuthenticateCommand(SoapEnvelope request, LegacyVisa authDocument,
			Credential theCredential, Element theAdditionalInfo, String theNamespaceID, String theAction) {
		this.request = request;
		this.visa = authDocument;
		this.additionalInfo = theAdditionalInfo;
		this.namespaceID = theNamespaceID;
		this.credential = theCredential;
		this.action = theAction;
		this.redirectRequest = null;
	}

	/**
	 * This method adds the additionalInfo element to the existing bibus:header
	 * element if necessary.
	 * 
	 * @param bibusElement
	 *            the root bibus:header element to append the additionalInfo
	 *            element to.
	 */
	private void addAdditionalInfoToBiBusHeader(Element bibusElement) {
		// An additionalInfo element already in the header takes precedence, so a header that
		// already has one is not given a second.
		Element orgAddInfoElement = (Element) DocumentHelper.selectSingleNode(
				"./*[local-name()='additionalInfo']", bibusElement);
		if (orgAddInfoElement == null && this.additionalInfo != null) {
			bibusElement.add(this.additionalInfo);
		}
	}

	/**
	 * Add the CAMNamespace formFieldVar element to the header element of the
	 * given BiBus header if not detected as being existing. The session element
	 * is created if needed.
	 * 
	 * Elements appended in the call to this method will have the following form
	 * 
	 * <hdrSession> <formFieldVars arrayType="bus:formFieldVar[1]"> <item> <name
	 * xsi:type="xsd:string">CAMNamespace</name> <value
	 * xsi:type="xsd:string">MyID</value> </item> </formFieldVars> </hdrSession>
	 * 
	 * @param bibusElement
	 *            the bibus header element.
	 */
	private void addCAMNamespaceToHeader(Element bibusElement) {

		// Looked up by its plain element name, unlike the local-name XPaths used elsewhere.
		Element sessionElement = bibusElement.element(HDR_SESSION);
		
		String camNamespaceSelectionXPath = "./*[local-name()='" + FORMFIELD_VARS
		+ "']/*[local-name()='item']" + "/*[local-name()='name'][camaaa:element-text(.)='"
		+ NAMESPACE + "']";
		
		// The namespace entry counts as present only when a hdrSession element exists and the
		// selection over its form field items returns non-null.
		boolean foundNamespace = (sessionElement != null) && DocumentHelper.selectElements(camNamespaceSelectionXPath, sessionElement) != null;

		// Add element per description if needed.
		if (!foundNamespace) {
			if (sessionElement == null) {
				// create one in the root.	
				sessionElement = bibusElement.addElement(HDR_SESSION);				
			}
			Element formFieldElement = sessionElement.element(FORMFIELD_VARS);
			if (formFieldElement == null) {
				formFieldElement = sessionElement.addElement(FORMFIELD_VARS);
			}
			
			// Appends a new item; any items already under formFieldVars are kept.
			Element item = formFieldElement.addElement(QName
					.get("item"));

			Element element = item.addElement("name");
			element.addText(NAMESPACE);
			element = item.addElement("value");
			// The value comes from the constructor; only the six-argument constructor sets it.
			element.addText(namespaceID);
			// The array size counts every child element of formFieldVars, including the item just
			// added. For example, with two existing items the attribute becomes
			// "bus:formFieldVar[3]"; an existing arrayType attribute is replaced.
			formFieldElement
					.addAttribute("arrayType", "bus:formFieldVar["
							+ formFieldElement.elements().size() + "]");
		}
	}

	/**
	 * Extract and save the credentials from the response without interpreting
	 * them.
	 * 
	 * The credentials returned can have an element of arbitrary form.
	 * 
	 * <credential> <[element_name_0]>[element_text_0]</[element_name_0] ...
	 * <[element_name_n]>[element_text_n]</[element_name_n] <credential/>
	 * 
	 * If the credential element has no child elements, the call to
	 * getResponseCredential will return null.
	 * 
	 * @param responseElement
	 *            the container of the credential elements
	 */
	private void fillResponseCredential(Element responseElement) {
		Node credentialElement = DocumentHelper.selectSingleNode(CREDENTIAL_XPATH,
				responseElement);
		if (credentialElement != null) {
			// Every child element becomes one name/value pair, keyed by its element name and
			// holding its text as a single-element array.
			List<?> credentials = credentialElement.selectNodes("./*");
			// The credential is created only when at least one child exists, so an empty
			// credential element leaves responseCredential null.
			if (credentials.size() > 0) {
				responseCredential = new CredentialImpl();
			}
			for (int i = 0; i < credentials.size(); i++) {
				String elementName = ((org.dom4j.Element) credentials.get(i))
						.getName();
				String elementValue = ((org.dom4j.Element) credentials.get(i))
						.getText();
				responseCredential.addCredentialPair(elementName, new String[] {elementValue});
			}
		}
	}

	/**
	 * Set the response redirect request object if the responseElement is not
	 * <code>null</code>.
	 * 
	 * @param responseElement
	 *            The element to base the redirectRequest object from.
	 * 
	 */
	private void fillResponseRedirectRequest(Element responseElement) {
		if (responseElement != null) {
			responseRedirectRequest = new AuthRedirectRequestImpl(responseElement);
		}
	}

	/**
	 * Scan the response element for any returned set cookie vars. New
	 * instances are created and the vars are available through the method
	 * <tt>getResponseSetCookieVar</tt>
	 * 
	 * @param responseElement
	 *            the element to scan for set cookie vars.
	 */
	private void fillResponseSetCookieVars(Element responseElement) {
		List<?> setCookieVarElements = DocumentHelper.selectNodes(
				SET_COOKIE_VARS_ITEMS_PATH, responseElement);
		List<SetCookieVar> setCookieVars = new ArrayList<SetCookieVar>();
		for (Iterator<?> iterator = setCookieVarElements.iterator(); iterator.hasNext();) {
			Element setCookieVarElement = (Element) iterator.next();
			setCookieVars.add(new SetCookieVar(setCookieVarElement));
		}
		// Always produces an array, which is empty when no set cookie vars were returned. It
		// replaces any result from an earlier parse.
		responseSetCookieVar = setCookieVars.toArray(new SetCookieVar[0]);
	}

	/**
	 * Extract the visa out of the response. Instantiate the responseVisa object
	 * if the node is found.
	 * 
	 * @param responseElement
	 */
	private void fillResponseVisa(Element responseElement) {
		Element visaElement = (Element) DocumentHelper.selectSingleNode(
				VISA_PATH, responseElement);
		// When the response carries no visa, responseVisa keeps its previous value, which may be
		// the initial visa given to the package-level constructor.
		if (visaElement != null) {
			this.responseVisa = new LegacyVisa(visaElement);
		}
	}

	public String getRequestType() {
		return "authenticate";
	}

	/**
	 * @return the responseCredential
	 */
	public Credential getResponseCredential() {
		return responseCredential;
	}

	/**
	 * @return the responseRedirectRequest
	 */
	public AuthRedirectRequest getResponseRedirectRequest() {
		return responseRedirectRequest;
	}

	/**
	 * @return the responseSetCookieVar
	 */
	public SetCookieVar[] getResponseSetCookieVar() {
		return responseSetCookieVar;
	}

	/**
	 * @return the responseVisa
	 */
	public LegacyVisa getResponseVisa() {
		return this.responseVisa;
	}

	/**
	 * A status of 0 or more means success, -50 means a redirect, and anything else, including a
	 * missing or unparsable status read as -1, ends in a thrown fault.
	 */
	public void parseResponse(InputStream stream) throws LocalizableException {
		Document response = getResponseDocument(stream);
		int status = getResponseStatus(response);
		if (status >= 0) {
			// The success fields are read from the authenticateResponse child of the root.
			Element responseElement = DocumentHelper.selectSingleElement(
					"./*[local-name()='authenticateResponse']", response
							.getRootElement());

			fillResponseCredential(responseElement);
			fillResponseSetCookieVars(responseElement);
			fillResponseVisa(responseElement);
		} else if (status == -50) {
			// redirected
			Element responseElement = DocumentHelper.selectSingleElement(
					"./*[local-name()='" + AUTHENTICATE_DOCUMENT + "']", response
							.getRootElement());
			// On a redirect, only the redirect request is filled in; the credential, cookie and
			// visa fields are left untouched.
			fillResponseRedirectRequest(responseElement);
		} else {
			throwFaultFromResponse(response);
		}
	}

	/**
	 * Ensures the header has a CAM section, adds the action to it, and adds the trusted credential
	 * when one was supplied.
	 */
	private void prepareCAMSection(Element bibusElement) {

		Element camSection = bibusElement.element(CAM);
		if (camSection == null)
			camSection = bibusElement.addElement(CAM);
		
		Element camActionElement = DocumentHelper.selectSingleElement(CAM_ACTION_XPATH, camSection);
		// An action already present in the header is kept, and the constructor's action is used
		// only when none exists.
		if (camActionElement == null) {
			Element actionElement = camSection.addElement("action");
			actionElement.setText(this.action);
		}

		// An existing CAMTrustedCredential element is reused and its text overwritten with the
		// credential's string form.
		if (this.credential != null) {
			Element camTrustedCredential = camSection.element(CAM_TRUSTED_CREDENTIAL);
			if (camTrustedCredential == null)
				camTrustedCredential = camSection.addElement(CAM_TRUSTED_CREDENTIAL);
			String escapedValue = this.credential.toString();
			camTrustedCredential.setText(escapedValue);
		}
	}
	
	/**
	 * write the data to the <tt>Writer</tt>.
	 * 
	 * @throws IOException 
	 */
	public void writeRequest(Writer wtr) throws IOException {

		// The redirect authentication document, when present, is written as the whole body.
		if (redirectRequest != null) {
			wtr.write(redirectRequest.getAuthDoc());
			return;
		}

		// The header is built and modified only once per command, and later calls reuse the cached
		// text.
		if (requestText == null) {
			Element bibusElement = LegacyUtil.getBiBusHeaderElement(request);

			addAdditionalInfoToBiBusHeader(bibusElement);
			addCAMNamespaceToHeader(bibusElement);

			prepareCAMSection(bibusElement);
			
			// The bibusElement is added under a new authenticateDocument root. The optional
			// serialized visa follows it, so the header always comes before the visa.
			Document authDoc = org.dom4j.DocumentHelper.createDocument();
			Element authenticateDocumentElement = authDoc.addElement(AUTHENTICATE_DOCUMENT);
			authenticateDocumentElement.add(bibusElement);
			
			if (this.visa != null) {
				Element visaEncodedBiBusElement = this.visa.serialize();
				authenticateDocumentElement.add(visaEncodedBiBusElement);
			}
			
			requestText = authenticateDocumentElement.asXML();
		}
				
		wtr.write(requestText);
	}	
}
