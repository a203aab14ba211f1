/*
 * Binds a document whose root is an UpdateTaskDetailsResponse element to XMLBeans interfaces; the
 * element declares no fields of its own. The document and the element each resolve their schema
 * type by handle from the same named type system, so the context type loader maps XML onto these
 * interfaces. The outer Factory creates empty documents or parses XML from strings, files, URLs,
 * streams, readers, StAX readers and DOM nodes, while the inner Factory only creates empty
 * elements. Building one means creating the document and then calling
 * addNewUpdateTaskDetailsResponse.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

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

public abstract interface UpdateTaskDetailsResponseDocument
  extends XmlObject
{
  /**
   * Resolved once, when the interface is initialized, from this interface's class loader; each
   * outer Factory method passes it so that results come back as this document type.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(UpdateTaskDetailsResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("updatetaskdetailsresponseb82fdoctype");
  
  /**
   * On a freshly created document the root element is not there until
   * addNewUpdateTaskDetailsResponse or setUpdateTaskDetailsResponse supplies it.
   */
  public abstract UpdateTaskDetailsResponse getUpdateTaskDetailsResponse();
  
  public abstract void setUpdateTaskDetailsResponse(UpdateTaskDetailsResponse updateTaskDetailsResponse);
  
  /**
   * Creates the empty root element inside this document and returns it; because the element
   * declares no accessors, there is nothing further to fill on it.
   */
  public abstract UpdateTaskDetailsResponse addNewUpdateTaskDetailsResponse();
  
  /**
   * Declares no accessors beyond those of XmlObject, so any content is reached only through the
   * XmlObject and cursor API.
   */
  public static abstract interface UpdateTaskDetailsResponse
    extends XmlObject
  {
    /**
     * A separate handle in the same type system names the element type itself, distinct from the
     * document type above.
     */
    public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(UpdateTaskDetailsResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("updatetaskdetailsresponsefa4eelemtype");
    
    /**
     * Offers only newInstance; to read a response from XML, parse the whole document and call
     * getUpdateTaskDetailsResponse.
     */
    public static final class Factory
    {
      public static UpdateTaskDetailsResponseDocument.UpdateTaskDetailsResponse newInstance()
      {
        return (UpdateTaskDetailsResponseDocument.UpdateTaskDetailsResponse)XmlBeans.getContextTypeLoader().newInstance(UpdateTaskDetailsResponseDocument.UpdateTaskDetailsResponse.type, null);
      }
      
      public static UpdateTaskDetailsResponseDocument.UpdateTaskDetailsResponse newInstance(XmlOptions options)
      {
        return (UpdateTaskDetailsResponseDocument.UpdateTaskDetailsResponse)XmlBeans.getContextTypeLoader().newInstance(UpdateTaskDetailsResponseDocument.UpdateTaskDetailsResponse.type, options);
      }
      
      private Factory() {}
    }
  }
  
  /**
   * Each method casts the context type loader's result to this interface, and passing null options
   * uses the loader's defaults.
   */
  public static final class Factory
  {
    public static UpdateTaskDetailsResponseDocument newInstance()
    {
      return (UpdateTaskDetailsResponseDocument)XmlBeans.getContextTypeLoader().newInstance(UpdateTaskDetailsResponseDocument.type, null);
    }
    
    public static UpdateTaskDetailsResponseDocument newInstance(XmlOptions options)
    {
      return (UpdateTaskDetailsResponseDocument)XmlBeans.getContextTypeLoader().newInstance(UpdateTaskDetailsResponseDocument.type, options);
    }
    
    /**
     * Parsing maps the XML onto the document type but does not check its content against the
     * schema; call validate() on the result when that matters.
     */
    public static UpdateTaskDetailsResponseDocument parse(String xmlAsString)
      throws XmlException
    {
      return (UpdateTaskDetailsResponseDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, UpdateTaskDetailsResponseDocument.type, null);
    }
    
    public static UpdateTaskDetailsResponseDocument parse(String xmlAsString, XmlOptions options)
      throws XmlException
    {
      return (UpdateTaskDetailsResponseDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, UpdateTaskDetailsResponseDocument.type, options);
    }
    
    public static UpdateTaskDetailsResponseDocument parse(File file)
      throws XmlException, IOException
    {
      return (UpdateTaskDetailsResponseDocument)XmlBeans.getContextTypeLoader().parse(file, UpdateTaskDetailsResponseDocument.type, null);
    }
    
    public static UpdateTaskDetailsResponseDocument parse(File file, XmlOptions options)
      throws XmlException, IOException
    {
      return (UpdateTaskDetailsResponseDocument)XmlBeans.getContextTypeLoader().parse(file, UpdateTaskDetailsResponseDocument.type, options);
    }
    
    public static UpdateTaskDetailsResponseDocument parse(URL u)
      throws XmlException, IOException
    {
      return (UpdateTaskDetailsResponseDocument)XmlBeans.getContextTypeLoader().parse(u, UpdateTaskDetailsResponseDocument.type, null);
    }
    
    public static UpdateTaskDetailsResponseDocument parse(URL u, XmlOptions options)
      throws XmlException, IOException
    {
      return (UpdateTaskDetailsResponseDocument)XmlBeans.getContextTypeLoader().parse(u, UpdateTaskDetailsResponseDocument.type, options);
    }
    
    public static UpdateTaskDetailsResponseDocument parse(InputStream is)
      throws XmlException, IOException
    {
      return (UpdateTaskDetailsResponseDocument)XmlBeans.getContextTypeLoader().parse(is, UpdateTaskDetailsResponseDocument.type, null);
    }
    
    public static UpdateTaskDetailsResponseDocument parse(InputStream is, XmlOptions options)
      throws XmlException, IOException
    {
      return (UpdateTaskDetailsResponseDocument)XmlBeans.getContextTypeLoader().parse(is, UpdateTaskDetailsResponseDocument.type, options);
    }
    
    public static UpdateTaskDetailsResponseDocument parse(Reader r)
      throws XmlException, IOException
    {
      return (UpdateTaskDetailsResponseDocument)XmlBeans.getContextTypeLoader().parse(r, UpdateTaskDetailsResponseDocument.type, null);
    }
    
    public static UpdateTaskDetailsResponseDocument parse(Reader r, XmlOptions options)
      throws XmlException, IOException
    {
      return (UpdateTaskDetailsResponseDocument)XmlBeans.getContextTypeLoader().parse(r, UpdateTaskDetailsResponseDocument.type, options);
    }
    
    public static UpdateTaskDetailsResponseDocument parse(XMLStreamReader sr)
      throws XmlException
    {
      return (UpdateTaskDetailsResponseDocument)XmlBeans.getContextTypeLoader().parse(sr, UpdateTaskDetailsResponseDocument.type, null);
    }
    
    public static UpdateTaskDetailsResponseDocument parse(XMLStreamReader sr, XmlOptions options)
      throws XmlException
    {
      return (UpdateTaskDetailsResponseDocument)XmlBeans.getContextTypeLoader().parse(sr, UpdateTaskDetailsResponseDocument.type, options);
    }
    
    public static UpdateTaskDetailsResponseDocument parse(Node node)
      throws XmlException
    {
      return (UpdateTaskDetailsResponseDocument)XmlBeans.getContextTypeLoader().parse(node, UpdateTaskDetailsResponseDocument.type, null);
    }
    
    public static UpdateTaskDetailsResponseDocument parse(Node node, XmlOptions options)
      throws XmlException
    {
      return (UpdateTaskDetailsResponseDocument)XmlBeans.getContextTypeLoader().parse(node, UpdateTaskDetailsResponseDocument.type, options);
    }
    
    public static UpdateTaskDetailsResponseDocument parse(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return (UpdateTaskDetailsResponseDocument)XmlBeans.getContextTypeLoader().parse(xis, UpdateTaskDetailsResponseDocument.type, null);
    }
    
    public static UpdateTaskDetailsResponseDocument parse(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return (UpdateTaskDetailsResponseDocument)XmlBeans.getContextTypeLoader().parse(xis, UpdateTaskDetailsResponseDocument.type, options);
    }
    
    /**
     * Returns a wrapper that validates the stream's events against the document type as they are
     * read, instead of parsing them into an object.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, UpdateTaskDetailsResponseDocument.type, null);
    }
    
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, UpdateTaskDetailsResponseDocument.type, options);
    }
    
    /**
     * The private constructor leaves Factory a holder of static methods only.
     */
    private Factory() {}
  }
}
