package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlQName;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * <p>
 * An XML beans interface corresponding to the XML Schema type "tLocalNotification".
 * </p>
 * <p>
 * This is a complex type.
 * </p>
 */
public interface TLocalNotification extends TExtensibleElements
{
    /**
     * The schema type is resolved once, when the interface is first loaded, from the compiled type
     * system found through this interface's own class loader; if that type system or the handle is
     * not on the class path, class initialization fails and every Factory method becomes unusable.
     */
    public static final SchemaType type = ( SchemaType ) XmlBeans.typeSystemForClassLoader( TLocalNotification.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC" ).resolveHandle( "tlocalnotification8bdatype" );

    /**
     * Gets the "priority" element.
     */
    public TPriority getPriority();

    /**
     * Reports whether the optional "priority" element is present, so callers can tell an absent
     * element from one whose content is empty before calling getPriority.
     */
    public boolean isSetPriority();

    /**
     * Sets the "priority" element.
     */
    public void setPriority( TPriority priority );

    /**
     * Appends and returns a new empty "priority" element.
     */
    public TPriority addNewPriority();

    /**
     * Removes the "priority" element entirely; afterwards isSetPriority returns false, unlike
     * setting an empty value.
     */
    public void unsetPriority();

    /**
     * Gets the "peopleAssignments" element.
     */
    public TPeopleAssignments getPeopleAssignments();

    public boolean isSetPeopleAssignments();

    /**
     * Sets the "peopleAssignments" element.
     */
    public void setPeopleAssignments( TPeopleAssignments peopleAssignments );

    /**
     * Appends and returns a new empty "peopleAssignments" element.
     */
    public TPeopleAssignments addNewPeopleAssignments();

    /**
     * Removes the "peopleAssignments" element so isSetPeopleAssignments returns false; the other
     * fields are left as they are.
     */
    public void unsetPeopleAssignments();

    /**
     * Gets the "reference" attribute.
     */
    public javax.xml.namespace.QName getReference();

    /**
     * Gets (as xml) the "reference" attribute.
     */
    public XmlQName xgetReference();

    /**
     * Sets the "reference" attribute.
     */
    public void setReference( javax.xml.namespace.QName reference );

    /**
     * Sets (as xml) the "reference" attribute.
     */
    public void xsetReference( XmlQName reference );

    /**
     * A factory class with static methods for creating instances of this type.
     */
    public static final class Factory
    {

        /**
         * Creates an empty, unattached instance bound to this schema type, using the context type
         * loader rather than the class loader of this interface.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification newInstance()
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification ) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification.type, null );
        }

        /**
         * Same as newInstance(), but passes the given options through to the type loader; a null
         * options argument behaves like the no-argument form.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification newInstance( XmlOptions options )
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification ) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification parse( String xmlAsString ) throws XmlException
        {
            // Every parse overload casts the result to this interface, so the document element
            // must resolve to this type or the parse fails.
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification ) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification parse( String xmlAsString, XmlOptions options ) throws XmlException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification ) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification parse( File file ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification ) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification parse( File file, XmlOptions options ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification ) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification parse( URL u ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification ) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification parse( URL u, XmlOptions options ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification ) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification parse( InputStream is ) throws XmlException, IOException
        {
            // The caller keeps ownership of the stream and decides when to close it.
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification ) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification parse( InputStream is, XmlOptions options ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification ) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification parse( Reader r ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification ) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification parse( Reader r, XmlOptions options ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification ) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification parse( javax.xml.stream.XMLStreamReader sr ) throws XmlException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification ) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws XmlException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification ) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification parse( Node node ) throws XmlException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification ) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification parse( Node node, XmlOptions options ) throws XmlException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification ) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification.type, options );
        }

        /**
         * Parses the XML stream into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification parse( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification ) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification.type, null );
        }

        /**
         * Parses the XML stream into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification ) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification.type, options );
        }

        /**
         * Wraps the XML stream in one that validates against this type.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            // The returned stream checks events against this type as they are read, so a document
            // that breaks the schema fails while it is being read rather than up front.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification.type, null );
        }

        /**
         * Wraps the XML stream in one that validates against this type.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification.type, options );
        }

        /**
         * Private so the Factory holds only static helpers and is never instantiated.
         */
        private Factory()
        {
        } // No instance
    }
}
