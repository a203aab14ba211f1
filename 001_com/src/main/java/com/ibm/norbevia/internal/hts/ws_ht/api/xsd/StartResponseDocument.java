/*
 * Binds the schema's global startResponse element to Java through XmlBeans. An outer document
 * interface holds one root element, accessed through getStartResponse, setStartResponse and
 * addNewStartResponse. The inner StartResponse type declares no child accessors, so its instances
 * carry only what XmlObject itself offers. Each interface resolves its static type field from one
 * shared compiled type system when it first initializes. Its Factory forwards every create, parse
 * or validate request to the context type loader with that type, so a response is either assembled
 * with newInstance plus addNewStartResponse or read back through one of the parse overloads.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

/**
 * An XML document. This is a document containing one global 'startResponse'
 * element.
 */
public interface StartResponseDocument extends org.apache.xmlbeans.XmlObject {
    /**
     * Loads the named compiled type system through this interface's defining class loader and
     * looks up the document handle in it. The result is fixed once for the life of the loaded
     * class, and every method of the outer Factory depends on it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans
            .typeSystemForClassLoader(
                    StartResponseDocument.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
                    "startresponse56a0doctype");

    /**
     * Gets the "startResponse" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.StartResponse getStartResponse();

    /**
     * Sets the "startResponse" element
     */
    void setStartResponse(
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.StartResponse startResponse);

    /**
     * Appends and returns a new empty "startResponse" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.StartResponse addNewStartResponse();

    /**
     * The type of the "startResponse" element.
     */
    public interface StartResponse extends org.apache.xmlbeans.XmlObject {
        /**
         * Shares the type system with the document's type field but resolves a separate handle. It
         * stands for the element's own type, so objects made from it are bare elements rather than
         * complete documents.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans
                .typeSystemForClassLoader(
                        StartResponse.class.getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
                        "startresponseccd1elemtype");

        /**
         * A factory class with only static methods.
         */
        public static final class Factory {
            /**
             * Returns a new, detached, empty element of the inner type. It joins a response
             * document only when handed to setStartResponse; addNewStartResponse on a document
             * creates one in place instead.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.StartResponse newInstance() {
                // Null options select the context type loader's defaults. The cast holds because
                // the loader is asked for this exact type.
                return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.StartResponse) org.apache.xmlbeans.XmlBeans
                        .getContextTypeLoader().newInstance(
                                com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.StartResponse.type,
                                null);
            }

            /**
             * Variant that passes the caller's XmlOptions on to the loader when the empty element
             * is created.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.StartResponse newInstance(
                    org.apache.xmlbeans.XmlOptions options) {
                // Giving null for options here is equivalent to the no-argument overload above.
                return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.StartResponse) org.apache.xmlbeans.XmlBeans
                        .getContextTypeLoader().newInstance(
                                com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.StartResponse.type,
                                options);
            }

            /**
             * A private constructor together with final means this nested Factory is reached only
             * through its two static methods.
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
         * Produces an empty startResponse document whose root element is still absent. Add it with
         * addNewStartResponse, or set a prepared element, before the document carries a response.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument newInstance() {
            // Passes the document type rather than the element type, so the object returned is the
            // wrapper that owns the root element.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newInstance(
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.type, null);
        }

        /**
         * Same empty-document creation, with caller-supplied XmlOptions.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument newInstance(
                org.apache.xmlbeans.XmlOptions options) {
            // A null options value here gives the same result as the overload above.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newInstance(
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.type, options);
        }

        /**
         * Parses the XML text in the given string. No options are used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument parse(String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            // The parse overloads share this pattern: the context type loader reads the source as
            // the document type, and the generic result is cast to this interface. XmlException
            // reports XML that cannot be loaded.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xmlAsString,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.type, null);
        }

        /**
         * Parses the XML text in the given string.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument parse(String xmlAsString,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            // String parse with caller options forwarded to the loader unchanged.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xmlAsString,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.type, options);
        }

        /**
         * Parses the XML text in the given file. No options are used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads the content from the given file. Failures to open or read it are thrown as
            // IOException, apart from XmlException for bad content.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(file,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.type, null);
        }

        /**
         * Parses the XML text in the given file.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument parse(java.io.File file,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            // File parse with the caller's options forwarded.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(file,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.type, options);
        }

        /**
         * Parses the XML text at the given URL. No options are used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Retrieves the content at the URL before parsing, so retrieval failures come back as
            // IOException.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(u,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.type, null);
        }

        /**
         * Parses the XML text at the given URL.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument parse(java.net.URL u,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            // URL parse with the caller's options forwarded.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(u,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.type, options);
        }

        /**
         * Parses the XML text at the given JAXP InputStream. No options are
         * used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument parse(
                java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Accepts a byte stream and leaves it to the parser to decode the characters.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(is,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.type, null);
        }

        /**
         * Parses the XML text at the given JAXP InputStream.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument parse(
                java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Byte-stream parse with the caller's options forwarded.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(is,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.type, options);
        }

        /**
         * Parses the XML text at the given JAXP Reader. No options are used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Accepts characters the caller has already decoded, so the caller decides how the
            // text was decoded.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(r,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.type, null);
        }

        /**
         * Parses the XML text at the given JAXP Reader.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument parse(java.io.Reader r,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            // Character-stream parse with the caller's options forwarded.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(r,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.type, options);
        }

        /**
         * Parses the XML text at the given XML InputStream. No options are
         * used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Reads from an XmlBeans XMLInputStream of events. Problems in that stream are raised
            // as XMLStreamException instead of IOException.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xis,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.type, null);
        }

        /**
         * Parses the XML text at the given XML InputStream.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Event-stream parse with the caller's options forwarded.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xis,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.type, options);
        }

        /**
         * Parses the XML text at the given JAXP DOM Node. No options are used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException {
            // Converts an in-memory DOM node into the bean. Since nothing is read from outside,
            // only XmlException can be thrown.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(node,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.type, null);
        }

        /**
         * Parses the XML text at the given JAXP DOM Node.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument parse(org.w3c.dom.Node node,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            // DOM parse with the caller's options forwarded.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(node,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.type, options);
        }

        /**
         * Parses the XML text at the given JAXP StAX XMLStreamReader. No
         * options are used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument parse(
                javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            // Drives parsing from a StAX reader the caller supplies. Like the DOM form, only
            // XmlException is declared.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(sr,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.type, null);
        }

        /**
         * Parses the XML text at the given JAXP StAX XMLStreamReader.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument parse(
                javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            // StAX parse with the caller's options forwarded.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(sr,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.type, options);
        }

        /**
         * Wraps the given XML InputStream in one that validates against this
         * type. No options are used.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Creates no bean. It wraps the given event stream in one that checks each passing
            // event against the document type as it is read.
            return org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newValidatingXMLInputStream(xis,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.type, null);
        }

        /**
         * Wraps the given XML InputStream in one that validates against this
         * type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Validating wrapper that also forwards the caller's options.
            return org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newValidatingXMLInputStream(xis,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartResponseDocument.type, options);
        }

        /**
         * Final with only a private constructor, so this outer Factory cannot be instantiated or
         * extended and offers only its static methods.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}
