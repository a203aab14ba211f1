/*
 * Binds the illegalState XML element to Java through Apache XmlBeans: an outer document type wraps
 * one illegalState element, and the nested element type holds a status of the TStatus enumeration
 * and a message string. Each of the two types keeps a static SchemaType. That value is resolved
 * once from a compiled type system when the interface is initialized. Every Factory method passes
 * the matching SchemaType to the thread's context type loader, so what it creates or parses is
 * typed accordingly. A caller either parses a whole document, or builds one with newInstance,
 * calls addNewIllegalState, and sets status and message on the element it returns.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * A document containing one illegalState element.
 *
 * This is a complex type.
 */
public interface IllegalStateDocument extends XmlObject
{
    /**
     * Looked up when the interface is first initialized, through this interface's class loader, by
     * the type-system name and then by handle within it. Every call in the outer Factory passes
     * this value, so each parsed or created document is typed by it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(IllegalStateDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("illegalstate1616doctype");
    
    /**
     * Gets the "illegalState" element
     */
    IllegalStateDocument.IllegalState getIllegalState();
    
    /**
     * Sets the "illegalState" element
     */
    void setIllegalState(IllegalStateDocument.IllegalState illegalState);
    
    /**
     * Appends and returns a new empty "illegalState" element
     */
    IllegalStateDocument.IllegalState addNewIllegalState();
    
    /**
     * An XML illegalState.
     *
     * This is a complex type.
     */
    public interface IllegalState extends XmlObject
    {
        /**
         * Type of the illegalState element itself, found by its own handle in the same type system
         * as the document type. getStatus and setStatus move status as a TStatus.Enum, and
         * getMessage and setMessage move message as a String. The x-prefixed pairs read and write
         * the schema-typed XML values, TStatus and XmlString, directly.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(IllegalState.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("illegalstate47edelemtype");
        
        /**
         * Gets the "status" element
         */
        TStatus.Enum getStatus();
        
        /**
         * Gets (as xml) the "status" element
         */
        TStatus xgetStatus();
        
        /**
         * Sets the "status" element
         */
        void setStatus(TStatus.Enum status);
        
        /**
         * Sets (as xml) the "status" element
         */
        void xsetStatus(TStatus status);
        
        /**
         * Gets the "message" element
         */
        java.lang.String getMessage();
        
        /**
         * Gets (as xml) the "message" element
         */
        org.apache.xmlbeans.XmlString xgetMessage();
        
        /**
         * Sets the "message" element
         */
        void setMessage(java.lang.String message);
        
        /**
         * Sets (as xml) the "message" element
         */
        void xsetMessage(org.apache.xmlbeans.XmlString message);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an empty illegalState value that stands outside any IllegalStateDocument;
             * status and message stay unset until their setters run.
             */
            public static IllegalStateDocument.IllegalState newInstance() {
              // getContextTypeLoader resolves types through the current thread's context class
              // loader, not through the loader used for the type field above.
              return (IllegalStateDocument.IllegalState) XmlBeans.getContextTypeLoader().newInstance( IllegalStateDocument.IllegalState.type, null );
            }
            
            /**
             * Same as newInstance() but forwards the caller's options; passing null matches the
             * no-argument form, which passes null itself.
             */
            public static IllegalStateDocument.IllegalState newInstance(XmlOptions options) {
              return (IllegalStateDocument.IllegalState) XmlBeans.getContextTypeLoader().newInstance( IllegalStateDocument.IllegalState.type, options );
            }
            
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
         * Creates an empty document whose illegalState element is absent until addNewIllegalState
         * or setIllegalState supplies it.
         */
        public static IllegalStateDocument newInstance() {
          return (IllegalStateDocument) XmlBeans.getContextTypeLoader().newInstance( IllegalStateDocument.type, null );
        }
        
        /**
         * Options variant of the call above; null gives the same result, since that is what the
         * no-argument form sends.
         */
        public static IllegalStateDocument newInstance(XmlOptions options) {
          return (IllegalStateDocument) XmlBeans.getContextTypeLoader().newInstance( IllegalStateDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static IllegalStateDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the whole string as one XML document and casts the loader's result to
          // IllegalStateDocument; text that is not well-formed ends in XmlException.
          return (IllegalStateDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, IllegalStateDocument.type, null );
        }
        
        /**
         * Every parse overload from here on has this shape: the one-argument form sends null
         * options, the two-argument form forwards the caller's options, and both ask the context
         * type loader for IllegalStateDocument.type.
         */
        public static IllegalStateDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (IllegalStateDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, IllegalStateDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static IllegalStateDocument parse(File file) throws XmlException, IOException {
          // Reading the file can fail with IOException; parsing its contents fails with
          // XmlException.
          return (IllegalStateDocument) XmlBeans.getContextTypeLoader().parse( file, IllegalStateDocument.type, null );
        }
        
        public static IllegalStateDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (IllegalStateDocument) XmlBeans.getContextTypeLoader().parse( file, IllegalStateDocument.type, options );
        }
        
        /**
         * Fetches the content at the URL before parsing, so resource or network errors show up as
         * IOException.
         */
        public static IllegalStateDocument parse(URL u) throws XmlException, IOException {
          return (IllegalStateDocument) XmlBeans.getContextTypeLoader().parse( u, IllegalStateDocument.type, null );
        }
        
        public static IllegalStateDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (IllegalStateDocument) XmlBeans.getContextTypeLoader().parse( u, IllegalStateDocument.type, options );
        }
        
        /**
         * Takes raw bytes, so the parser decides how they are decoded into characters.
         */
        public static IllegalStateDocument parse(InputStream is) throws XmlException, IOException {
          return (IllegalStateDocument) XmlBeans.getContextTypeLoader().parse( is, IllegalStateDocument.type, null );
        }
        
        public static IllegalStateDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (IllegalStateDocument) XmlBeans.getContextTypeLoader().parse( is, IllegalStateDocument.type, options );
        }
        
        /** @param r a reader to pull and parse xml from */
        public static IllegalStateDocument parse(Reader r) throws XmlException, IOException {
          // Takes characters already decoded by the Reader, so the Reader's decoding is the one
          // that counts.
          return (IllegalStateDocument) XmlBeans.getContextTypeLoader().parse( r, IllegalStateDocument.type, null );
        }
        
        public static IllegalStateDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (IllegalStateDocument) XmlBeans.getContextTypeLoader().parse( r, IllegalStateDocument.type, options );
        }
        
        /**
         * Builds the document from the events of a StAX XMLStreamReader; only XmlException is
         * declared here.
         */
        public static IllegalStateDocument parse(XMLStreamReader sr) throws XmlException {
          return (IllegalStateDocument) XmlBeans.getContextTypeLoader().parse( sr, IllegalStateDocument.type, null );
        }
        
        public static IllegalStateDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (IllegalStateDocument) XmlBeans.getContextTypeLoader().parse( sr, IllegalStateDocument.type, options );
        }
        
        /**
         * Builds the document from an in-memory DOM node instead of from text.
         */
        public static IllegalStateDocument parse(Node node) throws XmlException {
          return (IllegalStateDocument) XmlBeans.getContextTypeLoader().parse( node, IllegalStateDocument.type, null );
        }
        
        public static IllegalStateDocument parse(Node node, XmlOptions options) throws XmlException {
          return (IllegalStateDocument) XmlBeans.getContextTypeLoader().parse( node, IllegalStateDocument.type, options );
        }
        
        /**
         * Accepts XmlBeans' own XMLInputStream, whose errors arrive as its XMLStreamException,
         * next to XmlException.
         */
        public static IllegalStateDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (IllegalStateDocument) XmlBeans.getContextTypeLoader().parse( xis, IllegalStateDocument.type, null );
        }
        
        public static IllegalStateDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (IllegalStateDocument) XmlBeans.getContextTypeLoader().parse( xis, IllegalStateDocument.type, options );
        }
        
        /**
         * Returns a wrapped stream that checks the events passing through it against
         * IllegalStateDocument.type. It does not build a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, IllegalStateDocument.type, null );
        }
        
        /**
         * Options variant of the validating wrapper; null behaves like the one-argument form.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, IllegalStateDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
