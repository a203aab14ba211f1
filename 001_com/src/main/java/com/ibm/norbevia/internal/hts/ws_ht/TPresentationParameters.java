/*
 * Describes an XML type holding an ordered list of TPresentationParameter children and an optional
 * ExpressionLanguage value, in addition to what TExtensibleElements declares. The value can be
 * handled as a plain String or as an XmlAnyURI. The list supports indexed reading, replacing,
 * inserting, appending and removing. As with the neighbouring types, the static type field fixes
 * which schema type every Factory method creates or parses.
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

public interface TPresentationParameters extends com.ibm.norbevia.internal.hts.ws_ht.TExtensibleElements {

    /**
     * Resolved once, at interface initialization, through this interface's class loader from the
     * same named type system as the other types here, then selected by its handle.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( TPresentationParameters.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC" ).resolveHandle( "tpresentationparameters78b6type" );

    /**
     * The children form a zero-based ordered list, and sizeOfPresentationParameterArray gives the
     * count that bounds the index used by the int overloads.
     */
    com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter[] getPresentationParameterArray();

    com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter getPresentationParameterArray( int i );

    int sizeOfPresentationParameterArray();

    /**
     * The array form replaces the whole list, while the indexed form swaps out one entry and keeps
     * the count.
     */
    void setPresentationParameterArray( com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter[] tPresentationParameterArray );

    void setPresentationParameterArray( int i, com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter tPresentationParameter );

    /**
     * insertNewPresentationParameter opens a new empty entry at index i and shifts later ones up.
     * With two entries, inserting at 0 makes the old entries 1 and 2, while
     * addNewPresentationParameter would append at index 2.
     */
    com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter insertNewPresentationParameter( int i );

    com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameter addNewPresentationParameter();

    /**
     * Removing an entry shifts every later one down by one, so indexes taken before the call can
     * point at different entries afterwards.
     */
    void removePresentationParameter( int i );

    /**
     * getExpressionLanguage gives the value as a String, while xgetExpressionLanguage returns the
     * XmlAnyURI object that keeps the schema-typed form.
     */
    String getExpressionLanguage();

    org.apache.xmlbeans.XmlAnyURI xgetExpressionLanguage();

    /**
     * The value is optional: isSetExpressionLanguage tells whether it is present, and
     * unsetExpressionLanguage removes it altogether.
     */
    boolean isSetExpressionLanguage();

    /**
     * setExpressionLanguage takes a String, and xsetExpressionLanguage takes an XmlAnyURI, for
     * example one read with xget from another object.
     */
    void setExpressionLanguage( String str );

    void xsetExpressionLanguage( org.apache.xmlbeans.XmlAnyURI xmlAnyURI );

    void unsetExpressionLanguage();

    /**
     * Each method forwards to the context type loader with TPresentationParameters.type and casts
     * the result, so a result that is not of this interface fails with ClassCastException.
     */
    public static final class Factory {
        /**
         * With no options, null is passed to the loader; the overload with options forwards the
         * caller's XmlOptions.
         */
        public static TPresentationParameters newInstance() { return (TPresentationParameters) XmlBeans.getContextTypeLoader().newInstance( TPresentationParameters.type, null ); }

        public static TPresentationParameters newInstance( XmlOptions options ) { return (TPresentationParameters) XmlBeans.getContextTypeLoader().newInstance( TPresentationParameters.type, options ); }

        /**
         * String parsing involves no outside reading, so only XmlException is declared.
         */
        public static TPresentationParameters parse( String xmlAsString ) throws XmlException { return (TPresentationParameters) XmlBeans.getContextTypeLoader().parse( xmlAsString, TPresentationParameters.type, null ); }

        public static TPresentationParameters parse( String xmlAsString, XmlOptions options )
            throws XmlException {
            return (TPresentationParameters) XmlBeans.getContextTypeLoader().parse( xmlAsString, TPresentationParameters.type, options );
        }

        /**
         * File, URL, InputStream and Reader sources add IOException, because reading them can
         * fail.
         */
        public static TPresentationParameters parse( File file ) throws XmlException, IOException { return (TPresentationParameters) XmlBeans.getContextTypeLoader().parse( file, TPresentationParameters.type, null ); }

        public static TPresentationParameters parse( File file, XmlOptions options )
            throws XmlException, IOException {
            return (TPresentationParameters) XmlBeans.getContextTypeLoader().parse( file, TPresentationParameters.type, options );
        }

        public static TPresentationParameters parse( URL u ) throws XmlException, IOException { return (TPresentationParameters) XmlBeans.getContextTypeLoader().parse( u, TPresentationParameters.type, null ); }

        public static TPresentationParameters parse( URL u, XmlOptions options )
            throws XmlException, IOException {
            return (TPresentationParameters) XmlBeans.getContextTypeLoader().parse( u, TPresentationParameters.type, options );
        }

        public static TPresentationParameters parse( InputStream is ) throws XmlException, IOException { return (TPresentationParameters) XmlBeans.getContextTypeLoader().parse( is, TPresentationParameters.type, null ); }

        public static TPresentationParameters parse( InputStream is, XmlOptions options )
            throws XmlException, IOException {
            return (TPresentationParameters) XmlBeans.getContextTypeLoader().parse( is, TPresentationParameters.type, options );
        }

        public static TPresentationParameters parse( Reader r ) throws XmlException, IOException { return (TPresentationParameters) XmlBeans.getContextTypeLoader().parse( r, TPresentationParameters.type, null ); }

        public static TPresentationParameters parse( Reader r, XmlOptions options )
            throws XmlException, IOException {
            return (TPresentationParameters) XmlBeans.getContextTypeLoader().parse( r, TPresentationParameters.type, options );
        }

        /**
         * XMLStreamReader and Node overloads consume an existing StAX reader or DOM node and
         * declare only XmlException.
         */
        public static TPresentationParameters parse( XMLStreamReader sr )
            throws XmlException { return (TPresentationParameters) XmlBeans.getContextTypeLoader().parse( sr, TPresentationParameters.type, null ); }

        public static TPresentationParameters parse( XMLStreamReader sr, XmlOptions options )
            throws XmlException { return (TPresentationParameters) XmlBeans.getContextTypeLoader().parse( sr, TPresentationParameters.type, options ); }

        public static TPresentationParameters parse( Node node ) throws XmlException { return (TPresentationParameters) XmlBeans.getContextTypeLoader().parse( node, TPresentationParameters.type, null ); }

        public static TPresentationParameters parse( Node node, XmlOptions options )
            throws XmlException { return (TPresentationParameters) XmlBeans.getContextTypeLoader().parse( node, TPresentationParameters.type, options ); }

        /**
         * The XMLInputStream overloads can also throw XMLStreamException from the XmlBeans stream
         * API.
         */
        public static TPresentationParameters parse( XMLInputStream xis )
            throws XmlException, XMLStreamException { return (TPresentationParameters) XmlBeans.getContextTypeLoader().parse( xis, TPresentationParameters.type, null ); }

        public static TPresentationParameters parse( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException { return (TPresentationParameters) XmlBeans.getContextTypeLoader().parse( xis, TPresentationParameters.type, options ); }

        /**
         * Wraps the stream so that its events are validated against this type as they are read,
         * instead of returning a parsed object.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis )
            throws XmlException, XMLStreamException { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TPresentationParameters.type, null ); }

        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TPresentationParameters.type, options ); }

        /**
         * The private constructor stops Factory from being instantiated.
         */
        private Factory() { }
    }
}
