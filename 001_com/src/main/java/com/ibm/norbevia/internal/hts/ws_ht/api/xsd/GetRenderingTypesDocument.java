/*
 * Binds an XML request document whose root element carries one identifier, held as an xs:anyURI
 * value, and gives static ways to create, parse and validate such documents. The outer interface
 * stands for the whole document and the nested GetRenderingTypes interface for its root element. A
 * caller either builds one with Factory.newInstance, then addNewGetRenderingTypes, then
 * setIdentifier on the returned element, or parses existing XML with a Factory.parse overload and
 * reads getGetRenderingTypes().getIdentifier(). Both levels look up their SchemaType in the same
 * compiled type system, and every factory method passes that type to the context type loader,
 * which supplies the implementation objects.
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
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface GetRenderingTypesDocument extends XmlObject {
  /**
   * Resolved once, when the interface is first initialised, by loading the named type system
   * through this interface's own class loader and looking up the document type by handle, so the
   * generated type-system resources must be reachable from that loader.
   */
  SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                        GetRenderingTypesDocument.class.getClassLoader(), 
                        "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
                    .resolveHandle("getrenderingtypesf6a0doctype");

  /**
   * Returns the root element of this document; on a document fresh from newInstance, create the
   * root with addNewGetRenderingTypes before setting fields on it.
   */
  GetRenderingTypes getGetRenderingTypes();
  void setGetRenderingTypes(GetRenderingTypes getRenderingTypes);
  /**
   * Builds an empty root element inside this document and returns it, so values set on the
   * returned object are written straight into this document.
   */
  GetRenderingTypes addNewGetRenderingTypes();

  public static interface GetRenderingTypes extends XmlObject {
    /**
     * Same type system as the document but a different handle, naming the element's own content
     * type; the nested Factory uses it to build a bare element that is not inside a document.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                          GetRenderingTypes.class.getClassLoader(), 
                          "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
                      .resolveHandle("getrenderingtypes04d1elemtype");

    /**
     * Plain string view of the identifier; xgetIdentifier returns the XmlAnyURI value object
     * instead, which keeps its schema type and can be validated on its own.
     */
    String getIdentifier();
    XmlAnyURI xgetIdentifier();
    /**
     * setIdentifier takes a raw string, while xsetIdentifier takes a value that is already an
     * XmlAnyURI.
     */
    void setIdentifier(String identifier);
    void xsetIdentifier(XmlAnyURI identifier);

    public static final class Factory {
      public static GetRenderingTypes newInstance() {
        return (GetRenderingTypes) XmlBeans.getContextTypeLoader()
                 .newInstance(GetRenderingTypes.type, null);
      }
      public static GetRenderingTypes newInstance(XmlOptions options) {
        return (GetRenderingTypes) XmlBeans.getContextTypeLoader()
                 .newInstance(GetRenderingTypes.type, options);
      }

      private Factory() {}
    }
  }

  /**
   * Each method hands the document's SchemaType to the thread's context type loader and casts the
   * result; the overloads without XmlOptions pass null, meaning XmlBeans defaults, and the others
   * forward the caller's options unchanged.
   */
  public static final class Factory {
    public static GetRenderingTypesDocument newInstance() {
      return (GetRenderingTypesDocument) XmlBeans.getContextTypeLoader()
               .newInstance(GetRenderingTypesDocument.type, null);
    }
    public static GetRenderingTypesDocument newInstance(XmlOptions options) {
      return (GetRenderingTypesDocument) XmlBeans.getContextTypeLoader()
               .newInstance(GetRenderingTypesDocument.type, options);
    }

    /**
     * Each parse overload reads one input source into a document of this type; malformed XML is
     * reported as XmlException, and the file, URL, stream and reader forms may also throw
     * IOException while reading.
     */
    public static GetRenderingTypesDocument parse(String xmlAsString)
        throws XmlException {
      return (GetRenderingTypesDocument) XmlBeans.getContextTypeLoader()
               .parse(xmlAsString, GetRenderingTypesDocument.type, null);
    }
    public static GetRenderingTypesDocument parse(String xmlAsString, XmlOptions options)
        throws XmlException {
      return (GetRenderingTypesDocument) XmlBeans.getContextTypeLoader()
               .parse(xmlAsString, GetRenderingTypesDocument.type, options);
    }
    public static GetRenderingTypesDocument parse(File file)
        throws XmlException, IOException {
      return (GetRenderingTypesDocument) XmlBeans.getContextTypeLoader()
               .parse(file, GetRenderingTypesDocument.type, null);
    }
    public static GetRenderingTypesDocument parse(File file, XmlOptions options)
        throws XmlException, IOException {
      return (GetRenderingTypesDocument) XmlBeans.getContextTypeLoader()
               .parse(file, GetRenderingTypesDocument.type, options);
    }
    public static GetRenderingTypesDocument parse(URL u) 
        throws XmlException, IOException {
      return (GetRenderingTypesDocument) XmlBeans.getContextTypeLoader()
               .parse(u, GetRenderingTypesDocument.type, null);
    }
    public static GetRenderingTypesDocument parse(URL u, XmlOptions options)
        throws XmlException, IOException {
      return (GetRenderingTypesDocument) XmlBeans.getContextTypeLoader()
               .parse(u, GetRenderingTypesDocument.type, options);
    }
    public static GetRenderingTypesDocument parse(InputStream is)
        throws XmlException, IOException {
      return (GetRenderingTypesDocument) XmlBeans.getContextTypeLoader()
               .parse(is, GetRenderingTypesDocument.type, null);
    }
    public static GetRenderingTypesDocument parse(InputStream is, XmlOptions options)
        throws XmlException, IOException {
      return (GetRenderingTypesDocument) XmlBeans.getContextTypeLoader()
               .parse(is, GetRenderingTypesDocument.type, options);
    }
    public static GetRenderingTypesDocument parse(Reader r)
        throws XmlException, IOException {
      return (GetRenderingTypesDocument) XmlBeans.getContextTypeLoader()
               .parse(r, GetRenderingTypesDocument.type, null);
    }
    public static GetRenderingTypesDocument parse(Reader r, XmlOptions options)
        throws XmlException, IOException {
      return (GetRenderingTypesDocument) XmlBeans.getContextTypeLoader()
               .parse(r, GetRenderingTypesDocument.type, options);
    }
    /**
     * The stream-reader and DOM forms work on input the caller has already opened or built, so
     * they declare only XmlException.
     */
    public static GetRenderingTypesDocument parse(XMLStreamReader sr) 
        throws XmlException {
      return (GetRenderingTypesDocument) XmlBeans.getContextTypeLoader()
               .parse(sr, GetRenderingTypesDocument.type, null);
    }
    public static GetRenderingTypesDocument parse(XMLStreamReader sr, XmlOptions options)
        throws XmlException {
      return (GetRenderingTypesDocument) XmlBeans.getContextTypeLoader()
               .parse(sr, GetRenderingTypesDocument.type, options);
    }
    public static GetRenderingTypesDocument parse(Node node) 
        throws XmlException {
      return (GetRenderingTypesDocument) XmlBeans.getContextTypeLoader()
               .parse(node, GetRenderingTypesDocument.type, null);
    }
    public static GetRenderingTypesDocument parse(Node node, XmlOptions options)
        throws XmlException {
      return (GetRenderingTypesDocument) XmlBeans.getContextTypeLoader()
               .parse(node, GetRenderingTypesDocument.type, options);
    }
    /**
     * Uses the XmlBeans XMLInputStream type, which adds XMLStreamException to the possible
     * failures.
     */
    public static GetRenderingTypesDocument parse(XMLInputStream xis)
        throws XmlException, XMLStreamException {
      return (GetRenderingTypesDocument) XmlBeans.getContextTypeLoader()
               .parse(xis, GetRenderingTypesDocument.type, null);
    }
    public static GetRenderingTypesDocument parse(XMLInputStream xis, XmlOptions options)
        throws XmlException, XMLStreamException {
      return (GetRenderingTypesDocument) XmlBeans.getContextTypeLoader()
               .parse(xis, GetRenderingTypesDocument.type, options);
    }

    /**
     * Wraps the given stream so the events read through it are checked against this document type;
     * it returns a stream, not a bound document as parse does.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
        throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader()
               .newValidatingXMLInputStream(xis, GetRenderingTypesDocument.type, null);
    }
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
        throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader()
               .newValidatingXMLInputStream(xis, GetRenderingTypesDocument.type, options);
    }

    /**
     * The private constructor keeps Factory a holder of static methods only.
     */
    private Factory() {}
  }
}
