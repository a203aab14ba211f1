/*
 * Declares TPresentationParameter as a TParameter that adds no accessors of its own, together with
 * the schema type it maps to and a Factory whose creating and parsing methods all target that
 * type.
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

public interface TPresentationParameter extends com.ibm.norbevia.internal.hts.ws_ht.TParameter {

    /**
     * Found through this interface's own class loader, in the same named type system as
     * TPresentationElements, then picked out by its handle. As an implicitly static final field,
     * it is resolved once when the interface initializes and is then shared by every Factory call.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( TPresentationParameter.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC" ).resolveHandle( "tpresentationparameter7741type" );

    /**
     * Every method here passes TPresentationParameter.type, so results are requested as this type,
     * though callers get only the methods inherited from TParameter.
     */
    public static final class Factory {
        /**
         * Without options the call passes null to the loader, and the second overload forwards the
         * caller's XmlOptions instead.
         */
        public static TPresentationParameter newInstance() { return (TPresentationParameter) XmlBeans.getContextTypeLoader().newInstance( TPresentationParameter.type, null ); }

        public static TPresentationParameter newInstance( XmlOptions options ) { return (TPresentationParameter) XmlBeans.getContextTypeLoader().newInstance( TPresentationParameter.type, options ); }

        /**
         * If the loader returns an object that does not implement this interface, the cast throws
         * ClassCastException. That is separate from any XmlException the loader raises for input
         * it cannot parse.
         */
        public static TPresentationParameter parse( String xmlAsString ) throws XmlException { return (TPresentationParameter) XmlBeans.getContextTypeLoader().parse( xmlAsString, TPresentationParameter.type, null ); }

        public static TPresentationParameter parse( String xmlAsString, XmlOptions options )
            throws XmlException {
            return (TPresentationParameter) XmlBeans.getContextTypeLoader().parse( xmlAsString, TPresentationParameter.type, options );
        }

        /**
         * File, URL, InputStream and Reader inputs can fail while being read, hence IOException on
         * top of XmlException.
         */
        public static TPresentationParameter parse( File file ) throws XmlException, IOException { return (TPresentationParameter) XmlBeans.getContextTypeLoader().parse( file, TPresentationParameter.type, null ); }

        public static TPresentationParameter parse( File file, XmlOptions options )
            throws XmlException, IOException {
            return (TPresentationParameter) XmlBeans.getContextTypeLoader().parse( file, TPresentationParameter.type, options );
        }

        public static TPresentationParameter parse( URL u ) throws XmlException, IOException { return (TPresentationParameter) XmlBeans.getContextTypeLoader().parse( u, TPresentationParameter.type, null ); }

        public static TPresentationParameter parse( URL u, XmlOptions options )
            throws XmlException, IOException {
            return (TPresentationParameter) XmlBeans.getContextTypeLoader().parse( u, TPresentationParameter.type, options );
        }

        public static TPresentationParameter parse( InputStream is ) throws XmlException, IOException { return (TPresentationParameter) XmlBeans.getContextTypeLoader().parse( is, TPresentationParameter.type, null ); }

        public static TPresentationParameter parse( InputStream is, XmlOptions options )
            throws XmlException, IOException {
            return (TPresentationParameter) XmlBeans.getContextTypeLoader().parse( is, TPresentationParameter.type, options );
        }

        public static TPresentationParameter parse( Reader r ) throws XmlException, IOException { return (TPresentationParameter) XmlBeans.getContextTypeLoader().parse( r, TPresentationParameter.type, null ); }

        public static TPresentationParameter parse( Reader r, XmlOptions options )
            throws XmlException, IOException {
            return (TPresentationParameter) XmlBeans.getContextTypeLoader().parse( r, TPresentationParameter.type, options );
        }

        /**
         * An open StAX reader or a DOM node needs no I/O of its own here, so these overloads
         * declare only XmlException.
         */
        public static TPresentationParameter parse( XMLStreamReader sr )
            throws XmlException { return (TPresentationParameter) XmlBeans.getContextTypeLoader().parse( sr, TPresentationParameter.type, null ); }

        public static TPresentationParameter parse( XMLStreamReader sr, XmlOptions options )
            throws XmlException { return (TPresentationParameter) XmlBeans.getContextTypeLoader().parse( sr, TPresentationParameter.type, options ); }

        public static TPresentationParameter parse( Node node ) throws XmlException { return (TPresentationParameter) XmlBeans.getContextTypeLoader().parse( node, TPresentationParameter.type, null ); }

        public static TPresentationParameter parse( Node node, XmlOptions options )
            throws XmlException { return (TPresentationParameter) XmlBeans.getContextTypeLoader().parse( node, TPresentationParameter.type, options ); }

        /**
         * The XMLInputStream overloads can also raise XMLStreamException from the XmlBeans stream
         * API.
         */
        public static TPresentationParameter parse( XMLInputStream xis )
            throws XmlException, XMLStreamException { return (TPresentationParameter) XmlBeans.getContextTypeLoader().parse( xis, TPresentationParameter.type, null ); }

        public static TPresentationParameter parse( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException { return (TPresentationParameter) XmlBeans.getContextTypeLoader().parse( xis, TPresentationParameter.type, options ); }

        /**
         * Returns a wrapped stream rather than an object, and events passing through it are
         * validated against this type as they are consumed.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis )
            throws XmlException, XMLStreamException { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TPresentationParameter.type, null ); }

        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TPresentationParameter.type, options ); }

        /**
         * Private, so Factory cannot be instantiated and serves only as a holder for static
         * methods.
         */
        private Factory() { }
    }
}
