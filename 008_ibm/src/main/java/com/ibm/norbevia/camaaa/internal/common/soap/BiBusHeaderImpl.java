package com.ibm.norbevia.camaaa.internal.common.soap;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.EncryptingSession;
import com.norbevia.cclcfgapi.base64;
import com.ibm.norbevia.camaaa.internal.common.exception.FunctionCallFailedException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SingleValueExpectedException;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;
import org.dom4j.XPath;

/**
 * Wraps one BIBusHeader element and caches its hdrSession, formFieldVars, environmentVars,
 * cookieVars, setCookieVars, caf and tracking children; the setters mutate the wrapped DOM in
 * place, so changes show up in the enclosing SOAP header.
 */
public class BiBusHeaderImpl implements BiBusHeader {

	// NS_XSI is declared below and not yet initialized here, so the namespace is created inline
	protected static final QName XSI_TYPE_NS = QName.get("type",
			Namespace.get("xsi", "http://www.w3.org/2001/XMLSchema-instance"));

	private static final String CAM_STR = "CAM";
	private static final String CAM_SECURITY_BLOB_FORM_FIELD = "CAM_SecurityBlob";

	// xsd element strings
	private static final String ITEM = "item";
	private static final String VALUE = "value";
	private static final String PATH = "path";
	private static final String MAXAGE = "maxAge";
	private static final String DOMAIN = "domain";
	private static final String SECURE = "secure";
	private static final String XSI_TYPE = "xsi:type";
	private static final String PRESERVE = "preserve";
	private static final String HDRSESSION = "hdrSession";
	private static final String FORMFIELDVARS = "formFieldVars";
	private static final String ENVIRONMENTVARS = "environmentVars";
	private static final String COOKIEVARS = "cookieVars";
	private static final String SETCOOKIEVARS = "setCookieVars";
	private static final String ARRAYTYPE = "arrayType";
	private static final String NAME_STR = "name";
	private static final String CAM_CHECK_GATEWAY = "CAMCheckGateway";

	// qnames
	private static final QName CAF = QName.get("CAF");
	private static final QName TRACKING = QName.get("tracking");
	private static final QName SESSION_CONTEXT = QName.get("sessionContext");
	private static final QName SECURE_STATE = QName.get("secureState");
	private static final QName NAME = QName.get("name");

	// xpath query strings
	private static final String GET_VAR_XPATH_EXPR = "./*[camaaa:element-text(*[local-name()='name'])=$name]";
	/**
	 * Selects the value child of every item whose name text equals $name, so duplicate items yield
	 * several values rather than one.
	 */
	private static final String GET_VAR_VALUE_XPATH_EXPR = "./*/*[local-name()='name'][camaaa:element-text(.)=$name]/../*[local-name()='value']";
	private static final String GET_VAR_FORMAT_XPATH_EXPR = "./*/*[local-name()='name'][camaaa:element-text(.)=$name]/../*[local-name()='format']";

	// soap namespace strings
	private static final String SOAP_ENC = "SOAP-ENC";

	// soap namespaces
	private static final Namespace NS_SOAP_ENC = Namespace.get(SOAP_ENC,
			"http://schemas.xmlsoap.org/soap/encoding/");
	private static final Namespace NS_XSI = Namespace.get("xsi",
			"http://www.w3.org/2001/XMLSchema-instance");

	// soap qnames
	private static final QName SOAP_ENC_ARRAYTYPE = QName.get(ARRAYTYPE, NS_SOAP_ENC);

	private static final String CAM_PASSPORT = "cam_passport";

	private static final String BUS_FORM_FIELD_VAR = "bus:formFieldVar[";

	/**
	 * Compiled once and shared by all instances; it reads the text node of a secureState child of
	 * any namespace.
	 */
	private static final XPath SECURE_STATE_XPATH;

	static {
		SECURE_STATE_XPATH = DocumentHelper.createXPath("./*[local-name()='" + SECURE_STATE.getName()
				+ "']/text()");
	}

	// Members
	private Element biBusHeader;
	private Element hdrSession;
	private Element formFieldVars;
	private Element environmentVars;
	private Element cookieVars;
	private Element setCookieVars;
	private Element caf;
	private Element tracking;
	private CamSection cam;
	private final CAMFactory camf = new CAMFactory();
	private EncryptingSession session;

	/**
	 * Every cached member stays null unless the element is exactly a BIBusHeader, so later calls
	 * that dereference biBusHeader, environmentVars or cam need a matching element.
	 */
	protected BiBusHeaderImpl(Element biBusHdrElement) {
		biBusHeader = null;
		hdrSession = null;
		formFieldVars = null;
		environmentVars = null;
		cookieVars = null;
		setCookieVars = null;
		caf = null;
		session = null;
		tracking = null;

		// Set the member variables
		if (biBusHdrElement != null
				&& biBusHdrElement.getQName().equals(XMLConstants.BIBUS_BIBUSHEADER)) {

			// cam is assigned only inside this branch, so for a non-BIBusHeader element
			// getCamSection returns null and the cam-delegating methods throw.
			biBusHeader = biBusHdrElement;

			Element element = biBusHdrElement.element(HDRSESSION);
			if (element != null) {
				this.hdrSession = element;

				// get the form field vars
				formFieldVars = getPosiblyQualifiedBusElement(FORMFIELDVARS);

				// get the environment vars
				environmentVars = getPosiblyQualifiedBusElement(ENVIRONMENTVARS);

				// get the cookie vars
				cookieVars = getPosiblyQualifiedBusElement(COOKIEVARS);

				// get the setcookie vars
				setCookieVars = getPosiblyQualifiedBusElement(SETCOOKIEVARS);
			}

			// get the caf element
			caf = biBusHdrElement.element(CAF.getName());

			cam = new CamSectionImpl(this.biBusHeader);

			// get the tracking element
			tracking = biBusHdrElement.element(TRACKING.getName());

		}
	}

	/**
	 * theBiBusHdrParent must not be null; a missing BIBusHeader child gives null rather than an
	 * empty wrapper.
	 */
	static BiBusHeader getBiBusHeader(Element theBiBusHdrParent) {

		BiBusHeader retval = null;

		Element element = theBiBusHdrParent.element(XMLConstants.BIBUS_BIBUSHEADER);
		if (element != null) {
			retval = new BiBusHeaderImpl(element);
		}

		return retval;
	}

	/**
	 * Removing first keeps at most one entry per name. environmentVars must exist, since this
	 * method never creates it.
	 */
	public void addEnvVar(String name, String value) {

		removeEnvVar(name);

		Element item = this.environmentVars.addElement(ITEM);

		Element nameElement = item.addElement(NAME_STR);
		nameElement.setText(name);
		nameElement.addAttribute(XSI_TYPE, "xsd:string"); //$NON-NLS-1$
		nameElement.addAttribute(XMLConstants.XML_SPACE, PRESERVE);

		Element valueElement = item.addElement(VALUE);
		valueElement.setText(value);
		valueElement.addAttribute("xsi:type", "xsd:string"); //$NON-NLS-1$
		valueElement.addAttribute(XMLConstants.XML_SPACE, PRESERVE);

	}

	@Override
	public void consumeFormField(String theName) {
		if (this.formFieldVars != null) {

			// The name is bound as an XPath variable, so quotes in theName cannot alter the query.
			BiBusVariableResolver varResolver = new BiBusVariableResolver(NAME, theName);

			List<?> list = DocumentHelper.selectNodes(GET_VAR_XPATH_EXPR, varResolver,
					this.formFieldVars);

			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					Node node = (Node) list.get(i);
					this.formFieldVars.remove(node);
				}
			}

			// The arrayType count must match the remaining children; for example, 3 items minus 1
			// consumed gives "bus:formFieldVar[2]".
			updateFormFieldVarsArrayType();
		}
	}

	/**
	 * Compares two cookie attribute values, treating two nulls as equal
	 * @param left the first value, may be null
	 * @param right the second value, may be null
	 * @return true if both are null or both are non-null and equal
	 */
	private boolean cookieVariablePairMatches(Object left, Object right) {
		boolean equality = true;

		// Determine how to compare the two objects
		if ((left != null) && (right != null)) {
			// They are both not null, thus use .equals
			if (!left.equals(right)) {
				equality = false;
			}
		} else {
			// One or both of them are null, thus use ==
			if (left != right) {
				equality = false;
			}
		}

		return equality;
	}

	/**
	 * Appends a new section; xsi:type is set only if absent, for example "bus:CAF".
	 */
	private Element createSection(QName section, String biBusPrefix) {
		Element sectionElement = biBusHeader.addElement(section);
		DocumentHelper.addMissingAttribute(sectionElement, XMLConstants.XSI_TYPE, DocumentHelper
				.createQualifiedElementName(biBusPrefix, section.getName()));

		return sectionElement;
	}

	/**
	 * Get the contained BiBusHeaderElement instance
	 */
	protected Element getBiBusHeaderElement() {
		return biBusHeader;
	}

	private String getBiBusPrefix() {
		return biBusHeader.getNamespacePrefix();
	}

	@Override
	public String getCAMPassportID() {
		if (cam != null) {
			return cam.getCAMPassportID();
		} else
			return null;
	}

	@Override
	public CamSection getCamSection() {
		return cam;
	}

	@Override
	public String getCAMSecurityBlob() {

		// Obtain the CAM security blob from the form field pool, if it is there
		String[] blobs = getFormFieldValues(CAM_SECURITY_BLOB_FORM_FIELD);
		// A form field value takes precedence over the CAM section; a null first entry falls
		// through to cam, which must be non-null.
		if (blobs != null && blobs.length != 0) {
			if (blobs[0] != null)
				return blobs[0];
		}

		return cam.getCAMSecurityBlob();
	}

	@Override
	public String getCookieValue(String theName) throws LocalizableException {
		return getVarValue(this.cookieVars, theName);
	}

	@Override
	public String[] getCookieValues(String theName) {
		return getVarValues(this.cookieVars, theName);
	}

	@Override
	public String getEnvVarValue(String theName) throws LocalizableException {
		return getVarValue(this.environmentVars, theName);
	}

	@Override
	public String[] getEnvVarValues(String theName) {
		return getVarValues(this.environmentVars, theName);
	}

	@Override
	public String getFormFieldValue(String theName) throws LocalizableException {

		// Make sure the crypto API is loaded :
		initializeCAMCrypto();

		return getVarValue(this.formFieldVars, theName);
	}

	@Override
	public String[] getFormFieldValues(String theName) {
		return getVarValues(this.formFieldVars, theName);
	}

	/**
	 * Returns null, not an empty array, when nothing matches. When decrypt is set, each value is
	 * base64-decoded and decrypted as UTF-8.
	 */
	private String[] getNodeValue(Element theVarsElement, String xPathFilterExpression,
			String theName, boolean decrypt) {

		String[] retval = null;

		BiBusVariableResolver varResolver = new BiBusVariableResolver(NAME, theName);

		List<?> list = DocumentHelper.selectNodes(xPathFilterExpression, varResolver,
				theVarsElement);

		if (list != null && list.size() > 0) {
			retval = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				Element element = (Element) list.get(i);
				String value = element.getText();

				if (decrypt) {
					try {
						// Make sure the crypto API is loaded :
						initializeCAMCrypto();
					} catch (LocalizableException e) {
						throw new RuntimeException(e);
					}

					// A value that fails decryption is returned unchanged as its raw text.
					byte[] decodedValue = base64.decode(0, value);
					try {
						retval[i] = new String(session.decryptData(decodedValue), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						throw new RuntimeException(e);
					} catch (CAMCryptoException e) {
						// assume it was not encrypted
						retval[i] = value;
					}
				} else {
					retval[i] = value;
				}
			}
		}

		return retval;
	}

	/**
	 * Accepts the child only when it is unqualified or in the bibus namespace, so same-named
	 * elements from other namespaces are ignored.
	 */
	private Element getPosiblyQualifiedBusElement(String name) {
		Element element = this.hdrSession.element(name);
		if (element != null
				&& (element.getNamespaceURI().length() == 0 || element.getNamespaceURI().equals(
						"http://developer.norbevia.com/schemas/bibus/3/"))) {
			return element;
		} else {
			return null;
		}
	}

	@Override
	public String getSecureState() {
		// caf may be null here when the header has no CAF section.
		return DocumentHelper.valueOf(SECURE_STATE_XPATH, this.caf);
	}

	public String getSessionContext() {
		if (tracking == null) {
			return null;
		}

		// tracking may lack an unqualified sessionContext child, in which case null is returned.
		Element sessionContextElement = tracking.element(SESSION_CONTEXT);
		if (sessionContextElement == null) {
			return null;
		}
		return sessionContextElement.getText();
	}

	public String[] getSetCookieNames() {
		if (setCookieVars != null) {

			List<?> list = DocumentHelper.selectNodes("./*/" + NAME_STR, this.setCookieVars);

			if (list != null && list.size() > 0) {
				String[] names = new String[list.size()];
				int i = 0;
				for (Iterator<?> it = list.iterator(); it.hasNext();) {
					Node node = (Node) it.next();
					names[i++] = node.getText();
				}

				return names;
			}
		}

		return null;
	}

	public String getSetCookieValue(String theName) throws LocalizableException {

		SetCookieVar cookie = getSetCookieVar(theName);
		if (cookie == null) {
			return null;
		} else {
			return cookie.getValue();
		}

	}

	public String[] getSetCookieValues(String theName) {
		SetCookieVar[] cookies = getSetCookieVars(theName);

		if (cookies == null) {
			return null;
		} else {
			String[] retval = new String[cookies.length];
			for (int i = 0; i < cookies.length; i++) {
				retval[i] = cookies[i].getValue();
			}

			return retval;
		}
	}

	/**
	 * Yields null for no match and throws when more than one cookie shares the name.
	 */
	public SetCookieVar getSetCookieVar(String theName) throws LocalizableException {

		SetCookieVar[] retval = getSetCookieVars(theName);

		if (retval == null) {
			return null;
		} else if (retval.length > 1) {
			throw new SingleValueExpectedException(theName, SETCOOKIEVARS);
		} else {
			return retval[0];
		}

	}

	public SetCookieVar[] getSetCookieVars(String theName) {
		SetCookieVar[] retval = null;

		if (setCookieVars != null) {

			List<?> list = DocumentHelper.selectNodes(GET_VAR_XPATH_EXPR,
					new BiBusVariableResolver(NAME, theName), this.setCookieVars);

			if (list != null && list.size() > 0) {

				retval = new SetCookieVar[list.size()];
				for (int i = 0; i < list.size(); i++) {
					Element e = (Element) list.get(i);
					retval[i] = new SetCookieVar(e);
				}
			}

		}

		return retval;
	}

	@Override
	public String getUserSessionID() {
		return cam.getUserSessionID();
	}

	private String getVarValue(Element theNode, String theName) throws LocalizableException {

		String[] value = getVarValues(theNode, theName);
		if (value == null || value.length == 0) {
			return null;
		} else if (value.length == 1) {
			return value[0];
		} else {
			// Several entries with one name count as an error rather than returning the first.
			throw new SingleValueExpectedException(theName, theNode.getPath());
		}
	}

	private String[] getVarValues(Element theVarsElement, String theName) {
		String[] retval = null;

		if (theVarsElement != null) {

			// STEP ONE - determine if the variable is encrypted
			String[] formatValue = getNodeValue(theVarsElement, GET_VAR_FORMAT_XPATH_EXPR, theName,
					false);

			boolean decrypt = false;
			if (formatValue != null && formatValue.length > 0) {
				// The comparison ignores case, so "ENCRYPTED" also triggers decryption.
				if (formatValue[0].compareToIgnoreCase("encrypted") == 0) {
					decrypt = true;
				}
			}

			// STEP TWO - Get the variable value
			retval = getNodeValue(theVarsElement, GET_VAR_VALUE_XPATH_EXPR, theName, decrypt);
		}

		return retval;
	}

	/**
	 * Lazy and idempotent: the factory is initialized and the session created only while session
	 * is still null. A failure leaves session null, so the next call retries.
	 */
	private void initializeCAMCrypto() throws LocalizableException {
		if (session == null) {
			final String initDoc = "<initializeDocument><serviceID>DecryptPassword</serviceID></initializeDocument>";
			try {
				camf.initialize(initDoc.getBytes());
			} catch (CAMCryptoException e) {
				throw new FunctionCallFailedException(BiBusHeaderImpl.class.toString(),
						"CAMFactory.initialize", e);
			}

			try {
				session = camf.createEncryptingSession();
			} catch (CAMCryptoException e) {
				throw new FunctionCallFailedException(BiBusHeaderImpl.class.toString(),
						"CAMFactory.createEncryptingSession", e);
			}
		}
	}

	/**
	 * Creates unqualified hdrSession and formFieldVars elements without type attributes, unlike
	 * prepareSetCookieVars.
	 */
	private void prepareFormFieldVars() {
		if (formFieldVars == null) {
			if (hdrSession == null) {
				this.hdrSession = this.biBusHeader.addElement(QName.get(HDRSESSION));
			}
			formFieldVars = hdrSession.addElement(QName.get(FORMFIELDVARS));
		}
	}

	/**
	 * Sets the arrayType attribute of formFieldVars to the number of its child elements.
	 */
	private void updateFormFieldVarsArrayType() {
		List<?> elements = formFieldVars.elements();
		this.formFieldVars.addAttribute(ARRAYTYPE, BUS_FORM_FIELD_VAR + elements.size() + "]");
	}

	/**
	 * prepares the vars- checks for BiBusHeader/hdrSession and setCookieVars. If any of those
	 * elements are missing, they are created and initialized to the state expected by soap clients.
	 * At that point, the private variables hdrSession and setCookieVars are assigned the respective
	 * elements.
	 */
	private void prepareSetCookieVars() {
		// -- set up the structure of the setCookieVars elements
		if (setCookieVars == null) {
			// add missing elements
			if (hdrSession == null) {
				this.hdrSession = this.biBusHeader.addElement(QName.get(HDRSESSION));
			}

			// A pre-existing hdrSession may carry xsi:nil; the next step removes it so that the
			// added children are not contradicted.
			DocumentHelper.addMissingAttribute(this.hdrSession, XMLConstants.XSI_TYPE,
					DocumentHelper.createQualifiedElementName(getBiBusPrefix(), HDRSESSION));

			// make sure the hdrSession/@xsi:nil is not present
			DocumentHelper.removeAttribute(hdrSession, XMLConstants.XSI_NIL);

			if (setCookieVars == null) {
				setCookieVars = hdrSession.addElement(QName.get(SETCOOKIEVARS));
			}

		}

		// set the required attributes
		DocumentHelper.addMissingAttribute(setCookieVars, SOAP_ENC_ARRAYTYPE,
				DocumentHelper.createQualifiedElementName("bus", "setCookieVar[]"));
		DocumentHelper.addMissingAttribute(setCookieVars, XMLConstants.XSI_TYPE, DocumentHelper
				.createQualifiedElementName(SOAP_ENC, "Array"));

		// remove unexpected attributes
		DocumentHelper.removeAttribute(setCookieVars, XMLConstants.XSI_NIL);
	}

	public void removeEnvVar(String name) {
		// the name is bound as an XPath variable rather than concatenated into the expression
		String xpath = "./*[*[local-name()='name']=$name]";
		List<?> elements = DocumentHelper.selectNodes(xpath, new BiBusVariableResolver(NAME, name),
				this.environmentVars);
		if (elements != null) {
			for (Iterator<?> it = elements.iterator(); it.hasNext();) {
				Element element = (Element) it.next();
				this.environmentVars.remove(element);
			}
		}
	}

	/**
	 * Compares the cookie specified by theName, thePath, theDomain, and theSecureFlag to all
	 * setCookieVars entries and removes each one that matches.
	 * @param theName the name of the cookie to remove
	 * @param thePath the path of the cookie to remove. Must match path of all cookies to be removed
	 * @param theDomain the domain of the cookie to remove. Must match domain of all cookies to be
	 *            removed.
	 * @param theSecureFlag the secure flag of the cookie to remove. Must match secure flag of all
	 *            cookies to be removed.
	 */
	private void removeMatchingCookies(String theName, String thePath, String theDomain,
			Boolean theSecureFlag) {
		final BiBusVariableResolver varResolver = new BiBusVariableResolver(NAME, theName);
		final List<?> list = DocumentHelper.selectNodes(GET_VAR_XPATH_EXPR, varResolver,
				this.setCookieVars);

		if ((list != null) && (list.size() > 0)) {
			// For each possible cookie to delete
			for (int i = 0; i < list.size(); i++) {
				Element e = (Element) list.get(i);
				SetCookieVar setCookieVar = new SetCookieVar(e);
				String domain = setCookieVar.getDomain();
				String path = setCookieVar.getPath();
				Boolean secureFlag = setCookieVar.getSecureFlag();
				// null and empty are not interchangeable: a cookie stored without a domain matches
				// only a null theDomain, not "".
				if (cookieVariablePairMatches(domain, theDomain)
						&& cookieVariablePairMatches(path, thePath)
						&& cookieVariablePairMatches(secureFlag, theSecureFlag)) {
					setCookieVars.remove(e);
				}
			}
		}

	}

	@Override
	public void removeNonPropagatableResponseElements() {

		// Remove the tags that will confuse the client browsers
		if (cam != null) {
			cam.removeNonPropagatableResponseElements();
		}

		// If there is a CAMProtect tag, it will confuse the client browser
		Element camProtect = this.biBusHeader.element("CAMProtect");
		if (camProtect != null) {
			camProtect.detach();
		}

		// Remove any form fields whose name starts with "CAM"
		if (formFieldVars != null) {
			// detach during iteration relies on the element iterator tolerating removal.
			for (Iterator it = formFieldVars.elementIterator(); it.hasNext();) {
				Element item = (Element) it.next();

				Element name = item.element(NAME_STR);
				if (name != null) {
					String value2 = name.getText();
					// The prefix check is case-sensitive, so "CAM_SecurityBlob" is removed but
					// "cam_x" is not.
					if (value2.startsWith(CAM_STR)) {
						item.detach();
					}

				}
			}

			updateFormFieldVarsArrayType();
		}
	}

	@Override
	public void setCAMCheckGateway() {

		if (this.formFieldVars == null) {
			prepareFormFieldVars();
		}

		Element item = this.formFieldVars.addElement(QName.get(ITEM));

		Element nameElement = item.addElement(NAME_STR);
		nameElement.setText(CAM_CHECK_GATEWAY);
		nameElement.addAttribute(XSI_TYPE, "xsd:string"); //$NON-NLS-1$
		nameElement.addAttribute(XMLConstants.XML_SPACE, PRESERVE);

		Element valueElement = item.addElement(VALUE);
		valueElement.setText("true");
		valueElement.addAttribute(XSI_TYPE, "xsd:string"); //$NON-NLS-1$
		valueElement.addAttribute(XMLConstants.XML_SPACE, PRESERVE);

		updateFormFieldVarsArrayType();
	}

	@Override
	public void setCamPassportCookieInfo(String theEncodedCamPassportCookie) {
		// Sets the cam_passport information on the specified cookie.

		// Propagate the cam_passport cookie
		setCookie(CAM_PASSPORT, theEncodedCamPassportCookie, 0, null, null, null);

		// Set the <cam_passport> structure.
		cam.setCamPassportCookieInfo(theEncodedCamPassportCookie);
	}

	@Override
	public void setCAMPassportId(String passportId, Boolean shareable) {
		cam.setCamPassportId(passportId, shareable);
	}

	@Override
	public void setCAMSecurityBlob(String securityBlob) {
		// Drops any form-field blob so that getCAMSecurityBlob then falls through to the CAM
		// section value.
		consumeFormField(CAM_SECURITY_BLOB_FORM_FIELD);
		// Also, set the <cam_securityBlob> structure
		cam.setCAMSecurityBlob(securityBlob);
	}

	@Override
	public void setCookie(String theName, String theValue, int theMaxAge, String thePath,
			String theDomain, Boolean theSecureFlag) {

		// Matching on name, path, domain and secure flag means a cookie differing in any of these
		// is kept alongside the new one.
		if (this.setCookieVars != null) {
			removeMatchingCookies(theName, thePath, theDomain, theSecureFlag);
		}

		// ASSERT - The SOAP header has the required elements.
		prepareSetCookieVars();

		// Add the item
		Element item = this.setCookieVars.addElement(QName.get(ITEM));
		item.addAttribute(QName.get(XSI_TYPE), DocumentHelper.createQualifiedElementName(
				"bus", "setCookieVar"));

		// Create the name and add it to the item
		Element childElement = item.addElement(NAME);
		childElement.addAttribute("xsi:type", "xsd:string");
		childElement.addAttribute(XMLConstants.XML_SPACE, "preserve");
		childElement.addText(theName);

		// OPTIONAL ELEMENT
		if (theValue != null) {
			// Create the value and add it to the item
			childElement = item.addElement(VALUE);
			childElement.addAttribute("xsi:type", "xsd:string");
			childElement.addAttribute(XMLConstants.XML_SPACE, "preserve");
			childElement.addText(theValue);
		}

		// OPTIONAL ELEMENT
		// Create the path and add it to the item (empty string means no path)
		if ((thePath != null) && (thePath.length() > 0)) {
			childElement = item.addElement(PATH);
			childElement.addAttribute("xsi:type", "xsd:string");
			childElement.addAttribute(XMLConstants.XML_SPACE, PRESERVE);
			childElement.addText(thePath);
		}

		// REQUIRED ELEMENT
		// Create the maxAge and add it to the item
		childElement = item.addElement(MAXAGE);
		childElement.addAttribute("xsi:type", "xsd:int");
		childElement.addText(Integer.toString(theMaxAge));

		// OPTIONAL ELEMENT
		if ((theDomain != null) && (theDomain.length() > 0)) {
			// Create the domain and add it to the item
			childElement = item.addElement(DOMAIN);
			childElement.addAttribute("xsi:type", "xsd:string");
			childElement.addAttribute(XMLConstants.XML_SPACE, PRESERVE);
			childElement.addText(theDomain);
		}

		// OPTIONAL ELEMENT
		if (theSecureFlag != null) {
			// Create the secure and add it to the item
			childElement = item.addElement(SECURE);
			childElement.addAttribute("xsi:type", "xsd:boolean");
			childElement.addText(theSecureFlag.toString());
		}

		// Update the arrayType attribute
		this.setCookieVars.addAttribute(ARRAYTYPE, "bus:setCookieVar[" + setCookieVars.elements().size()
				+ "]");
	}

	@Override
	public void setSecureState(String theSecureState) {

		if (theSecureState != null) {
			String biBusPrefix = getBiBusPrefix();
			// Without a prefix, "bus" is declared so the created CAF section's xsi:type can be
			// qualified.
			if (biBusPrefix == null || biBusPrefix.equals("")) {
				biBusHeader.addNamespace("bus",
						"http://developer.norbevia.com/schemas/bibus/3/");
				biBusPrefix = "bus";
			}

			// create the element if it does not already exist
			if (caf == null) {
				caf = createSection(CAF, biBusPrefix);
			}

			Element secureStateElement = caf.element(SECURE_STATE.getName());
			if (secureStateElement == null) {
				secureStateElement = caf.addElement(SECURE_STATE);
				secureStateElement.addAttribute(XSI_TYPE_NS, "xsd:string");
				secureStateElement.addAttribute(XMLConstants.XML_SPACE, PRESERVE);
			}
			secureStateElement.setText(theSecureState);
		} else {

			// if caf is there, remove any existing secure state, but don't create CAF
			if (caf != null) {
				Element secureStateNode = caf.element(SECURE_STATE.getName());
				if (secureStateNode != null) {
					caf.remove(secureStateNode);
				}
			}
		}

	}

	@Override
	public void setSessionContext(String sessionID) {

		// -- create any missing elements
		if (tracking == null) {
			// Unlike setSecureState, no namespace is declared here, so an unprefixed header gets
			// an xsi:type with a null or empty prefix.
			tracking = createSection(TRACKING, getBiBusPrefix());
		}

		// create the sessionContext element if it does not exist
		Element sessionContextElement = tracking.element(SESSION_CONTEXT.getName());
		if (sessionContextElement == null) {
			sessionContextElement = tracking.addElement(SESSION_CONTEXT);
		}

		// only set the text if a value is provided
		// if null, just create the session context element, but do not add a value
		if (sessionID != null) {
			sessionContextElement.setText(sessionID);
		}

	}

	@Override
	public void setUserSessionID(String userSessionID) {
		cam.setUserSessionID(userSessionID);
	}

}
