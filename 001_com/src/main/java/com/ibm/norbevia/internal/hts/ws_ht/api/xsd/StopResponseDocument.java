/*
 * Maps the response document for the stop operation onto XMLBeans, so that it can be created or
 * parsed as a typed object. The static type handle is resolved once from the same compiled schema
 * type system used by the sibling request documents. Every method in the outer Factory hands that
 * handle to the context type loader and casts the result back to this interface. The nested
 * response element type exposes no accessors of its own, so its instances are reached only through
 * the document's get, set and addNew methods and through the generic XmlObject API.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public abstract interface StopResponseDocument extends XmlObject
{
  /**
   * Looked up through this interface's own class loader when the interface is initialized; an
   * exception from the lookup or the handle resolution surfaces as an ExceptionInInitializerError,
   * and every factory call depends on this field.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(StopResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("stopresponsedb6edoctype");
  
  /**
   * Implemented by the runtime class for this schema type; to build a response from scratch, call
   * addNewStopResponse on an instance from Factory.newInstance, since the child type itself
   * exposes nothing further to fill in.
   */
  public abstract StopResponse getStopResponse();
  
  public abstract void setStopResponse(StopResponse stopResponse);
  
  public abstract StopResponse addNewStopResponse();
  
  /**
   * Static construction point, because an interface cannot be instantiated directly; each overload
   * without an options argument passes null so that the loader applies its defaults, and the
   * paired overload forwards the caller's options.
   */
  public static final class Factory
  {
    /**
     * Both newInstance overloads create a document of this type without reading any input.
     */
    public static StopResponseDocument newInstance() { return (StopResponseDocument)XmlBeans.getContextTypeLoader().newInstance(StopResponseDocument.type, null); }
    public static StopResponseDocument newInstance(XmlOptions options) { return (StopResponseDocument)XmlBeans.getContextTypeLoader().newInstance(StopResponseDocument.type, options); }
    /**
     * Every parse overload targets the same type handle and differs only in its input source;
     * XmlException reports input that cannot be read as this document type.
     */
    public static StopResponseDocument parse(String xmlAsString) throws XmlException { return (StopResponseDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, StopResponseDocument.type, null); } 
    public static StopResponseDocument parse(String xmlAsString, XmlOptions options) throws XmlException { return (StopResponseDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, StopResponseDocument.type, options); }
    public static StopResponseDocument parse(File file) throws XmlException, IOException { return (StopResponseDocument)XmlBeans.getContextTypeLoader().parse(file, StopResponseDocument.type, null); }
    public static StopResponseDocument parse(File file, XmlOptions options) throws XmlException, IOException { return (StopResponseDocument)XmlBeans.getContextTypeLoader().parse(file, StopResponseDocument.type, options); }
    
    /**
     * URL, stream, file and reader inputs are consumed by the loader, so an I/O failure arrives as
     * IOException rather than XmlException.
     */
    public static StopResponseDocument parse(URL u) throws XmlException, IOException { return (StopResponseDocument)XmlBeans.getContextTypeLoader().parse(u, StopResponseDocument.type, null); }
    public static StopResponseDocument parse(URL u, XmlOptions options) throws XmlException, IOException { return (StopResponseDocument)XmlBeans.getContextTypeLoader().parse(u, StopResponseDocument.type, options); }
    public static StopResponseDocument parse(InputStream is) throws XmlException, IOException { return (StopResponseDocument)XmlBeans.getContextTypeLoader().parse(is, StopResponseDocument.type, null); }
    public static StopResponseDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException { return (StopResponseDocument)XmlBeans.getContextTypeLoader().parse(is, StopResponseDocument.type, options); }
    
    public static StopResponseDocument parse(Reader r) throws XmlException, IOException { return (StopResponseDocument)XmlBeans.getContextTypeLoader().parse(r, StopResponseDocument.type, null); }
    public static StopResponseDocument parse(Reader r, XmlOptions options) throws XmlException, IOException { return (StopResponseDocument)XmlBeans.getContextTypeLoader().parse(r, StopResponseDocument.type, options); }
    /**
     * StAX readers and DOM nodes are supplied already opened or built by the caller, so only
     * XmlException is declared here.
     */
    public static StopResponseDocument parse(XMLStreamReader sr) throws XmlException { return (StopResponseDocument)XmlBeans.getContextTypeLoader().parse(sr, StopResponseDocument.type, null); } 
    public static StopResponseDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException { return (StopResponseDocument)XmlBeans.getContextTypeLoader().parse(sr, StopResponseDocument.type, options); } 
    public static StopResponseDocument parse(Node node) throws XmlException { return (StopResponseDocument)XmlBeans.getContextTypeLoader().parse(node, StopResponseDocument.type, null); } 
    public static StopResponseDocument parse(Node node, XmlOptions options) throws XmlException { return (StopResponseDocument)XmlBeans.getContextTypeLoader().parse(node, StopResponseDocument.type, options); } 
    
    /**
     * Accepts the XMLBeans XMLInputStream type rather than the StAX reader, and passes on that
     * package's XMLStreamException.
     */
    public static StopResponseDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException { return (StopResponseDocument)XmlBeans.getContextTypeLoader().parse(xis, StopResponseDocument.type, null); } 
    public static StopResponseDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException { return (StopResponseDocument)XmlBeans.getContextTypeLoader().parse(xis, StopResponseDocument.type, options); }
    
    /**
     * Returns a wrapper stream that validates events against this document type while they are
     * consumed, instead of producing a parsed object.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, StopResponseDocument.type, null); }
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, StopResponseDocument.type, options); }
    
    /**
     * The private constructor prevents instances, so Factory stays a set of static methods.
     */
    private Factory() {}
  }
  
  /**
   * Declares no getters or setters, so any content of a response element is reached only through
   * the generic XmlObject methods.
   */
  public static abstract interface StopResponse extends XmlObject
  {
    /**
     * Shares the document's type system name but resolves its own handle, so the child's type is
     * independent of the document's static field.
     */
    public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(StopResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("stopresponseecedelemtype");
    
    /**
     * Has no parse methods; a standalone response element can only be created empty through
     * newInstance.
     */
    public static final class Factory
    {
      public static StopResponseDocument.StopResponse newInstance() { return (StopResponseDocument.StopResponse)XmlBeans.getContextTypeLoader().newInstance(StopResponseDocument.StopResponse.type, null); }
      public static StopResponseDocument.StopResponse newInstance(XmlOptions options) { return (StopResponseDocument.StopResponse)XmlBeans.getContextTypeLoader().newInstance(StopResponseDocument.StopResponse.type, options); }
      
      /**
       * The private constructor keeps this nested Factory static-only.
       */
      private Factory() {}
    }
  }
}
