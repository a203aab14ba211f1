/*
 * Binds an XML request document whose root element carries an identifier, held as an xs:anyURI
 * value, and a content-type string, and gives static ways to create, parse and validate such
 * documents. The outer interface stands for the document and the nested GetTaskDescription
 * interface for its root element. Of the two fields, only contentType has a presence test and an
 * unset method, so code reading it should call isSetContentType before relying on its value, while
 * identifier offers only get and set. A caller builds one with Factory.newInstance,
 * addNewGetTaskDescription and the setters, or parses XML with a Factory.parse overload; every
 * factory method passes this document's SchemaType to the context type loader.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface GetTaskDescriptionDocument extends XmlObject {
  /**
   * Resolved once at interface initialisation by loading the named type system through this
   * interface's class loader and looking up the document type by handle; those resources must be
   * reachable from that loader.
   */
  SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                        GetTaskDescriptionDocument.class.getClassLoader(), 
                        "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
                    .resolveHandle("gettaskdescription7850doctype");

  /**
   * Root element of the document; on a document fresh from newInstance, create it with
   * addNewGetTaskDescription before setting fields.
   */
  GetTaskDescription getGetTaskDescription();
  void setGetTaskDescription(GetTaskDescription getTaskDescription);
  /**
   * Creates an empty root inside this document and returns it, so values set on the returned
   * object are written straight into this document.
   */
  GetTaskDescription addNewGetTaskDescription();

  public static interface GetTaskDescription extends XmlObject {
    /**
     * Same type system, different handle, naming the element's own content type; the nested
     * Factory uses it to build a bare element outside any document.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                          GetTaskDescription.class.getClassLoader(), 
                          "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
                      .resolveHandle("gettaskdescription6fadelemtype");

    /**
     * Plain string view of the identifier; xgetIdentifier returns the XmlAnyURI value object,
     * which keeps its schema type.
     */
    String getIdentifier();
    XmlAnyURI xgetIdentifier();
    /**
     * setIdentifier takes a raw string, while xsetIdentifier takes a value that is already an
     * XmlAnyURI.
     */
    void setIdentifier(String identifier);
    void xsetIdentifier(XmlAnyURI identifier);
    /**
     * The x-prefixed pair works on the XmlString node rather than a Java String.
     */
    String getContentType();
    XmlString xgetContentType();
    /**
     * Reports whether contentType is present, which lets a caller tell a missing value apart from
     * a value that happens to be empty.
     */
    boolean isSetContentType();
    void setContentType(String contentType);
    void xsetContentType(XmlString contentType);
    /**
     * Removes contentType entirely, after which isSetContentType reports false; setting it again
     * restores it.
     */
    void unsetContentType();

    /**
     * Builds a free-standing GetTaskDescription element; the no-argument form passes null options,
     * meaning XmlBeans defaults.
     */
    public static final class Factory {
      public static GetTaskDescription newInstance() {
        return (GetTaskDescription) XmlBeans.getContextTypeLoader()
                 .newInstance(GetTaskDescription.type, null);
      }
      public static GetTaskDescription newInstance(XmlOptions options) {
        return (GetTaskDescription) XmlBeans.getContextTypeLoader()
                 .newInstance(GetTaskDescription.type, options);
      }

      private Factory() {}
    }
  }

  /**
   * Each method hands the document's SchemaType to the thread's context type loader and casts the
   * result; null options mean defaults, and given options are forwarded unchanged.
   */
  public static final class Factory {
    public static GetTaskDescriptionDocument newInstance() {
      return (GetTaskDescriptionDocument) XmlBeans.getContextTypeLoader()
               .newInstance(GetTaskDescriptionDocument.type, null);
    }
    public static GetTaskDescriptionDocument newInstance(XmlOptions options) {
      return (GetTaskDescriptionDocument) XmlBeans.getContextTypeLoader()
               .newInstance(GetTaskDescriptionDocument.type, options);
    }

    /**
     * Each parse overload reads one source into a document of this type; malformed XML is reported
     * as XmlException, and the file, URL, stream and reader forms may also throw IOException while
     * reading.
     */
    public static GetTaskDescriptionDocument parse(String xmlAsString)
        throws XmlException {
      return (GetTaskDescriptionDocument) XmlBeans.getContextTypeLoader()
               .parse(xmlAsString, GetTaskDescriptionDocument.type, null);
    }
    public static GetTaskDescriptionDocument parse(String xmlAsString, XmlOptions options)
        throws XmlException {
      return (GetTaskDescriptionDocument) XmlBeans.getContextTypeLoader()
               .parse(xmlAsString, GetTaskDescriptionDocument.type, options);
    }
    public static GetTaskDescriptionDocument parse(File file)
        throws XmlException, IOException {
      return (GetTaskDescriptionDocument) XmlBeans.getContextTypeLoader()
               .parse(file, GetTaskDescriptionDocument.type, null);
    }
    public static GetTaskDescriptionDocument parse(File file, XmlOptions options)
        throws XmlException, IOException {
      return (GetTaskDescriptionDocument) XmlBeans.getContextTypeLoader()
               .parse(file, GetTaskDescriptionDocument.type, options);
    }
    public static GetTaskDescriptionDocument parse(URL u) 
        throws XmlException, IOException {
      return (GetTaskDescriptionDocument) XmlBeans.getContextTypeLoader()
               .parse(u, GetTaskDescriptionDocument.type, null);
    }
    public static GetTaskDescriptionDocument parse(URL u, XmlOptions options)
        throws XmlException, IOException {
      return (GetTaskDescriptionDocument) XmlBeans.getContextTypeLoader()
               .parse(u, GetTaskDescriptionDocument.type, options);
    }
    public static GetTaskDescriptionDocument parse(InputStream is)
        throws XmlException, IOException {
      return (GetTaskDescriptionDocument) XmlBeans.getContextTypeLoader()
               .parse(is, GetTaskDescriptionDocument.type, null);
    }
    public static GetTaskDescriptionDocument parse(InputStream is, XmlOptions options)
        throws XmlException, IOException {
      return (GetTaskDescriptionDocument) XmlBeans.getContextTypeLoader()
               .parse(is, GetTaskDescriptionDocument.type, options);
    }
    public static GetTaskDescriptionDocument parse(Reader r)
        throws XmlException, IOException {
      return (GetTaskDescriptionDocument) XmlBeans.getContextTypeLoader()
               .parse(r, GetTaskDescriptionDocument.type, null);
    }
    public static GetTaskDescriptionDocument parse(Reader r, XmlOptions options)
        throws XmlException, IOException {
      return (GetTaskDescriptionDocument) XmlBeans.getContextTypeLoader()
               .parse(r, GetTaskDescriptionDocument.type, options);
    }
    /**
     * The stream-reader and DOM forms take input the caller already holds, so they declare only
     * XmlException.
     */
    public static GetTaskDescriptionDocument parse(XMLStreamReader sr) 
        throws XmlException {
      return (GetTaskDescriptionDocument) XmlBeans.getContextTypeLoader()
               .parse(sr, GetTaskDescriptionDocument.type, null);
    }
    public static GetTaskDescriptionDocument parse(XMLStreamReader sr, XmlOptions options)
        throws XmlException {
      return (GetTaskDescriptionDocument) XmlBeans.getContextTypeLoader()
               .parse(sr, GetTaskDescriptionDocument.type, options);
    }
    public static GetTaskDescriptionDocument parse(Node node) 
        throws XmlException {
      return (GetTaskDescriptionDocument) XmlBeans.getContextTypeLoader()
               .parse(node, GetTaskDescriptionDocument.type, null);
    }
    public static GetTaskDescriptionDocument parse(Node node, XmlOptions options)
        throws XmlException {
      return (GetTaskDescriptionDocument) XmlBeans.getContextTypeLoader()
               .parse(node, GetTaskDescriptionDocument.type, options);
    }
    /**
     * Uses the XmlBeans XMLInputStream type, which adds XMLStreamException to the possible
     * failures.
     */
    public static GetTaskDescriptionDocument parse(XMLInputStream xis)
        throws XmlException, XMLStreamException {
      return (GetTaskDescriptionDocument) XmlBeans.getContextTypeLoader()
               .parse(xis, GetTaskDescriptionDocument.type, null);
    }
    public static GetTaskDescriptionDocument parse(XMLInputStream xis, XmlOptions options)
        throws XmlException, XMLStreamException {
      return (GetTaskDescriptionDocument) XmlBeans.getContextTypeLoader()
               .parse(xis, GetTaskDescriptionDocument.type, options);
    }

    /**
     * Wraps the stream so its events are checked against this document type as they are read; a
     * stream comes back, not a bound document.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
        throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader()
               .newValidatingXMLInputStream(xis, GetTaskDescriptionDocument.type, null);
    }
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
        throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader()
               .newValidatingXMLInputStream(xis, GetTaskDescriptionDocument.type, options);
    }

    /**
     * The private constructor keeps Factory a holder of static methods only.
     */
    private Factory() {}
  }
}
