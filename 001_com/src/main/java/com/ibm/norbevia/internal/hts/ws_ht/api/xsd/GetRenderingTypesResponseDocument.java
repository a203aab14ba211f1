/*
 * Binds an XML response document whose root element holds a repeating list of rendering-type
 * entries, each a qualified name, and provides static builders, parsers and a validating stream
 * wrapper for it. The document interface exposes the single root element, and the nested
 * GetRenderingTypesResponse interface exposes the list through whole-array and indexed accessors
 * in two forms: plain javax QName values and XmlQName nodes that keep their schema type. A
 * producer typically creates a document, calls addNewGetRenderingTypesResponse, then
 * addRenderingType once per name; a consumer parses, takes the root, and walks indexes from zero
 * to sizeOfRenderingTypeArray. Both interfaces look up their SchemaType in the same compiled type
 * system.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlQName;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface GetRenderingTypesResponseDocument extends XmlObject {
  /**
   * Looked up once at interface initialisation through this interface's class loader, so the
   * generated type-system resources must be visible to that loader.
   */
  SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                        GetRenderingTypesResponseDocument.class.getClassLoader(), 
                        "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
                    .resolveHandle("getrenderingtypesresponse20dfdoctype");

  /**
   * The single root element of the response; its content is reached only through the nested
   * interface's accessors.
   */
  GetRenderingTypesResponse getGetRenderingTypesResponse();
  void setGetRenderingTypesResponse(GetRenderingTypesResponse getRenderingTypesResponse);
  /**
   * Creates an empty root inside this document and returns it, so entries added to the returned
   * object become part of this document.
   */
  GetRenderingTypesResponse addNewGetRenderingTypesResponse();

  public static interface GetRenderingTypesResponse extends XmlObject {
    /**
     * Resolves the element's own content type from the same type system; the nested Factory uses
     * it to build a bare list element outside any document.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                          GetRenderingTypesResponse.class.getClassLoader(), 
                          "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
                      .resolveHandle("getrenderingtypesresponse04cfelemtype");

    /**
     * Whole-list read as QName values; the single-argument overload below reads one entry by its
     * position instead.
     */
    QName[] getRenderingTypeArray();
    QName getRenderingTypeArray(int i);
    /**
     * The x-prefixed forms return XmlQName nodes rather than plain QName values, for callers that
     * need schema typing or per-entry validation.
     */
    XmlQName[] xgetRenderingTypeArray();
    XmlQName xgetRenderingTypeArray(int i);
    /**
     * Current number of entries, the upper bound for the index taken by the indexed accessors.
     */
    int sizeOfRenderingTypeArray();
    /**
     * Replaces the whole list with the given array; the indexed overload replaces only the entry
     * at position i and keeps the count.
     */
    void setRenderingTypeArray(QName[] renderingTypeArray);
    void setRenderingTypeArray(int i, QName renderingType);
    void xsetRenderingTypeArray(XmlQName[] renderingTypeArray);
    void xsetRenderingTypeArray(int i, XmlQName renderingType);
    /**
     * Inserts at position i and moves the entry that was there, and every later one, up by one;
     * with three names, inserting at 1 gives four, and the old entry from index 1 ends up at index
     * 2.
     */
    void insertRenderingType(int i, QName renderingType);
    /**
     * Appends after the last entry, so after addRenderingType the new name sits at index
     * sizeOfRenderingTypeArray() minus one.
     */
    void addRenderingType(QName renderingType);
    /**
     * These two create an empty XmlQName entry at position i or at the end and return it, to be
     * filled in by the caller.
     */
    XmlQName insertNewRenderingType(int i);
    XmlQName addNewRenderingType();
    /**
     * Removes the entry at position i and moves the later ones down by one, so in a loop that
     * removes entries the index must not also advance after a removal.
     */
    void removeRenderingType(int i);

    /**
     * Builds a free-standing list element; the no-argument form passes null options, meaning
     * XmlBeans defaults.
     */
    public static final class Factory {
      public static GetRenderingTypesResponse newInstance() {
        return (GetRenderingTypesResponse) XmlBeans.getContextTypeLoader()
                 .newInstance(GetRenderingTypesResponse.type, null);
      }
      public static GetRenderingTypesResponse newInstance(XmlOptions options) {
        return (GetRenderingTypesResponse) XmlBeans.getContextTypeLoader()
                 .newInstance(GetRenderingTypesResponse.type, options);
      }

      private Factory() {}
    }
  }

  /**
   * Each method hands the document's SchemaType to the thread's context type loader and casts the
   * result; null options mean defaults, and given options are forwarded unchanged.
   */
  public static final class Factory {
    public static GetRenderingTypesResponseDocument newInstance() {
      return (GetRenderingTypesResponseDocument) XmlBeans.getContextTypeLoader()
               .newInstance(GetRenderingTypesResponseDocument.type, null);
    }
    public static GetRenderingTypesResponseDocument newInstance(XmlOptions options) {
      return (GetRenderingTypesResponseDocument) XmlBeans.getContextTypeLoader()
               .newInstance(GetRenderingTypesResponseDocument.type, options);
    }

    /**
     * Each parse overload reads one source into a response document; malformed XML is reported as
     * XmlException, and the file, URL, stream and reader forms may also throw IOException while
     * reading.
     */
    public static GetRenderingTypesResponseDocument parse(String xmlAsString)
        throws XmlException {
      return (GetRenderingTypesResponseDocument) XmlBeans.getContextTypeLoader()
               .parse(xmlAsString, GetRenderingTypesResponseDocument.type, null);
    }
    public static GetRenderingTypesResponseDocument parse(String xmlAsString, XmlOptions options)
        throws XmlException {
      return (GetRenderingTypesResponseDocument) XmlBeans.getContextTypeLoader()
               .parse(xmlAsString, GetRenderingTypesResponseDocument.type, options);
    }
    public static GetRenderingTypesResponseDocument parse(File file)
        throws XmlException, IOException {
      return (GetRenderingTypesResponseDocument) XmlBeans.getContextTypeLoader()
               .parse(file, GetRenderingTypesResponseDocument.type, null);
    }
    public static GetRenderingTypesResponseDocument parse(File file, XmlOptions options)
        throws XmlException, IOException {
      return (GetRenderingTypesResponseDocument) XmlBeans.getContextTypeLoader()
               .parse(file, GetRenderingTypesResponseDocument.type, options);
    }
    public static GetRenderingTypesResponseDocument parse(URL u) 
        throws XmlException, IOException {
      return (GetRenderingTypesResponseDocument) XmlBeans.getContextTypeLoader()
               .parse(u, GetRenderingTypesResponseDocument.type, null);
    }
    public static GetRenderingTypesResponseDocument parse(URL u, XmlOptions options)
        throws XmlException, IOException {
      return (GetRenderingTypesResponseDocument) XmlBeans.getContextTypeLoader()
               .parse(u, GetRenderingTypesResponseDocument.type, options);
    }
    public static GetRenderingTypesResponseDocument parse(InputStream is)
        throws XmlException, IOException {
      return (GetRenderingTypesResponseDocument) XmlBeans.getContextTypeLoader()
               .parse(is, GetRenderingTypesResponseDocument.type, null);
    }
    public static GetRenderingTypesResponseDocument parse(InputStream is, XmlOptions options)
        throws XmlException, IOException {
      return (GetRenderingTypesResponseDocument) XmlBeans.getContextTypeLoader()
               .parse(is, GetRenderingTypesResponseDocument.type, options);
    }
    public static GetRenderingTypesResponseDocument parse(Reader r)
        throws XmlException, IOException {
      return (GetRenderingTypesResponseDocument) XmlBeans.getContextTypeLoader()
               .parse(r, GetRenderingTypesResponseDocument.type, null);
    }
    public static GetRenderingTypesResponseDocument parse(Reader r, XmlOptions options)
        throws XmlException, IOException {
      return (GetRenderingTypesResponseDocument) XmlBeans.getContextTypeLoader()
               .parse(r, GetRenderingTypesResponseDocument.type, options);
    }
    /**
     * The stream-reader and DOM forms take input the caller already holds, so they declare only
     * XmlException.
     */
    public static GetRenderingTypesResponseDocument parse(XMLStreamReader sr) 
        throws XmlException {
      return (GetRenderingTypesResponseDocument) XmlBeans.getContextTypeLoader()
               .parse(sr, GetRenderingTypesResponseDocument.type, null);
    }
    public static GetRenderingTypesResponseDocument parse(XMLStreamReader sr, XmlOptions options)
        throws XmlException {
      return (GetRenderingTypesResponseDocument) XmlBeans.getContextTypeLoader()
               .parse(sr, GetRenderingTypesResponseDocument.type, options);
    }
    public static GetRenderingTypesResponseDocument parse(Node node) 
        throws XmlException {
      return (GetRenderingTypesResponseDocument) XmlBeans.getContextTypeLoader()
               .parse(node, GetRenderingTypesResponseDocument.type, null);
    }
    public static GetRenderingTypesResponseDocument parse(Node node, XmlOptions options)
        throws XmlException {
      return (GetRenderingTypesResponseDocument) XmlBeans.getContextTypeLoader()
               .parse(node, GetRenderingTypesResponseDocument.type, options);
    }
    /**
     * Uses the XmlBeans XMLInputStream type, which adds XMLStreamException to the possible
     * failures.
     */
    public static GetRenderingTypesResponseDocument parse(XMLInputStream xis)
        throws XmlException, XMLStreamException {
      return (GetRenderingTypesResponseDocument) XmlBeans.getContextTypeLoader()
               .parse(xis, GetRenderingTypesResponseDocument.type, null);
    }
    public static GetRenderingTypesResponseDocument parse(XMLInputStream xis, XmlOptions options)
        throws XmlException, XMLStreamException {
      return (GetRenderingTypesResponseDocument) XmlBeans.getContextTypeLoader()
               .parse(xis, GetRenderingTypesResponseDocument.type, options);
    }

    /**
     * Wraps the stream so its events are checked against the response document type while read;
     * the caller gets a stream back, not a bound document.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
        throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader()
               .newValidatingXMLInputStream(xis, GetRenderingTypesResponseDocument.type, null);
    }
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
        throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader()
               .newValidatingXMLInputStream(xis, GetRenderingTypesResponseDocument.type, options);
    }

    /**
     * The private constructor keeps Factory a holder of static methods only.
     */
    private Factory() {}
  }
}
