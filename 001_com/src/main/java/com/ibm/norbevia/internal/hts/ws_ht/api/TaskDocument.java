/*
 * Defines the XML document wrapper whose single root element, Task, holds a TTask value, and a
 * nested Factory that creates such documents or loads them from text, files, URLs, streams,
 * readers, StAX readers or DOM nodes. Each Factory method hands the precomputed type field to the
 * XmlBeans context type loader, so that the loader builds or parses exactly this document type,
 * and then narrows the returned XmlObject to TaskDocument. Reading TaskDocument.type inside the
 * Factory initializes the interface, so the type is resolved before any creation happens. After
 * creating an empty document, callers add the Task root with addNewTask or setTask before the
 * document carries content.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api;

/**
 * Through XmlObject, every TaskDocument also supports the generic XmlBeans operations, such as
 * saving, validation and cursors, next to its three Task accessors.
 */
public interface TaskDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Computed once, during interface initialization, from the generated type system found through
     * this interface's class loader; the handle string names this document type inside that
     * system, and a lookup that throws makes the interface unusable.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TaskDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("task9352doctype");
            
    /**
     * Gets the "Task" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TTask getTask();
    
    /**
     * Sets the "Task" element
     */
    void setTask(com.ibm.norbevia.internal.hts.ws_ht.api.TTask task);
    
    /**
     * Appends and returns a new empty "Task" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TTask addNewTask();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Starts an empty TaskDocument with no Task root; the null argument selects default
         * options, and the cast narrows the loader's XmlObject result.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument.type, null );
        }
        
        /**
         * Like the no-argument form, but with the caller's options; null gives the same result as
         * that form.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Treats the entire string as one XML document of this type; syntax errors are reported
          // as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Each options overload here differs from its pair only by passing the caller's options
          // through in place of null.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads from the file system; I/O problems raise IOException, while bad XML raises
          // XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument.type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File loading with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument.type, options );
        }
        
        /** @param u the url from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the content from the URL and then parses it, so fetch failures show up as
          // IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument.type, null );
        }
        
        /** @param u the url from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL loading with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument.type, options );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses raw bytes; the parser determines the character encoding from the data.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument.type, null );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream parsing with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument.type, options );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses characters that are already decoded, so the encoding in the XML declaration
          // does not affect how the text is decoded.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument.type, null );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Character-stream parsing with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument.type, options );
        }
        
        /** @param sr the xml stream reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Consumes StAX events instead of serialized text; only XmlException is declared.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument.type, null );
        }
        
        /** @param sr the xml stream reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX parsing with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Creates the document from a DOM node that is already in memory.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM-based creation with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Reads XmlBeans' own XMLInputStream events; that API's XMLStreamException is declared
          // as well.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // XMLInputStream parsing with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the given stream so that its events are validated against TaskDocument while
          // they pass through, rather than after loading.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with caller options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument.type, options );
        }
        
        /**
         * The class is final and has only this private constructor, so it serves purely as a
         * container for static creators.
         */
        private Factory() { } // No instance of this class allowed
    }
}
