/*
 * Binds the schema's global skipResponse element to Java through XmlBeans. An outer document
 * interface reaches the single root element through get, set and addNew methods. An inner element
 * interface declares no child accessors of its own, and each of the two has its own Factory. Both
 * static type fields are resolved from one compiled type system when their interface first
 * initializes, and every factory method passes that type to the context type loader, which creates
 * or parses the matching object. A response is built with Factory.newInstance followed by
 * addNewSkipResponse, or read back through a parse overload and then getSkipResponse.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

/**
 * An XML document. This is a document containing one global 'skipResponse'
 * element.
 */
public interface SkipResponseDocument extends org.apache.xmlbeans.XmlObject {
    /**
     * Resolved once, while this interface initializes, by loading the named compiled type system
     * through this interface's own class loader and looking up the document handle. Every Factory
     * method below passes this value, so the schema resources must be reachable from that loader
     * before any factory call.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans
            .typeSystemForClassLoader(
                    SkipResponseDocument.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
                    "skipresponse4511doctype");

    /**
     * Gets the "skipResponse" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.SkipResponse getSkipResponse();

    /**
     * Sets the "skipResponse" element
     */
    void setSkipResponse(
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.SkipResponse skipResponse);

    /**
     * Appends and returns a new empty "skipResponse" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.SkipResponse addNewSkipResponse();

    /**
     * The type of the "skipResponse" element.
     */
    public interface SkipResponse extends org.apache.xmlbeans.XmlObject {
        /**
         * Comes from the same type system as the outer document's type but through a different
         * handle. It describes the element's own type rather than the document wrapper, and the
         * two are not interchangeable when creating objects.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans
                .typeSystemForClassLoader(
                        SkipResponse.class.getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
                        "skipresponse128delemtype");

        /**
         * A factory class with only static methods.
         */
        public static final class Factory {
            /**
             * Builds a standalone, empty element of the inner type that is not attached to any
             * document. To place it in a response, pass it to setSkipResponse, or call
             * addNewSkipResponse on a document instead.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.SkipResponse newInstance() {
                // Null options make the context type loader use its defaults. The cast matches
                // because the loader is asked for exactly this interface's type.
                return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.SkipResponse) org.apache.xmlbeans.XmlBeans
                        .getContextTypeLoader().newInstance(
                                com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.SkipResponse.type, null);
            }

            /**
             * Works like the no-argument form but lets caller-chosen XmlOptions settings reach the
             * creating loader.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.SkipResponse newInstance(
                    org.apache.xmlbeans.XmlOptions options) {
                // A null options argument here behaves the same as the overload above.
                return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.SkipResponse) org.apache.xmlbeans.XmlBeans
                        .getContextTypeLoader().newInstance(
                                com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.SkipResponse.type,
                                options);
            }

            /**
             * Because Factory is final and its only constructor is private, it can be neither
             * subclassed nor instantiated, so its static methods are its whole surface.
             */
            private Factory() {
            } // No instance of this class allowed
        }
    }

    /**
     * A factory class with only static methods.
     */
    public static final class Factory {
        /**
         * Creates an empty skipResponse document that does not yet carry its root element. Call
         * addNewSkipResponse or setSkipResponse before the document holds any response content.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument newInstance() {
            // Uses the document type, not the inner element type, so the result is the wrapper
            // that owns the root element.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newInstance(
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.type, null);
        }

        /**
         * Options overload of the empty-document constructor; the caller's XmlOptions go to the
         * loader as given.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument newInstance(
                org.apache.xmlbeans.XmlOptions options) {
            // Passing null here matches the no-options overload.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newInstance(
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.type, options);
        }

        /**
         * Parses the XML text in the given string. No options are used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument parse(String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            // Every parse overload follows this shape: the context type loader reads the input as
            // the document type, and the result is cast back to this interface. Malformed input is
            // reported as XmlException.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xmlAsString,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.type, null);
        }

        /**
         * Parses the XML text in the given string.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument parse(String xmlAsString,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            // Same as the string overload, with the caller's load options passed through.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xmlAsString,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.type, options);
        }

        /**
         * Parses the XML text in the given file. No options are used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads the file from disk, so I/O problems arrive as IOException, separate from the
            // XmlException raised for bad XML content.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(file,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.type, null);
        }

        /**
         * Parses the XML text in the given file.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument parse(java.io.File file,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            // File overload with the caller's options forwarded to the loader.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(file,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.type, options);
        }

        /**
         * Parses the XML text at the given URL. No options are used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Fetches the content from the URL before parsing, so access or network failures
            // surface as IOException.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(u,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.type, null);
        }

        /**
         * Parses the XML text at the given URL.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument parse(java.net.URL u,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            // URL overload with the caller's options forwarded.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(u,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.type, options);
        }

        /**
         * Parses the XML text at the given JAXP InputStream. No options are
         * used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument parse(java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads raw bytes from the stream and leaves character decoding to the parser.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(is,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.type, null);
        }

        /**
         * Parses the XML text at the given JAXP InputStream.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument parse(java.io.InputStream is,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            // Byte-stream overload with the caller's options forwarded.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(is,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.type, options);
        }

        /**
         * Parses the XML text at the given JAXP Reader. No options are used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Takes already-decoded characters from the Reader, so the caller chooses how the
            // bytes were decoded.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(r,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.type, null);
        }

        /**
         * Parses the XML text at the given JAXP Reader.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument parse(java.io.Reader r,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            // Character-stream overload with the caller's options forwarded.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(r,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.type, options);
        }

        /**
         * Parses the XML text at the given XML InputStream. No options are
         * used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Consumes events from an XmlBeans XMLInputStream. Stream-level failures come out as
            // XMLStreamException rather than IOException.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xis,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.type, null);
        }

        /**
         * Parses the XML text at the given XML InputStream.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Event-stream overload with the caller's options forwarded.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xis,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.type, options);
        }

        /**
         * Parses the XML text at the given JAXP DOM Node. No options are used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException {
            // Builds the bean from an existing DOM node. No I/O is involved, so only XmlException
            // is declared.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(node,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.type, null);
        }

        /**
         * Parses the XML text at the given JAXP DOM Node.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument parse(org.w3c.dom.Node node,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            // DOM overload with the caller's options forwarded.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(node,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.type, options);
        }

        /**
         * Parses the XML text at the given JAXP StAX XMLStreamReader. No
         * options are used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument parse(
                javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            // Pulls events from a StAX reader that the caller supplies. Like the DOM form, it
            // declares only XmlException.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(sr,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.type, null);
        }

        /**
         * Parses the XML text at the given JAXP StAX XMLStreamReader.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument parse(
                javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            // StAX overload with the caller's options forwarded.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(sr,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.type, options);
        }

        /**
         * Wraps the given XML InputStream in one that validates against this
         * type. No options are used.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Builds no bean. It returns a wrapping event stream that checks the events it passes
            // on against the document type as they are read.
            return org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newValidatingXMLInputStream(xis,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.type, null);
        }

        /**
         * Wraps the given XML InputStream in one that validates against this
         * type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Validating wrapper with the caller's options forwarded to the loader.
            return org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newValidatingXMLInputStream(xis,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipResponseDocument.type, options);
        }

        /**
         * As with the inner Factory, a final class with a private constructor leaves only the
         * static creation, parse and validation methods usable.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}
