/*
 * Maps an XML document whose single root element holds a ReferenceParametersType value onto a Java
 * interface backed by XmlBeans. A static type field is resolved once from a shared type system,
 * and every Factory method routes creation or parsing through the context type loader with that
 * type, so results come back typed as this document. After getting a document from Factory,
 * callers use the get, set and addNew accessors to read or build its root content.
 */
package com.ibm.norbevia.internal.hts.wsa;

import org.apache.xmlbeans.XmlBeans;

/**
 * An XML document.
 */
public interface ReferenceParametersDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Computed once, when the interface is initialized; the lookup uses the class loader of this
     * interface, and resolveHandle selects this document's type from the type system by its
     * handle. The type system name is the same one used by the neighbouring document interfaces,
     * so they all draw on one set of compiled schema resources, which must be present on the
     * classpath.
     */
    final static org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(ReferenceParametersDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("referenceparameters4321doctype");
    
    /**
     * Gets the "ReferenceParameters" element
     */
    com.ibm.norbevia.internal.hts.wsa.ReferenceParametersType getReferenceParameters();
    
    /**
     * Sets the "ReferenceParameters" element
     */
    void setReferenceParameters(com.ibm.norbevia.internal.hts.wsa.ReferenceParametersType referenceParameters);
    
    /**
     * Appends and returns a new empty "ReferenceParameters" element
     */
    com.ibm.norbevia.internal.hts.wsa.ReferenceParametersType addNewReferenceParameters();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type with default options; there is no root element
         * until setReferenceParameters or addNewReferenceParameters is called. The loader comes
         * from the current thread's context class loader, not from the class loader used for the
         * type field.
         */
        public static com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument.type, null );
        }
        
        /**
         * Like the no-argument form but with caller options; passing null behaves as default.
         */
        public static com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // Parses the full string as XML and returns it typed as this document; malformed input
            // throws XmlException. Null options select defaults.
            return (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            // The options govern this parse only; the cast assumes the loader returns an object of
            // the requested type.
            return (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument.type, options );
        }
        
          /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file before parsing; problems opening or reading it are reported as
          // IOException rather than XmlException.
          return (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Options are forwarded to the loader as given, so any loading setting in XmlOptions
          // applies.
          return (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads the resource the URL points to and parses it; failure to reach or read it raises
          // IOException.
          return (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument.type, options );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses bytes, so the XML content itself determines the character encoding. Ownership
          // of the stream stays with the caller; nothing here closes it.
          return (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument.type, options );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads already-decoded characters, so any encoding in the XML declaration has no say in
          // decoding. The reader is not closed here.
          return (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument.type, options );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Takes a StAX XMLStreamReader as input; in contrast with the File, URL, stream and
          // reader overloads, no IOException is declared.
          return (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument.type, options );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the typed document from an existing DOM node instead of serialized text.
          return (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument.type, options );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes XmlBeans' own XMLInputStream, not the StAX reader, so the declared
          // XMLStreamException belongs to the XmlBeans package.
          return (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument.type, null );
        }

        public static com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument.type, options );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Creates no document: returns a stream that validates the given stream's events against
          // this document's type as they are consumed.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Options variant of the validating stream; null options match the overload above.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument.type, options );
        }
        
        /**
         * The private constructor prevents Factory instances, so its static methods are the only
         * way to use it.
         */
        private Factory() { } // No instance of this class allowed
    }
}
