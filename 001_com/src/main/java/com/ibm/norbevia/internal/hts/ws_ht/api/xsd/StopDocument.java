/*
 * Maps a document-level XML element and its nested element type onto XMLBeans, so that callers can
 * build or parse such documents as typed Java objects. The outer interface resolves its schema
 * type once into the static type handle. Each method in the outer Factory passes that handle to
 * the context type loader, which creates or parses an instance and returns it cast to this
 * interface. The document holds one child, reached through get, set and addNew accessors, and that
 * child holds one identifier stored as an anyURI value.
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

public abstract interface StopDocument extends XmlObject
{
  /**
   * Resolved when the interface is first initialized, through the class loader that loaded this
   * interface rather than the thread context loader the Factory uses; any exception thrown here
   * surfaces as an ExceptionInInitializerError on first use of the interface.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(StopDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("stopb02fdoctype");
  
  /**
   * The runtime class generated for this schema type implements these accessors; a document built
   * from scratch gets its child through addNewStop on an instance from Factory.newInstance, and
   * the identifier is then set on the returned child.
   */
  public abstract Stop getStop();
  
  public abstract void setStop(Stop stop);
  
  public abstract Stop addNewStop();
  
  /**
   * Interfaces cannot be instantiated directly, so construction goes through these static methods;
   * each overload without options passes null to the loader, which then uses default options,
   * while its paired overload forwards the caller's options unchanged.
   */
  public static final class Factory
  {
    public static StopDocument newInstance() {return (StopDocument)XmlBeans.getContextTypeLoader().newInstance(StopDocument.type, null); }
    public static StopDocument newInstance(XmlOptions options) { return (StopDocument)XmlBeans.getContextTypeLoader().newInstance(StopDocument.type, options); }
    /**
     * The parse overloads differ only in the input source; XmlException reports input that the
     * loader cannot turn into this document type.
     */
    public static StopDocument parse(String xmlAsString) throws XmlException { return (StopDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, StopDocument.type, null); } 
    public static StopDocument parse(String xmlAsString, XmlOptions options) throws XmlException { return (StopDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, StopDocument.type, options); }
    /**
     * File, URL, stream and reader sources are read by the loader itself, which is why they also
     * declare IOException.
     */
    public static StopDocument parse(File file) throws XmlException, IOException { return (StopDocument)XmlBeans.getContextTypeLoader().parse(file, StopDocument.type, null); }
    public static StopDocument parse(File file, XmlOptions options) throws XmlException, IOException { return (StopDocument)XmlBeans.getContextTypeLoader().parse(file, StopDocument.type, options); }
    
    public static StopDocument parse(URL u) throws XmlException, IOException { return (StopDocument)XmlBeans.getContextTypeLoader().parse(u, StopDocument.type, null); }
    public static StopDocument parse(URL u, XmlOptions options) throws XmlException, IOException { return (StopDocument)XmlBeans.getContextTypeLoader().parse(u, StopDocument.type, options); }
    public static StopDocument parse(InputStream is) throws XmlException, IOException { return (StopDocument)XmlBeans.getContextTypeLoader().parse(is, StopDocument.type, null); }
    public static StopDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException { return (StopDocument)XmlBeans.getContextTypeLoader().parse(is, StopDocument.type, options); }
    
    public static StopDocument parse(Reader r) throws XmlException, IOException { return (StopDocument)XmlBeans.getContextTypeLoader().parse(r, StopDocument.type, null); }
    public static StopDocument parse(Reader r, XmlOptions options) throws XmlException, IOException { return (StopDocument)XmlBeans.getContextTypeLoader().parse(r, StopDocument.type, options); }
    /**
     * StAX reader and DOM node sources declare only XmlException, because the caller already owns
     * and supplies the underlying input.
     */
    public static StopDocument parse(XMLStreamReader sr) throws XmlException { return (StopDocument)XmlBeans.getContextTypeLoader().parse(sr, StopDocument.type, null); } 
    public static StopDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException { return (StopDocument)XmlBeans.getContextTypeLoader().parse(sr, StopDocument.type, options); } 
    public static StopDocument parse(Node node) throws XmlException { return (StopDocument)XmlBeans.getContextTypeLoader().parse(node, StopDocument.type, null); } 
    public static StopDocument parse(Node node, XmlOptions options) throws XmlException { return (StopDocument)XmlBeans.getContextTypeLoader().parse(node, StopDocument.type, options); } 
    
    /**
     * These take the XMLBeans XMLInputStream type, not the StAX reader above, so they may also
     * raise that package's XMLStreamException.
     */
    public static StopDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException { return (StopDocument)XmlBeans.getContextTypeLoader().parse(xis, StopDocument.type, null); } 
    public static StopDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException { return (StopDocument)XmlBeans.getContextTypeLoader().parse(xis, StopDocument.type, options); }
    
    /**
     * Wraps the given stream in one that checks its events against this document type as they are
     * read, without building an object.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, StopDocument.type, null); }
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, StopDocument.type, options); }
    
    /**
     * The private constructor keeps Factory a holder of static methods only.
     */
    private Factory() {}
  }
  
  public static abstract interface Stop extends XmlObject
  {
    /**
     * Uses the same type system as the outer document but a different handle, so the child's type
     * is resolved separately from the document's.
     */
    public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(Stop.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("stopbfcdelemtype");

    /**
     * getIdentifier returns the identifier as a plain string, while xgetIdentifier returns the
     * XmlAnyURI wrapper bound to the XML; setIdentifier takes a string and xsetIdentifier takes
     * that typed value.
     */
    public abstract String getIdentifier();
    
    public abstract XmlAnyURI xgetIdentifier();
    
    public abstract void setIdentifier(String identifier);
    
    public abstract void xsetIdentifier(XmlAnyURI identifier);
    
    /**
     * Offers only newInstance and no parse methods, so a standalone child can be created here but
     * not read from XML.
     */
    public static final class Factory
    {
      public static StopDocument.Stop newInstance() { return (StopDocument.Stop)XmlBeans.getContextTypeLoader().newInstance(StopDocument.Stop.type, null); }
      public static StopDocument.Stop newInstance(XmlOptions options) { return (StopDocument.Stop)XmlBeans.getContextTypeLoader().newInstance(StopDocument.Stop.type, options); }
      
      private Factory() {}
    }
  }
}
