/*
 * Gives typed access to an XML document whose root element, "resume", holds a single "identifier"
 * value. That value is read and written either as a plain String or, through the x-prefixed
 * accessors, as an XmlAnyURI. Apache XMLBeans implements these interfaces at runtime. The document
 * interface and the nested Resume interface each resolve their SchemaType once, at interface
 * initialization, from the compiled type system tied to their class loader. Every Factory method
 * forwards to the context type loader with that type and casts the result. Callers build or parse
 * a document, reach the root through getResume or addNewResume, and then set or read the
 * identifier.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML document type.
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ResumeDocument
 */
public interface ResumeDocument extends XmlObject
{
    /**
     * The element type of the document root.
     */
    public static interface Resume extends XmlObject
    {
        /**
         * Element-level type for "resume"; the system name and the handle must both exist in the
         * compiled type system on the class path. The nested Factory creates instances of this
         * type, and it is separate from the document type below.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(Resume.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("resume782delemtype");
        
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
         * Creates detached Resume element values; one can be filled through setIdentifier and then
         * placed in a document with setResume.
         */
        public static final class Factory
        {
            public static Resume newInstance() {
              // A fresh Resume has no identifier yet, and null options make the loader use its
              // defaults.
              return (Resume) XmlBeans.getContextTypeLoader().newInstance( Resume.type, null );
            }
            
            public static Resume newInstance(XmlOptions options) {
              // The caller's options go to the loader while the type stays Resume.type.
              return (Resume) XmlBeans.getContextTypeLoader().newInstance( Resume.type, options );
            }
            
            /**
             * The private constructor makes Factory a holder of static methods only.
             */
            private Factory() { } // No instance
      }
    }
    
    /**
     * Gets the "resume" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ResumeDocument.Resume getResume();
    
    /**
     * Sets the "resume" element
     */
    void setResume(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ResumeDocument.Resume resume);
    
    /**
     * Appends and returns a new empty "resume" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ResumeDocument.Resume addNewResume();
    
    /**
     * The document-level type; every outer Factory call passes it to the loader as the type to
     * create, parse or validate against.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(ResumeDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("resumef124doctype");
    
    /**
     * Each input source has two overloads that differ only in options: the shorter one passes
     * null, so the loader's defaults apply.
     */
    public static final class Factory
    {
        public static ResumeDocument newInstance() {
          // The new document is empty until a root is added through addNewResume or setResume.
          return (ResumeDocument) XmlBeans.getContextTypeLoader().newInstance( ResumeDocument.type, null );
        }
        
        public static ResumeDocument newInstance(XmlOptions options) {
          return (ResumeDocument) XmlBeans.getContextTypeLoader().newInstance( ResumeDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static ResumeDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the whole string, and malformed XML raises XmlException.
          return (ResumeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, ResumeDocument.type, null );
        }
        
        public static ResumeDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (ResumeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, ResumeDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static ResumeDocument parse(File file) throws XmlException, IOException {
          // Reading from disk can fail with IOException as well as XmlException.
          return (ResumeDocument) XmlBeans.getContextTypeLoader().parse( file, ResumeDocument.type, null );
        }
        
        public static ResumeDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (ResumeDocument) XmlBeans.getContextTypeLoader().parse( file, ResumeDocument.type, options );
        }
        
        public static ResumeDocument parse(java.net.URL u) throws XmlException, IOException {
          // Fetches and parses the URL's content, so network or I/O failures arrive as
          // IOException.
          return (ResumeDocument) XmlBeans.getContextTypeLoader().parse( u, ResumeDocument.type, null );
        }
        
        public static ResumeDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (ResumeDocument) XmlBeans.getContextTypeLoader().parse( u, ResumeDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static ResumeDocument parse(java.io.InputStream is) throws XmlException, IOException {
          // Works on raw bytes, so the parser determines the encoding.
          return (ResumeDocument) XmlBeans.getContextTypeLoader().parse( is, ResumeDocument.type, null );
        }
        
        public static ResumeDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (ResumeDocument) XmlBeans.getContextTypeLoader().parse( is, ResumeDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static ResumeDocument parse(java.io.Reader r) throws XmlException, IOException {
          // Characters come from the Reader already decoded.
          return (ResumeDocument) XmlBeans.getContextTypeLoader().parse( r, ResumeDocument.type, null );
        }
        
        public static ResumeDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          return (ResumeDocument) XmlBeans.getContextTypeLoader().parse( r, ResumeDocument.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static ResumeDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          // A StAX reader source, with only XmlException declared.
          return (ResumeDocument) XmlBeans.getContextTypeLoader().parse( sr, ResumeDocument.type, null );
        }
        
        public static ResumeDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (ResumeDocument) XmlBeans.getContextTypeLoader().parse( sr, ResumeDocument.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static ResumeDocument parse(org.w3c.dom.Node node) throws XmlException {
          // Builds the typed document from an existing DOM node.
          return (ResumeDocument) XmlBeans.getContextTypeLoader().parse( node, ResumeDocument.type, null );
        }
        
        public static ResumeDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (ResumeDocument) XmlBeans.getContextTypeLoader().parse( node, ResumeDocument.type, options );
        }
        
        public static ResumeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes XMLBeans' own XMLInputStream, which adds XMLStreamException to the possible
          // failures.
          return (ResumeDocument) XmlBeans.getContextTypeLoader().parse( xis, ResumeDocument.type, null );
        }
        
        public static ResumeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (ResumeDocument) XmlBeans.getContextTypeLoader().parse( xis, ResumeDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapping stream that checks events against the document type as they pass,
          // rather than a parsed document.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ResumeDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ResumeDocument.type, options );
        }
        
        /**
         * No instances; every member of Factory is static.
         */
        private Factory() { } // No instance
  }
}
