/*
 * Binds an XML document whose root is a deleteAttachmentsResponse element to typed Java objects
 * through Apache XMLBeans. That element declares no children or attributes, so the document
 * carries nothing beyond the root itself. The document type and the element type are each resolved
 * once, from the same named schema type system, through this interface's class loader. Factory
 * methods pass the matching type to the thread's context type loader to create or parse an
 * instance, and a caller then uses getDeleteAttachmentsResponse, setDeleteAttachmentsResponse or
 * addNewDeleteAttachmentsResponse to reach the root.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

/**
 * An XML document.
 * This is a document type.
 */
public interface DeleteAttachmentsResponseDocument
    extends XmlObject
{

    /**
     * Schema type of the whole response document. It is selected by a handle string from a type
     * system whose name matches the one used by the nested element type, so both must be present
     * on this interface's class loader. The outer Factory passes this type so that parsed input is
     * read as a deleteAttachmentsResponse document.
     */
    public final static SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(DeleteAttachmentsResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("deleteattachmentsresponse755ddoctype");

    /**
     * Gets the "deleteAttachmentsResponse" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.DeleteAttachmentsResponse getDeleteAttachmentsResponse();

    /**
     * Sets the "deleteAttachmentsResponse" element
     */
    void setDeleteAttachmentsResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.DeleteAttachmentsResponse deleteAttachmentsResponse);

    /**
     * Appends and returns a new empty "deleteAttachmentsResponse" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.DeleteAttachmentsResponse addNewDeleteAttachmentsResponse();

    /**
     * An XML deleteAttachmentsResponse element.
     * This is a complex type.
     */
    public interface DeleteAttachmentsResponse
        extends XmlObject
    {

        /**
         * Schema type of the deleteAttachmentsResponse element alone. The interface declares
         * nothing beyond XmlObject, so an instance offers only the generic XmlObject and cursor
         * operations.
         */
        public final static SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(DeleteAttachmentsResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("deleteattachmentsresponse24cbelemtype");

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Builds a response element value outside any document. Place it in a document with
             * setDeleteAttachmentsResponse, or call addNewDeleteAttachmentsResponse on the
             * document to create one directly in place.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.DeleteAttachmentsResponse newInstance() {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.DeleteAttachmentsResponse) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.DeleteAttachmentsResponse.type, null );
            }

            /**
             * Forwards the caller's options to the loader. The overload without options sends
             * null, which means defaults.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.DeleteAttachmentsResponse newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.DeleteAttachmentsResponse) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.DeleteAttachmentsResponse.type, options );
            }

            /**
             * Private, so this holder of static creation methods is never constructed.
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
         * Returns an empty response document that has no root until
         * addNewDeleteAttachmentsResponse or setDeleteAttachmentsResponse is called on it.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.type, null );
        }

        /**
         * Creates the document with the given options; null acts like the form without options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Treats the string as the full XML text of the response, not a location. Malformed text
          // raises XmlException, and IOException cannot occur because nothing is read from
          // outside.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.type, null );
        }

        /**
         * Parses in-memory text under the given options, or under the defaults when options is
         * null.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the response from a file. Problems opening or reading it raise IOException,
          // while XML errors raise XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.type, options );
        }

        /**
         * Retrieves the response from a URL, so connection or read failures arrive as IOException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.type, options );
        }

        /**
         * Reads bytes and leaves the XML parser to detect the encoding from the content.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.type, options );
        }

        /**
         * Reads characters that the Reader has already decoded, so a declared encoding in the XML
         * has no effect on decoding.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.type, options );
        }

        /**
         * Builds the response from the events of a StAX reader; only XmlException is declared.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.type, options );
        }

        /**
         * Wraps an existing DOM node as a typed response without going through text.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.type, options );
        }

        /**
         * Accepts XMLBeans' own XMLInputStream events, so XMLStreamException may also be thrown.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.type, options );
        }

        /**
         * Creates no object. It returns a stream that validates each event against the response
         * document type as it is read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.type, null );
        }

        /**
         * Same as above, with the given options forwarded to the validating stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsResponseDocument.type, options );
        }

        /**
         * Private constructor keeps this static-only factory from being instantiated.
         */
        private Factory()
        {
        } // No instance of this class allowed
        
    }
}
