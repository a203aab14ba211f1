/*
 * Defines the typed XML view of a document whose root element holds a fault name and an untyped
 * block of fault data, plus the factories that create or parse such documents. Both the document
 * interface and its nested element interface look up their SchemaType once, when each interface is
 * initialized, from a named type system loaded through that interface's class loader. Each Factory
 * method passes the matching type to the context type loader, so creation and parsing are tied to
 * this schema. Callers get a document from the outer Factory and then reach the content through
 * getGetFaultResponse or addNewGetFaultResponse.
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
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public abstract interface GetFaultResponseDocument
  extends XmlObject
{
  /**
   * The type is found by its handle inside the named type system. Every outer Factory method
   * passes this value to the loader, so any change to the lookup changes what all of them build
   * and accept.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(GetFaultResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getfaultresponsefbc4doctype");
  
  /**
   * Returns the root element as its typed interface, so a caller works on the fault name and data
   * through it rather than on raw XML.
   */
  public abstract GetFaultResponse getGetFaultResponse();
  
  public abstract void setGetFaultResponse(GetFaultResponse getFaultResponse);
  
  /**
   * Creates an empty root element in this document and returns it, ready to be filled in with
   * setFaultName and setFaultData.
   */
  public abstract GetFaultResponse addNewGetFaultResponse();
  
  /**
   * The root element's content type: a fault name kept as an NCName, and fault data held as a
   * plain XmlObject.
   */
  public static abstract interface GetFaultResponse
    extends XmlObject
  {
    /**
     * This uses the same type system name as the document type but a different handle, so the two
     * types resolve from one system.
     */
    public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(GetFaultResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getfaultresponseb22delemtype");
    
    /**
     * The plain getter returns the value as a Java String, while xgetFaultName returns the
     * schema-typed NCName wrapper for the same value.
     */
    public abstract String getFaultName();
    
    public abstract XmlNCName xgetFaultName();
    
    public abstract void setFaultName(String faultName);
    
    /**
     * Takes the typed NCName wrapper instead of a String, so a value that has already been built
     * or validated as an NCName can be stored directly.
     */
    public abstract void xsetFaultName(XmlNCName faultName);
    
    /**
     * The declared type is only XmlObject, so a caller that needs a concrete type has to check the
     * returned object's schema type or cast it.
     */
    public abstract XmlObject getFaultData();
    
    public abstract void setFaultData(XmlObject faultData);
    
    /**
     * Adds a fresh, empty fault-data child and returns it so the caller can fill it in place.
     */
    public abstract XmlObject addNewFaultData();
    
    /**
     * This nested factory can only create blank elements and has no parse methods, so existing XML
     * has to be read through the outer document Factory.
     */
    public static final class Factory
    {
      public static GetFaultResponseDocument.GetFaultResponse newInstance()
      {
        // Passing null as the options makes the loader use its default settings.
        return (GetFaultResponseDocument.GetFaultResponse)XmlBeans.getContextTypeLoader().newInstance(GetFaultResponseDocument.GetFaultResponse.type, null);
      }
      
      public static GetFaultResponseDocument.GetFaultResponse newInstance(XmlOptions options)
      {
        return (GetFaultResponseDocument.GetFaultResponse)XmlBeans.getContextTypeLoader().newInstance(GetFaultResponseDocument.GetFaultResponse.type, options);
      }
      
      private Factory() {}
    }
  }
  
  /**
   * Each parse overload comes in a pair: one passes null options and the other forwards the
   * caller's XmlOptions, and both parse against the document type and cast the result to this
   * interface.
   */
  public static final class Factory
  {
    public static GetFaultResponseDocument newInstance()
    {
      return (GetFaultResponseDocument)XmlBeans.getContextTypeLoader().newInstance(GetFaultResponseDocument.type, null);
    }
    
    public static GetFaultResponseDocument newInstance(XmlOptions options)
    {
      return (GetFaultResponseDocument)XmlBeans.getContextTypeLoader().newInstance(GetFaultResponseDocument.type, options);
    }
    
    public static GetFaultResponseDocument parse(String xmlAsString)
      throws XmlException
    {
      return (GetFaultResponseDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, GetFaultResponseDocument.type, null);
    }
    
    public static GetFaultResponseDocument parse(String xmlAsString, XmlOptions options)
      throws XmlException
    {
      return (GetFaultResponseDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, GetFaultResponseDocument.type, options);
    }
    
    /**
     * Reading from a file can also throw IOException, on top of XmlException for content that does
     * not parse as this type.
     */
    public static GetFaultResponseDocument parse(File file)
      throws XmlException, IOException
    {
      return (GetFaultResponseDocument)XmlBeans.getContextTypeLoader().parse(file, GetFaultResponseDocument.type, null);
    }
    
    public static GetFaultResponseDocument parse(File file, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetFaultResponseDocument)XmlBeans.getContextTypeLoader().parse(file, GetFaultResponseDocument.type, options);
    }
    
    public static GetFaultResponseDocument parse(URL u)
      throws XmlException, IOException
    {
      return (GetFaultResponseDocument)XmlBeans.getContextTypeLoader().parse(u, GetFaultResponseDocument.type, null);
    }
    
    public static GetFaultResponseDocument parse(URL u, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetFaultResponseDocument)XmlBeans.getContextTypeLoader().parse(u, GetFaultResponseDocument.type, options);
    }
    
    public static GetFaultResponseDocument parse(InputStream is)
      throws XmlException, IOException
    {
      return (GetFaultResponseDocument)XmlBeans.getContextTypeLoader().parse(is, GetFaultResponseDocument.type, null);
    }
    
    public static GetFaultResponseDocument parse(InputStream is, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetFaultResponseDocument)XmlBeans.getContextTypeLoader().parse(is, GetFaultResponseDocument.type, options);
    }
    
    public static GetFaultResponseDocument parse(Reader r)
      throws XmlException, IOException
    {
      return (GetFaultResponseDocument)XmlBeans.getContextTypeLoader().parse(r, GetFaultResponseDocument.type, null);
    }
    
    public static GetFaultResponseDocument parse(Reader r, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetFaultResponseDocument)XmlBeans.getContextTypeLoader().parse(r, GetFaultResponseDocument.type, options);
    }
    
    /**
     * A StAX reader is already open, so only XmlException is declared here and there is no
     * IOException.
     */
    public static GetFaultResponseDocument parse(XMLStreamReader sr)
      throws XmlException
    {
      return (GetFaultResponseDocument)XmlBeans.getContextTypeLoader().parse(sr, GetFaultResponseDocument.type, null);
    }
    
    public static GetFaultResponseDocument parse(XMLStreamReader sr, XmlOptions options)
      throws XmlException
    {
      return (GetFaultResponseDocument)XmlBeans.getContextTypeLoader().parse(sr, GetFaultResponseDocument.type, options);
    }
    
    public static GetFaultResponseDocument parse(Node node)
      throws XmlException
    {
      return (GetFaultResponseDocument)XmlBeans.getContextTypeLoader().parse(node, GetFaultResponseDocument.type, null);
    }
    
    public static GetFaultResponseDocument parse(Node node, XmlOptions options)
      throws XmlException
    {
      return (GetFaultResponseDocument)XmlBeans.getContextTypeLoader().parse(node, GetFaultResponseDocument.type, options);
    }
    
    /**
     * The XMLStreamException declared here is the one from the XMLBeans stream package imported
     * above, not the javax.xml.stream exception.
     */
    public static GetFaultResponseDocument parse(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return (GetFaultResponseDocument)XmlBeans.getContextTypeLoader().parse(xis, GetFaultResponseDocument.type, null);
    }
    
    public static GetFaultResponseDocument parse(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return (GetFaultResponseDocument)XmlBeans.getContextTypeLoader().parse(xis, GetFaultResponseDocument.type, options);
    }
    
    /**
     * This returns a wrapping stream instead of a parsed document, and that stream is checked
     * against the document type as it is read, so no cast is needed.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetFaultResponseDocument.type, null);
    }
    
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetFaultResponseDocument.type, options);
    }
    
    /**
     * The private constructor means this factory is used only through its static methods.
     */
    private Factory() {}
  }
}
