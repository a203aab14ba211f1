/*
 * Maps the suspend request document and its nested element type onto XMLBeans, so that callers can
 * create or parse it as typed Java objects. The static type handle is resolved from the compiled
 * schema type system shared with the other documents in this package. Every method in the outer
 * Factory delegates to the context type loader with that handle and casts the result. A caller
 * usually gets the child through addNewSuspend and then sets its single identifier, which is
 * stored as an anyURI value.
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

public abstract interface SuspendDocument extends XmlObject
{
  /**
   * Initialized once with the interface, using the interface's own class loader; an exception from
   * the lookup or the handle resolution surfaces as an ExceptionInInitializerError on first use.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(SuspendDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("suspend7787doctype");
  
  /**
   * These accessors are implemented by the generated runtime class; addNewSuspend returns the
   * child that callers fill in when building a request from scratch.
   */
  public abstract Suspend getSuspend();
  
  public abstract void setSuspend(Suspend suspend);
  
  public abstract Suspend addNewSuspend();
  
  /**
   * The only way to obtain instances, because the interface cannot be instantiated directly;
   * overloads without options pass null so the loader uses its defaults, while the paired
   * overloads forward the caller's options.
   */
  public static final class Factory
  {
    public static SuspendDocument newInstance() { return (SuspendDocument)XmlBeans.getContextTypeLoader().newInstance(SuspendDocument.type, null); }
    public static SuspendDocument newInstance(XmlOptions options) { return (SuspendDocument)XmlBeans.getContextTypeLoader().newInstance(SuspendDocument.type, options); }
    /**
     * Each parse overload targets the suspend document type and differs only in its source;
     * XmlException reports input that cannot be read as that type.
     */
    public static SuspendDocument parse(String xmlAsString) throws XmlException { return (SuspendDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, SuspendDocument.type, null); } 
    public static SuspendDocument parse(String xmlAsString, XmlOptions options) throws XmlException { return (SuspendDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, SuspendDocument.type, options); }
    /**
     * Byte and character sources, meaning file, URL, stream and reader, are read by the loader and
     * can therefore also fail with IOException.
     */
    public static SuspendDocument parse(File file) throws XmlException, IOException { return (SuspendDocument)XmlBeans.getContextTypeLoader().parse(file, SuspendDocument.type, null); }
    public static SuspendDocument parse(File file, XmlOptions options) throws XmlException, IOException { return (SuspendDocument)XmlBeans.getContextTypeLoader().parse(file, SuspendDocument.type, options); }
    
    public static SuspendDocument parse(URL u) throws XmlException, IOException { return (SuspendDocument)XmlBeans.getContextTypeLoader().parse(u, SuspendDocument.type, null); }
    public static SuspendDocument parse(URL u, XmlOptions options) throws XmlException, IOException { return (SuspendDocument)XmlBeans.getContextTypeLoader().parse(u, SuspendDocument.type, options); }
    public static SuspendDocument parse(InputStream is) throws XmlException, IOException { return (SuspendDocument)XmlBeans.getContextTypeLoader().parse(is, SuspendDocument.type, null); }
    public static SuspendDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException { return (SuspendDocument)XmlBeans.getContextTypeLoader().parse(is, SuspendDocument.type, options); }
    
    public static SuspendDocument parse(Reader r) throws XmlException, IOException { return (SuspendDocument)XmlBeans.getContextTypeLoader().parse(r, SuspendDocument.type, null); }
    public static SuspendDocument parse(Reader r, XmlOptions options) throws XmlException, IOException { return (SuspendDocument)XmlBeans.getContextTypeLoader().parse(r, SuspendDocument.type, options); }
    /**
     * The caller provides StAX readers and DOM nodes already open or built, so these overloads
     * declare only XmlException.
     */
    public static SuspendDocument parse(XMLStreamReader sr) throws XmlException { return (SuspendDocument)XmlBeans.getContextTypeLoader().parse(sr, SuspendDocument.type, null); } 
    public static SuspendDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException { return (SuspendDocument)XmlBeans.getContextTypeLoader().parse(sr, SuspendDocument.type, options); } 
    public static SuspendDocument parse(Node node) throws XmlException { return (SuspendDocument)XmlBeans.getContextTypeLoader().parse(node, SuspendDocument.type, null); } 
    public static SuspendDocument parse(Node node, XmlOptions options) throws XmlException { return (SuspendDocument)XmlBeans.getContextTypeLoader().parse(node, SuspendDocument.type, options); } 
    
    /**
     * Uses the XMLBeans XMLInputStream type rather than the StAX reader, which adds that package's
     * XMLStreamException.
     */
    public static SuspendDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException { return (SuspendDocument)XmlBeans.getContextTypeLoader().parse(xis, SuspendDocument.type, null); } 
    public static SuspendDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException { return (SuspendDocument)XmlBeans.getContextTypeLoader().parse(xis, SuspendDocument.type, options); }
    
    /**
     * Produces a stream that validates events against the suspend document type as it is read; no
     * object is built.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, SuspendDocument.type, null); }
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, SuspendDocument.type, options); }
    
    /**
     * The private constructor blocks instantiation, so Factory exposes static methods only.
     */
    private Factory() {}
  }
  
  public static abstract interface Suspend extends XmlObject
  {
    /**
     * Same type system name as the document, different handle, so the child type is resolved
     * independently.
     */
    public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(Suspend.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("suspendf5dfelemtype");

    /**
     * getIdentifier gives the identifier as a plain string, and xgetIdentifier gives the XmlAnyURI
     * wrapper; setIdentifier takes a string, while xsetIdentifier takes the typed wrapper.
     */
    public abstract String getIdentifier();
    
    public abstract XmlAnyURI xgetIdentifier();
    
    public abstract void setIdentifier(String identifier);
    
    public abstract void xsetIdentifier(XmlAnyURI identifier);
    
    /**
     * Provides only newInstance, so a standalone suspend element can be created but not parsed
     * from XML through this nested Factory.
     */
    public static final class Factory
    {
      public static SuspendDocument.Suspend newInstance() { return (SuspendDocument.Suspend)XmlBeans.getContextTypeLoader().newInstance(SuspendDocument.Suspend.type, null); }
      public static SuspendDocument.Suspend newInstance(XmlOptions options) { return (SuspendDocument.Suspend)XmlBeans.getContextTypeLoader().newInstance(SuspendDocument.Suspend.type, options); }
      
      private Factory() {}
    }
  }
}
