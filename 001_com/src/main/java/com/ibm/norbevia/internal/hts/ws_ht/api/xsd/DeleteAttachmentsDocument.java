/*
 * Binds an XML document whose root is a deleteAttachments element to typed Java objects through
 * Apache XMLBeans. That element carries two children: an identifier of schema type anyURI and an
 * attachmentName of type string. Each child can be read or written either as a plain Java String
 * through get and set, or as a schema-typed XmlAnyURI or XmlString through xget and xset. Both
 * static type fields are resolved once from one shared schema type system through this interface's
 * class loader. Every Factory method hands the matching type to the thread's context type loader,
 * which creates or parses an instance.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

/**
 * An XML document.
 * This is a document type.
 */
public interface DeleteAttachmentsDocument
    extends XmlObject
{

    /**
     * Document-level schema type: its handle selects the document type inside the same named type
     * system that the nested element type uses. Passing this value to the loader is what ties
     * created or parsed content to a deleteAttachments root.
     */
    public final static SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(DeleteAttachmentsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("deleteattachmentsa91edoctype");

    /**
     * Gets the "deleteAttachments" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.DeleteAttachments getDeleteAttachments();

    /**
     * Sets the "deleteAttachments" element
     */
    void setDeleteAttachments(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.DeleteAttachments deleteAttachments);

    /**
     * Appends and returns a new empty "deleteAttachments" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.DeleteAttachments addNewDeleteAttachments();

    /**
     * An XML deleteAttachments element.
     * This is a complex type.
     */
    public interface DeleteAttachments
        extends XmlObject
    {

        /**
         * Element-level schema type for deleteAttachments. The accessors that follow come in
         * pairs. getIdentifier and setIdentifier work on Java Strings, while xgetIdentifier and
         * xsetIdentifier work on XmlAnyURI objects that keep the schema type. The attachmentName
         * accessors work the same way with XmlString, so a caller picks whichever view suits it
         * for each child.
         */
        public final static SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(DeleteAttachments.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("deleteattachments3ecdelemtype");

        /**
         * Gets the "identifier" element
         */
        java.lang.String getIdentifier();

        /**
         * Gets (as xml) the "identifier" element
         */
        org.apache.xmlbeans.XmlAnyURI xgetIdentifier();

        /**
         * Sets the "identifier" element
         */
        void setIdentifier(java.lang.String identifier);

        /**
         * Sets (as xml) the "identifier" element
         */
        void xsetIdentifier(org.apache.xmlbeans.XmlAnyURI identifier);

        /**
         * Gets the "attachmentName" element
         */
        java.lang.String getAttachmentName();

        /**
         * Gets (as xml) the "attachmentName" element
         */
        org.apache.xmlbeans.XmlString xgetAttachmentName();

        /**
         * Sets the "attachmentName" element
         */
        void setAttachmentName(java.lang.String attachmentName);

        /**
         * Sets (as xml) the "attachmentName" element
         */
        void xsetAttachmentName(org.apache.xmlbeans.XmlString attachmentName);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a deleteAttachments element value that stands outside any document and has
             * neither identifier nor attachmentName set yet. To place it in a request document,
             * pass it to setDeleteAttachments; or call addNewDeleteAttachments on the document to
             * create the element in place.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.DeleteAttachments newInstance() {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.DeleteAttachments) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.DeleteAttachments.type, null );
            }

            /**
             * Same as the form without arguments, except that the caller's XmlOptions reach the
             * loader. The no-argument form passes null, which keeps the XMLBeans defaults.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.DeleteAttachments newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.DeleteAttachments) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.DeleteAttachments.type, options );
            }

            /**
             * Private, so that this static-only factory is never constructed.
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
         * Starts a request document with no root element. Add one with addNewDeleteAttachments,
         * then set identifier and attachmentName on the element it returns.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.type, null );
        }

        /**
         * Takes options for the new document. Passing null gives the same result as the overload
         * without options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The string holds the XML text itself, not a file name. Text that is not well-formed
          // raises XmlException, and because no I/O happens, IOException is not declared.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.type, null );
        }

        /**
         * Parses in-memory text with the given options, such as settings for whitespace or entity
         * handling. Null means defaults.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file from disk. Open or read failures raise IOException, and bad XML raises
          // XmlException, so callers must handle both.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.type, options );
        }

        /**
         * Loads the request from a URL, so a failed fetch shows up as IOException rather than
         * XmlException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.type, options );
        }

        /**
         * Byte input: the parser detects the character encoding from the stream's own content.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.type, options );
        }

        /**
         * Character input: the Reader has already decoded the text, so an encoding declared in the
         * XML does not change how it is read.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.type, options );
        }

        /**
         * Consumes StAX events from the given reader to build the document; only XmlException can
         * be thrown.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.type, options );
        }

        /**
         * Converts an existing DOM node into a typed request without serializing it to text first.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.type, options );
        }

        /**
         * Reads from XMLBeans' own XMLInputStream event API instead of standard StAX, which is why
         * XMLStreamException is declared.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.type, options );
        }

        /**
         * Creates no object. It wraps the incoming events in a stream that checks them against the
         * deleteAttachments document type as they pass, so input can be validated while it
         * streams.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.type, null );
        }

        /**
         * Same as above, with the given options forwarded to the validating stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteAttachmentsDocument.type, options );
        }

        /**
         * Private constructor blocks instantiation of this holder of static methods.
         */
        private Factory()
        {
        } // No instance of this class allowed
        
    }
}
