package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * XmlBeans binding for TExtensions, a repeating list of "extension" elements of type TExtension.
 * All index-based accessors use zero-based positions within that list.
 */
public interface TExtensions extends TExtensibleElements {
  /**
   * The type is resolved from the same compiled type system as the other types in this package,
   * under the handle "textensions5ec6type". A mismatch here breaks every Factory method below.
   */
  static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(TExtensions.class.getClassLoader(),
          "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("textensions5ec6type");

  /**
   * Gets array of all "extension" elements.
   * 
   * @return The array of values.
   */
  com.ibm.norbevia.internal.hts.ws_ht.TExtension[] getExtensionArray();

  /**
   * Gets ith "extension" element.
   * 
   * @param i The index of the "extension" element.
   */
  com.ibm.norbevia.internal.hts.ws_ht.TExtension getExtensionArray(int i);

  /**
   * Returns number of "extension" element.
   * 
   * @return The count of elements.
   */
  int sizeOfExtensionArray();

  /**
   * Sets array of all "extension" elements
   * 
   * @param extensionArray The new array of elements.
   */
  void setExtensionArray(com.ibm.norbevia.internal.hts.ws_ht.TExtension[] extensionArray);

  /**
   * Sets ith "extension" element.
   * 
   * @param i The index of the "extension" element.
   * @param extension The new value of the "extension" element.
   */
  void setExtensionArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TExtension extension);

  /**
   * Inserts and returns a new empty value (as xml) as the ith "extension" element.
   * 
   * @param i The index of the "extension" element to inserted.
   */
  com.ibm.norbevia.internal.hts.ws_ht.TExtension insertNewExtension(int i);

  /**
   * Appends and returns a new empty value (as xml) as the last "extension" element.
   */
  com.ibm.norbevia.internal.hts.ws_ht.TExtension addNewExtension();

  /**
   * Removes the ith "extension" element.
   * 
   * @param i The index of the "extension" element to remove.
   */
  void removeExtension(int i);

  /**
   * A factory class with static methods for creating instances of this type.
   */

  final class Factory {
    /**
     * Creates an empty instance. Its extension list starts out with zero entries until
     * addNewExtension or insertNewExtension is called.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TExtensions newInstance() {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtensions) XmlBeans.getContextTypeLoader().newInstance(type, null);
    }

    /**
     * Same as the no-argument newInstance(), but uses the caller's XmlOptions instead of the
     * defaults.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TExtensions newInstance(XmlOptions options) {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtensions) XmlBeans.getContextTypeLoader().newInstance(type, options);
    }

    /** @param xmlAsString the string value to parse */
    public static com.ibm.norbevia.internal.hts.ws_ht.TExtensions parse(java.lang.String xmlAsString)
            throws XmlException {
      // Parses a string into this type. XML that does not match the type raises XmlException
      // rather than returning null.
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtensions) XmlBeans.getContextTypeLoader().parse(xmlAsString, type,
              null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TExtensions parse(java.lang.String xmlAsString, XmlOptions options)
            throws XmlException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtensions) XmlBeans.getContextTypeLoader().parse(xmlAsString, type,
              options);
    }

    /** @param file the file from which to load an xml document */
    public static com.ibm.norbevia.internal.hts.ws_ht.TExtensions parse(java.io.File file) throws XmlException,
            IOException {
      // Loads the document from a file, so both I/O and parse errors propagate to the caller.
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtensions) XmlBeans.getContextTypeLoader().parse(file, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TExtensions parse(java.io.File file, XmlOptions options)
            throws XmlException, IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtensions) XmlBeans.getContextTypeLoader()
              .parse(file, type, options);
    }

    /**
     * Fetches the URL and parses the result. Failures while fetching are reported as IOException.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TExtensions parse(java.net.URL u) throws XmlException,
            IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtensions) XmlBeans.getContextTypeLoader().parse(u, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TExtensions parse(java.net.URL u, XmlOptions options)
            throws XmlException, IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtensions) XmlBeans.getContextTypeLoader().parse(u, type, options);
    }

    /** @param is the InputStream from which to load an xml document */
    public static com.ibm.norbevia.internal.hts.ws_ht.TExtensions parse(java.io.InputStream is) throws XmlException,
            IOException {
      // Parses bytes from the stream and detects the encoding from the XML itself.
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtensions) XmlBeans.getContextTypeLoader().parse(is, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TExtensions parse(java.io.InputStream is, XmlOptions options)
            throws XmlException, IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtensions) XmlBeans.getContextTypeLoader().parse(is, type, options);
    }

    /** @param r the Reader from which to load an xml document */
    public static com.ibm.norbevia.internal.hts.ws_ht.TExtensions parse(java.io.Reader r) throws XmlException,
            IOException {
      // Parses characters that have already been decoded.
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtensions) XmlBeans.getContextTypeLoader().parse(r, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TExtensions parse(java.io.Reader r, XmlOptions options)
            throws XmlException, IOException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtensions) XmlBeans.getContextTypeLoader().parse(r, type, options);
    }

    /**
     * Reads from a StAX reader, starting at its current event.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TExtensions parse(javax.xml.stream.XMLStreamReader sr)
            throws XmlException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtensions) XmlBeans.getContextTypeLoader().parse(sr, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TExtensions parse(javax.xml.stream.XMLStreamReader sr,
            XmlOptions options) throws XmlException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtensions) XmlBeans.getContextTypeLoader().parse(sr, type, options);
    }

    /**
     * Builds a new store from a DOM node. Later changes to the returned object are made in that
     * store.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TExtensions parse(org.w3c.dom.Node node) throws XmlException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtensions) XmlBeans.getContextTypeLoader().parse(node, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TExtensions parse(org.w3c.dom.Node node, XmlOptions options)
            throws XmlException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtensions) XmlBeans.getContextTypeLoader().parse(node, type, options);
    }

    /**
     * Uses the legacy XmlBeans XMLInputStream API, which adds its own XMLStreamException to the
     * signature.
     */
    public static com.ibm.norbevia.internal.hts.ws_ht.TExtensions parse(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException,
            org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtensions) XmlBeans.getContextTypeLoader().parse(xis, type, null);
    }

    public static com.ibm.norbevia.internal.hts.ws_ht.TExtensions parse(
            org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException,
            org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.ibm.norbevia.internal.hts.ws_ht.TExtensions) XmlBeans.getContextTypeLoader().parse(xis, type, options);
    }

    /**
     * Returns a stream that validates each event against this type while it is being read.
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
     * The private constructor keeps Factory purely static.
     */
    private Factory() {
    } // No instance of this class allowed
  }
}
