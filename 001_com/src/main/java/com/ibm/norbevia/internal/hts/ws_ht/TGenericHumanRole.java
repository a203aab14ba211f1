/*
 * Declares the XMLBeans binding for a schema type with a single "from" child, plus a Factory that
 * creates or parses instances of it. Every Factory method passes the static type field, the
 * caller's input and the options to the context type loader, then casts the result to this
 * interface. The "from" child is read with getFrom, replaced with setFrom, or created in place
 * with addNewFrom, which returns the new child so the caller can fill it in afterwards. Input
 * errors come back from the loader as XmlException.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * Inherits the extensible-element members from TExtensibleElements. Unlike the optional children
 * of TFrom, the "from" element has no isSet or unset method here, so callers cannot test for it or
 * remove it through this type.
 */
public interface TGenericHumanRole extends TExtensibleElements {
  /**
   * Resolved once, when the interface is initialized, by looking up the handle in the type system
   * tied to this interface's class loader. Every Factory method passes it, so the loader builds or
   * checks documents against this schema type and no other.
   */
  static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(TGenericHumanRole.class
          .getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
          "tgenerichumanrolebeeetype");

  /**
   * Gets the "from" element
   */
  com.ibm.norbevia.internal.hts.ws_ht.TFrom getFrom();

  /**
   * Sets the "from" element
   */
  void setFrom(com.ibm.norbevia.internal.hts.ws_ht.TFrom from);

  /**
   * Appends and returns a new empty "from" element
   */
  com.ibm.norbevia.internal.hts.ws_ht.TFrom addNewFrom();

  /**
   * A factory class with static methods for creating instances of this type.
   */

  final class Factory {
    public static com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole newInstance() {
      // Creates an empty instance with no options. The cast holds because the loader builds an
      // object of the schema type it is given.
      return (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole) XmlBeans.getContextTypeLoader().newInstance(type,
              null);
    }

    /**
     * Options overloads pass the caller's XmlOptions through unchanged. The forms without options
     * pass null instead.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole newInstance(XmlOptions options) {
      return (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole) XmlBeans.getContextTypeLoader().newInstance(type,
              options);
    }

    /** @param xmlAsString the string value to parse */
    public static com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole parse(java.lang.String xmlAsString)
            throws XmlException {
      // The string is parsed as XML content and is not treated as a file path. Malformed text
      // raises XmlException.
      return (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole) XmlBeans.getContextTypeLoader().parse(xmlAsString,
              type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole parse(java.lang.String xmlAsString,
            XmlOptions options) throws XmlException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole) XmlBeans.getContextTypeLoader().parse(xmlAsString,
              type, options);
    }

    /** @param file the file from which to load an xml document */
    public static com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole parse(java.io.File file) throws XmlException,
            IOException {
      // File and URL overloads can also fail with IOException when the source cannot be read, in
      // addition to XmlException for bad content.
      return (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole) XmlBeans.getContextTypeLoader().parse(file, type,
              null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole parse(java.io.File file, XmlOptions options)
            throws XmlException, IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole) XmlBeans.getContextTypeLoader().parse(file, type,
              options);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole parse(java.net.URL u) throws XmlException,
            IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole) XmlBeans.getContextTypeLoader().parse(u, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole parse(java.net.URL u, XmlOptions options)
            throws XmlException, IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole) XmlBeans.getContextTypeLoader().parse(u, type,
              options);
    }

    /** @param is the InputStream from which to load an xml document */
    public static com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole parse(java.io.InputStream is)
            throws XmlException, IOException {
      // A byte stream leaves character decoding to the parser. The Reader overloads below receive
      // characters that are already decoded.
      return (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole) XmlBeans.getContextTypeLoader().parse(is, type,
              null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole parse(java.io.InputStream is, XmlOptions options)
            throws XmlException, IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole) XmlBeans.getContextTypeLoader().parse(is, type,
              options);
    }

    /** @param r the Reader from which to load an xml document */
    public static com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole parse(java.io.Reader r) throws XmlException,
            IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole) XmlBeans.getContextTypeLoader().parse(r, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole parse(java.io.Reader r, XmlOptions options)
            throws XmlException, IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole) XmlBeans.getContextTypeLoader().parse(r, type,
              options);
    }

    /**
     * Takes a standard StAX reader. Unlike the XMLInputStream overloads further down, it declares
     * only XmlException.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole parse(javax.xml.stream.XMLStreamReader sr)
            throws XmlException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole) XmlBeans.getContextTypeLoader().parse(sr, type,
              null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole parse(javax.xml.stream.XMLStreamReader sr,
            XmlOptions options) throws XmlException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole) XmlBeans.getContextTypeLoader().parse(sr, type,
              options);
    }

    /**
     * Binds from an existing DOM node instead of from serialized text.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole parse(org.w3c.dom.Node node)
            throws XmlException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole) XmlBeans.getContextTypeLoader().parse(node, type,
              null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole parse(org.w3c.dom.Node node, XmlOptions options)
            throws XmlException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole) XmlBeans.getContextTypeLoader().parse(node, type,
              options);
    }

    /**
     * XMLInputStream is the stream type from the XMLBeans library itself, so these overloads can
     * also throw that library's XMLStreamException.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole parse(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException,
            org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole) XmlBeans.getContextTypeLoader().parse(xis, type,
              null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole parse(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException,
            org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole) XmlBeans.getContextTypeLoader().parse(xis, type,
              options);
    }

    /**
     * Instead of building an object, wraps the given stream in one that validates its events
     * against this type as they are read.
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
     * The private constructor keeps Factory a holder of static methods only.
     */
    private Factory() {
    } // No instance of this class allowed
  }
}
