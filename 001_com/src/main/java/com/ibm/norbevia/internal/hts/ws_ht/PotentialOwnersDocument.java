/*
 * Models an XML document whose root element is a TGenericHumanRole under the potentialOwners name,
 * with a static Factory for obtaining instances. The SchemaType is resolved into type once, at
 * interface initialization. Every public Factory method forwards that type, with or without
 * XmlOptions, to the thread's context type loader and casts the result to this interface. Either
 * build a document with newInstance and then addNewPotentialOwners or setPotentialOwners, or parse
 * one and read its root with getPotentialOwners.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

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

/**
 * Through XmlObject the document also supports the general XmlBeans operations such as validate,
 * copy and save, besides the accessors declared here.
 */
public interface PotentialOwnersDocument
extends XmlObject
{
    /**
     * The type system is found by name through this interface's own class loader, and the handle
     * selects this document type within it. Interface fields are static and final, so this runs
     * once, on first initialization, which the Factory methods cause by reading the field.
     */
    public static final SchemaType type =
        (SchemaType)XmlBeans.typeSystemForClassLoader(PotentialOwnersDocument.class
            .getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("potentialowners61e0doctype");

    /**
     * Reads the root element as a TGenericHumanRole. On a fresh newInstance document, create the
     * root with addNewPotentialOwners or setPotentialOwners first.
     */
    TGenericHumanRole getPotentialOwners();


    /**
     * Sets the root element's content from a TGenericHumanRole the caller already holds.
     */
    void setPotentialOwners(TGenericHumanRole potentialOwners);


    /**
     * Creates the root element and returns it so that the caller can fill it in, the usual step
     * after newInstance.
     */
    TGenericHumanRole addNewPotentialOwners();

  /**
   * Collects the ways to obtain documents of this type. Each method asks
   * XmlBeans.getContextTypeLoader() to create or parse against type and casts the result. A null
   * options argument leaves the loader's defaults in effect.
   */
  public static final class Factory {
    /**
     * Returns a new, empty document of this type. The next overload does the same while applying
     * the supplied XmlOptions.
     */
    public static PotentialOwnersDocument newInstance()
    {
      return
        (PotentialOwnersDocument)XmlBeans.getContextTypeLoader().newInstance( PotentialOwnersDocument.type,
            null );
    }


    public static PotentialOwnersDocument newInstance(XmlOptions options)
    {
      return
        (PotentialOwnersDocument)XmlBeans.getContextTypeLoader().newInstance( PotentialOwnersDocument.type,
            options );
    }


    /**
     * Parses XML text passed as a string. Failure is reported only as XmlException, since nothing
     * is read from outside.
     */
    public static PotentialOwnersDocument parse(String xmlAsString)
      throws XmlException
    {
      return
        (PotentialOwnersDocument)XmlBeans.getContextTypeLoader().parse( xmlAsString,
            PotentialOwnersDocument.type,
            null );
    }


    public static PotentialOwnersDocument parse(String xmlAsString,
        XmlOptions options)
      throws XmlException
    {
      return
        (PotentialOwnersDocument)XmlBeans.getContextTypeLoader().parse( xmlAsString,
            PotentialOwnersDocument.type,
            options );
    }


    /**
     * Parses the contents of a file. IOException reports trouble reading it, and XmlException
     * reports trouble loading the XML.
     */
    public static PotentialOwnersDocument parse(File file)
      throws XmlException, IOException
    {
      return
        (PotentialOwnersDocument)XmlBeans.getContextTypeLoader().parse( file,
            PotentialOwnersDocument.type,
            null );
    }


    public static PotentialOwnersDocument parse(File file, XmlOptions options)
      throws XmlException, IOException
    {
      return
        (PotentialOwnersDocument)XmlBeans.getContextTypeLoader().parse( file,
            PotentialOwnersDocument.type,
            options );
    }


    /**
     * Opens and reads the URL before parsing, so both IOException and XmlException can arise.
     */
    public static PotentialOwnersDocument parse(URL u)
      throws XmlException, IOException
    {
      return
        (PotentialOwnersDocument)XmlBeans.getContextTypeLoader().parse( u,
            PotentialOwnersDocument.type,
            null );
    }


    public static PotentialOwnersDocument parse(URL u, XmlOptions options)
      throws XmlException, IOException
    {
      return
        (PotentialOwnersDocument)XmlBeans.getContextTypeLoader().parse( u,
            PotentialOwnersDocument.type,
            options );
    }


    /**
     * Reads undecoded bytes and leaves the character encoding to the parser. The Reader overloads
     * take characters that are already decoded.
     */
    public static PotentialOwnersDocument parse(InputStream is)
      throws XmlException, IOException
    {
      return
        (PotentialOwnersDocument)XmlBeans.getContextTypeLoader().parse( is,
            PotentialOwnersDocument.type,
            null );
    }


    public static PotentialOwnersDocument parse(InputStream is, XmlOptions options)
      throws XmlException, IOException
    {
      return
        (PotentialOwnersDocument)XmlBeans.getContextTypeLoader().parse( is,
            PotentialOwnersDocument.type,
            options );
    }


    public static PotentialOwnersDocument parse(Reader r)
      throws XmlException, IOException
    {
      return
        (PotentialOwnersDocument)XmlBeans.getContextTypeLoader().parse( r,
            PotentialOwnersDocument.type,
            null );
    }


    public static PotentialOwnersDocument parse(Reader r, XmlOptions options)
      throws XmlException, IOException
    {
      return
        (PotentialOwnersDocument)XmlBeans.getContextTypeLoader().parse( r,
            PotentialOwnersDocument.type,
            options );
    }


    /**
     * Takes its input from a StAX XMLStreamReader and declares only XmlException.
     */
    public static PotentialOwnersDocument parse(XMLStreamReader sr)
      throws XmlException
    {
      return
        (PotentialOwnersDocument)XmlBeans.getContextTypeLoader().parse( sr,
            PotentialOwnersDocument.type,
            null );
    }


    public static PotentialOwnersDocument parse(XMLStreamReader sr,
        XmlOptions options)
      throws XmlException
    {
      return
        (PotentialOwnersDocument)XmlBeans.getContextTypeLoader().parse( sr,
            PotentialOwnersDocument.type,
            options );
    }


    /**
     * Turns an existing DOM node into this document type, with no reading from outside and so no
     * IOException.
     */
    public static PotentialOwnersDocument parse(Node node)
      throws XmlException
    {
      return
        (PotentialOwnersDocument)XmlBeans.getContextTypeLoader().parse( node,
            PotentialOwnersDocument.type,
            null );
    }


    public static PotentialOwnersDocument parse(Node node, XmlOptions options)
      throws XmlException
    {
      return
        (PotentialOwnersDocument)XmlBeans.getContextTypeLoader().parse( node,
            PotentialOwnersDocument.type,
            options );
    }


    /**
     * Uses the xmlbeans XMLInputStream, which reports stream errors as the xmlbeans
     * XMLStreamException rather than the javax.xml.stream class.
     */
    public static PotentialOwnersDocument parse(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return
        (PotentialOwnersDocument)XmlBeans.getContextTypeLoader().parse( xis,
            PotentialOwnersDocument.type,
            null );
    }


    public static PotentialOwnersDocument parse(XMLInputStream xis,
        XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return
        (PotentialOwnersDocument)XmlBeans.getContextTypeLoader().parse( xis,
            PotentialOwnersDocument.type,
            options );
    }


    /**
     * Does not build a document. It wraps the stream so that its events are checked against type
     * as the caller consumes them.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return
        XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis,
            PotentialOwnersDocument.type,
            null );
    }


    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis,
        XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return
        XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis,
            PotentialOwnersDocument.type,
            options );
    }


    /**
     * Private, so Factory stays a holder of static methods and cannot be instantiated.
     */
    private Factory() {}
  }

}
