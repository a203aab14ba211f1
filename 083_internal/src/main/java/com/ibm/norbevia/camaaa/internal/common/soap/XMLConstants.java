/*
 * Holds the namespace URIs, prefixes, qualified names and prefixed type strings used when building
 * and reading SOAP and configuration XML. The QName and Namespace values are built from the string
 * constants declared here, so changing a prefix or URI here also changes them.
 */
package com.ibm.norbevia.camaaa.internal.common.soap;

import org.dom4j.Namespace;
import org.dom4j.QName;

public final class XMLConstants {

    private XMLConstants() {
    }

    public final static String SACAM_NS_PERFIX = "cam";

    public final static String XSD_NS_URI = "http://www.w3.org/2001/XMLSchema";

    public final static String XSD_NS_PREFIX = "xsd";

    public final static String XSI_NS_URI =
            "http://www.w3.org/2001/XMLSchema-instance";

    public final static String XSI_NS_PREFIX = "xsi";

    /**
     * DocumentHelper.getElementText and isXsiNil look up this attribute to detect nil elements.
     */
    public final static QName XSI_NIL = QName.get("nil", XSI_NS_PREFIX, XSI_NS_URI);

    public final static Namespace NS_XSI = Namespace.get(XSI_NS_PREFIX, XSI_NS_URI);

    /**
     * DocumentHelper.isSimpleType reads this attribute to classify configuration elements before a
     * comparison.
     */
    public final static QName XSI_TYPE = QName.get("type", NS_XSI);

    public final static String SOAP_ENCODING_NS_PREFIX = "SOAP-ENC";

    public final static String SOAP_ENCODING_NS_URI =
            "http://schemas.xmlsoap.org/soap/encoding/";

    /**
     * The XML Namespaces standard fixes the xml prefix to this URI. PRESERVE is the xml:space
     * value that asks for whitespace to be kept.
     */
    public final static QName XML_SPACE = QName.get("space", "xml", "http://www.w3.org/XML/1998/namespace");

    public final static String BIBUS_NS_PREFIX = "bus";

    public final static String BIBUS_NS_URI =
            "http://developer.norbevia.com/schemas/bibus/3/";

    public final static String SACAM_1_NS_PREFIX = "sacam1";

    public final static String SACAM_1_NS_URI =
            "http://developer.norbevia.com/schemas/saCAMService/1";

    public final static String CM1_NS_PREFIX = "cm1";

    public final static String CM1_NS_URI =
            "http://developer.norbevia.com/schemas/contentManagerService/1";

    public final static Namespace CM1_NS = new Namespace(
            CM1_NS_PREFIX, CM1_NS_URI);

    public final static String CAMAAA_NS_PREFIX = "camaaa";

    /**
     * DocumentHelper.createXPath registers its custom XPath functions under this URI.
     */
    public final static String CAMAAA_NS_URI =
            "http://developer.norbevia.com/schemas/CAM/AAA/2/";

    public final static String SOAP_ENVELOPE_NS_URI =
            "http://schemas.xmlsoap.org/soap/envelope/";

    public final static String SOAP_ENVELOPE_NS_PREFIX = "SOAP-ENV";

    public final static String PROPERTY_OBJECTCLASS = "objectClass";

    /**
     * Qualified names of the SOAP envelope parts in the standard SOAP 1.1 envelope namespace.
     */
    public final static QName SOAPENV_HEADER = QName.get("Header", SOAP_ENVELOPE_NS_PREFIX, SOAP_ENVELOPE_NS_URI);

    public final static QName SOAPENV_BODY = QName.get("Body", SOAP_ENVELOPE_NS_PREFIX, SOAP_ENVELOPE_NS_URI);

    public final static QName SOAPENV_ENVELOPE = QName.get("Envelope", SOAP_ENVELOPE_NS_PREFIX, SOAP_ENVELOPE_NS_URI);

    public final static QName BIBUS_BIBUSHEADER = QName.get("biBusHeader", BIBUS_NS_PREFIX, BIBUS_NS_URI);

    public final static String STRING_CAM = "CAM";

    public final static QName BIBUS_CAM = QName.get(STRING_CAM, BIBUS_NS_PREFIX, BIBUS_NS_URI);

    public final static String XML_NS_URI = "http://www.w3.org/XML/1998/namespace";

    public final static String XML_NS_PREFIX = "xml";

    /**
     * Prefixed type names such as "xsd:string". As literal strings they match an xsi:type value
     * only when the document uses the xsd prefix.
     */
    public final static String XSD_BASE64BINARY =
            XSD_NS_PREFIX + ":base64Binary";

    public final static String XSD_STRING = XSD_NS_PREFIX + ":string";

    public final static String XSD_INT = XSD_NS_PREFIX + ":int";

    public final static String XSD_ANYURI = XSD_NS_PREFIX + ":anyURI";

    public final static String XSD_UNSIGNEDSHORT =
            XSD_NS_PREFIX + ":unsignedShort";

    public final static String XSD_POSITIVEINTEGER =
            XSD_NS_PREFIX + ":positiveInteger";

    public final static String XSD_BOOLEAN = XSD_NS_PREFIX + ":boolean";

    public final static String PRESERVE = "preserve";

    static final String NULL_NS_URI = "";

    static final String DEFAULT_NS_PREFIX = "";

    /**
     * The reserved namespace that namespace-aware XML processing assigns to xmlns declaration
     * attributes.
     */
    static final String XMLNS_ATTRIBUTE_NS_URI =
            "http://www.w3.org/2000/xmlns/";

    static final String XMLNS_ATTRIBUTE_NS_PREFIX = "xmlns";

    static final String CRN_NS_URI =
            "http://developer.norbevia.com/schemas/crconfig/1/";

    static final String CRN_NS_PREFIX = "crn";

}
