/*
 * Gives a typed Java view of an XML document whose root is the "taskStakeholders" element, with
 * content of type TGenericHumanRole, the same content type that TaskInitiatorDocument places under
 * its own root. Because both share that content class, the schema type stored in the type field is
 * what separates them when Factory methods ask the thread's context type loader to create or parse
 * a document. Every Factory method passes that type together with either null, for default
 * options, or the caller's XmlOptions. The get, set and add-new accessors then work on the single
 * taskStakeholders root.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

/**
 * An XML document.
 * This is a document type whose content model is the root element type
 * named "taskStakeholders".
 */
public interface TaskStakeholdersDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Evaluated when the interface is first initialized, by looking up the type system by name
     * through this interface's class loader and resolving this document's handle inside it. The
     * same type system name appears in the sibling document interfaces; only the handle changes,
     * so a failure to find that type system would affect all of them, not just this one.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TaskStakeholdersDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("taskstakeholders43badoctype");
    
    /**
     * Gets the "taskStakeholders" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole getTaskStakeholders();
    
    /**
     * Sets the "taskStakeholders" element
     */
    void setTaskStakeholders(com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole taskStakeholders);
    
    /**
     * Appends and returns a new empty "taskStakeholders" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole addNewTaskStakeholders();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    final class Factory
    {
        /**
         * Creates a new document of this type with default options and no root content yet;
         * addNewTaskStakeholders or setTaskStakeholders fills in the role element.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument newInstance() {
          // Giving the type explicitly fixes what the loader creates, which is what lets the
          // result be cast to TaskStakeholdersDocument.
          return (com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument.type, null );
        }
        
        /**
         * Identical except that the caller's options replace null when the document is created.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
          {
            // Parses one whole XML document held in the string; with no I/O involved, malformed
            // text is reported only as XmlException.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
            // Options are handed to the loader for this call only; Factory keeps no state between
            // calls.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument.type, options );
          }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            // Reads the named file, so IOException covers read failures and XmlException covers
            // content that does not parse.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            // Same file parse with caller options; read and content errors are reported as before.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument.type, options );
          }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            // Loads the document from a URL, where opening or reading the resource may raise
            // IOException before content is judged as XML.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument.type, options );
          }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            // Parses from bytes, so the encoding is determined by the XML parser from the data and
            // its XML declaration.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            // Byte-stream parse with caller options passed through.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument.type, options );
          }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            // Parses from characters already decoded by the Reader, so the encoding stated in the
            // declaration does not change how the text was read.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument.type, options );
          }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
          {
            // Builds the document from events of a StAX reader the caller supplies; since nothing
            // is opened here, only XmlException is declared.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
            // Options variant of the StAX parse.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument.type, options );
          }
        
        /** @param node a Node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
          {
            // Takes its content from a W3C DOM node rather than from serialized XML text.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument.type, options );
          }
        
        /** @param xis an XMLInputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
            // Reads from an XMLBeans XMLInputStream, whose own failures are reported as
            // XMLStreamException besides XmlException.
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument.type, null );
          }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
            return (com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument.type, options );
          }
        
        /** Wraps the given stream in one that validates against this type. */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
            // Returns a stream that validates the events read through it against the
            // taskStakeholders document type; reading xis directly skips that checking, and no
            // document object is produced here.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument.type, null );
          }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
            // Same validating wrapper, with the caller's options given to the loader.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TaskStakeholdersDocument.type, options );
          }
        
        /**
         * Factory has only this private constructor and no fields, so it is used purely through
         * its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
