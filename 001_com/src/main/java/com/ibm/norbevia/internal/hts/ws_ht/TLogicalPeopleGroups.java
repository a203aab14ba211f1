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
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * <p>
 * An XML beans interface corresponding to the XML Schema type "tLogicalPeopleGroups".
 * </p>
 * <p>
 * This is a complex type.
 * </p>
 */
public interface TLogicalPeopleGroups extends TExtensibleElements
{
    /**
     * Resolved at interface load time from the shared type system by handle; if the type system or
     * the handle can't be found, the interface fails to initialize.
     */
    public static final SchemaType type = ( SchemaType ) XmlBeans.typeSystemForClassLoader( TLogicalPeopleGroups.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC" ).resolveHandle( "tlogicalpeoplegroups38e4type" );

    /**
     * Gets array of all "logicalPeopleGroup" elements.
     */
    public TLogicalPeopleGroup[] getLogicalPeopleGroupArray();

    /**
     * Gets ith "logicalPeopleGroup" element.
     */
    public TLogicalPeopleGroup getLogicalPeopleGroupArray( int i );

    /**
     * Tells how many logicalPeopleGroup elements there are.
     */
    public int sizeOfLogicalPeopleGroupArray();

    /**
     * Sets array of all "logicalPeopleGroup" element (as xml, arraylength=0 for none).
     */
    public void setLogicalPeopleGroupArray( TLogicalPeopleGroup[] logicalPeopleGroupArray );

    /**
     * Sets ith "logicalPeopleGroup" element.
     */
    public void setLogicalPeopleGroupArray( int i, TLogicalPeopleGroup logicalPeopleGroup );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "logicalPeopleGroup" element.
     */
    public TLogicalPeopleGroup insertNewLogicalPeopleGroup( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "logicalPeopleGroup" element.
     */
    public TLogicalPeopleGroup addNewLogicalPeopleGroup();

    /**
     * Removes the ith "logicalPeopleGroup" element.
     */
    public void removeLogicalPeopleGroup( int i );

    /**
     * A factory class with static methods for creating instances of this type.
     */
    public static final class Factory
    {

        /**
         * Returns an empty container holding no logicalPeopleGroup entries;
         * sizeOfLogicalPeopleGroupArray is 0 until one is added.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups newInstance()
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups ) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups.type, null );
        }

        /**
         * Options are passed straight to the context type loader; null acts like the no-argument
         * form.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups newInstance( XmlOptions options )
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups ) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups parse( String xmlAsString ) throws XmlException
        {
            // The string has to hold a whole XML document; the result is cast to this interface,
            // so a document of another type fails in the loader.
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups ) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups parse( String xmlAsString, XmlOptions options ) throws XmlException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups ) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups parse( File file ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups ) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups parse( File file, XmlOptions options ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups ) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups parse( URL u ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups ) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups parse( URL u, XmlOptions options ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups ) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups parse( InputStream is ) throws XmlException, IOException
        {
            // The stream is read as it stands and left open; the caller still owns it.
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups ) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups parse( InputStream is, XmlOptions options ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups ) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups parse( Reader r ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups ) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups parse( Reader r, XmlOptions options ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups ) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups parse( javax.xml.stream.XMLStreamReader sr ) throws XmlException
        {
            // Reading starts from the reader's current position; the reader stays with the caller.
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups ) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws XmlException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups ) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups parse( Node node ) throws XmlException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups ) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups parse( Node node, XmlOptions options ) throws XmlException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups ) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups.type, options );
        }

        /**
         * Parses the XML stream into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups parse( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups ) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups.type, null );
        }

        /**
         * Parses the XML stream into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups ) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups.type, options );
        }

        /**
         * Wraps the XML stream in one that validates against this type.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            // Events are checked against this type one by one as they are pulled from the stream,
            // so invalid content shows up partway through reading.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups.type, null );
        }

        /**
         * Wraps the XML stream in one that validates against this type.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups.type, options );
        }

        /**
         * Private so the Factory can't be instantiated; all its members are static.
         */
        private Factory()
        {
        } // No instance
    }
}
