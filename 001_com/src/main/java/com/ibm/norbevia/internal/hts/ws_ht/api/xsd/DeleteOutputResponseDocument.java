/*
 * Binds the delete-output response document to Java objects through Apache XMLBeans. The outer
 * interface stands for the whole XML document, and its nested DeleteOutputResponse stands for the
 * root element; each has its own static Factory. Both schema types are resolved once, when the
 * interfaces are initialised, from the same named type system through this interface's class
 * loader, and every factory method passes one of them to XmlBeans' context type loader. A caller
 * gets a document from Factory.newInstance or a parse overload, then reads the root with
 * getDeleteOutputResponse, replaces it with setDeleteOutputResponse, or creates it empty with
 * addNewDeleteOutputResponse.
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

public abstract interface DeleteOutputResponseDocument
  extends XmlObject
{
  /**
   * Schema type of the whole document. It is looked up by handle inside the type system named in
   * the string, loaded through this interface's own class loader. Every method of the outer
   * Factory hands this value to the loader, so nothing there works unless it resolves.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(
    DeleteOutputResponseDocument.class.getClassLoader(), 
    "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("deleteoutputresponse0624doctype");
  
  /**
   * Returns the root element of this document as its typed interface.
   */
  public abstract DeleteOutputResponse getDeleteOutputResponse();
  
  public abstract void setDeleteOutputResponse(DeleteOutputResponse deleteOutputResponse);
  
  /**
   * Creates an empty root element inside this document and returns it, so the caller can fill it
   * in place instead of building one separately and passing it to the setter.
   */
  public abstract DeleteOutputResponse addNewDeleteOutputResponse();
  
  /**
   * Declares no accessors of its own, so any content is reached only through the XmlObject methods
   * it inherits.
   */
  public static abstract interface DeleteOutputResponse
    extends XmlObject
  {
    /**
     * Schema type of the root element. It comes from the same type system as the document type but
     * uses its own handle, and the inner Factory builds free-standing values of this type.
     */
    public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(
      DeleteOutputResponse.class.getClassLoader(), 
      "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("deleteoutputresponsec22delemtype");
    
    /**
     * Builds only empty element values and, unlike the outer Factory, has no parse methods.
     */
    public static final class Factory
    {
      public static DeleteOutputResponse newInstance()
      {
        // Goes through the type loader for the thread's context class loader rather than this
        // interface's loader; passing null means no options are set.
        return (DeleteOutputResponse)XmlBeans.getContextTypeLoader().newInstance(DeleteOutputResponse.type, null);
      }
      
      public static DeleteOutputResponse newInstance(XmlOptions options)
      {
        return (DeleteOutputResponse)XmlBeans.getContextTypeLoader().newInstance(DeleteOutputResponse.type, options);
      }
      
      /**
       * Private so the factory is never instantiated; only its static methods are used.
       */
      private Factory() {}
    }
  }
  
  /**
   * Entry point for getting a document: newInstance gives an empty one, and parse reads existing
   * XML from a string, file, URL, byte or character stream, StAX reader, DOM node or XMLBeans
   * stream. Each overload without options passes null, so use the paired overload taking
   * XmlOptions when creation or parse settings matter.
   */
  public static final class Factory
  {
    public static DeleteOutputResponseDocument newInstance()
    {
      return (DeleteOutputResponseDocument)XmlBeans.getContextTypeLoader().newInstance(
        DeleteOutputResponseDocument.type, null);
    }
    
    public static DeleteOutputResponseDocument newInstance(XmlOptions options)
    {
      return (DeleteOutputResponseDocument)XmlBeans.getContextTypeLoader().newInstance(
        DeleteOutputResponseDocument.type, options);
    }
    
    /**
     * The loader is told which document type to expect, and the result is cast to this interface;
     * parse problems surface as XmlException.
     */
    public static DeleteOutputResponseDocument parse(String xmlAsString)
      throws XmlException
    {
      return (DeleteOutputResponseDocument)XmlBeans.getContextTypeLoader().parse(
        xmlAsString, DeleteOutputResponseDocument.type, null);
    }
    
    public static DeleteOutputResponseDocument parse(String xmlAsString, XmlOptions options)
      throws XmlException
    {
      return (DeleteOutputResponseDocument)XmlBeans.getContextTypeLoader().parse(
        xmlAsString, DeleteOutputResponseDocument.type, options);
    }
    
    /**
     * File, URL and stream sources can also fail with IOException while the input is read.
     */
    public static DeleteOutputResponseDocument parse(File file)
      throws XmlException, IOException
    {
      return (DeleteOutputResponseDocument)XmlBeans.getContextTypeLoader().parse(
        file, DeleteOutputResponseDocument.type, null);
    }
    
    public static DeleteOutputResponseDocument parse(File file, XmlOptions options)
      throws XmlException, IOException
    {
      return (DeleteOutputResponseDocument)XmlBeans.getContextTypeLoader().parse(file, DeleteOutputResponseDocument.type, options);
    }
    
    public static DeleteOutputResponseDocument parse(URL u)
      throws XmlException, IOException
    {
      return (DeleteOutputResponseDocument)XmlBeans.getContextTypeLoader().parse(
        u, DeleteOutputResponseDocument.type, null);
    }
    
    public static DeleteOutputResponseDocument parse(URL u, XmlOptions options)
      throws XmlException, IOException
    {
      return (DeleteOutputResponseDocument)XmlBeans.getContextTypeLoader().parse(u, DeleteOutputResponseDocument.type, options);
    }
    
    public static DeleteOutputResponseDocument parse(InputStream is)
      throws XmlException, IOException
    {
      return (DeleteOutputResponseDocument)XmlBeans.getContextTypeLoader().parse(
        is, DeleteOutputResponseDocument.type, null);
    }
    
    public static DeleteOutputResponseDocument parse(InputStream is, XmlOptions options)
      throws XmlException, IOException
    {
      return (DeleteOutputResponseDocument)XmlBeans.getContextTypeLoader().parse(is, DeleteOutputResponseDocument.type, options);
    }
    
    public static DeleteOutputResponseDocument parse(Reader r)
      throws XmlException, IOException
    {
      return (DeleteOutputResponseDocument)XmlBeans.getContextTypeLoader().parse(
        r, DeleteOutputResponseDocument.type, null);
    }
    
    public static DeleteOutputResponseDocument parse(Reader r, XmlOptions options)
      throws XmlException, IOException
    {
      return (DeleteOutputResponseDocument)XmlBeans.getContextTypeLoader().parse(r, DeleteOutputResponseDocument.type, options);
    }
    
    public static DeleteOutputResponseDocument parse(XMLStreamReader sr)
      throws XmlException
    {
      return (DeleteOutputResponseDocument)XmlBeans.getContextTypeLoader().parse(
        sr, DeleteOutputResponseDocument.type, null);
    }
    
    public static DeleteOutputResponseDocument parse(XMLStreamReader sr, XmlOptions options)
      throws XmlException
    {
      return (DeleteOutputResponseDocument)XmlBeans.getContextTypeLoader().parse(
        sr, DeleteOutputResponseDocument.type, options);
    }
    
    /**
     * The DOM node is read as the document to bind, not as a fragment to insert.
     */
    public static DeleteOutputResponseDocument parse(Node node)
      throws XmlException
    {
      return (DeleteOutputResponseDocument)XmlBeans.getContextTypeLoader().parse(
        node, DeleteOutputResponseDocument.type, null);
    }
    
    public static DeleteOutputResponseDocument parse(Node node, XmlOptions options)
      throws XmlException
    {
      return (DeleteOutputResponseDocument)XmlBeans.getContextTypeLoader().parse(
        node, DeleteOutputResponseDocument.type, options);
    }
    
    /**
     * Reads from XMLBeans' own XMLInputStream, whose errors arrive as XMLStreamException in
     * addition to XmlException.
     */
    public static DeleteOutputResponseDocument parse(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return (DeleteOutputResponseDocument)XmlBeans.getContextTypeLoader().parse(
        xis, DeleteOutputResponseDocument.type, null);
    }
    
    public static DeleteOutputResponseDocument parse(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return (DeleteOutputResponseDocument)XmlBeans.getContextTypeLoader().parse(xis, DeleteOutputResponseDocument.type, options);
    }
    
    /**
     * Returns a stream that wraps the given one and checks the events read through it against the
     * document type, instead of building a document object.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
        xis, DeleteOutputResponseDocument.type, null);
    }
    
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
        xis, DeleteOutputResponseDocument.type, options);
    }
    
    private Factory() {}
  }
}
