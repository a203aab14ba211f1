/*
 * Binds an XML document whose root is a delegateResponse element to typed Java objects through
 * Apache XMLBeans; that element declares no child elements or attributes of its own. The two
 * static type fields are looked up once, when each interface is initialized, from a single named
 * schema type system reached through this interface's class loader. Each Factory method passes the
 * matching type to the thread's context type loader, which either builds an empty instance or
 * parses input into one. A caller first obtains a document from Factory, then reads the root with
 * getDelegateResponse or creates it with addNewDelegateResponse before working with it.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

/**
 * An XML document.
 * This is a document type.
 */
public interface DelegateResponseDocument
    extends XmlObject
{

    /**
     * Schema type of the whole document, found by a handle string inside a named type system. The
     * nested element type uses the same type-system name, so both must come from one compiled
     * schema set on this interface's class path. Every outer Factory method passes this value to
     * the loader, and that is how the loader knows to expect a delegateResponse root.
     */
    public final static SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(DelegateResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("delegateresponsef34bdoctype");

    /**
     * Gets the "delegateResponse" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.DelegateResponse getDelegateResponse();

    /**
     * Sets the "delegateResponse" element
     */
    void setDelegateResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.DelegateResponse delegateResponse);

    /**
     * Appends and returns a new empty "delegateResponse" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.DelegateResponse addNewDelegateResponse();

    /**
     * An XML delegateResponse element.
     * This is a complex type.
     */
    public interface DelegateResponse
        extends XmlObject
    {

        /**
         * Schema type of the delegateResponse element itself, as distinct from the document that
         * wraps it. This interface adds no accessors to XmlObject, so any content of an instance
         * can only be reached through the generic XmlObject and cursor methods.
         */
        public final static SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(DelegateResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("delegateresponse5ecdelemtype");

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Builds a delegateResponse value that stands on its own and is not inside any
             * document. To place one in a document, pass it to setDelegateResponse, or call
             * addNewDelegateResponse on the document to have one created in place.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.DelegateResponse newInstance() {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.DelegateResponse) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.DelegateResponse.type, null );
            }

            /**
             * Works like the no-argument form except that the caller's options reach the loader.
             * The no-argument form passes null, which leaves every XMLBeans option at its default.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.DelegateResponse newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.DelegateResponse) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.DelegateResponse.type, options );
            }

            /**
             * Private so that this holder of static methods is never instantiated.
             */
            private Factory()
            {
            } // No instance of this class allowed
            
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates an empty document of the outer type. It has no delegateResponse root until
         * addNewDelegateResponse or setDelegateResponse is called on it.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.type, null );
        }

        /**
         * Options go straight to the loader, for example to set a document element name or
         * character encoding; null behaves like the overload without options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses complete XML text held in memory, so the string is the document itself and not
          // a path or URL. No I/O is involved, so only XmlException is declared, and it is thrown
          // for malformed text.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens and reads the given file. A file that cannot be opened or read raises
          // IOException, while XML that is not well-formed raises XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.type, options );
        }

        /**
         * Fetches the document from the URL, so a failed connection or read surfaces as
         * IOException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.type, options );
        }

        /**
         * Takes raw bytes, so the XML parser works out the character encoding from the data
         * itself.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.type, options );
        }

        /**
         * Takes characters that the Reader has already decoded, so the encoding named in an XML
         * declaration does not control decoding.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.type, options );
        }

        /**
         * Builds the document from events pulled from a StAX reader. Only XmlException is
         * declared, because stream errors are reported through it.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.type, options );
        }

        /**
         * Builds the document from an existing DOM node instead of from text.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.type, options );
        }

        /**
         * Same as the other parse forms, but reads from XMLBeans' own XMLInputStream event stream.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.type, options );
        }

        /**
         * Builds no object. It returns a stream of the same events that checks them against the
         * document type as they are read, so a caller can validate input while consuming it.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.type, null );
        }

        /**
         * Options are forwarded to the validating stream; the form without options passes null.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateResponseDocument.type, options );
        }

        /**
         * Private constructor: Factory exposes only static methods, so it must not be
         * instantiated.
         */
        private Factory()
        {
        } // No instance of this class allowed
        
    }
}
