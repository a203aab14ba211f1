/*
 * Maps an XML document whose single root element holds an AttributedURIType value onto a Java
 * interface backed by XmlBeans. The static type field is resolved once from a shared type system,
 * and every Factory method creates or parses through the context type loader using that type.
 * Callers obtain a document from Factory and then work with its root through the get, set and
 * addNew accessors.
 */
package com.ibm.norbevia.internal.hts.wsa;

import org.apache.xmlbeans.XmlBeans;

/**
 * An XML document.
 */
public interface ProblemIRIDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved when the interface is first initialized, through this interface's own class loader;
     * resolveHandle picks this document's type out of the shared type system by its handle. If
     * either string stops matching the schema resources on the classpath, resolution happens here,
     * before any Factory call can run.
     */
    final static org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(ProblemIRIDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("problemiri7da3doctype");
    
    /**
     * Gets the "ProblemIRI" element
     */
    com.ibm.norbevia.internal.hts.wsa.AttributedURIType getProblemIRI();
    
    /**
     * Sets the "ProblemIRI" element
     */
    void setProblemIRI(com.ibm.norbevia.internal.hts.wsa.AttributedURIType problemIRI);
    
    /**
     * Appends and returns a new empty "ProblemIRI" element
     */
    com.ibm.norbevia.internal.hts.wsa.AttributedURIType addNewProblemIRI();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns a new empty document of this type; its root element does not exist until
         * setProblemIRI or addNewProblemIRI is called.
         */
        public static com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument.type, null );
        }
        
        /**
         * Same as the no-argument form with caller options; null options give default behavior.
         */
        public static com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // Parses the complete string and returns it typed as this document; text that is not
            // well-formed XML causes XmlException.
            return (com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            // The options affect only this parse, and the cast relies on the loader returning an
            // object of the requested type.
            return (com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument.type, options );
        }
        
          /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file from disk before parsing; I/O failures arrive as IOException, separate
          // from XmlException for bad content.
          return (com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Options pass straight to the loader, so loading settings available in XmlOptions apply
          // to this file.
          return (com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Retrieves the content at the URL, then parses it; retrieval failures surface as
          // IOException.
          return (com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument.type, options );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Works on raw bytes, so the encoding is determined from the XML data. The stream
          // remains the caller's; nothing here closes it.
          return (com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument.type, options );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Consumes characters that are already decoded, so the XML declaration's encoding does
          // not drive decoding. The reader is left open for the caller.
          return (com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument.type, options );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from a StAX XMLStreamReader; only XmlException is declared, with
          // no IOException.
          return (com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument.type, options );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the typed document from an existing DOM node rather than from text.
          return (com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument.type, options );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Accepts XmlBeans' own XMLInputStream rather than the StAX reader, which is why the
          // XMLStreamException declared here is the XmlBeans class.
          return (com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument.type, options );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Produces no document; wraps the input so its events are validated against this
          // document's type while being read.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.wsa.ProblemIRIDocument.type, options );
        }
        
        /**
         * The private constructor keeps Factory uninstantiable, so callers use its static methods
         * only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
