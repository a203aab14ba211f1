/*
 * Binds an XML document whose root element holds one task element of type TTask, using the Apache
 * XMLBeans runtime. The outer interface is the document and can read, replace or append that root
 * element. The nested interface is the root element and can read, replace or append the task child
 * in the same way. Each interface resolves its own SchemaType into a static type field once, and
 * each Factory hands that field to the context type loader to create or parse instances, casting
 * what the loader returns to the interface.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

/**
 * Instances are obtained through Factory. The document is the holder of the root element that the
 * accessors below read, replace or create.
 */
public interface GetTaskInfoResponseDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Computed once at interface initialization, from the type system found through this
     * interface's class loader, with the document type chosen by handle. All outer Factory methods
     * pass this value along, so they need those schema resources to be reachable from that loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(GetTaskInfoResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("gettaskinforesponse9659doctype");

    /**
     * Gets the "getTaskInfoResponse" element.
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument.GetTaskInfoResponse getGetTaskInfoResponse();

    /**
     * Sets the "getTaskInfoResponse" element.
     */
    void setGetTaskInfoResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument.GetTaskInfoResponse getTaskInfoResponse);

    /**
     * Appends and returns a newly created "getTaskInfoResponse" element.
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument.GetTaskInfoResponse addNewGetTaskInfoResponse();

    /**
     * An XML getTaskInfoResponse.
     *
     * This is a complex type.
     */
    public interface GetTaskInfoResponse extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Within the nested interface this field hides the outer type, so the nested Factory makes
         * the root element's complex type, not a document. Both types come from the same type
         * system under different handles.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(GetTaskInfoResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("gettaskinforesponse0f83elemtype");

        /**
         * Gets the "task" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.TTask getTask();

        /**
         * Sets the "task" element
         */
        void setTask(com.ibm.norbevia.internal.hts.ws_ht.api.TTask task);

        /**
         * Appends and returns a newly created "task" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.TTask addNewTask();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates an unattached root element with default options through the thread's context
             * type loader. Its task child is absent until addNewTask or setTask provides one.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument.GetTaskInfoResponse newInstance() {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument.GetTaskInfoResponse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }

            /**
             * Options form of the call above; the no-argument version passes null instead.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument.GetTaskInfoResponse newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument.GetTaskInfoResponse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }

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
         * Creates a document of the outer type with no root element. addNewGetTaskInfoResponse or
         * setGetTaskInfoResponse must supply one before getGetTaskInfoResponse returns anything
         * but null.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }

        /**
         * The options are handed to the loader for this one new document.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }

        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the full string with the document type as the expected type. Content that
          // cannot be parsed raises XmlException, and the result is cast to this interface.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        /**
         * Identical, except that the options reach the loader unchanged.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }

        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads then parses the file. IOException marks a read failure and XmlException marks
          // content that cannot be parsed.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }

        /**
         * The loader itself opens and reads from the URL, so failures split the same way as for a
         * file.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }

        /**
         * Works on bytes, so the parser determines the character encoding from the document, such
         * as its declaration.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }

        /**
         * Works on characters the Reader has already decoded, so any encoding declared in the XML
         * does not affect decoding.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }

        /**
         * Consumes a StAX reader the caller prepared. With no IOException declared, every failure
         * arrives as XmlException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }

        /**
         * Builds from a DOM node rather than text; only XmlException is declared.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }

        /**
         * Parses from the XMLBeans stream type, which adds that package's XMLStreamException for
         * read errors besides XmlException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }

        /**
         * Yields a stream, not a document: events read through it are validated against the
         * document type as they go by, with default options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        /**
         * The same validating stream, with the options forwarded to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }

        private Factory() { } // No instance of this class allowed
    }
}
