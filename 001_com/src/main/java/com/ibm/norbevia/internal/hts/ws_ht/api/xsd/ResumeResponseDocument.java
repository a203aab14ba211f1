/*
 * Gives typed access to an XML document whose root element is "resumeResponse", with Apache
 * XMLBeans providing the runtime implementations. The nested element interface declares no child
 * accessors, so the root can only be created, set or replaced. The document and element interfaces
 * each resolve a SchemaType once, when first initialized, from a compiled type system found
 * through their class loader. The Factory classes route every creation, parse and validation call
 * through the context type loader with that type. Callers obtain a document from Factory and reach
 * its root through getResumeResponse, setResumeResponse or addNewResumeResponse.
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
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ResumeResponseDocument
 */
public interface ResumeResponseDocument extends XmlObject
{
    /**
     * The element type of the document root.
     */
    public static interface ResumeResponse extends XmlObject
    {
        /**
         * Element-level type for "resumeResponse"; both the system name and the handle must be
         * present in the compiled type system on the class path. The nested Factory instantiates
         * this type, which is separate from the document type declared later.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(ResumeResponse.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("resumeresponseb60delemtype");
        
        /**
         * Produces detached ResumeResponse values, which setResumeResponse can place into a
         * document.
         */
        public static final class Factory
        {
            public static ResumeResponse newInstance() {
              // Null options mean the loader's defaults apply, and the cast is valid because the
              // instance is created for ResumeResponse.type.
              return (ResumeResponse) XmlBeans.getContextTypeLoader().newInstance( ResumeResponse.type, null );
            }
            
            public static ResumeResponse newInstance(XmlOptions options) {
              // Passes the caller's options through while keeping the type fixed.
              return (ResumeResponse) XmlBeans.getContextTypeLoader().newInstance( ResumeResponse.type, options );
            }
            
            /**
             * The private constructor prevents instances; Factory is used only through its static
             * methods.
             */
            private Factory() { } // No instance
      }
    }
    
    /**
     * Gets the "resumeResponse" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ResumeResponseDocument.ResumeResponse getResumeResponse();
    
    /**
     * Sets the "resumeResponse" element
     */
    void setResumeResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ResumeResponseDocument.ResumeResponse resumeresponse);
    
    /**
     * Appends and returns a new empty "resumeResponse" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ResumeResponseDocument.ResumeResponse addNewResumeResponse();
    
    /**
     * The document-level type, under its own handle, passed by each outer Factory method as the
     * type to create, parse or validate against.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(ResumeResponseDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("resumeresponse5763doctype");
    
    /**
     * Every input kind comes as a pair of overloads: one passes null options so the loader's
     * defaults apply, and the other forwards the caller's XmlOptions.
     */
    public static final class Factory
    {
        public static ResumeResponseDocument newInstance() {
          // The returned document has no root element until addNewResumeResponse or
          // setResumeResponse supplies one.
          return (ResumeResponseDocument) XmlBeans.getContextTypeLoader().newInstance( ResumeResponseDocument.type, null );
        }
        
        public static ResumeResponseDocument newInstance(XmlOptions options) {
          return (ResumeResponseDocument) XmlBeans.getContextTypeLoader().newInstance( ResumeResponseDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static ResumeResponseDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the complete string, and malformed XML raises XmlException.
          return (ResumeResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, ResumeResponseDocument.type, null );
        }
        
        public static ResumeResponseDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (ResumeResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, ResumeResponseDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static ResumeResponseDocument parse(File file) throws XmlException, IOException {
          // File access can fail with IOException, and invalid content fails with XmlException.
          return (ResumeResponseDocument) XmlBeans.getContextTypeLoader().parse( file, ResumeResponseDocument.type, null );
        }
        
        public static ResumeResponseDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (ResumeResponseDocument) XmlBeans.getContextTypeLoader().parse( file, ResumeResponseDocument.type, options );
        }
        
        public static ResumeResponseDocument parse(java.net.URL u) throws XmlException, IOException {
          // The content is fetched from the URL before parsing, so retrieval failures appear as
          // IOException.
          return (ResumeResponseDocument) XmlBeans.getContextTypeLoader().parse( u, ResumeResponseDocument.type, null );
        }
        
        public static ResumeResponseDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (ResumeResponseDocument) XmlBeans.getContextTypeLoader().parse( u, ResumeResponseDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static ResumeResponseDocument parse(java.io.InputStream is) throws XmlException, IOException {
          // The input is raw bytes, so the parser decides the character encoding.
          return (ResumeResponseDocument) XmlBeans.getContextTypeLoader().parse( is, ResumeResponseDocument.type, null );
        }
        
        public static ResumeResponseDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (ResumeResponseDocument) XmlBeans.getContextTypeLoader().parse( is, ResumeResponseDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static ResumeResponseDocument parse(java.io.Reader r) throws XmlException, IOException {
          // The Reader hands over characters that are already decoded.
          return (ResumeResponseDocument) XmlBeans.getContextTypeLoader().parse( r, ResumeResponseDocument.type, null );
        }
        
        public static ResumeResponseDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          return (ResumeResponseDocument) XmlBeans.getContextTypeLoader().parse( r, ResumeResponseDocument.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static ResumeResponseDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          // Reads from a StAX reader; XmlException is the only declared failure.
          return (ResumeResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, ResumeResponseDocument.type, null );
        }
        
        public static ResumeResponseDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (ResumeResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, ResumeResponseDocument.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static ResumeResponseDocument parse(org.w3c.dom.Node node) throws XmlException {
          // Wraps existing DOM content as the typed document instead of parsing text.
          return (ResumeResponseDocument) XmlBeans.getContextTypeLoader().parse( node, ResumeResponseDocument.type, null );
        }
        
        public static ResumeResponseDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (ResumeResponseDocument) XmlBeans.getContextTypeLoader().parse( node, ResumeResponseDocument.type, options );
        }
        
        public static ResumeResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Reads XMLBeans' own XMLInputStream, which may also raise XMLStreamException.
          return (ResumeResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, ResumeResponseDocument.type, null );
        }
        
        public static ResumeResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (ResumeResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, ResumeResponseDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Yields a wrapping stream that checks events against the document type as they flow,
          // not a built document.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ResumeResponseDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same wrapping, with the caller's options forwarded to the loader.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ResumeResponseDocument.type, options );
        }
        
        /**
         * No instances; every member of Factory is static.
         */
        private Factory() { } // No instance
  }
}
