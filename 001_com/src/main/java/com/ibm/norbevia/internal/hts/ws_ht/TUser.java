/*
 * Models an atomic schema type based on xs:string: an instance holds one text value, read and
 * written through the XmlString methods it inherits. The type field identifies the schema type.
 * Factory either turns a Java value into a TUser with newValue, or creates and parses instances
 * through the context type loader and casts each result to TUser. TUserlist uses TUser as the xml
 * form of each of its user entries.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML TUser type.
 *
 * This is an atomic type based on xs:string.
 */
public interface TUser extends org.apache.xmlbeans.XmlString
{
    /**
     * Resolved once at interface initialization from the type system named here, found through the
     * class loader of TUser; the same name is used by the other three types, so all four come from
     * one type system.
     */
    final static SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(TUser.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tuser922ftype");
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Converts a Java value, typically a String, into a TUser through the schema type's own
         * newValue rather than through the context type loader; unlike every other method here it
         * takes no options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUser newValue(java.lang.Object obj) {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUser) type.newValue( obj ); }
        
        /**
         * Creates an empty TUser with default options, using the thread's context class loader as
         * it stands at the call.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUser newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUser) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Options variant; the no-argument form passes null.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUser newInstance(XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUser) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUser parse(java.lang.String xmlAsString) throws XmlException {
          // Parses XML text as this string type; text that is not well-formed XML raises
          // XmlException before any cast takes place.
          return (com.ibm.norbevia.internal.hts.ws_ht.TUser) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /**
         * Text parse with options forwarded unchanged.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUser parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUser) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUser parse(java.io.File file) throws XmlException, java.io.IOException {
          // Reads the whole file; IOException covers read errors, XmlException covers unparseable
          // content.
          return (com.ibm.norbevia.internal.hts.ws_ht.TUser) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TUser parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUser) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /**
         * Reads from the URL; access failures appear as IOException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUser parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUser) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TUser parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUser) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        /**
         * Byte input, with the encoding detected from the document by the parser.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUser parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUser) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TUser parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUser) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        /**
         * Character input, already decoded by whoever built the Reader.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUser parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUser) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TUser parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUser) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /**
         * Takes its content from StAX reader events.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUser parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUser) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TUser parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUser) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        /**
         * Takes its content from a DOM node.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUser parse(org.w3c.dom.Node node) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUser) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TUser parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUser) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        /**
         * Streaming-API input, which may also throw XMLStreamException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUser parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUser) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TUser parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUser) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Returns a stream that checks each event against the TUser schema type as it is read, so
         * reading and validating happen in one pass.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        /**
         * Private constructor: only the static members of Factory are meant to be used.
         */
        private Factory() { } // No instance of this class allowed
    }
}
