/*
 * Defines the typed XML view of a request document whose root element carries a URI identifier and
 * an optional part name, together with factories that create or parse it. Both interfaces resolve
 * their SchemaType at initialization from the same named type system, through their own class
 * loaders. The outer Factory binds every creation and parse call to the document type, while the
 * nested Factory only builds blank elements. Code builds a document, calls addNewGetInput, and
 * sets the identifier and, if needed, the part.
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

public abstract interface GetInputDocument
  extends XmlObject
{
  /**
   * This value is resolved by handle from the shared type system and is passed to the context type
   * loader by every method of the outer Factory.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(GetInputDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getinput51dddoctype");
  
  public abstract GetInput getGetInput();
  
  public abstract void setGetInput(GetInput getInput);
  
  /**
   * Adds an empty root element to the document and returns it, so the identifier and part can be
   * set on it.
   */
  public abstract GetInput addNewGetInput();
  
  /**
   * The root element content, an anyURI identifier and an NCName part, each offered both as a
   * String and as a schema-typed wrapper.
   */
  public static abstract interface GetInput
    extends XmlObject
  {
    /**
     * This is resolved under its own handle in the same type system that the document type uses.
     */
    public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(GetInput.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getinput208delemtype");
    
    public abstract String getIdentifier();
    
    /**
     * Returns the identifier as the typed anyURI object instead of a String, which is useful when
     * schema-level handling of the value is needed.
     */
    public abstract XmlAnyURI xgetIdentifier();
    
    public abstract void setIdentifier(String identifier);
    
    /**
     * Stores an already typed anyURI value directly, bypassing the String conversion that
     * setIdentifier uses.
     */
    public abstract void xsetIdentifier(XmlAnyURI identifier);
    
    public abstract String getPart();
    
    public abstract XmlNCName xgetPart();
    
    /**
     * The part is the only field here that has isSet and unset methods, so it is optional and can
     * be tested for presence before it is read.
     */
    public abstract boolean isSetPart();
    
    public abstract void setPart(String part);
    
    public abstract void xsetPart(XmlNCName part);
    
    /**
     * Removes the part entirely, which is different from setting it to some value, so isSetPart
     * returns false afterwards.
     */
    public abstract void unsetPart();
    
    /**
     * This nested factory makes blank GetInput elements and cannot parse.
     */
    public static final class Factory
    {
      public static GetInputDocument.GetInput newInstance()
      {
        // Null options make the loader fall back to its defaults.
        return (GetInputDocument.GetInput)XmlBeans.getContextTypeLoader().newInstance(GetInputDocument.GetInput.type, null);
      }
      
      public static GetInputDocument.GetInput newInstance(XmlOptions options)
      {
        return (GetInputDocument.GetInput)XmlBeans.getContextTypeLoader().newInstance(GetInputDocument.GetInput.type, options);
      }
      
      private Factory() {}
    }
  }
  
  /**
   * Each parse overload pairs a no-options call, which passes null, with one that forwards
   * XmlOptions, and every one parses against GetInputDocument.type before casting.
   */
  public static final class Factory
  {
    public static GetInputDocument newInstance()
    {
      return (GetInputDocument)XmlBeans.getContextTypeLoader().newInstance(GetInputDocument.type, null);
    }
    
    public static GetInputDocument newInstance(XmlOptions options)
    {
      return (GetInputDocument)XmlBeans.getContextTypeLoader().newInstance(GetInputDocument.type, options);
    }
    
    public static GetInputDocument parse(String xmlAsString)
      throws XmlException
    {
      return (GetInputDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, GetInputDocument.type, null);
    }
    
    public static GetInputDocument parse(String xmlAsString, XmlOptions options)
      throws XmlException
    {
      return (GetInputDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, GetInputDocument.type, options);
    }
    
    /**
     * File and URL sources can also throw IOException when they are read, in addition to
     * XmlException for invalid content.
     */
    public static GetInputDocument parse(File file)
      throws XmlException, IOException
    {
      return (GetInputDocument)XmlBeans.getContextTypeLoader().parse(file, GetInputDocument.type, null);
    }
    
    public static GetInputDocument parse(File file, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetInputDocument)XmlBeans.getContextTypeLoader().parse(file, GetInputDocument.type, options);
    }
    
    public static GetInputDocument parse(URL u)
      throws XmlException, IOException
    {
      return (GetInputDocument)XmlBeans.getContextTypeLoader().parse(u, GetInputDocument.type, null);
    }
    
    public static GetInputDocument parse(URL u, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetInputDocument)XmlBeans.getContextTypeLoader().parse(u, GetInputDocument.type, options);
    }
    
    public static GetInputDocument parse(InputStream is)
      throws XmlException, IOException
    {
      return (GetInputDocument)XmlBeans.getContextTypeLoader().parse(is, GetInputDocument.type, null);
    }
    
    public static GetInputDocument parse(InputStream is, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetInputDocument)XmlBeans.getContextTypeLoader().parse(is, GetInputDocument.type, options);
    }
    
    public static GetInputDocument parse(Reader r)
      throws XmlException, IOException
    {
      return (GetInputDocument)XmlBeans.getContextTypeLoader().parse(r, GetInputDocument.type, null);
    }
    
    public static GetInputDocument parse(Reader r, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetInputDocument)XmlBeans.getContextTypeLoader().parse(r, GetInputDocument.type, options);
    }
    
    /**
     * The StAX and DOM overloads declare only XmlException, because their input has already been
     * read or opened by the caller.
     */
    public static GetInputDocument parse(XMLStreamReader sr)
      throws XmlException
    {
      return (GetInputDocument)XmlBeans.getContextTypeLoader().parse(sr, GetInputDocument.type, null);
    }
    
    public static GetInputDocument parse(XMLStreamReader sr, XmlOptions options)
      throws XmlException
    {
      return (GetInputDocument)XmlBeans.getContextTypeLoader().parse(sr, GetInputDocument.type, options);
    }
    
    public static GetInputDocument parse(Node node)
      throws XmlException
    {
      return (GetInputDocument)XmlBeans.getContextTypeLoader().parse(node, GetInputDocument.type, null);
    }
    
    public static GetInputDocument parse(Node node, XmlOptions options)
      throws XmlException
    {
      return (GetInputDocument)XmlBeans.getContextTypeLoader().parse(node, GetInputDocument.type, options);
    }
    
    /**
     * The XMLStreamException here comes from the XMLBeans stream package, not from
     * javax.xml.stream.
     */
    public static GetInputDocument parse(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return (GetInputDocument)XmlBeans.getContextTypeLoader().parse(xis, GetInputDocument.type, null);
    }
    
    public static GetInputDocument parse(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return (GetInputDocument)XmlBeans.getContextTypeLoader().parse(xis, GetInputDocument.type, options);
    }
    
    /**
     * Returns a stream that validates its events against the document type while they are
     * consumed, instead of building a document.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetInputDocument.type, null);
    }
    
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetInputDocument.type, options);
    }
    
    /**
     * The private constructor blocks instances, leaving only the static methods.
     */
    private Factory() {}
  }
}
