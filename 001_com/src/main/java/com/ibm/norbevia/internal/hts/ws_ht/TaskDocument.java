/*
 * Gives a typed Java view of an XML document whose single root is the "task" element, holding
 * content of type TTask. The interface reaches that root through its get, set and add-new
 * accessors, and its nested Factory produces instances. Each Factory method asks the thread's
 * context type loader to create an empty document, or to parse one from a string, file, URL, byte
 * stream, character reader, StAX reader, DOM node or XMLBeans event stream, always passing this
 * interface's schema type. Each pair of overloads differs only in passing null, meaning the
 * loader's defaults, or the caller's XmlOptions.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

/**
 * An XML document.
 * This is a document type whose content model is the root element type
 * named "task".
 */
public interface TaskDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first initialized: the named schema type system is
     * looked up through the class loader that loaded this interface, a handle is resolved to a
     * component inside it, and that component is cast to SchemaType. Every Factory method passes
     * this value on, so an error here during initialization leaves the whole Factory unusable. The
     * other three document interfaces in this package read their types from the same type system
     * name.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TaskDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("taskb747doctype");
    
    /**
     * Gets the "task" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TTask getTask();
    
    /**
     * Sets the "task" element
     */
    void setTask(com.ibm.norbevia.internal.hts.ws_ht.TTask task);
    
    /**
     * Appends and returns a new empty "task" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TTask addNewTask();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    final class Factory
    {
        /**
         * Creates a new, empty document of this type using default options; the task root has to
         * be supplied through setTask or addNewTask before it holds content.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskDocument newInstance() {
          // The type is passed explicitly so the loader builds exactly this document type, which
          // is what the cast to TaskDocument relies on.
          return (com.ibm.norbevia.internal.hts.ws_ht.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TaskDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, except that the caller's XmlOptions reach the loader
         * instead of null.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskDocument newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.ibm.norbevia.internal.hts.ws_ht.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TaskDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskDocument parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
          {
            // Parses the complete string as one XML document and returns it typed as a
            // TaskDocument; text that is not well-formed XML is reported as XmlException.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TaskDocument.type, null );
          }
        
        /**
         * Passes the caller's options through unchanged, so they affect only this parse call;
         * Factory has no fields and keeps nothing between calls.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskDocument parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TaskDocument.type, options );
          }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskDocument parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            // Reads the file and parses its contents; an IOException signals that the file could
            // not be read, while XmlException signals that what was read is not acceptable XML.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TaskDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskDocument parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TaskDocument.type, options );
          }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskDocument parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            // Fetches the content behind the URL and parses it, so a failure to open or read that
            // resource surfaces as IOException rather than XmlException.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TaskDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskDocument parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TaskDocument.type, options );
          }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskDocument parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            // Parses raw bytes, leaving the character encoding to be worked out by the XML parser
            // from the bytes and any XML declaration.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TaskDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskDocument parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TaskDocument.type, options );
          }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskDocument parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            // Parses characters that are already decoded, so the Reader's own decoding, not the
            // encoding named in an XML declaration, decides the text that gets parsed.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TaskDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskDocument parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TaskDocument.type, options );
          }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskDocument parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
          {
            // Builds the document from a StAX XMLStreamReader the caller already holds; only
            // XmlException is declared because this overload opens no file, URL or stream itself.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TaskDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskDocument parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TaskDocument.type, options );
          }
        
        /** @param node a Node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskDocument parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
          {
            // Takes the content from a W3C DOM node rather than from serialized text.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TaskDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskDocument parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TaskDocument.type, options );
          }
        
        /** @param xis an XMLInputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
            // Reads from the XMLBeans XMLInputStream event type, so failures in that stream arrive
            // as XMLStreamException next to XmlException.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TaskDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TaskDocument.type, options );
          }
        
        /** Wraps the given stream in one that validates against this type. */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
            // Does not parse into a document: it returns a wrapping stream, and events read
            // through that wrapper are validated against this document type, while events read
            // from xis directly bypass the check.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TaskDocument.type, null );
          }
        
        /**
         * Same wrapping, with the caller's options handed to the loader instead of null.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TaskDocument.type, options );
          }
        
        /**
         * Factory is final and holds no state, so its static methods above are the whole of its
         * use.
         */
        private Factory() { } // No instance of this class allowed
    }
}
