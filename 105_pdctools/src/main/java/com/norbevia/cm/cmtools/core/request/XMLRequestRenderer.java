package com.norbevia.cm.cmtools.core.request;

import com.norbevia.cm.cmtools.core.constants.CMConstants;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * Renders a CMRequest as a SOAP envelope with the BI bus header that carries the CAM passport.
 */
public final class XMLRequestRenderer {

	public static final Namespace NS_SOAPENV = Namespace.get("SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");
	public static final Namespace NS_SOAPENC = Namespace.get("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
	public static final Namespace NS_xsi = Namespace.get("xsi", "http://www.w3.org/2001/XMLSchema-instance");
	public static final Namespace NS_xsd = Namespace.get("xsd", "http://www.w3.org/2001/XMLSchema");

	private XMLRequestRenderer() {
	}

	/**
	 * @param request The request whose body to render.
	 * @param passportID The CAM passport of the session, or <code>null</code> before a logon.
	 * @return The request envelope.
	 */
	public static Document render(CMRequest request, String passportID) {
		Document doc = DocumentHelper.createDocument();
		Element envelope = doc.addElement(new QName("Envelope", NS_SOAPENV));
		// Declaring every prefix on the envelope puts them in scope for the whole document, header
		// and body alike.
		envelope.add(NS_SOAPENC);
		envelope.add(NS_xsi);
		envelope.add(NS_xsd);
		envelope.add(CMConstants.BIBUS_NS);
		Element header = envelope.addElement(new QName("Header", NS_SOAPENV));
		Element biBusHeader = header.addElement(new QName("biBusHeader", CMConstants.BIBUS_NS));
		if (passportID != null) {
			Element passport = biBusHeader.addElement(new QName("CAM", CMConstants.BIBUS_NS))
					.addElement(new QName("CAMPassport", CMConstants.BIBUS_NS));
			// The value bus:CAMPassport is a QName inside text, so it resolves only because the
			// bus prefix is declared on the envelope.
			passport.addAttribute(new QName("type", NS_xsi), "bus:CAMPassport");
			passport.addElement("id").setText(passportID);
		}
		// The body comes after the header, as SOAP requires; the request only fills it.
		Element body = envelope.addElement(new QName("Body", NS_SOAPENV));
		request.buildSoapBody(body, CMConstants.BIBUS_NS);
		return doc;
	}
}
