/*
 * Binds an XML document whose root element carries one identifier that the schema types as anyURI,
 * using the Apache XMLBeans runtime. The outer interface is the document and reaches the root
 * element through get, set and append methods. The nested interface is that element and exposes
 * the identifier as a plain String or as an XmlAnyURI for schema-level access. Each interface
 * holds its own resolved SchemaType in a static type field, and the matching Factory passes it to
 * the context type loader to create or parse instances, casting the result back to the interface.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

/**
 * Obtained through Factory. The document wraps one root element, which the accessors below read,
 * replace or create.
 */
public interface GetTaskInfoDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Set when the interface is initialized: the type system is found through this interface's
     * class loader, and the document type is chosen from it by handle. Every outer Factory method
     * depends on this value, so the schema resources must be reachable from that loader before any
     * document is created or parsed.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(GetTaskInfoDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("gettaskinfo861adoctype");

    /**
     * Gets the "getTaskInfo" element.
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument.GetTaskInfo getGetTaskInfo();

    /**
     * Sets the "getTaskInfo" element.
     */
    void setGetTaskInfo(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument.GetTaskInfo getTaskInfo);

    /**
     * Appends and returns a newly created "getTaskInfo" element.
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument.GetTaskInfo addNewGetTaskInfo();

    /**
     * An XML getTaskInfo.
     *
     * This is a complex type.
     */
    public interface GetTaskInfo extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Because this field shadows the outer type within the nested interface, the nested
         * Factory creates the element's complex type and not a whole document. It comes from the
         * same type system, under a different handle.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(GetTaskInfo.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("gettaskinfoe245elemtype");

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
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates an empty, unattached element with default options, through the loader tied
             * to the current thread's context class loader. Its identifier stays unset until
             * setIdentifier or xsetIdentifier is called.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument.GetTaskInfo newInstance() {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument.GetTaskInfo) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }

            /**
             * As above, but the options given are forwarded; the no-argument form forwards null.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument.GetTaskInfo newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument.GetTaskInfo) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }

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
         * Creates a document of the outer type that has no root element yet. Calling
         * addNewGetTaskInfo or setGetTaskInfo gives it one; until then getGetTaskInfo returns
         * null.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }

        /**
         * Options are forwarded to the loader for this creation only.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }

        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string, expecting the document type. Content that cannot be parsed
          // ends in XmlException, and the returned object is cast to this interface.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        /**
         * Same parse, with the options handed to the loader as given.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }

        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file before parsing, so two failures are possible: IOException when reading
          // fails, XmlException when the content cannot be parsed.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }

        /**
         * The loader fetches the URL's content itself, with the same two failure kinds as the file
         * form.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }

        /**
         * Accepts bytes, leaving the parser to detect the character encoding from the document
         * itself.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }

        /**
         * Accepts already-decoded characters, so the Reader's decoding decides the text regardless
         * of any encoding the XML declares.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }

        /**
         * Reads from a caller-supplied StAX reader. Since no IOException is declared, any failure
         * reaches the caller as XmlException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }

        /**
         * Starts from a DOM node instead of text, and declares only XmlException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }

        /**
         * Parses from the XMLBeans stream type, whose read errors come as that package's
         * XMLStreamException alongside XmlException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }

        /**
         * Does not build a document: it returns a wrapping stream that validates events against
         * the document type while they are read, using default options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        /**
         * Same wrapping stream, with the options passed to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }

        private Factory() { } // No instance of this class allowed
    }
}
