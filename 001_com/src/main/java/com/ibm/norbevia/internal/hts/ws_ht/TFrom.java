package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlQName;

/**
 * XmlBeans binding for TFrom, which uses mixed content, so text may sit alongside the child
 * elements. It has optional "argument" and "literal" children and two optional attributes. Each
 * optional part has an isSet/unset pair, so "absent" can be told apart from "present but empty".
 */
public interface TFrom extends TExtensibleMixedContentElements {
  /**
   * Looks up the type under the handle "tfromc6b0type" in the shared compiled type system.
   * Together with its siblings, this depends on that type system being reachable through this
   * class loader.
   */
  static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(TFrom.class.getClassLoader(),
          "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tfromc6b0type");

  /**
   * Gets the "argument" element
   */
  com.ibm.norbevia.internal.hts.ws_ht.TArgument getArgument();

  /**
   * True if has "argument" element
   */
  boolean isSetArgument();

  /**
   * Sets the "argument" element
   */
  void setArgument(com.ibm.norbevia.internal.hts.ws_ht.TArgument argument);

  /**
   * Appends and returns a new empty "argument" element
   */
  com.ibm.norbevia.internal.hts.ws_ht.TArgument addNewArgument();

  /**
   * Unsets the "argument" element
   */
  void unsetArgument();

  /**
   * Gets the "literal" element
   */
  com.ibm.norbevia.internal.hts.ws_ht.TLiteral getLiteral();

  /**
   * True if has "literal" element
   */
  boolean isSetLiteral();

  /**
   * Sets the "literal" element
   */
  void setLiteral(com.ibm.norbevia.internal.hts.ws_ht.TLiteral literal);

  /**
   * Appends and returns a new empty "literal" element
   */
  com.ibm.norbevia.internal.hts.ws_ht.TLiteral addNewLiteral();

  /**
   * Unsets the "literal" element
   */
  void unsetLiteral();

  /**
   * Gets the "expressionLanguage" attribute.
   * 
   * @return The value of the attribute.
   */
  String getExpressionLanguage();

  /**
   * Gets (as xml) the "expressionLanguage" attribute.
   * 
   * @return The (XML) value of the attribute.
   */
  XmlAnyURI xgetExpressionLanguage();

  /**
   * True if has "expressionLanguage" attribute
   */
  boolean isSetExpressionLanguage();

  /**
   * Sets the "expressionLanguage" attribute.
   * 
   * @param expressionLanguage The value to set.
   */
  void setExpressionLanguage(String expressionLanguage);

  /**
   * Sets (as xml) the "expressionLanguage" attribute.
   * 
   * @param expressionLanguage The (XML) value to set.
   */
  void xsetExpressionLanguage(XmlAnyURI expressionLanguage);

  /**
   * Unset the attribute "expressionLanguage"
   */
  void unsetExpressionLanguage();

  /**
   * Gets the "logicalPeopleGroup" attribute.
   * 
   * @return The value of the attribute.
   */
  javax.xml.namespace.QName getLogicalPeopleGroup();

  /**
   * Gets (as xml) the "logicalPeopleGroup" attribute.
   * 
   * @return The (XML) value of the attribute.
   */
  XmlQName xgetLogicalPeopleGroup();

  /**
   * True if has "logicalPeopleGroup" attribute
   */
  boolean isSetLogicalPeopleGroup();

  /**
   * Sets the "logicalPeopleGroup" attribute.
   * 
   * @param logicalPeopleGroup The value to set.
   */
  void setLogicalPeopleGroup(javax.xml.namespace.QName logicalPeopleGroup);

  /**
   * Sets (as xml) the "logicalPeopleGroup" attribute.
   * 
   * @param logicalPeopleGroup The (XML) value to set.
   */
  void xsetLogicalPeopleGroup(org.apache.xmlbeans.XmlQName logicalPeopleGroup);

  /**
   * Unset the attribute "logicalPeopleGroup"
   */
  void unsetLogicalPeopleGroup();

  /**
   * A factory class with static methods for creating instances of this type.
   */

  final class Factory {
    /**
     * Creates an empty TFrom in which none of the optional children or attributes are set yet.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TFrom newInstance() {
      return (com.ibm.norbevia.internal.hts.ws_ht.TFrom) XmlBeans.getContextTypeLoader().newInstance(type, null);
    }

    /**
     * Same as newInstance(), but applies the caller's XmlOptions.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TFrom newInstance(XmlOptions options) {
      return (com.ibm.norbevia.internal.hts.ws_ht.TFrom) XmlBeans.getContextTypeLoader().newInstance(type, options);
    }

    /** @param xmlAsString the string value to parse */
    public static com.ibm.norbevia.internal.hts.ws_ht.TFrom parse(java.lang.String xmlAsString) throws XmlException {
      // Parses the string as TFrom. Content that cannot be parsed as this type raises
      // XmlException.
      return (com.ibm.norbevia.internal.hts.ws_ht.TFrom) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TFrom parse(java.lang.String xmlAsString, XmlOptions options)
            throws XmlException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TFrom) XmlBeans.getContextTypeLoader().parse(xmlAsString, type,
              options);
    }

    /** @param file the file from which to load an xml document */
    public static com.ibm.norbevia.internal.hts.ws_ht.TFrom parse(java.io.File file) throws XmlException, IOException {
      // Reads and parses the file. Both IOException and XmlException may be thrown.
      return (com.ibm.norbevia.internal.hts.ws_ht.TFrom) XmlBeans.getContextTypeLoader().parse(file, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TFrom parse(java.io.File file, XmlOptions options)
            throws XmlException, IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TFrom) XmlBeans.getContextTypeLoader().parse(file, type, options);
    }

    /**
     * Retrieves the URL content and parses it. Network errors surface as IOException.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TFrom parse(java.net.URL u) throws XmlException, IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TFrom) XmlBeans.getContextTypeLoader().parse(u, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TFrom parse(java.net.URL u, XmlOptions options) throws XmlException,
            IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TFrom) XmlBeans.getContextTypeLoader().parse(u, type, options);
    }

    /** @param is the InputStream from which to load an xml document */
    public static com.ibm.norbevia.internal.hts.ws_ht.TFrom parse(java.io.InputStream is) throws XmlException,
            IOException {
      // Parses a byte stream, with the encoding taken from the XML declaration or detected from
      // the bytes.
      return (com.ibm.norbevia.internal.hts.ws_ht.TFrom) XmlBeans.getContextTypeLoader().parse(is, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TFrom parse(java.io.InputStream is, XmlOptions options)
            throws XmlException, IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TFrom) XmlBeans.getContextTypeLoader().parse(is, type, options);
    }

    /** @param r the Reader from which to load an xml document */
    public static com.ibm.norbevia.internal.hts.ws_ht.TFrom parse(java.io.Reader r) throws XmlException, IOException {
      // Parses characters that have already been decoded from the reader.
      return (com.ibm.norbevia.internal.hts.ws_ht.TFrom) XmlBeans.getContextTypeLoader().parse(r, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TFrom parse(java.io.Reader r, XmlOptions options)
            throws XmlException, IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TFrom) XmlBeans.getContextTypeLoader().parse(r, type, options);
    }

    /**
     * Parses from a StAX reader, beginning at its current position.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TFrom parse(javax.xml.stream.XMLStreamReader sr)
            throws XmlException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TFrom) XmlBeans.getContextTypeLoader().parse(sr, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TFrom parse(javax.xml.stream.XMLStreamReader sr,
            XmlOptions options) throws XmlException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TFrom) XmlBeans.getContextTypeLoader().parse(sr, type, options);
    }

    /**
     * Copies a DOM node into a new XmlBeans store bound to TFrom.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TFrom parse(org.w3c.dom.Node node) throws XmlException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TFrom) XmlBeans.getContextTypeLoader().parse(node, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TFrom parse(org.w3c.dom.Node node, XmlOptions options)
            throws XmlException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TFrom) XmlBeans.getContextTypeLoader().parse(node, type, options);
    }

    /**
     * Uses the older XmlBeans XMLInputStream, which brings its own exception type.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TFrom parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TFrom) XmlBeans.getContextTypeLoader().parse(xis, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TFrom parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
            XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TFrom) XmlBeans.getContextTypeLoader().parse(xis, type, options);
    }

    /**
     * Wraps the stream so that TFrom's schema rules are checked while it is read.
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
     * The private constructor keeps Factory from being instantiated.
     */
    private Factory() {
    } // No instance of this class allowed
  }
}
