/*
 * Binds the fail document to Java objects through XMLBeans. The outer interface stands for the
 * whole document, and its nested Fail stands for the root element, which carries an identifier, an
 * optional fault name and optional free-form fault data. Both schema types are resolved once from
 * the shared named type system through this interface's class loader, and each factory method
 * hands one to the context type loader. A caller gets a document from Factory.newInstance or
 * parse, reaches the element through getFail or addNewFail, then reads or writes its fields. The
 * identifier and fault name each come as a plain Java getter and setter plus an x-prefixed pair
 * that works on the schema-typed value.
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
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public abstract interface FailDocument
  extends XmlObject
{
  /**
   * Schema type of the whole fail document, looked up by its handle in the named type system.
   * Every outer Factory method depends on it.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(
    FailDocument.class.getClassLoader(), 
    "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("fail6293doctype");
  
  public abstract Fail getFail();
  
  public abstract void setFail(Fail fail);
  
  /**
   * Creates an empty Fail element in this document and returns it for the caller to fill.
   */
  public abstract Fail addNewFail();
  
  public static abstract interface Fail
    extends XmlObject
  {
    /**
     * Schema type of the Fail element itself, taken from the same type system by a different
     * handle.
     */
    public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(
      Fail.class.getClassLoader(), 
      "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("fail074delemtype");
    
    /**
     * Identifier as a plain String. Unlike the two fields below, it has no isSet or unset method,
     * so the interface offers no way to remove it.
     */
    public abstract String getIdentifier();
    
    /**
     * Same identifier as a schema-typed xs:anyURI value rather than a String.
     */
    public abstract XmlAnyURI xgetIdentifier();
    
    public abstract void setIdentifier(String identifier);
    
    /**
     * Typed setter, taking the value in its xs:anyURI form.
     */
    public abstract void xsetIdentifier(XmlAnyURI identifier);
    
    /**
     * Fault name is optional: check isSetFaultName before relying on it, and call unsetFaultName
     * to remove it rather than setting an empty value.
     */
    public abstract String getFaultName();
    
    /**
     * Typed view of the fault name as an xs:NCName value.
     */
    public abstract XmlNCName xgetFaultName();
    
    public abstract boolean isSetFaultName();
    
    public abstract void setFaultName(String faultName);
    
    public abstract void xsetFaultName(XmlNCName faultName);
    
    public abstract void unsetFaultName();
    
    /**
     * Fault data is arbitrary XML content, returned as a plain XmlObject. It is optional, with
     * isSet and unset methods like the fault name.
     */
    public abstract XmlObject getFaultData();
    
    public abstract boolean isSetFaultData();
    
    public abstract void setFaultData(XmlObject faultData);
    
    /**
     * Creates empty fault-data content in place for the caller to fill, as an alternative to
     * setFaultData with a prepared XmlObject.
     */
    public abstract XmlObject addNewFaultData();
    
    public abstract void unsetFaultData();
    
    /**
     * Builds only empty Fail element values; it has no parse methods.
     */
    public static final class Factory
    {
      public static FailDocument.Fail newInstance()
      {
        // Uses the context class loader's type loader; null means default options.
        return (FailDocument.Fail)XmlBeans.getContextTypeLoader().newInstance(FailDocument.Fail.type, null);
      }
      
      public static FailDocument.Fail newInstance(XmlOptions options)
      {
        return (FailDocument.Fail)XmlBeans.getContextTypeLoader().newInstance(FailDocument.Fail.type, options);
      }
      
      private Factory() {}
    }
  }
  
  /**
   * Creates or parses whole fail documents. Each overload without options passes null, while the
   * paired overload forwards the caller's XmlOptions unchanged.
   */
  public static final class Factory
  {
    public static FailDocument newInstance()
    {
      return (FailDocument)XmlBeans.getContextTypeLoader().newInstance(FailDocument.type, null);
    }
    
    public static FailDocument newInstance(XmlOptions options)
    {
      return (FailDocument)XmlBeans.getContextTypeLoader().newInstance(FailDocument.type, options);
    }
    
    /**
     * The expected document type is passed to the loader, and the result is cast to FailDocument;
     * malformed input surfaces as XmlException.
     */
    public static FailDocument parse(String xmlAsString)
      throws XmlException
    {
      return (FailDocument)XmlBeans.getContextTypeLoader().parse(
        xmlAsString, FailDocument.type, null);
    }
    
    public static FailDocument parse(String xmlAsString, XmlOptions options)
      throws XmlException
    {
      return (FailDocument)XmlBeans.getContextTypeLoader().parse(
        xmlAsString, FailDocument.type, options);
    }
    
    /**
     * File, URL and stream overloads can also throw IOException while the source is being read.
     */
    public static FailDocument parse(File file)
      throws XmlException, IOException
    {
      return (FailDocument)XmlBeans.getContextTypeLoader().parse(
        file, FailDocument.type, null);
    }
    
    public static FailDocument parse(File file, XmlOptions options)
      throws XmlException, IOException
    {
      return (FailDocument)XmlBeans.getContextTypeLoader().parse(
        file, FailDocument.type, options);
    }
    
    public static FailDocument parse(URL u)
      throws XmlException, IOException
    {
      return (FailDocument)XmlBeans.getContextTypeLoader().parse(
        u, FailDocument.type, null);
    }
    
    public static FailDocument parse(URL u, XmlOptions options)
      throws XmlException, IOException
    {
      return (FailDocument)XmlBeans.getContextTypeLoader().parse(
        u, FailDocument.type, options);
    }
    
    public static FailDocument parse(InputStream is)
      throws XmlException, IOException
    {
      return (FailDocument)XmlBeans.getContextTypeLoader().parse(
        is, FailDocument.type, null);
    }
    
    public static FailDocument parse(InputStream is, XmlOptions options)
      throws XmlException, IOException
    {
      return (FailDocument)XmlBeans.getContextTypeLoader().parse(
        is, FailDocument.type, options);
    }
    
    public static FailDocument parse(Reader r)
      throws XmlException, IOException
    {
      return (FailDocument)XmlBeans.getContextTypeLoader().parse(
        r, FailDocument.type, null);
    }
    
    public static FailDocument parse(Reader r, XmlOptions options)
      throws XmlException, IOException
    {
      return (FailDocument)XmlBeans.getContextTypeLoader().parse(
        r, FailDocument.type, options);
    }
    
    /**
     * Parses from the StAX reader's current position through the same typed loader call.
     */
    public static FailDocument parse(XMLStreamReader sr)
      throws XmlException
    {
      return (FailDocument)XmlBeans.getContextTypeLoader().parse(
        sr, FailDocument.type, null);
    }
    
    public static FailDocument parse(XMLStreamReader sr, XmlOptions options)
      throws XmlException
    {
      return (FailDocument)XmlBeans.getContextTypeLoader().parse(
        sr, FailDocument.type, options);
    }
    
    public static FailDocument parse(Node node)
      throws XmlException
    {
      return (FailDocument)XmlBeans.getContextTypeLoader().parse(
        node, FailDocument.type, null);
    }
    
    public static FailDocument parse(Node node, XmlOptions options)
      throws XmlException
    {
      return (FailDocument)XmlBeans.getContextTypeLoader().parse(
        node, FailDocument.type, options);
    }
    
    /**
     * Reads XMLBeans' own XMLInputStream, whose read failures arrive as XMLStreamException.
     */
    public static FailDocument parse(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return (FailDocument)XmlBeans.getContextTypeLoader().parse(
        xis, FailDocument.type, null);
    }
    
    public static FailDocument parse(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return (FailDocument)XmlBeans.getContextTypeLoader().parse(
        xis, FailDocument.type, options);
    }
    
    /**
     * Wraps the given stream so that events read through it are checked against the fail document
     * type; no document object is built.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
        xis, FailDocument.type, null);
    }
    
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
        xis, FailDocument.type, options);
    }
    
    /**
     * Private so the factory is never instantiated.
     */
    private Factory() {}
  }
}
