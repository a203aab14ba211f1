/*
 * Models an XML complex type with two optional child elements of type Users, reached through the
 * Submitters methods and the Reviewers methods, as an XmlBeans interface. The static type field
 * ties the interface to its compiled schema type. The nested Factory passes that type to the
 * context type loader, so each new or parsed object is built as this schema type and then cast
 * back. Both children follow the same get, isSet, set, addNew and unset pattern, so callers test
 * presence before reading.
 */
package com.ibm.norbevia.internal.hts._1;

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
 * Instances come from the Factory below or from a parent object's addNew method, such as
 * PlanningTask.addNewPeopleAssignments.
 */
public interface PeopleAssignments extends XmlObject
{
    /**
     * Resolved once, when the interface is initialized: the schema type system is loaded through
     * this interface's class loader, and the handle picks this type out of it. Every Factory
     * method passes this value on.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader ( PeopleAssignments.class.getClassLoader (), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC" ).resolveHandle ( "peopleassignments3abatype" );

    /**
     * Use isSetSubmitters to test whether the element is present before relying on what this
     * returns.
     */
    Users getSubmitters();

    boolean isSetSubmitters();

    /**
     * setSubmitters stores a Users value you already have, whereas addNewSubmitters creates an
     * empty Users attached here and returns it so it can be filled in place.
     */
    void setSubmitters( Users submitters );

    Users addNewSubmitters();

    /**
     * After unset, isSetSubmitters reports false until a set or addNew call restores the element.
     */
    void unsetSubmitters();

    /**
     * Reviewers repeat the Submitters pattern exactly, on a second, independent child element.
     */
    Users getReviewers();

    boolean isSetReviewers();

    void setReviewers( Users reviewers );

    Users addNewReviewers();

    void unsetReviewers();

    /**
     * Each method looks up XmlBeans.getContextTypeLoader at call time, so the current thread's
     * context class loader decides where schema types are found.
     */
    public static final class Factory
    {

        /**
         * Creates an empty instance of this type; the null options here mean default settings.
         */
        public static PeopleAssignments newInstance()
        {
            return (PeopleAssignments) XmlBeans.getContextTypeLoader().newInstance ( PeopleAssignments.type, null );
        }

        public static PeopleAssignments newInstance( XmlOptions options )
        {
            return (PeopleAssignments) XmlBeans.getContextTypeLoader().newInstance ( PeopleAssignments.type, options );
        }

        /**
         * Each parse overload reads a whole document from its source as PeopleAssignments.type and
         * throws XmlException on malformed XML. The one-argument forms pass null options for
         * defaults.
         */
        public static PeopleAssignments parse( String xmlAsString ) throws XmlException
        {
            return (PeopleAssignments) XmlBeans.getContextTypeLoader().parse ( xmlAsString, PeopleAssignments.type, (XmlOptions) null );
        }

        public static PeopleAssignments parse( String xmlAsString, XmlOptions options ) throws XmlException
        {
            return (PeopleAssignments) XmlBeans.getContextTypeLoader().parse ( xmlAsString, PeopleAssignments.type, options );
        }

        /**
         * File, URL, InputStream and Reader sources can also fail with IOException while reading,
         * which callers handle apart from XmlException.
         */
        public static PeopleAssignments parse( File file ) throws XmlException, IOException
        {
            return (PeopleAssignments) XmlBeans.getContextTypeLoader().parse ( file, PeopleAssignments.type, (XmlOptions) null );
        }

        public static PeopleAssignments parse( File file, XmlOptions options ) throws XmlException, IOException
        {
            return (PeopleAssignments) XmlBeans.getContextTypeLoader().parse ( file, PeopleAssignments.type, options );
        }

        public static PeopleAssignments parse( URL u ) throws XmlException, IOException
        {
            return (PeopleAssignments) XmlBeans.getContextTypeLoader().parse ( u, PeopleAssignments.type, (XmlOptions) null );
        }

        public static PeopleAssignments parse( URL u, XmlOptions options ) throws XmlException, IOException
        {
            return (PeopleAssignments) XmlBeans.getContextTypeLoader().parse ( u, PeopleAssignments.type, options );
        }

        public static PeopleAssignments parse( InputStream is ) throws XmlException, IOException
        {
            return (PeopleAssignments) XmlBeans.getContextTypeLoader().parse ( is, PeopleAssignments.type, (XmlOptions) null );
        }

        public static PeopleAssignments parse( InputStream is, XmlOptions options ) throws XmlException, IOException
        {
            return (PeopleAssignments) XmlBeans.getContextTypeLoader().parse ( is, PeopleAssignments.type, options );
        }

        public static PeopleAssignments parse( Reader r ) throws XmlException, IOException
        {
            return (PeopleAssignments) XmlBeans.getContextTypeLoader().parse ( r, PeopleAssignments.type, (XmlOptions) null );
        }

        public static PeopleAssignments parse( Reader r, XmlOptions options ) throws XmlException, IOException
        {
            return (PeopleAssignments) XmlBeans.getContextTypeLoader().parse ( r, PeopleAssignments.type, options );
        }

        /**
         * XMLStreamReader and DOM Node inputs are already parsed, so these overloads declare only
         * XmlException.
         */
        public static PeopleAssignments parse( XMLStreamReader sr ) throws XmlException
        {
            return (PeopleAssignments) XmlBeans.getContextTypeLoader().parse ( sr, PeopleAssignments.type, (XmlOptions) null );
        }

        public static PeopleAssignments parse( XMLStreamReader sr, XmlOptions options ) throws XmlException
        {
            return (PeopleAssignments) XmlBeans.getContextTypeLoader().parse ( sr, PeopleAssignments.type, options );
        }

        public static PeopleAssignments parse( Node node ) throws XmlException
        {
            return (PeopleAssignments) XmlBeans.getContextTypeLoader().parse ( node, PeopleAssignments.type, (XmlOptions) null );
        }

        public static PeopleAssignments parse( Node node, XmlOptions options ) throws XmlException
        {
            return (PeopleAssignments) XmlBeans.getContextTypeLoader().parse ( node, PeopleAssignments.type, options );
        }

        /**
         * XMLInputStream is the older XmlBeans streaming API, and its read errors surface as
         * XMLStreamException.
         */
        public static PeopleAssignments parse( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            return (PeopleAssignments) XmlBeans.getContextTypeLoader().parse ( xis, PeopleAssignments.type, (XmlOptions) null );
        }

        public static PeopleAssignments parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return (PeopleAssignments) XmlBeans.getContextTypeLoader().parse ( xis, PeopleAssignments.type, options );
        }

        /**
         * Wraps the stream so that its events are checked against this type as they are read,
         * instead of building a full object.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream ( xis, PeopleAssignments.type, (XmlOptions) null );
        }

        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream ( xis, PeopleAssignments.type, options );
        }

        /**
         * Private, so the class holds only static methods and is never instantiated.
         */
        private Factory()
        {
        }
    }
}
