package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * XmlBeans binding for the TExtension schema type. It extends TExtensibleElements and adds two
 * attributes, "namespace" and "mustUnderstand". Each attribute has a plain getter and setter plus
 * an x-prefixed pair that works on the XmlBeans value object.
 */
public interface TExtension extends TExtensibleElements {
  /**
   * This resolves the schema type once, when the interface is initialised, from a compiled type
   * system found through this interface's own class loader. If the type system name or the
   * "textension8f31type" handle does not match what is on that class path, every Factory call
   * fails.
   */
  static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(TExtension.class.getClassLoader(),
          "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("textension8f31type");

  /**
   * Gets the "namespace" attribute.
   * 
   * @return The value of the attribute.
   */
  String getNamespace();

  /**
   * Gets (as xml) the "namespace" attribute.
   * 
   * @return The (XML) value of the attribute.
   */
  XmlAnyURI xgetNamespace();

  /**
   * Sets the "namespace" attribute.
   * 
   * @param namespace The value to set.
   */
  void setNamespace(String namespace);

  /**
   * Sets (as xml) the "namespace" attribute.
   * 
   * @param namespace The (XML) value to set.
   */
  void xsetNamespace(XmlAnyURI namespace);

  /**
   * Gets the "mustUnderstand" attribute.
   * 
   * @return The value of the attribute.
   */
  TBoolean.Enum getMustUnderstand();

  /**
   * Gets (as xml) the "mustUnderstand" attribute.
   * 
   * @return The (XML) value of the attribute.
   */
  TBoolean xgetMustUnderstand();

  /**
   * Sets the "mustUnderstand" attribute.
   * 
   * @param mustUnderstand The value to set.
   */
  void setMustUnderstand(TBoolean.Enum mustUnderstand);

  /**
   * Sets (as xml) the "mustUnderstand" attribute.
   * 
   * @param mustUnderstand The value to set.
   */
  void xsetMustUnderstand(TBoolean mustUnderstand);

  /**
   * A factory class with static methods for creating instances of this type.
   */

  final class Factory {
    /**
     * Creates an empty, unattached instance of this type through the context type loader. Passing
     * null uses the default XmlOptions.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TExtension newInstance() {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtension) XmlBeans.getContextTypeLoader().newInstance(type, null);
    }

    /**
     * Same as newInstance(), but the caller's options control how the new store is set up.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TExtension newInstance(XmlOptions options) {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtension) XmlBeans.getContextTypeLoader()
              .newInstance(type, options);
    }

    /** @param xmlAsString the string value to parse */
    public static com.ibm.norbevia.internal.hts.ws_ht.TExtension parse(java.lang.String xmlAsString)
            throws XmlException {
      // Parses the whole string as a document of this type. Malformed or non-matching XML raises
      // XmlException, and the result is cast to TExtension.
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtension) XmlBeans.getContextTypeLoader().parse(xmlAsString, type,
              null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TExtension parse(java.lang.String xmlAsString, XmlOptions options)
            throws XmlException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtension) XmlBeans.getContextTypeLoader().parse(xmlAsString, type,
              options);
    }

    /** @param file the file from which to load an xml document */
    public static com.ibm.norbevia.internal.hts.ws_ht.TExtension parse(java.io.File file) throws XmlException,
            IOException {
      // Reads and parses the file, so both I/O failures (IOException) and XML failures
      // (XmlException) reach the caller.
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtension) XmlBeans.getContextTypeLoader().parse(file, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TExtension parse(java.io.File file, XmlOptions options)
            throws XmlException, IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtension) XmlBeans.getContextTypeLoader().parse(file, type, options);
    }

    /**
     * Opens and reads the URL before parsing. Network or access errors surface as IOException.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TExtension parse(java.net.URL u) throws XmlException, IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtension) XmlBeans.getContextTypeLoader().parse(u, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TExtension parse(java.net.URL u, XmlOptions options)
            throws XmlException, IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtension) XmlBeans.getContextTypeLoader().parse(u, type, options);
    }

    /** @param is the InputStream from which to load an xml document */
    public static com.ibm.norbevia.internal.hts.ws_ht.TExtension parse(java.io.InputStream is) throws XmlException,
            IOException {
      // Parses from the stream, letting the parser work out the character encoding. The stream is
      // left for the caller to manage.
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtension) XmlBeans.getContextTypeLoader().parse(is, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TExtension parse(java.io.InputStream is, XmlOptions options)
            throws XmlException, IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtension) XmlBeans.getContextTypeLoader().parse(is, type, options);
    }

    /** @param r the Reader from which to load an xml document */
    public static com.ibm.norbevia.internal.hts.ws_ht.TExtension parse(java.io.Reader r) throws XmlException,
            IOException {
      // Parses character data that has already been decoded. Any encoding declared inside the XML
      // does not change how these characters are read.
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtension) XmlBeans.getContextTypeLoader().parse(r, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TExtension parse(java.io.Reader r, XmlOptions options)
            throws XmlException, IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtension) XmlBeans.getContextTypeLoader().parse(r, type, options);
    }

    /**
     * Builds the object from the current position of a StAX reader, so the reader must be
     * positioned where the content of this type starts.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TExtension parse(javax.xml.stream.XMLStreamReader sr)
            throws XmlException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtension) XmlBeans.getContextTypeLoader().parse(sr, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TExtension parse(javax.xml.stream.XMLStreamReader sr,
            XmlOptions options) throws XmlException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtension) XmlBeans.getContextTypeLoader().parse(sr, type, options);
    }

    /**
     * Copies from an existing DOM node into a new XmlBeans store bound to this type.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TExtension parse(org.w3c.dom.Node node) throws XmlException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtension) XmlBeans.getContextTypeLoader().parse(node, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TExtension parse(org.w3c.dom.Node node, XmlOptions options)
            throws XmlException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtension) XmlBeans.getContextTypeLoader().parse(node, type, options);
    }

    /**
     * Uses the older XmlBeans XMLInputStream API, which can also throw that API's own
     * XMLStreamException.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TExtension parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtension) XmlBeans.getContextTypeLoader().parse(xis, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TExtension parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
            XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtension) XmlBeans.getContextTypeLoader().parse(xis, type, options);
    }

    /**
     * Wraps the stream so that events are checked against this schema type as they are read.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException,
            org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
    }

    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException,
            org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
    }

    /**
     * Factory holds only static methods, so the private constructor stops it from being
     * instantiated.
     */
    private Factory() {
    } // No instance of this class allowed
  }
}
