/*
 * Defines the typed XMLBeans view of a document whose single element is versionId, a string value
 * that can be read and written either as a Java String or as an XmlString. The nested Factory is
 * how callers get instances. Each of its methods hands the static type field to the context type
 * loader. The loader then builds an empty instance or parses XML from a string, file, URL, byte
 * stream, reader, DOM node or XML event stream, and the result is cast back to this interface.
 * Because every Factory call reads type, that field must resolve before any instance can exist.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

/**
 * A document containing one versionId element.
 *
 * This is a complex type.
 */
public interface VersionIdDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * XML Factory class for creating the root
     * of the tree of XMLBeans for a given xml
     */
    public static final class Factory {
        /**
         * Creates an empty, unparsed document of this schema type through the context type loader,
         * with null options so the loader's defaults apply; fill it afterwards through
         * setVersionId or xsetVersionId.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.type, null );
        }

        /**
         * Same as the no-argument form, but the given options steer how the instance is created;
         * passing null here behaves exactly like the overload above.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as XML and expects a versionId document; malformed text is
          // reported as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.type, null );
        }

        /**
         * Variant of the string parser that forwards the caller's options to the loader; null
         * options give the same result as the one-argument form.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file's contents; problems opening or reading the file raise
          // IOException, while problems in the XML raise XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.type, null );
        }

        /**
         * File parser with caller-supplied options; otherwise identical to the form above.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.type, options );
        }

        /**
         * Fetches the content from the URL before parsing, so errors in reaching the resource
         * appear as IOException rather than XmlException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.type, null );
        }

        /**
         * URL parser with the options passed through to the loader unchanged.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.type, options );
        }

        /**
         * Parses XML supplied as raw bytes from the stream, as opposed to the Reader form, which
         * receives characters that are already decoded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.type, null );
        }

        /**
         * Byte-stream parser with options forwarded to the loader.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.type, options );
        }

        /**
         * Parses XML from an already decoded character source, for use when the text is held as
         * characters rather than bytes.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.type, null );
        }

        /**
         * Character-source parser with options forwarded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.type, options );
        }

        /**
         * Builds the document from events pulled from a StAX reader; unlike the stream, file and
         * URL forms, it declares no IOException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.type, null );
        }

        /**
         * StAX variant with options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.type, options );
        }

        /**
         * Builds the document from an existing DOM node, so XML already parsed into DOM can be
         * viewed through this interface.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.type, null );
        }

        /**
         * DOM variant with options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.type, options );
        }

        /**
         * Parses from the XMLBeans XMLInputStream event API; failures from that stream surface as
         * its own XMLStreamException alongside XmlException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.type, null );
        }

        /**
         * XMLInputStream variant with options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.type, options );
        }

        /**
         * Builds no document; it returns a stream that yields the events of the given stream while
         * validating them against this type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.type, null );
        }

        /**
         * Validating wrapper with options forwarded.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.type, options );
        }

        private Factory() { } // No instance of this class allowed
    }

    /**
     * Gets the "versionId" element
     */
    java.lang.String getVersionId();

    /**
     * Gets (as xml) the "versionId" element
     */
    org.apache.xmlbeans.XmlString xgetVersionId();

    /**
     * Sets the "versionId" element
     */
    void setVersionId( java.lang.String versionId );

    /**
     * Sets (as xml) the "versionId" element
     */
    void xsetVersionId( org.apache.xmlbeans.XmlString versionId );

    /**
     * Resolves this interface's SchemaType by handle from the type system found through the
     * interface's own class loader. As a static final interface field, it is set when the
     * interface is initialized. Every Factory method passes it to the loader to state which type
     * to create or expect.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader( com.ibm.norbevia.internal.hts.ws_ht.api.ext.VersionIdDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC" ).resolveHandle( "versioniddf31doctype" );
}
