/*
 * Binds an XML document whose root element holds a single description string, using the Apache
 * XMLBeans runtime. The outer interface is the whole document and can read, replace or append that
 * root element. The nested interface is the element itself and reads or writes the description
 * either as a Java String or as an XmlString that keeps the schema view of the value. Each
 * interface resolves its SchemaType once into a static type field, and each Factory passes that
 * field to the context type loader, then casts the loader's result back to the interface.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

/**
 * Instances are obtained through Factory. The document is the container whose root element the
 * accessors below read, replace or create.
 */
public interface GetTaskDescriptionResponseDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is initialized, by looking up the compiled type system
     * through this interface's own class loader and picking the document type out of it by handle.
     * Every method of the outer Factory passes this value on, so creating or parsing a document
     * depends on those schema resources being reachable from that loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(GetTaskDescriptionResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("gettaskdescriptionresponsef28fdoctype");

    /**
     * Gets the "getTaskDescriptionResponse" element.
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument.GetTaskDescriptionResponse getGetTaskDescriptionResponse();

    /**
     * Sets the "getTaskDescriptionResponse" element.
     */
    void setGetTaskDescriptionResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument.GetTaskDescriptionResponse getTaskDescriptionResponse);

    /**
     * Appends and returns a newly created "getTaskDescriptionResponse" element.
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument.GetTaskDescriptionResponse addNewGetTaskDescriptionResponse();

    /**
     * An XML getTaskDescriptionResponse.
     *
     * This is a complex type.
     */
    public interface GetTaskDescriptionResponse extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Inside this nested interface the name type means this field, not the outer one, so the
         * nested Factory builds the element's complex type instead of a document. It is resolved
         * from the same type system as the document type, only with another handle.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(GetTaskDescriptionResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("gettaskdescriptionresponse300delemtype");

        /**
         * Gets the "description" element
         */
        java.lang.String getDescription();

        /**
         * Gets (as xml) the "description" element
         */
        org.apache.xmlbeans.XmlString xgetDescription();

        /**
         * Sets the "description" element
         */
        void setDescription(java.lang.String description);

        /**
         * Sets (as xml) the "description" element
         */
        void xsetDescription(org.apache.xmlbeans.XmlString description);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Builds a detached, empty element with default options. The loader comes from the
             * current thread's context class loader, which need not be the loader that resolved
             * type, and its result is cast to this interface.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument.GetTaskDescriptionResponse newInstance() {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument.GetTaskDescriptionResponse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }

            /**
             * Same as above, except that the given options reach the loader; the no-argument form
             * is this call with null options.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument.GetTaskDescriptionResponse newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument.GetTaskDescriptionResponse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }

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
         * Creates a document of the outer type. It holds no root element until
         * addNewGetTaskDescriptionResponse or setGetTaskDescriptionResponse supplies one, so
         * reading the element first returns null.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }

        /**
         * Options variant of the call above; the options go straight to the loader for this one
         * creation.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }

        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the full text with the document type as the expected type. Text that cannot be
          // parsed surfaces as XmlException, and the cast relies on the loader returning an object
          // of this interface.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        /**
         * The options reach the loader unchanged and affect only this parse.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }

        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file and parses it. A read failure surfaces as IOException, kept apart from
          // XmlException for content that cannot be parsed.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }

        /**
         * The loader opens and reads the URL itself, so the same two kinds of failure apply as for
         * a file.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }

        /**
         * Takes raw bytes, so the XML parser works out the character encoding from the document,
         * for example from its declaration.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }

        /**
         * Takes characters the Reader has already decoded, so an encoding named in the XML
         * declaration does not change how the text is decoded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }

        /**
         * Pulls events from a StAX reader the caller has already positioned. No IOException is
         * declared, so read problems arrive as XmlException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }

        /**
         * Builds the object from an existing DOM node rather than from text; like the StAX form it
         * declares only XmlException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }

        /**
         * Parses from the XMLBeans stream type. That type's own read errors are declared as its
         * package's XMLStreamException, in addition to XmlException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }

        /**
         * Returns a stream rather than an object: events read through it are checked against the
         * document type as they pass, with default options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        /**
         * Options variant of the validating stream; the options go to the loader together with the
         * wrapped stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }

        private Factory() { } // No instance of this class allowed
    }
}
