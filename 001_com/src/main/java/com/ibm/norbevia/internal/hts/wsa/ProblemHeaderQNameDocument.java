/*
 * Maps an XML document whose single root element carries an AttributedQNameType value onto a Java
 * interface backed by XmlBeans. The static type field resolves the schema type once, and every
 * Factory method passes that same type to the context type loader, so documents created or parsed
 * here come back typed as this document. Callers first get a document from Factory, then read or
 * fill its root through the get, set and addNew accessors.
 */
package com.ibm.norbevia.internal.hts.wsa;

import org.apache.xmlbeans.XmlBeans;

/**
 * An XML document.
 */
public interface ProblemHeaderQNameDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Initialized once, when the interface is first initialized. The type system is found through
     * the class loader that loaded this interface, not the thread's, and resolveHandle then
     * selects this document's type by its handle. Both strings must match the compiled schema
     * resources on the classpath; the same type system name is used by the sibling document
     * interfaces in this package.
     */
    final static org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(ProblemHeaderQNameDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("problemheaderqname1154doctype");
    
    /**
     * Gets the "ProblemHeaderQName" element
     */
    com.ibm.norbevia.internal.hts.wsa.AttributedQNameType getProblemHeaderQName();
    
    /**
     * Sets the "ProblemHeaderQName" element
     */
    void setProblemHeaderQName(com.ibm.norbevia.internal.hts.wsa.AttributedQNameType problemHeaderQName);
    
    /**
     * Appends and returns a new empty "ProblemHeaderQName" element
     */
    com.ibm.norbevia.internal.hts.wsa.AttributedQNameType addNewProblemHeaderQName();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type with default options; the root element stays
         * absent until set or addNew is called on the result. The loader here comes from the
         * current thread's context class loader, unlike the one used for the type field.
         */
        public static com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument.type, null );
        }
        
        /**
         * Options tune how the new document store is built; null yields the same result as the
         * no-argument form.
         */
        public static com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // Parses the whole string as XML and returns it typed as this document; malformed text
            // surfaces as XmlException. Null options mean XmlBeans defaults.
            return (com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            // The options apply to this parse only; the cast depends on the loader returning an
            // object of the requested type.
            return (com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument.type, options );
        }
        
          /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens and reads the file before parsing; trouble opening or reading it comes back as
          // IOException, kept apart from XmlException for bad XML.
          return (com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The options are handed to the loader unchanged, so any loading setting XmlOptions
          // supports takes effect here.
          return (com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument.type, options );
        }
        
        /**
         * Fetches the resource behind the URL and parses it; access or transfer failures raise
         * IOException.
         */
        public static com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument.type, options );
        }

        /**
         * Parses raw bytes, so the character encoding is worked out from the XML content itself.
         * The caller keeps the stream; nothing here closes it.
         */
        public static com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument.type, options );
        }

        /**
         * Reads characters that are already decoded, so an encoding named in the XML declaration
         * plays no part in decoding. Nothing here closes the reader.
         */
        public static com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument.type, options );
        }

        /**
         * Builds the document from a StAX XMLStreamReader; unlike the File, URL, stream and reader
         * overloads, this one declares no IOException.
         */
        public static com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument.type, options );
        }

        /**
         * Takes its input from an existing DOM node instead of serialized text.
         */
        public static com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument.type, options );
        }

        /**
         * Uses XmlBeans' own XMLInputStream, distinct from the StAX reader above, so its
         * XMLStreamException is the XmlBeans one, not javax.xml.stream's.
         */
        public static com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument.type, options );
        }

        /**
         * Builds no document: returns a stream that checks the given stream's events against this
         * document's type as they are read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.wsa.ProblemHeaderQNameDocument.type, options );
        }
        
        /**
         * The private constructor keeps Factory from being instantiated, leaving its static
         * methods as the only entry points.
         */
        private Factory() { } // No instance of this class allowed
    }
}
