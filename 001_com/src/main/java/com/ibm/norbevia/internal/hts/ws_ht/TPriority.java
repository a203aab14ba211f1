/*
 * Declares TPriority as a TExpression with no accessors of its own, plus the schema type it maps
 * to and a Factory whose every method creates, parses or validates against that type.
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
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface TPriority extends com.ibm.norbevia.internal.hts.ws_ht.TExpression {

    /**
     * Looked up once, when the interface initializes, through this interface's class loader in the
     * same named type system as the presentation types, then picked out by its handle.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( TPriority.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC" ).resolveHandle( "tpriority8c76type" );

    /**
     * Each method calls the context type loader with TPriority.type and casts the result, so an
     * object of another interface makes the cast fail with ClassCastException.
     */
    public static final class Factory {
        /**
         * The plain overload passes null options to the loader, and its twin passes the caller's
         * XmlOptions.
         */
        public static TPriority newInstance() { return (TPriority) XmlBeans.getContextTypeLoader().newInstance( TPriority.type, null ); }

        public static TPriority newInstance( XmlOptions options ) { return (TPriority) XmlBeans.getContextTypeLoader().newInstance( TPriority.type, options ); }

        /**
         * Parsing from a String reads nothing from outside, so XmlException is the only declared
         * failure.
         */
        public static TPriority parse( String xmlAsString ) throws XmlException { return (TPriority) XmlBeans.getContextTypeLoader().parse( xmlAsString, TPriority.type, null ); }

        public static TPriority parse( String xmlAsString, XmlOptions options )
            throws XmlException {
            return (TPriority) XmlBeans.getContextTypeLoader().parse( xmlAsString, TPriority.type, options );
        }

        /**
         * File, URL, InputStream and Reader overloads also declare IOException, since reading the
         * source can fail.
         */
        public static TPriority parse( File file ) throws XmlException, IOException { return (TPriority) XmlBeans.getContextTypeLoader().parse( file, TPriority.type, null ); }

        public static TPriority parse( File file, XmlOptions options )
            throws XmlException, IOException {
            return (TPriority) XmlBeans.getContextTypeLoader().parse( file, TPriority.type, options );
        }

        public static TPriority parse( URL u ) throws XmlException, IOException { return (TPriority) XmlBeans.getContextTypeLoader().parse( u, TPriority.type, null ); }

        public static TPriority parse( URL u, XmlOptions options )
            throws XmlException, IOException {
            return (TPriority) XmlBeans.getContextTypeLoader().parse( u, TPriority.type, options );
        }

        public static TPriority parse( InputStream is ) throws XmlException, IOException { return (TPriority) XmlBeans.getContextTypeLoader().parse( is, TPriority.type, null ); }

        public static TPriority parse( InputStream is, XmlOptions options )
            throws XmlException, IOException {
            return (TPriority) XmlBeans.getContextTypeLoader().parse( is, TPriority.type, options );
        }

        public static TPriority parse( Reader r ) throws XmlException, IOException { return (TPriority) XmlBeans.getContextTypeLoader().parse( r, TPriority.type, null ); }

        public static TPriority parse( Reader r, XmlOptions options )
            throws XmlException, IOException {
            return (TPriority) XmlBeans.getContextTypeLoader().parse( r, TPriority.type, options );
        }

        /**
         * A StAX reader or DOM node is already open or in memory, so these overloads declare only
         * XmlException.
         */
        public static TPriority parse( XMLStreamReader sr )
            throws XmlException { return (TPriority) XmlBeans.getContextTypeLoader().parse( sr, TPriority.type, null ); }

        public static TPriority parse( XMLStreamReader sr, XmlOptions options )
            throws XmlException { return (TPriority) XmlBeans.getContextTypeLoader().parse( sr, TPriority.type, options ); }

        public static TPriority parse( Node node ) throws XmlException { return (TPriority) XmlBeans.getContextTypeLoader().parse( node, TPriority.type, null ); }

        public static TPriority parse( Node node, XmlOptions options )
            throws XmlException { return (TPriority) XmlBeans.getContextTypeLoader().parse( node, TPriority.type, options ); }

        /**
         * XMLInputStream input can also fail with XMLStreamException from the XmlBeans stream API.
         */
        public static TPriority parse( XMLInputStream xis )
            throws XmlException, XMLStreamException { return (TPriority) XmlBeans.getContextTypeLoader().parse( xis, TPriority.type, null ); }

        public static TPriority parse( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException { return (TPriority) XmlBeans.getContextTypeLoader().parse( xis, TPriority.type, options ); }

        /**
         * Returns a stream wrapper whose events are checked against this type as they pass
         * through, rather than a TPriority object.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis )
            throws XmlException, XMLStreamException { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TPriority.type, null ); }

        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TPriority.type, options ); }

        /**
         * Private, so Factory cannot be instantiated and its methods are only called statically.
         */
        private Factory() { }
    }
}
