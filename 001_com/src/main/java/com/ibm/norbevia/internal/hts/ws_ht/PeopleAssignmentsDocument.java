/*
 * Describes a typed XML document whose root element carries a TPeopleAssignments value, plus a
 * static Factory for making and loading it. The document's schema type is fixed in type when the
 * interface is initialized, and every public Factory method passes that type to the context type
 * loader and casts the loader's result to this interface. A typical flow builds an empty document
 * with newInstance and then creates the root with addNewPeopleAssignments or setPeopleAssignments.
 * The other flow is to obtain a filled document from a parse overload and read its root through
 * getPeopleAssignments.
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
 * As an XmlObject, a document of this type also offers the general XmlBeans operations such as
 * validate, copy and save, next to the root accessors below.
 */
public interface PeopleAssignmentsDocument
extends XmlObject
{
    /**
     * Looks up the named type system with this interface's class loader, then resolves the handle
     * to this document's SchemaType. The Factory methods, by contrast, hand it to the thread's
     * context type loader. Being an interface field, it is static and final and is set on first
     * initialization of the interface.
     */
    public static final SchemaType type =
        (SchemaType)XmlBeans.typeSystemForClassLoader(PeopleAssignmentsDocument.class
            .getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("peopleassignmentsaae7doctype");

    /**
     * Returns the root element's content. A document just made by newInstance needs its root
     * created or set first.
     */
    TPeopleAssignments getPeopleAssignments();


    /**
     * Places the given TPeopleAssignments as the content of the document's root element. Use it
     * instead of addNewPeopleAssignments when the value already exists.
     */
    void setPeopleAssignments(TPeopleAssignments peopleAssignments);


    /**
     * Adds the root element to this document and returns it for the caller to populate.
     */
    TPeopleAssignments addNewPeopleAssignments();

  /**
   * Static entry point for creating, parsing and validating documents of this type. The overloads
   * come in pairs, one passing null options so that the loader uses its defaults, and one
   * forwarding the caller's XmlOptions.
   */
  public static final class Factory {
    /**
     * Creates an empty document bound to type. The options overload applies the given settings
     * during creation.
     */
    public static PeopleAssignmentsDocument newInstance()
    {
      return
        (PeopleAssignmentsDocument)XmlBeans.getContextTypeLoader().newInstance( PeopleAssignmentsDocument.type,
            null );
    }


    public static PeopleAssignmentsDocument newInstance(XmlOptions options)
    {
      return
        (PeopleAssignmentsDocument)XmlBeans.getContextTypeLoader().newInstance( PeopleAssignmentsDocument.type,
            options );
    }


    /**
     * Parses an in-memory string of XML. Only XmlException is declared because no external source
     * is read.
     */
    public static PeopleAssignmentsDocument parse(String xmlAsString)
      throws XmlException
    {
      return
        (PeopleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse( xmlAsString,
            PeopleAssignmentsDocument.type,
            null );
    }


    public static PeopleAssignmentsDocument parse(String xmlAsString,
        XmlOptions options)
      throws XmlException
    {
      return
        (PeopleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse( xmlAsString,
            PeopleAssignmentsDocument.type,
            options );
    }


    /**
     * Reads XML from the file system. IOException signals a read failure and XmlException signals
     * content that cannot be loaded as this document.
     */
    public static PeopleAssignmentsDocument parse(File file)
      throws XmlException, IOException
    {
      return
        (PeopleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse( file,
            PeopleAssignmentsDocument.type,
            null );
    }


    public static PeopleAssignmentsDocument parse(File file, XmlOptions options)
      throws XmlException, IOException
    {
      return
        (PeopleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse( file,
            PeopleAssignmentsDocument.type,
            options );
    }


    /**
     * Retrieves the XML from the URL before parsing, so it can fail with IOException as well as
     * XmlException.
     */
    public static PeopleAssignmentsDocument parse(URL u)
      throws XmlException, IOException
    {
      return
        (PeopleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse( u,
            PeopleAssignmentsDocument.type,
            null );
    }


    public static PeopleAssignmentsDocument parse(URL u, XmlOptions options)
      throws XmlException, IOException
    {
      return
        (PeopleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse( u,
            PeopleAssignmentsDocument.type,
            options );
    }


    /**
     * Parses from a byte stream and lets the parser decide the character encoding. The Reader
     * overload below works on characters instead.
     */
    public static PeopleAssignmentsDocument parse(InputStream is)
      throws XmlException, IOException
    {
      return
        (PeopleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse( is,
            PeopleAssignmentsDocument.type,
            null );
    }


    public static PeopleAssignmentsDocument parse(InputStream is,
        XmlOptions options)
      throws XmlException, IOException
    {
      return
        (PeopleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse( is,
            PeopleAssignmentsDocument.type,
            options );
    }


    public static PeopleAssignmentsDocument parse(Reader r)
      throws XmlException, IOException
    {
      return
        (PeopleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse( r,
            PeopleAssignmentsDocument.type,
            null );
    }


    public static PeopleAssignmentsDocument parse(Reader r, XmlOptions options)
      throws XmlException, IOException
    {
      return
        (PeopleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse( r,
            PeopleAssignmentsDocument.type,
            options );
    }


    /**
     * Loads the document from a StAX XMLStreamReader, declaring only XmlException.
     */
    public static PeopleAssignmentsDocument parse(XMLStreamReader sr)
      throws XmlException
    {
      return
        (PeopleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse( sr,
            PeopleAssignmentsDocument.type,
            null );
    }


    public static PeopleAssignmentsDocument parse(XMLStreamReader sr,
        XmlOptions options)
      throws XmlException
    {
      return
        (PeopleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse( sr,
            PeopleAssignmentsDocument.type,
            options );
    }


    /**
     * Loads from a DOM node that is already in memory, so no I/O exception is declared.
     */
    public static PeopleAssignmentsDocument parse(Node node)
      throws XmlException
    {
      return
        (PeopleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse( node,
            PeopleAssignmentsDocument.type,
            null );
    }


    public static PeopleAssignmentsDocument parse(Node node, XmlOptions options)
      throws XmlException
    {
      return
        (PeopleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse( node,
            PeopleAssignmentsDocument.type,
            options );
    }


    /**
     * Accepts the xmlbeans-specific XMLInputStream, whose errors arrive as the xmlbeans
     * XMLStreamException.
     */
    public static PeopleAssignmentsDocument parse(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return
        (PeopleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse( xis,
            PeopleAssignmentsDocument.type,
            null );
    }


    public static PeopleAssignmentsDocument parse(XMLInputStream xis,
        XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return
        (PeopleAssignmentsDocument)XmlBeans.getContextTypeLoader().parse( xis,
            PeopleAssignmentsDocument.type,
            options );
    }


    /**
     * Returns a wrapping stream that validates events against type as the caller reads them,
     * rather than building a document.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return
        XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis,
            PeopleAssignmentsDocument.type,
            null );
    }


    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis,
        XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return
        XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis,
            PeopleAssignmentsDocument.type,
            options );
    }


    /**
     * Keeps Factory from being instantiated; it is used only through its static methods.
     */
    private Factory() {}
  }

}
