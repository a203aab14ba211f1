/*
 * Binds the fail-response document to Java objects through XMLBeans. The outer interface stands
 * for the whole document, and its nested FailResponse stands for the root element; the element
 * declares no fields, so beyond XmlObject it only has a factory for empty instances. Both schema
 * types are resolved once from the named type system through this interface's class loader, and
 * every factory method passes one to the context type loader. A caller gets a document through
 * Factory.newInstance or a parse overload, then uses getFailResponse, setFailResponse or
 * addNewFailResponse to reach or create its root element.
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

public abstract interface FailResponseDocument
  extends XmlObject
{
  /**
   * Schema type of the whole fail-response document, found by its handle in the named type system.
   * All outer Factory calls pass it to the loader.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(
    FailResponseDocument.class.getClassLoader(), 
    "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("failresponsee9d2doctype");
  
  /**
   * Returns the root element as its typed interface.
   */
  public abstract FailResponse getFailResponse();
  
  public abstract void setFailResponse(FailResponse failResponse);
  
  /**
   * Creates an empty root element within this document and returns it, instead of building one
   * apart and passing it to the setter.
   */
  public abstract FailResponse addNewFailResponse();
  
  /**
   * Has no accessors of its own; any content is read or written through the inherited XmlObject
   * methods.
   */
  public static abstract interface FailResponse
    extends XmlObject
  {
    /**
     * Schema type of the root element, taken from the same type system by its own handle.
     */
    public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(
      FailResponse.class.getClassLoader(), 
      "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("failresponsed86delemtype");
    
    /**
     * Creates only empty FailResponse values; parsing goes through the outer Factory.
     */
    public static final class Factory
    {
      public static FailResponseDocument.FailResponse newInstance()
      {
        // Resolved through the context class loader's type loader; null means no options.
        return (FailResponseDocument.FailResponse)XmlBeans.getContextTypeLoader().newInstance(FailResponseDocument.FailResponse.type, null);
      }
      
      public static FailResponseDocument.FailResponse newInstance(XmlOptions options)
      {
        return (FailResponseDocument.FailResponse)XmlBeans.getContextTypeLoader().newInstance(FailResponseDocument.FailResponse.type, options);
      }
      
      private Factory() {}
    }
  }
  
  /**
   * Creates or parses whole fail-response documents. Each overload without options passes null,
   * and its twin forwards the caller's XmlOptions.
   */
  public static final class Factory
  {
    public static FailResponseDocument newInstance()
    {
      return (FailResponseDocument)XmlBeans.getContextTypeLoader().newInstance(
        FailResponseDocument.type, null);
    }
    
    public static FailResponseDocument newInstance(XmlOptions options)
    {
      return (FailResponseDocument)XmlBeans.getContextTypeLoader().newInstance(
        FailResponseDocument.type, options);
    }
    
    /**
     * Parses against the document type and casts the result; bad or mismatched XML surfaces as
     * XmlException.
     */
    public static FailResponseDocument parse(String xmlAsString)
      throws XmlException
    {
      return (FailResponseDocument)XmlBeans.getContextTypeLoader().parse(
        xmlAsString, FailResponseDocument.type, null);
    }
    
    public static FailResponseDocument parse(String xmlAsString, XmlOptions options)
      throws XmlException
    {
      return (FailResponseDocument)XmlBeans.getContextTypeLoader().parse(
        xmlAsString, FailResponseDocument.type, options);
    }
    
    /**
     * Sources read from disk, network or streams can additionally throw IOException.
     */
    public static FailResponseDocument parse(File file)
      throws XmlException, IOException
    {
      return (FailResponseDocument)XmlBeans.getContextTypeLoader().parse(
        file, FailResponseDocument.type, null);
    }
    
    public static FailResponseDocument parse(File file, XmlOptions options)
      throws XmlException, IOException
    {
      return (FailResponseDocument)XmlBeans.getContextTypeLoader().parse(
        file, FailResponseDocument.type, options);
    }
    
    public static FailResponseDocument parse(URL u)
      throws XmlException, IOException
    {
      return (FailResponseDocument)XmlBeans.getContextTypeLoader().parse(
        u, FailResponseDocument.type, null);
    }
    
    public static FailResponseDocument parse(URL u, XmlOptions options)
      throws XmlException, IOException
    {
      return (FailResponseDocument)XmlBeans.getContextTypeLoader().parse(
        u, FailResponseDocument.type, options);
    }
    
    public static FailResponseDocument parse(InputStream is)
      throws XmlException, IOException
    {
      return (FailResponseDocument)XmlBeans.getContextTypeLoader().parse(
        is, FailResponseDocument.type, null);
    }
    
    public static FailResponseDocument parse(InputStream is, XmlOptions options)
      throws XmlException, IOException
    {
      return (FailResponseDocument)XmlBeans.getContextTypeLoader().parse(is, FailResponseDocument.type, options);
    }
    
    public static FailResponseDocument parse(Reader r)
      throws XmlException, IOException
    {
      return (FailResponseDocument)XmlBeans.getContextTypeLoader().parse(r, FailResponseDocument.type, null);
    }
    
    public static FailResponseDocument parse(Reader r, XmlOptions options)
      throws XmlException, IOException
    {
      return (FailResponseDocument)XmlBeans.getContextTypeLoader().parse(r, FailResponseDocument.type, options);
    }
    
    /**
     * Parses from the StAX reader through the same typed loader call, without options.
     */
    public static FailResponseDocument parse(XMLStreamReader sr)
      throws XmlException
    {
      return (FailResponseDocument)XmlBeans.getContextTypeLoader().parse(
        sr, FailResponseDocument.type, null);
    }
    
    public static FailResponseDocument parse(XMLStreamReader sr, XmlOptions options)
      throws XmlException
    {
      return (FailResponseDocument)XmlBeans.getContextTypeLoader().parse(sr, FailResponseDocument.type, options);
    }
    
    /**
     * Treats the DOM node as the document to bind.
     */
    public static FailResponseDocument parse(Node node)
      throws XmlException
    {
      return (FailResponseDocument)XmlBeans.getContextTypeLoader().parse(
        node, FailResponseDocument.type, null);
    }
    
    public static FailResponseDocument parse(Node node, XmlOptions options)
      throws XmlException
    {
      return (FailResponseDocument)XmlBeans.getContextTypeLoader().parse(
        node, FailResponseDocument.type, options);
    }
    
    /**
     * Reads XMLBeans' own XMLInputStream, so read failures arrive as XMLStreamException.
     */
    public static FailResponseDocument parse(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return (FailResponseDocument)XmlBeans.getContextTypeLoader().parse(xis, FailResponseDocument.type, null);
    }
    
    public static FailResponseDocument parse(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return (FailResponseDocument)XmlBeans.getContextTypeLoader().parse(xis, FailResponseDocument.type, options);
    }
    
    /**
     * Wraps the stream so that events read through it are checked against the fail-response
     * document type, with no document object built.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
        xis, FailResponseDocument.type, null);
    }
    
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
        xis, FailResponseDocument.type, options);
    }
    
    /**
     * Private so the factory is never instantiated.
     */
    private Factory() {}
  }
}
