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
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * <p>
 * An XML beans interface corresponding to the XML Schema type "tLogicalPeopleGroup".
 * </p>
 * <p>
 * This is a complex type.
 * </p>
 */
public interface TLogicalPeopleGroup extends TExtensibleElements
{
    /**
     * Resolved once when the interface loads, from the same compiled type system as the other
     * types in this package; a missing type system makes class initialization fail.
     */
    public static final SchemaType type = ( SchemaType ) XmlBeans.typeSystemForClassLoader( TLogicalPeopleGroup.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC" ).resolveHandle( "tlogicalpeoplegroupf953type" );

    /**
     * Gets array of all "parameter" elements.
     */
    public TParameter[] getParameterArray();

    /**
     * Gets ith "parameter" element.
     */
    public TParameter getParameterArray( int i );

    /**
     * Tells how many parameter elements there are.
     */
    public int sizeOfParameterArray();

    /**
     * Sets array of all "parameter" element (as xml, arraylength=0 for none).
     */
    public void setParameterArray( TParameter[] parameterArray );

    /**
     * Sets ith "parameter" element.
     */
    public void setParameterArray( int i, TParameter parameter );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "parameter" element.
     */
    public TParameter insertNewParameter( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "parameter" element.
     */
    public TParameter addNewParameter();

    /**
     * Removes the ith "parameter" element.
     */
    public void removeParameter( int i );

    /**
     * Gets the "name" attribute.
     */
    public String getName();

    /**
     * Gets (as xml) the "name" attribute.
     */
    public XmlNCName xgetName();

    /**
     * Sets the "name" attribute.
     */
    public void setName( String name );

    /**
     * Sets (as xml) the "name" attribute.
     */
    public void xsetName( XmlNCName name );

    /**
     * Gets the "reference" attribute.
     */
    public String getReference();

    /**
     * Gets (as xml) the "reference" attribute.
     */
    public XmlNCName xgetReference();

    /**
     * The "reference" attribute is optional, unlike "name", which has no isSet or unset method;
     * check this before reading so an absent attribute is not mistaken for an empty one.
     */
    public boolean isSetReference();

    /**
     * Sets the "reference" attribute.
     */
    public void setReference( String reference );

    /**
     * Sets (as xml) the "reference" attribute.
     */
    public void xsetReference( XmlNCName reference );

    /**
     * Drops the "reference" attribute from the element; "name" keeps its value.
     */
    public void unsetReference();

    /**
     * A factory class with static methods for creating instances of this type.
     */
    public static final class Factory
    {

        /**
         * Returns an empty group with no parameters and no attributes set; "name" still has to be
         * set before the instance validates as this type, because it has no unset form.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup newInstance()
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup ) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup.type, null );
        }

        /**
         * Options given here are passed unchanged to the type loader; null acts like the
         * no-argument form.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup newInstance( XmlOptions options )
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup ) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup parse( String xmlAsString ) throws XmlException
        {
            // The cast assumes the loader returns this type; XML whose document element is of
            // another type fails in the loader rather than at the cast.
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup ) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup parse( String xmlAsString, XmlOptions options ) throws XmlException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup ) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup parse( File file ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup ) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup parse( File file, XmlOptions options ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup ) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup parse( URL u ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup ) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup parse( URL u, XmlOptions options ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup ) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup parse( InputStream is ) throws XmlException, IOException
        {
            // The stream is read but not closed here; closing it stays with the caller.
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup ) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup parse( InputStream is, XmlOptions options ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup ) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup parse( Reader r ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup ) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup parse( Reader r, XmlOptions options ) throws XmlException, IOException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup ) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup parse( javax.xml.stream.XMLStreamReader sr ) throws XmlException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup ) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws XmlException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup ) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup.type, options );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup parse( Node node ) throws XmlException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup ) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup.type, null );
        }

        /**
         * Parses the XML text into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup parse( Node node, XmlOptions options ) throws XmlException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup ) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup.type, options );
        }

        /**
         * Parses the XML stream into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup parse( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup ) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup.type, null );
        }

        /**
         * Parses the XML stream into an instance of this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return ( com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup ) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup.type, options );
        }

        /**
         * Wraps the XML stream in one that validates against this type.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            // Wraps the stream so each event is validated against this type as it is read; errors
            // surface during reading, not when the wrapper is built.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup.type, null );
        }

        /**
         * Wraps the XML stream in one that validates against this type.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroup.type, options );
        }

        /**
         * Private so the Factory can't be instantiated; it only offers static helpers.
         */
        private Factory()
        {
        } // No instance
    }
}
