/*
 * Gives a typed Java view of an XML document whose root is the "taskInitiator" element, with
 * content of type TGenericHumanRole. TaskStakeholdersDocument in this package uses the same
 * content type under a different root name, so it is the schema type held in the type field, not
 * the content class, that tells the loader which of the two documents to build. The nested Factory
 * creates or parses instances by handing that type, plus null or caller options, to the thread's
 * context type loader. The interface's accessors then read, replace or add the single root
 * element.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

/**
 * An XML document.
 * This is a document type whose content model is the root element type
 * named "taskInitiator".
 */
public interface TaskInitiatorDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Initialized together with the interface: the type system is found by name through this
     * interface's class loader and the handle is resolved within it, then cast to SchemaType. The
     * handle differs from those in the sibling document interfaces while the type system name is
     * the same, so all four document types come from one type system.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TaskInitiatorDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("taskinitiatoraf54doctype");
    
    /**
     * Gets the "taskInitiator" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole getTaskInitiator();
    
    /**
     * Sets the "taskInitiator" element
     */
    void setTaskInitiator(com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole taskInitiator);
    
    /**
     * Appends and returns a new empty "taskInitiator" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole addNewTaskInitiator();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    final class Factory
    {
        /**
         * Returns a new empty taskInitiator document built with default options; the role element
         * has to be added with addNewTaskInitiator or setTaskInitiator before it holds any
         * content.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument newInstance() {
          // The explicit type argument decides what the loader builds, and the cast to
          // TaskInitiatorDocument depends on it.
          return (com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument.type, null );
        }
        
        /**
         * Lets the caller's XmlOptions govern creation; otherwise identical to the no-argument
         * form.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
          {
            // Parses the string as a complete XML document of this type; XmlException is the only
            // checked failure, as no I/O is involved.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
            // Options go to the loader for this one parse only; nothing is kept on Factory between
            // calls.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument.type, options );
          }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            // Loads from a file, declaring IOException for read failures separately from
            // XmlException for content failures.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument.type, null );
          }
        
        /**
         * Options variant of the file parse; the file handling is the same.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument.type, options );
          }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            // Loads from a URL; opening or reading the resource can fail with IOException, and the
            // content itself with XmlException.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument.type, options );
          }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            // Parses from bytes, so the XML parser determines the character encoding from the
            // bytes themselves and any XML declaration.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument.type, null );
          }
        
        /**
         * Same byte-stream parse, with caller options in place of null.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument.type, options );
          }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            // Parses from already decoded characters, so the Reader's decoding determines the text
            // regardless of the encoding named in the declaration.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument.type, options );
          }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
          {
            // Consumes events from a StAX reader supplied by the caller; no IOException is
            // declared because this method opens nothing itself.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument.type, options );
          }
        
        /** @param node a Node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
          {
            // Builds the typed document from an existing W3C DOM node instead of serialized text.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument.type, null );
          }
        
        /**
         * Same DOM-based parse, with the caller's options passed through.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument.type, options );
          }
        
        /** @param xis an XMLInputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
            // Accepts the XMLBeans event stream type, which brings its own XMLStreamException in
            // addition to XmlException.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument.type, options );
          }
        
        /** Wraps the given stream in one that validates against this type. */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
            // A validation wrapper rather than a parser: events read through the returned stream
            // are checked against the taskInitiator document type, and events read from xis
            // directly are not.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument.type, null );
          }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
            // Same wrapper, with caller options handed to the loader.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TaskInitiatorDocument.type, options );
          }
        
        /**
         * With only this private constructor, Factory serves purely as a holder for the static
         * entry points above.
         */
        private Factory() { } // No instance of this class allowed
    }
}
