/*
 * Gives typed access to an XML document whose root element is "removeresponse", with Apache
 * XMLBeans supplying the implementations of these interfaces at runtime. The shown element
 * interface declares no child accessors, so callers can only create, set or replace the root. Both
 * the document interface and the nested element interface resolve their SchemaType once, when the
 * interface is initialized, from a compiled type system found through their own class loader.
 * Every Factory method forwards to the context type loader with that SchemaType and casts the
 * result back to the interface. The usual flow is to create or parse a document through Factory,
 * then reach the root through getRemoveResponse, setRemoveResponse or addNewRemoveResponse.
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
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RemoveResponseDocument
 */
public interface RemoveResponseDocument extends XmlObject
{
    /**
     * The element type of the document root.
     */
    public static interface RemoveResponse extends XmlObject
    {
        /**
         * The system name and the handle must both match an entry in the compiled type system on
         * the class path. This element-level type is what the nested Factory passes to the loader,
         * and it differs from the document-level type declared further down.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(RemoveResponse.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("removeresponsec92delemtype");
        
        /**
         * Creates standalone RemoveResponse element values that are not yet part of any document;
         * such a value can be handed to setRemoveResponse on a document.
         */
        public static final class Factory
        {
            public static RemoveResponse newInstance() {
              // Null options make the loader use its defaults. The cast holds because the instance
              // is created for RemoveResponse.type itself.
              return (RemoveResponse) XmlBeans.getContextTypeLoader().newInstance( RemoveResponse.type, null );
            }
            
            /**
             * The caller's options go to the loader unchanged; the type is still fixed to
             * RemoveResponse.type.
             */
            public static RemoveResponse newInstance(XmlOptions options) {
              return (RemoveResponse) XmlBeans.getContextTypeLoader().newInstance( RemoveResponse.type, options );
            }
            
            /**
             * The private constructor keeps Factory a holder of static methods only.
             */
            private Factory() { } // No instance
      }
    }
    
    /**
     * Gets the "removeresponse" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RemoveResponseDocument.RemoveResponse getRemoveResponse();
    
    /**
     * Sets the "removeresponse" element
     */
    void setRemoveResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RemoveResponseDocument.RemoveResponse removeresponse);
    
    /**
     * Appends and returns a new empty "removeresponse" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RemoveResponseDocument.RemoveResponse addNewRemoveResponse();
    
    /**
     * The document-level type, resolved by its own handle; all of the outer Factory's creation,
     * parsing and validating calls hand this type to the loader.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(RemoveResponseDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("removeresponse486cdoctype");
    
    /**
     * Pairs of overloads differ only in options: one form passes null so the loader's defaults
     * apply, and the other passes the caller's XmlOptions through.
     */
    public static final class Factory
    {
        public static RemoveResponseDocument newInstance() {
          // Returns an empty document; its root element has to be added through
          // addNewRemoveResponse or setRemoveResponse before it has content.
          return (RemoveResponseDocument) XmlBeans.getContextTypeLoader().newInstance( RemoveResponseDocument.type, null );
        }
        
        public static RemoveResponseDocument newInstance(XmlOptions options) {
          return (RemoveResponseDocument) XmlBeans.getContextTypeLoader().newInstance( RemoveResponseDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static RemoveResponseDocument parse(java.lang.String xmlAsString) throws XmlException {
          // The whole string is parsed at once, and malformed XML raises XmlException.
          return (RemoveResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, RemoveResponseDocument.type, null );
        }
        
        public static RemoveResponseDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (RemoveResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, RemoveResponseDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static RemoveResponseDocument parse(File file) throws XmlException, IOException {
          // Reads the file from disk, so a failed read surfaces as IOException and bad content as
          // XmlException.
          return (RemoveResponseDocument) XmlBeans.getContextTypeLoader().parse( file, RemoveResponseDocument.type, null );
        }
        
        public static RemoveResponseDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (RemoveResponseDocument) XmlBeans.getContextTypeLoader().parse( file, RemoveResponseDocument.type, options );
        }
        
        /**
         * Loads the document from the URL, which can fail with IOException as well as
         * XmlException.
         */
        public static RemoveResponseDocument parse(java.net.URL u) throws XmlException, IOException {
          return (RemoveResponseDocument) XmlBeans.getContextTypeLoader().parse( u, RemoveResponseDocument.type, null );
        }
        
        public static RemoveResponseDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (RemoveResponseDocument) XmlBeans.getContextTypeLoader().parse( u, RemoveResponseDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static RemoveResponseDocument parse(java.io.InputStream is) throws XmlException, IOException {
          // Reads bytes from the stream, so the parser works out the character encoding.
          return (RemoveResponseDocument) XmlBeans.getContextTypeLoader().parse( is, RemoveResponseDocument.type, null );
        }
        
        public static RemoveResponseDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (RemoveResponseDocument) XmlBeans.getContextTypeLoader().parse( is, RemoveResponseDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static RemoveResponseDocument parse(java.io.Reader r) throws XmlException, IOException {
          // The Reader supplies characters that have already been decoded, so no encoding
          // detection is needed.
          return (RemoveResponseDocument) XmlBeans.getContextTypeLoader().parse( r, RemoveResponseDocument.type, null );
        }
        
        public static RemoveResponseDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          return (RemoveResponseDocument) XmlBeans.getContextTypeLoader().parse( r, RemoveResponseDocument.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static RemoveResponseDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          // Reads from a StAX reader; only XmlException is declared because no I/O exception is
          // part of this signature.
          return (RemoveResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, RemoveResponseDocument.type, null );
        }
        
        public static RemoveResponseDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (RemoveResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, RemoveResponseDocument.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static RemoveResponseDocument parse(org.w3c.dom.Node node) throws XmlException {
          // Builds the document from an existing DOM node rather than from serialized text.
          return (RemoveResponseDocument) XmlBeans.getContextTypeLoader().parse( node, RemoveResponseDocument.type, null );
        }
        
        public static RemoveResponseDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (RemoveResponseDocument) XmlBeans.getContextTypeLoader().parse( node, RemoveResponseDocument.type, options );
        }
        
        /**
         * Uses XMLBeans' own XMLInputStream API, which can also fail with its own
         * XMLStreamException.
         */
        public static RemoveResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (RemoveResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, RemoveResponseDocument.type, null );
        }
        
        public static RemoveResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (RemoveResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, RemoveResponseDocument.type, options );
        }
        
        /**
         * Does not build a document; it wraps the stream so that events are checked against the
         * document type while they are read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, RemoveResponseDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same wrapping, with the caller's options passed on to the loader.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, RemoveResponseDocument.type, options );
        }
        
        /**
         * No instances; every member of Factory is static.
         */
        private Factory() { } // No instance
  }
}
