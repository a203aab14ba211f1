/*
 * Gives a typed Java view of an XML document whose single root is the "tasks" element, holding
 * content of type TTasks. The interface's accessors get, replace or add that root, and the nested
 * Factory obtains documents by passing this interface's schema type, with null or caller-supplied
 * XmlOptions, to the thread's context type loader. Inputs accepted for parsing are a string, file,
 * URL, byte stream, character reader, StAX reader, DOM node and XMLBeans event stream, and a
 * separate method wraps an event stream for validation instead of parsing it.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

/**
 * An XML document.
 * This is a document type whose content model is the root element type
 * named "tasks".
 */
public interface TasksDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Set when the interface is initialized: the type system with this name is located through the
     * class loader that loaded TasksDocument, and the handle is resolved to this document's schema
     * component, then cast to SchemaType. All Factory methods depend on this value, and the
     * sibling task document interfaces resolve their own handles from the same type system name.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TasksDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tasks3970doctype");
    
    /**
     * Gets the "tasks" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TTasks getTasks();
    
    /**
     * Sets the "tasks" element
     */
    void setTasks(com.ibm.norbevia.internal.hts.ws_ht.TTasks tasks);
    
    /**
     * Appends and returns a new empty "tasks" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TTasks addNewTasks();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    final class Factory
    {
        /**
         * Creates an empty document of this type with default options; its tasks root is added
         * afterwards through addNewTasks or setTasks.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TasksDocument newInstance() {
          // The loader is told the exact type to build, so the result can be cast to
          // TasksDocument.
          return (com.ibm.norbevia.internal.hts.ws_ht.TasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TasksDocument.type, null );
        }
        
        /**
         * Identical creation, but with the caller's XmlOptions in place of null.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TasksDocument newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.ibm.norbevia.internal.hts.ws_ht.TasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TasksDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TasksDocument parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
          {
            // Parses the string as one complete XML document typed as TasksDocument; input that is
            // not well-formed XML fails with XmlException.
            return (com.ibm.norbevia.internal.hts.ws_ht.TasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TasksDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TasksDocument parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
            // Caller options apply to this parse only; Factory itself stores nothing.
            return (com.ibm.norbevia.internal.hts.ws_ht.TasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TasksDocument.type, options );
          }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TasksDocument parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            // Reads and parses a file; IOException marks read failures and XmlException marks
            // content that cannot be parsed.
            return (com.ibm.norbevia.internal.hts.ws_ht.TasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TasksDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TasksDocument parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TasksDocument.type, options );
          }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TasksDocument parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            // Loads from a URL, so opening or reading the resource can fail with IOException as
            // well as the content with XmlException.
            return (com.ibm.norbevia.internal.hts.ws_ht.TasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TasksDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TasksDocument parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TasksDocument.type, options );
          }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TasksDocument parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            // Parses bytes, leaving the XML parser to determine the character encoding from the
            // data and any XML declaration.
            return (com.ibm.norbevia.internal.hts.ws_ht.TasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TasksDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TasksDocument parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TasksDocument.type, options );
          }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TasksDocument parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            // Parses text already decoded by the Reader, so the Reader's decoding, not the
            // declared encoding, shapes the input.
            return (com.ibm.norbevia.internal.hts.ws_ht.TasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TasksDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TasksDocument parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TasksDocument.type, options );
          }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TasksDocument parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
          {
            // Uses a StAX reader the caller already holds; only XmlException is declared because
            // no resource is opened here.
            return (com.ibm.norbevia.internal.hts.ws_ht.TasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TasksDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TasksDocument parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TasksDocument.type, options );
          }
        
        /** @param node a Node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TasksDocument parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
          {
            // Builds the typed document from a W3C DOM node instead of serialized text.
            return (com.ibm.norbevia.internal.hts.ws_ht.TasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TasksDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TasksDocument parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TasksDocument.type, options );
          }
        
        /** @param xis an XMLInputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TasksDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
            // Reads the XMLBeans event stream type, which can also fail with XMLStreamException.
            return (com.ibm.norbevia.internal.hts.ws_ht.TasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TasksDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TasksDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TasksDocument.type, options );
          }
        
        /** Wraps the given stream in one that validates against this type. */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
            // Wraps xis so that events read through the returned stream are validated against the
            // tasks document type; nothing is parsed into a document, and reading xis directly
            // bypasses the check.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TasksDocument.type, null );
          }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
            // Same wrapper, with the caller's options passed to the loader.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TasksDocument.type, options );
          }
        
        /**
         * Factory has no fields and only this private constructor, so it exists solely to carry
         * the static methods above.
         */
        private Factory() { } // No instance of this class allowed
    }
}
