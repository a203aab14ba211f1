/*
 * Declares the typed XML view of a document whose root element holds a TOrganizationalEntity,
 * together with a static Factory that creates and reads such documents. The schema type in type is
 * resolved once, when the interface is first initialized. Each public Factory method hands that
 * type to the current thread's context type loader, which builds or parses an object of this
 * document type, and then casts the result back. Callers either start from newInstance and fill
 * the root with addNewOrganizationalEntity or setOrganizationalEntity, or start from a parse
 * overload and read the root with getOrganizationalEntity.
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
 * Extends XmlObject, so these documents also carry the general XmlBeans operations such as
 * validate, copy and save, besides the three root accessors declared here.
 */
public interface OrganizationalEntityDocument
extends XmlObject
{
    /**
     * Loads the type system named by the string through this interface's own class loader, then
     * picks out this document type by its handle. As an interface field it is implicitly static
     * and final, and it is set when the interface is first initialized. The Factory methods read
     * it, so the first Factory call can trigger that initialization.
     */
    public static final SchemaType type =
        (SchemaType)XmlBeans.typeSystemForClassLoader(OrganizationalEntityDocument.class
            .getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("organizationalentityfa2bdoctype");

    /**
     * Reads the root element of the document. For a document made by newInstance, create the root
     * with addNewOrganizationalEntity or setOrganizationalEntity before relying on this.
     */
    TOrganizationalEntity getOrganizationalEntity();


    /**
     * Supplies an existing TOrganizationalEntity as the root element's content, as an alternative
     * to addNewOrganizationalEntity when the value is already built.
     */
    void setOrganizationalEntity(TOrganizationalEntity organizationalEntity);


    /**
     * Creates the root element in this document and returns it to be filled in. This is the usual
     * next step after newInstance when building a document from scratch.
     */
    TOrganizationalEntity addNewOrganizationalEntity();

  /**
   * Groups the ways to obtain documents of this type. Each method passes type to
   * XmlBeans.getContextTypeLoader(), the loader tied to the current thread's context class loader,
   * and casts what comes back. Overloads without XmlOptions pass null, which keeps the loader's
   * defaults.
   */
  public static final class Factory {
    /**
     * Makes an empty document of this type. The overload that takes XmlOptions applies those
     * options while creating it.
     */
    public static OrganizationalEntityDocument newInstance()
    {
      return
        (OrganizationalEntityDocument)XmlBeans.getContextTypeLoader().newInstance( OrganizationalEntityDocument.type,
            null );
    }


    public static OrganizationalEntityDocument newInstance(XmlOptions options)
    {
      return
        (OrganizationalEntityDocument)XmlBeans.getContextTypeLoader().newInstance( OrganizationalEntityDocument.type,
            options );
    }


    /**
     * Parses XML text held in memory. XmlException reports text that cannot be loaded as this
     * type, and no IOException is declared because nothing is read from outside.
     */
    public static OrganizationalEntityDocument parse(String xmlAsString)
      throws XmlException
    {
      return
        (OrganizationalEntityDocument)XmlBeans.getContextTypeLoader().parse( xmlAsString,
            OrganizationalEntityDocument.type,
            null );
    }


    public static OrganizationalEntityDocument parse(String xmlAsString,
        XmlOptions options)
      throws XmlException
    {
      return
        (OrganizationalEntityDocument)XmlBeans.getContextTypeLoader().parse( xmlAsString,
            OrganizationalEntityDocument.type,
            options );
    }


    /**
     * Reads the file and parses its contents. IOException covers failure to read the file, and
     * XmlException covers failure to load the XML.
     */
    public static OrganizationalEntityDocument parse(File file)
      throws XmlException, IOException
    {
      return
        (OrganizationalEntityDocument)XmlBeans.getContextTypeLoader().parse( file,
            OrganizationalEntityDocument.type,
            null );
    }


    public static OrganizationalEntityDocument parse(File file, XmlOptions options)
      throws XmlException, IOException
    {
      return
        (OrganizationalEntityDocument)XmlBeans.getContextTypeLoader().parse( file,
            OrganizationalEntityDocument.type,
            options );
    }


    /**
     * Fetches the XML from the URL and parses it, with the same split of exceptions as the File
     * form.
     */
    public static OrganizationalEntityDocument parse(URL u)
      throws XmlException, IOException
    {
      return
        (OrganizationalEntityDocument)XmlBeans.getContextTypeLoader().parse( u,
            OrganizationalEntityDocument.type,
            null );
    }


    public static OrganizationalEntityDocument parse(URL u, XmlOptions options)
      throws XmlException, IOException
    {
      return
        (OrganizationalEntityDocument)XmlBeans.getContextTypeLoader().parse( u,
            OrganizationalEntityDocument.type,
            options );
    }


    /**
     * Parses raw bytes, leaving the character decoding to the parser. The Reader form below
     * receives characters that are already decoded.
     */
    public static OrganizationalEntityDocument parse(InputStream is)
      throws XmlException, IOException
    {
      return
        (OrganizationalEntityDocument)XmlBeans.getContextTypeLoader().parse( is,
            OrganizationalEntityDocument.type,
            null );
    }


    public static OrganizationalEntityDocument parse(InputStream is,
        XmlOptions options)
      throws XmlException, IOException
    {
      return
        (OrganizationalEntityDocument)XmlBeans.getContextTypeLoader().parse( is,
            OrganizationalEntityDocument.type,
            options );
    }


    public static OrganizationalEntityDocument parse(Reader r)
      throws XmlException, IOException
    {
      return
        (OrganizationalEntityDocument)XmlBeans.getContextTypeLoader().parse( r,
            OrganizationalEntityDocument.type,
            null );
    }


    public static OrganizationalEntityDocument parse(Reader r, XmlOptions options)
      throws XmlException, IOException
    {
      return
        (OrganizationalEntityDocument)XmlBeans.getContextTypeLoader().parse( r,
            OrganizationalEntityDocument.type,
            options );
    }


    /**
     * Builds the document from a StAX event reader. Only XmlException is declared for this source.
     */
    public static OrganizationalEntityDocument parse(XMLStreamReader sr)
      throws XmlException
    {
      return
        (OrganizationalEntityDocument)XmlBeans.getContextTypeLoader().parse( sr,
            OrganizationalEntityDocument.type,
            null );
    }


    public static OrganizationalEntityDocument parse(XMLStreamReader sr,
        XmlOptions options)
      throws XmlException
    {
      return
        (OrganizationalEntityDocument)XmlBeans.getContextTypeLoader().parse( sr,
            OrganizationalEntityDocument.type,
            options );
    }


    /**
     * Loads the document from an existing DOM node rather than from text, so no I/O exception is
     * declared.
     */
    public static OrganizationalEntityDocument parse(Node node)
      throws XmlException
    {
      return
        (OrganizationalEntityDocument)XmlBeans.getContextTypeLoader().parse( node,
            OrganizationalEntityDocument.type,
            null );
    }


    public static OrganizationalEntityDocument parse(Node node, XmlOptions options)
      throws XmlException
    {
      return
        (OrganizationalEntityDocument)XmlBeans.getContextTypeLoader().parse( node,
            OrganizationalEntityDocument.type,
            options );
    }


    /**
     * Parses from the library's own XMLInputStream type. Stream problems surface as
     * XMLStreamException from the xmlbeans stream package, not the javax.xml.stream one.
     */
    public static OrganizationalEntityDocument parse(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return
        (OrganizationalEntityDocument)XmlBeans.getContextTypeLoader().parse( xis,
            OrganizationalEntityDocument.type,
            null );
    }


    public static OrganizationalEntityDocument parse(XMLInputStream xis,
        XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return
        (OrganizationalEntityDocument)XmlBeans.getContextTypeLoader().parse( xis,
            OrganizationalEntityDocument.type,
            options );
    }


    /**
     * Does not build a document. It wraps the stream so that its events are checked against type
     * as they are read, and the caller consumes the returned wrapper.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
      throws XmlException, XMLStreamException
    {
      return
        XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis,
            OrganizationalEntityDocument.type,
            null );
    }


    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis,
        XmlOptions options)
      throws XmlException, XMLStreamException
    {
      return
        XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis,
            OrganizationalEntityDocument.type,
            options );
    }


    /**
     * Private, so Factory cannot be instantiated and is used only through its static methods.
     */
    private Factory() {}
  }

}
