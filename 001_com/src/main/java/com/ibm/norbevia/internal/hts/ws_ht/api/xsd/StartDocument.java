package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

/**
 * An XML document. This is a document containing one global 'start' element.
 */
public interface StartDocument extends org.apache.xmlbeans.XmlObject {
    /**
     * The document type is resolved when this interface is first loaded, from the same compiled
     * type system the sibling documents use. The handle string has to match that compiled schema
     * exactly, or initialization of the interface fails.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans
            .typeSystemForClassLoader(
                    StartDocument.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
                    "start7d61doctype");

    /**
     * Gets the "start" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.Start getStart();

    /**
     * Sets the "start" element
     */
    void setStart(
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.Start start);

    /**
     * Appends and returns a new empty "start" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.Start addNewStart();

    /**
     * The type of the "start" element.
     */
    public interface Start extends org.apache.xmlbeans.XmlObject {
        /**
         * The start element type is resolved under its own handle in that same shared type system.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans
                .typeSystemForClassLoader(
                        Start.class.getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
                        "start5953elemtype");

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
         * A factory class with only static methods.
         */
        public static final class Factory {
            /**
             * Creates a detached start element whose identifier is not yet set.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.Start newInstance() {
                return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.Start) org.apache.xmlbeans.XmlBeans
                        .getContextTypeLoader().newInstance(
                                com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.Start.type, null);
            }

            /**
             * Null options mean default behaviour.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.Start newInstance(
                    org.apache.xmlbeans.XmlOptions options) {
                return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.Start) org.apache.xmlbeans.XmlBeans
                        .getContextTypeLoader().newInstance(
                                com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.Start.type, options);
            }

            /**
             * Only static access is allowed.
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
         * The document is created through the context type loader, so that loader must be able to
         * see the compiled schema as well.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument newInstance() {
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newInstance(
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.type, null);
        }

        /**
         * The options are handed to the loader unchanged.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument newInstance(
                org.apache.xmlbeans.XmlOptions options) {
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newInstance(
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.type, options);
        }

        /**
         * Parses the XML text in the given string. No options are used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument parse(String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            // Every parse overload is bound to the start document type, so a root element other
            // than start is rejected with an XmlException.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xmlAsString,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.type, null);
        }

        /**
         * Parses the XML text in the given string.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument parse(String xmlAsString,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xmlAsString,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.type, options);
        }

        /**
         * Parses the XML text in the given file. No options are used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reading the file can throw IOException, while content that breaks the schema throws
            // XmlException.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(file,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.type, null);
        }

        /**
         * Parses the XML text in the given file.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument parse(java.io.File file,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(file,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.type, options);
        }

        /**
         * Parses the XML text at the given URL. No options are used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(u,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.type, null);
        }

        /**
         * Parses the XML text at the given URL.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument parse(java.net.URL u,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(u,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.type, options);
        }

        /**
         * Parses the XML text at the given JAXP InputStream. No options are
         * used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument parse(java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // The caller owns the stream; this method does not close it.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(is,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.type, null);
        }

        /**
         * Parses the XML text at the given JAXP InputStream.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument parse(java.io.InputStream is,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(is,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.type, options);
        }

        /**
         * Parses the XML text at the given JAXP Reader. No options are used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // The caller owns the reader.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(r,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.type, null);
        }

        /**
         * Parses the XML text at the given JAXP Reader.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument parse(java.io.Reader r,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(r,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.type, options);
        }

        /**
         * Parses the XML text at the given XML InputStream. No options are
         * used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            // This overload takes the legacy XMLBeans stream type, not StAX.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xis,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.type, null);
        }

        /**
         * Parses the XML text at the given XML InputStream.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(xis,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.type, options);
        }

        /**
         * Parses the XML text at the given JAXP DOM Node. No options are used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException {
            // A DOM node is converted in memory, so only XmlException is possible here.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(node,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.type, null);
        }

        /**
         * Parses the XML text at the given JAXP DOM Node.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument parse(org.w3c.dom.Node node,
                org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(node,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.type, options);
        }

        /**
         * Parses the XML text at the given JAXP StAX XMLStreamReader. No
         * options are used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument parse(
                javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            // Parsing from a StAX reader takes its events from the reader's current position.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(sr,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.type, null);
        }

        /**
         * Parses the XML text at the given JAXP StAX XMLStreamReader.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument parse(
                javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument) org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().parse(sr,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.type, options);
        }

        /**
         * Wraps the given XML InputStream in one that validates against this
         * type. No options are used.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Validation is lazy and happens as the returned stream is read.
            return org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newValidatingXMLInputStream(xis,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.type, null);
        }

        /**
         * Wraps the given XML InputStream in one that validates against this
         * type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans
                    .getContextTypeLoader().newValidatingXMLInputStream(xis,
                            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument.type, options);
        }

        /**
         * Only static access is allowed.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}
