/*
 * Declares an XMLBeans complex type that extends TExtensibleMixedContentElements with a "name"
 * attribute held as an NCName and a "type" attribute held as a QName, each readable and writable
 * either as a plain Java value or as its XML value object. The static type field resolves the
 * schema type through the interface's own class loader, and the nested Factory is how callers
 * obtain instances. Every Factory method hands that type to the context type loader, which builds
 * an empty instance, parses XML from a string, file, URL, byte stream, character reader, StAX
 * reader, DOM node or XMLInputStream, or wraps an XMLInputStream for validation.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * An XML TParameter.
 *
 * This is a complex type.
 */
public interface TParameter extends TExtensibleMixedContentElements {
  /**
   * Resolved when the interface is first initialized, which happens the first time a Factory
   * method reads TParameter.type; every factory call below relies on this one handle instead of
   * looking the type up again.
   */
  SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
      TParameter.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
      .resolveHandle("tparameter6807type");

  /**
   * Gets the "name" attribute
   */
  java.lang.String getName();

  /**
   * Gets (as xml) the "name" attribute
   */
  org.apache.xmlbeans.XmlNCName xgetName();

  /**
   * Sets the "name" attribute
   */
  void setName(java.lang.String name);

  /**
   * Sets (as xml) the "name" attribute
   */
  void xsetName(org.apache.xmlbeans.XmlNCName name);

  /**
   * Gets the "type" attribute
   */
  javax.xml.namespace.QName getType();

  /**
   * Gets (as xml) the "type" attribute
   */
  org.apache.xmlbeans.XmlQName xgetType();

  /**
   * Sets the "type" attribute
   */
  void setType(javax.xml.namespace.QName type);

  /**
   * Sets (as xml) the "type" attribute
   */
  void xsetType(org.apache.xmlbeans.XmlQName type);

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */
  public static final class Factory {
    public static TParameter newInstance() {
      // Passing null for the options makes the loader use its defaults; the returned instance is
      // empty, so name and type stay unset until the setters are called.
      return (TParameter) XmlBeans.getContextTypeLoader().newInstance(TParameter.type, null);
    }

    /**
     * Same as the no-argument form, but the caller's options are forwarded to the loader.
     */
    public static TParameter newInstance(final XmlOptions options) {
      return (TParameter) XmlBeans.getContextTypeLoader().newInstance(TParameter.type, options);
    }

    /** @param xmlAsString the string value to parse */
    public static TParameter parse(final java.lang.String xmlAsString) throws XmlException {
      // The string must hold the XML text itself, not a path to it; parse failures surface as
      // XmlException.
      return (TParameter) XmlBeans.getContextTypeLoader().parse(xmlAsString, TParameter.type, null);
    }

    public static TParameter parse(final java.lang.String xmlAsString,
                                   final XmlOptions options) throws XmlException {
      return (TParameter) XmlBeans.getContextTypeLoader().parse(xmlAsString, TParameter.type, options);
    }

    /** @param file the file from which to load an xml document */
    public static TParameter parse(final java.io.File file) throws XmlException, IOException {
      // Reading the file can fail with IOException in addition to XmlException for malformed
      // content.
      return (TParameter) XmlBeans.getContextTypeLoader().parse(file, TParameter.type, null);
    }

    public static TParameter parse(final java.io.File file,
                                   final XmlOptions options) throws XmlException, IOException {
      return (TParameter) XmlBeans.getContextTypeLoader().parse(file, TParameter.type, options);
    }

    /**
     * The loader fetches the URL itself, so access or network failures arrive as IOException.
     */
    public static TParameter parse(final java.net.URL url) throws XmlException, IOException {
      return (TParameter) XmlBeans.getContextTypeLoader().parse(url, TParameter.type, null);
    }

    public static TParameter parse(final java.net.URL url,
                                   final XmlOptions options) throws XmlException, IOException {
      return (TParameter) XmlBeans.getContextTypeLoader().parse(url, TParameter.type, options);
    }

    /**
     * Use the Reader overload instead when the text is already decoded into characters.
     */
    public static TParameter parse(final java.io.InputStream is) throws XmlException, IOException {
      return (TParameter) XmlBeans.getContextTypeLoader().parse(is, TParameter.type, null);
    }

    public static TParameter parse(final java.io.InputStream is,
                                   final XmlOptions options) throws XmlException, IOException {
      return (TParameter) XmlBeans.getContextTypeLoader().parse(is, TParameter.type, options);
    }

    public static TParameter parse(final java.io.Reader r) throws XmlException, IOException {
      return (TParameter) XmlBeans.getContextTypeLoader().parse(r, TParameter.type, null);
    }

    public static TParameter parse(final java.io.Reader r,
                                   final XmlOptions options) throws XmlException, IOException {
      return (TParameter) XmlBeans.getContextTypeLoader().parse(r, TParameter.type, options);
    }

    /**
     * The StAX reader and DOM node forms declare only XmlException, unlike the file, URL and
     * stream forms.
     */
    public static TParameter parse(final javax.xml.stream.XMLStreamReader sr) throws XmlException {
      return (TParameter) XmlBeans.getContextTypeLoader().parse(sr, TParameter.type, null);
    }

    public static TParameter parse(final javax.xml.stream.XMLStreamReader sr,
                                   final XmlOptions options) throws XmlException {
      return (TParameter) XmlBeans.getContextTypeLoader().parse(sr, TParameter.type, options);
    }

    public static TParameter parse(final org.w3c.dom.Node node) throws XmlException {
      return (TParameter) XmlBeans.getContextTypeLoader().parse(node, TParameter.type, null);
    }

    public static TParameter parse(final org.w3c.dom.Node node,
                                   final XmlOptions options) throws XmlException {
      return (TParameter) XmlBeans.getContextTypeLoader().parse(node, TParameter.type, options);
    }

    /**
     * The XMLInputStream forms also declare XMLStreamException, which reading from that stream may
     * raise.
     */
    public static TParameter parse(final org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
      return (TParameter) XmlBeans.getContextTypeLoader().parse(xis, TParameter.type, null);
    }

    public static TParameter parse(final org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                   final XmlOptions options) throws XmlException, XMLStreamException {
      return (TParameter) XmlBeans.getContextTypeLoader().parse(xis, TParameter.type, options);
    }

    /**
     * Returns a wrapper around the given stream whose events are checked against TParameter.type
     * as they are read, instead of building a TParameter.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(final org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TParameter.type, null);
    }

    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(final org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                                   final XmlOptions options) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TParameter.type, options);
    }

    private Factory() { } // No instance of this class allowed
  }
}
