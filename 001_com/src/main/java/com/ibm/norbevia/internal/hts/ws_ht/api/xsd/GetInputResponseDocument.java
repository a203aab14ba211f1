/*
 * Defines the typed XML view of a response document whose root element wraps a single block of
 * task data of unrestricted type, along with factories that create or parse it. The document and
 * element interfaces each resolve a SchemaType once from the shared named type system when they
 * are initialized. The outer Factory ties every creation, parse and validating-stream call to the
 * document type, and the nested Factory creates blank elements only. A caller parses the response,
 * calls getGetInputResponse, and reads getTaskData from it.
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

public abstract interface GetInputResponseDocument
  extends XmlObject
{
  /**
   * This is resolved by handle from the same type system name that the sibling document types use,
   * and every outer Factory method relies on it.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(GetInputResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getinputresponseef1cdoctype");
  
  /**
   * Returns the root element as its typed interface, from which the task data is reached.
   */
  public abstract GetInputResponse getGetInputResponse();
  
  public abstract void setGetInputResponse(GetInputResponse getInputResponse);
  
  /**
   * Creates an empty root element and returns it, so setTaskData or addNewTaskData can then fill
   * it.
   */
  public abstract GetInputResponse addNewGetInputResponse();
  
  /**
   * The root element's content, with one task-data child.
   */
  public static abstract interface GetInputResponse
    extends XmlObject
  {
    /**
     * Its own SchemaType, looked up under a separate handle in the same type system.
     */
    public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(GetInputResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getinputresponse832delemtype");
    
    /**
     * Typed only as XmlObject, so the caller has to check the result's schema type or cast it to
     * reach the concrete content.
     */
    public abstract XmlObject getTaskData();
    
    public abstract void setTaskData(XmlObject taskData);
    
    /**
     * Appends an empty task-data child and returns it for filling in place, which is an
     * alternative to building an object and passing it to setTaskData.
     */
    public abstract XmlObject addNewTaskData();
    
    /**
     * This factory only makes blank elements, so parsing goes through the outer document Factory.
     */
    public static final class Factory
    {
      public static GetInputResponseDocument.GetInputResponse newInstance()
      {
        // With null options the loader applies its default settings.
        return (GetInputResponseDocument.GetInputResponse)XmlBeans.getContextTypeLoader().newInstance(GetInputResponseDocument.GetInputResponse.type, null);
      }
      
      public static GetInputResponseDocument.GetInputResponse newInstance(XmlOptions options)
      {
        return (GetInputResponseDocument.GetInputResponse)XmlBeans.getContextTypeLoader().newInstance(GetInputResponseDocument.GetInputResponse.type, options);
      }
      
      private Factory() {}
    }
  }
  
  /**
   * The parse overloads come in pairs: the shorter one passes null options and the longer one
   * forwards the caller's XmlOptions, and both parse against the document type and cast.
   */
  public static final class Factory
  {
    public static GetInputResponseDocument newInstance()
    {
      return (GetInputResponseDocument)XmlBeans.getContextTypeLoader().newInstance(GetInputResponseDocument.type, null);
    }
    
    public static GetInputResponseDocument newInstance(XmlOptions options)
    {
      return (GetInputResponseDocument)XmlBeans.getContextTypeLoader().newInstance(GetInputResponseDocument.type, options);
    }
    
    public static GetInputResponseDocument parse(String xmlAsString)
      throws XmlException
    {
      return (GetInputResponseDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, GetInputResponseDocument.type, null);
    }
    
    public static GetInputResponseDocument parse(String xmlAsString, XmlOptions options)
      throws XmlException
    {
      return (GetInputResponseDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, GetInputResponseDocument.type, options);
    }
    
    /**
     * Besides XmlException for content that is not this document type, file and URL reads can also
     * throw IOException.
     */
    public static GetInputResponseDocument parse(File file)
      throws XmlException, IOException
    {
      return (GetInputResponseDocument)XmlBeans.getContextTypeLoader().parse(file, GetInputResponseDocument.type, null);
    }
    
    public static GetInputResponseDocument parse(File file, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetInputResponseDocument)XmlBeans.getContextTypeLoader().parse(file, GetInputResponseDocument.type, options);
    }
    
    public static GetInputResponseDocument parse(URL u)
      throws XmlException, IOException
    {
      return (GetInputResponseDocument)XmlBeans.getContextTypeLoader().parse(u, GetInputResponseDocument.type, null);
    }
    
    public static GetInputResponseDocument parse(URL u, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetInputResponseDocument)XmlBeans.getContextTypeLoader().parse(u, GetInputResponseDocument.type, options);
    }
    
    /**
     * InputStream and Reader overloads differ only in whether bytes or characters are handed to
     * the loader.
     */
    public static GetInputResponseDocument parse(InputStream is)
      throws XmlException, IOException
    {
      return (GetInputResponseDocument)XmlBeans.getContextTypeLoader().parse(is, GetInputResponseDocument.type, null);
    }
    
    public static GetInputResponseDocument parse(InputStream is, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetInputResponseDocument)XmlBeans.getContextTypeLoader().parse(is, GetInputResponseDocument.type, options);
    }
    
    public static GetInputResponseDocument parse(Reader r)
      throws XmlException, IOException
    {
      return (GetInputResponseDocument)XmlBeans.getContextTypeLoader().parse(r, GetInputResponseDocument.type, null);
    }
    
    public static GetInputResponseDocument parse(Reader r, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetInputResponseDocument)XmlBeans.getContextTypeLoader().parse(r, GetInputResponseDocument.type, options);
    }
    
    /**
     * StAX and DOM input arrives already read or opened, so these overloads declare only
     * XmlException.
     */
    public static GetInputResponseDocument parse(XMLStreamReader sr)
      throws XmlException
    {
      return (GetInputResponseDocument)XmlBeans.getContextTypeLoader().parse(sr, GetInputResponseDocument.type, null);
    }
    
    public static GetInputResponseDocument parse(XMLStreamReader sr, XmlOptions options)
      throws XmlException
    {
      return (GetInputResponseDocument)XmlBeans.getContextTypeLoader().parse(sr, GetInputResponseDocument.type, options);
    }
    
    public static GetInputResponseDocument parse(Node node)
      throws XmlException
    {
      return (GetInputResponseDocument)XmlBeans.getContextTypeLoader().parse(node, GetInputResponseDocument.type, null);
    }
    
    public static GetInputResponseDocument parse(Node node, XmlOptions options)
      throws XmlException
    {
      return (GetInputResponseDocument)XmlBeans.getContextTypeLoader().parse(node, GetInputResponseDocument.type, options);
    }
    
    /**
     * The XMLStreamException declared here is the XMLBeans stream exception imported above, not
     * the one in javax.xml.stream.
     */
    public static GetInputResponseDocument parse(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return (GetInputResponseDocument)XmlBeans.getContextTypeLoader().parse(xis, GetInputResponseDocument.type, null);
    }
    
    public static GetInputResponseDocument parse(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return (GetInputResponseDocument)XmlBeans.getContextTypeLoader().parse(xis, GetInputResponseDocument.type, options);
    }
    
    /**
     * This wraps the given stream in one that checks events against the document type as they are
     * read, and returns that stream without building a document.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetInputResponseDocument.type, null);
    }
    
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetInputResponseDocument.type, options);
    }
    
    /**
     * The private constructor makes sure this factory is only reached through its static methods.
     */
    private Factory() {}
  }
}
