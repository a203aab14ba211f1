/*
 * Binds the nominateResponse XML element through Apache XmlBeans, with an outer document type that
 * wraps one nominateResponse element. The nested element type declares no accessors of its own, so
 * its content can be reached only through the generic XmlObject methods. Both types hold a static
 * SchemaType from the same compiled type system, and every Factory method passes the matching
 * SchemaType to the thread's context type loader. A response is either built with newInstance
 * followed by addNewNominateResponse, or read with one of the parse overloads.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * A document containing one nominateResponse element.
 *
 * This is a complex type.
 */
public interface NominateResponseDocument extends XmlObject
{
    /**
     * Resolved once, at interface initialization, through this interface's class loader by
     * type-system name and handle; the outer Factory uses it for every document it creates or
     * parses.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(NominateResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("nominateresponsed64fdoctype");
    
    /**
     * Gets the "nominateResponse" element
     */
    NominateResponseDocument.NominateResponse getNominateResponse();
    
    /**
     * Sets the "nominateResponse" element
     */
    void setNominateResponse(NominateResponseDocument.NominateResponse nominateResponse);
    
    /**
     * Appends and returns a new empty "nominateResponse" element
     */
    NominateResponseDocument.NominateResponse addNewNominateResponse();
    
    /**
     * An XML nominateResponse.
     *
     * This is a complex type.
     */
    public interface NominateResponse extends XmlObject
    {
        /**
         * Type of the nominateResponse element, found by its own handle in the same type system as
         * the document type. Since this interface declares no getters or setters, adding the
         * element through addNewNominateResponse is the only step a caller takes with this
         * binding.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(NominateResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("nominateresponsed84delemtype");
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an empty nominateResponse value that is not placed in any
             * NominateResponseDocument.
             */
            public static NominateResponseDocument.NominateResponse newInstance() {
              // getContextTypeLoader works through the current thread's context class loader
              // rather than this interface's loader.
              return (NominateResponseDocument.NominateResponse) XmlBeans.getContextTypeLoader().newInstance( NominateResponseDocument.NominateResponse.type, null );
            }
            
            /**
             * Forwards the caller's options; null behaves exactly like newInstance().
             */
            public static NominateResponseDocument.NominateResponse newInstance(XmlOptions options) {
              return (NominateResponseDocument.NominateResponse) XmlBeans.getContextTypeLoader().newInstance( NominateResponseDocument.NominateResponse.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty response document; its root element is absent until
         * addNewNominateResponse or setNominateResponse supplies it.
         */
        public static NominateResponseDocument newInstance() {
          return (NominateResponseDocument) XmlBeans.getContextTypeLoader().newInstance( NominateResponseDocument.type, null );
        }
        
        /**
         * Options variant of the call above; null is what the no-argument form sends.
         */
        public static NominateResponseDocument newInstance(XmlOptions options) {
          return (NominateResponseDocument) XmlBeans.getContextTypeLoader().newInstance( NominateResponseDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static NominateResponseDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the string as one complete XML document and casts the loader's result to
          // NominateResponseDocument; malformed XML raises XmlException.
          return (NominateResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, NominateResponseDocument.type, null );
        }
        
        /**
         * From here on, each pair of overloads differs only in options: the single-argument form
         * passes null, the two-argument form forwards its argument, and both request
         * NominateResponseDocument.type.
         */
        public static NominateResponseDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (NominateResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, NominateResponseDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static NominateResponseDocument parse(File file) throws XmlException, IOException {
          // Reading the file may throw IOException; parsing what was read may throw XmlException.
          return (NominateResponseDocument) XmlBeans.getContextTypeLoader().parse( file, NominateResponseDocument.type, null );
        }
        
        public static NominateResponseDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (NominateResponseDocument) XmlBeans.getContextTypeLoader().parse( file, NominateResponseDocument.type, options );
        }
        
        /**
         * Retrieves the resource behind the URL before parsing, so retrieval errors appear as
         * IOException.
         */
        public static NominateResponseDocument parse(URL u) throws XmlException, IOException {
          return (NominateResponseDocument) XmlBeans.getContextTypeLoader().parse( u, NominateResponseDocument.type, null );
        }
        
        public static NominateResponseDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (NominateResponseDocument) XmlBeans.getContextTypeLoader().parse( u, NominateResponseDocument.type, options );
        }
        
        /**
         * Takes raw bytes and leaves their character decoding to the parser.
         */
        public static NominateResponseDocument parse(InputStream is) throws XmlException, IOException {
          return (NominateResponseDocument) XmlBeans.getContextTypeLoader().parse( is, NominateResponseDocument.type, null );
        }
        
        public static NominateResponseDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (NominateResponseDocument) XmlBeans.getContextTypeLoader().parse( is, NominateResponseDocument.type, options );
        }
        
        /** @param r a reader to pull and parse xml from */
        public static NominateResponseDocument parse(Reader r) throws XmlException, IOException {
          // Takes characters that the Reader has already decoded.
          return (NominateResponseDocument) XmlBeans.getContextTypeLoader().parse( r, NominateResponseDocument.type, null );
        }
        
        public static NominateResponseDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (NominateResponseDocument) XmlBeans.getContextTypeLoader().parse( r, NominateResponseDocument.type, options );
        }
        
        /**
         * Builds the document from the events of a StAX XMLStreamReader; only XmlException is
         * declared.
         */
        public static NominateResponseDocument parse(XMLStreamReader sr) throws XmlException {
          return (NominateResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, NominateResponseDocument.type, null );
        }
        
        public static NominateResponseDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (NominateResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, NominateResponseDocument.type, options );
        }
        
        /**
         * Builds the document from an in-memory DOM node.
         */
        public static NominateResponseDocument parse(Node node) throws XmlException {
          return (NominateResponseDocument) XmlBeans.getContextTypeLoader().parse( node, NominateResponseDocument.type, null );
        }
        
        public static NominateResponseDocument parse(Node node, XmlOptions options) throws XmlException {
          return (NominateResponseDocument) XmlBeans.getContextTypeLoader().parse( node, NominateResponseDocument.type, options );
        }
        
        /**
         * Accepts XmlBeans' own XMLInputStream, whose failures come back as its
         * XMLStreamException.
         */
        public static NominateResponseDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (NominateResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, NominateResponseDocument.type, null );
        }
        
        public static NominateResponseDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (NominateResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, NominateResponseDocument.type, options );
        }
        
        /**
         * Returns a wrapped stream that validates the XML passing through against
         * NominateResponseDocument.type, rather than returning a parsed document.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, NominateResponseDocument.type, null );
        }
        
        /**
         * Options variant of the validating wrapper; null acts like the one-argument form.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, NominateResponseDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
