/*
 * Models a request document asking for output, whose root element holds a required identifier
 * typed as a URI and an optional part name typed as an NCName. The outer interface stands for the
 * whole document and the nested GetOutput interface for its root element. Each has a Factory that
 * passes its static SchemaType to the XmlBeans context type loader. A caller builds a request with
 * Factory.newInstance, addNewGetOutput and the setters, or parses XML and reads through
 * getGetOutput.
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

public abstract interface GetOutputDocument extends XmlObject
{
  /**
   * Resolved once, when the interface is initialized, from the type system shared with the other
   * documents here. Every outer Factory method passes it to the loader.
   */
  public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(GetOutputDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getoutput4a6cdoctype");

  /**
   * A new document has no root element yet, so call addNewGetOutput before setting the identifier.
   */
  public abstract GetOutput getGetOutput();

  public abstract void setGetOutput(GetOutput getOutput);

  /**
   * Creates an empty root element in this document and returns it for filling in.
   */
  public abstract GetOutput addNewGetOutput();

  public static abstract interface GetOutput extends XmlObject
  {
    /**
     * The root element's own schema type, resolved by its handle in the same type system.
     */
    public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(GetOutput.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getoutputea69elemtype");

    /**
     * The identifier is exposed as a String here, while xgetIdentifier returns it as XmlAnyURI,
     * the schema type that carries the URI constraint.
     */
    public abstract String getIdentifier();

    public abstract XmlAnyURI xgetIdentifier();

    /**
     * No isSet or unset method exists for the identifier, unlike the part name, so it cannot be
     * tested for or removed as a separate optional element here.
     */
    public abstract void setIdentifier(String identifier);

    public abstract void xsetIdentifier(XmlAnyURI identifier);

    /**
     * The part name reads as a String, while xgetPart returns it as XmlNCName, a name without a
     * colon.
     */
    public abstract String getPart();

    public abstract XmlNCName xgetPart();

    /**
     * The part is optional: isSetPart tells whether it is present, and unsetPart removes it.
     */
    public abstract boolean isSetPart();

    public abstract void setPart(String part);

    public abstract void xsetPart(XmlNCName part);

    public abstract void unsetPart();

    /**
     * Offers only newInstance, so a bare root element must be reached by parsing the document and
     * calling getGetOutput.
     */
    public static final class Factory
    {
      public static GetOutputDocument.GetOutput newInstance()
      {
        return (GetOutputDocument.GetOutput)XmlBeans.getContextTypeLoader().newInstance(GetOutputDocument.GetOutput.type, null);
      }

      public static GetOutputDocument.GetOutput newInstance(XmlOptions options)
      {
        return (GetOutputDocument.GetOutput)XmlBeans.getContextTypeLoader().newInstance(GetOutputDocument.GetOutput.type, options);
      }

      private Factory()
      {
      }
    }
  }

  /**
   * Entry point for whole documents. Every method delegates to the context type loader with
   * GetOutputDocument.type, and the one-argument forms pass null options for the defaults.
   */
  public static final class Factory
  {
    public static GetOutputDocument newInstance()
    {
      return (GetOutputDocument)XmlBeans.getContextTypeLoader().newInstance(GetOutputDocument.type, null);
    }

    public static GetOutputDocument newInstance(XmlOptions options)
    {
      return (GetOutputDocument)XmlBeans.getContextTypeLoader().newInstance(GetOutputDocument.type, options);
    }

    /**
     * Parses XML text as this document type. Malformed input surfaces as XmlException.
     */
    public static GetOutputDocument parse(String xmlAsString)
      throws XmlException
    {
      return (GetOutputDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, GetOutputDocument.type, null);
    }

    public static GetOutputDocument parse(String xmlAsString, XmlOptions options)
      throws XmlException
    {
      return (GetOutputDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, GetOutputDocument.type, options);
    }

    /**
     * The File, URL, InputStream and Reader overloads also declare IOException for failures while
     * reading the source.
     */
    public static GetOutputDocument parse(File file)
      throws XmlException, IOException
    {
      return (GetOutputDocument)XmlBeans.getContextTypeLoader().parse(file, GetOutputDocument.type, null);
    }

    public static GetOutputDocument parse(File file, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetOutputDocument)XmlBeans.getContextTypeLoader().parse(file, GetOutputDocument.type, options);
    }

    public static GetOutputDocument parse(URL u)
      throws XmlException, IOException
    {
      return (GetOutputDocument)XmlBeans.getContextTypeLoader().parse(u, GetOutputDocument.type, null);
    }

    public static GetOutputDocument parse(URL u, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetOutputDocument)XmlBeans.getContextTypeLoader().parse(u, GetOutputDocument.type, options);
    }

    public static GetOutputDocument parse(InputStream is)
      throws XmlException, IOException
    {
      return (GetOutputDocument)XmlBeans.getContextTypeLoader().parse(is, GetOutputDocument.type, null);
    }

    public static GetOutputDocument parse(InputStream is, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetOutputDocument)XmlBeans.getContextTypeLoader().parse(is, GetOutputDocument.type, options);
    }

    public static GetOutputDocument parse(Reader r)
      throws XmlException, IOException
    {
      return (GetOutputDocument)XmlBeans.getContextTypeLoader().parse(r, GetOutputDocument.type, null);
    }

    public static GetOutputDocument parse(Reader r, XmlOptions options)
      throws XmlException, IOException
    {
      return (GetOutputDocument)XmlBeans.getContextTypeLoader().parse(r, GetOutputDocument.type, options);
    }

    public static GetOutputDocument parse(XMLStreamReader sr)
      throws XmlException
    {
      return (GetOutputDocument)XmlBeans.getContextTypeLoader().parse(sr, GetOutputDocument.type, null);
    }

    public static GetOutputDocument parse(XMLStreamReader sr, XmlOptions options)
      throws XmlException
    {
      return (GetOutputDocument)XmlBeans.getContextTypeLoader().parse(sr, GetOutputDocument.type, options);
    }

    public static GetOutputDocument parse(Node node)
      throws XmlException
    {
      return (GetOutputDocument)XmlBeans.getContextTypeLoader().parse(node, GetOutputDocument.type, null);
    }

    public static GetOutputDocument parse(Node node, XmlOptions options)
      throws XmlException
    {
      return (GetOutputDocument)XmlBeans.getContextTypeLoader().parse(node, GetOutputDocument.type, options);
    }

    /**
     * Accepts the XmlBeans XMLInputStream type, whose stream failures arrive as
     * XMLStreamException.
     */
    public static GetOutputDocument parse(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return (GetOutputDocument)XmlBeans.getContextTypeLoader().parse(xis, GetOutputDocument.type, null);
    }

    public static GetOutputDocument parse(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return (GetOutputDocument)XmlBeans.getContextTypeLoader().parse(xis, GetOutputDocument.type, options);
    }

    /**
     * Returns a wrapper around the given stream that checks its events against this document type
     * as they are read.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetOutputDocument.type, null);
    }

    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetOutputDocument.type, options);
    }

    /**
     * Private, so the Factory is used only through its static methods.
     */
    private Factory()
    {
    }
  }
}
