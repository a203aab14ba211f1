/*
 * Holds an ordered, index-addressed sequence of TaskLinkType entries and offers static entry
 * points to create or read such a list. Callers can read the whole array or one entry, count the
 * entries, replace them, and insert, append or remove them by zero-based index. New entries are
 * created inside the list by insertNewTaskLink or addNewTaskLink, each of which returns the new
 * entry so the caller can fill it. The `type` constant comes from the same named type system as
 * TaskLinkType. Every Factory method passes that constant to the thread's context type loader and
 * casts the result to this interface.
 */
package com.ibm.norbevia.internal.hts._1;

/**
 * XmlObject supplies the generic document operations, so only the task link list accessors are
 * declared here.
 */
public interface TaskLinksListType extends org.apache.xmlbeans.XmlObject
{
    /**
     * The constant is looked up once when the interface initializes; every Factory method reads
     * it, so a failing lookup shows up on first use of the factory.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TaskLinksListType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tasklinkslisttype2cc5type");
    
    /**
     * Returns every entry in document order as one array, while the int overload below fetches a
     * single entry by its index.
     */
    com.ibm.norbevia.internal.hts._1.TaskLinkType[] getTaskLinkArray();
    
    com.ibm.norbevia.internal.hts._1.TaskLinkType getTaskLinkArray(int i);
    
    /**
     * For example, after two addNewTaskLink calls on a fresh list, this returns 2 and the second
     * entry sits at index 1.
     */
    int sizeOfTaskLinkArray();
    
    /**
     * Replaces the whole sequence with the entries of the given array; use the int overload to
     * change one position and keep the rest.
     */
    void setTaskLinkArray(com.ibm.norbevia.internal.hts._1.TaskLinkType[] taskLinkArray);
    
    void setTaskLinkArray(int i, com.ibm.norbevia.internal.hts._1.TaskLinkType taskLink);
    
    /**
     * Creates an empty entry at index i and moves existing entries at i and beyond one place
     * later. On a list of three, insertNewTaskLink(1) leaves four entries, and the entry that was
     * at index 1 is now at index 2.
     */
    com.ibm.norbevia.internal.hts._1.TaskLinkType insertNewTaskLink(int i);
    
    /**
     * Appends an empty entry at the end and returns it, so the caller fills its fields on the
     * returned object instead of building a separate TaskLinkType.
     */
    com.ibm.norbevia.internal.hts._1.TaskLinkType addNewTaskLink();
    
    /**
     * Later entries move down by one after a removal, so a loop that removes while counting upward
     * by index skips the entry that follows each removed one.
     */
    void removeTaskLink(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty list with default options, which is what the null argument requests.
         */
        public static com.ibm.norbevia.internal.hts._1.TaskLinksListType newInstance() {
          return (com.ibm.norbevia.internal.hts._1.TaskLinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.TaskLinksListType.type, null );
        }
        
        /**
         * Same as the no-argument form, except that the caller's options are passed through
         * unchanged.
         */
        public static com.ibm.norbevia.internal.hts._1.TaskLinksListType newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.ibm.norbevia.internal.hts._1.TaskLinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.TaskLinksListType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts._1.TaskLinksListType parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
          // Reads the string as a document of this type, and parse problems arrive as
          // XmlException.
          return (com.ibm.norbevia.internal.hts._1.TaskLinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.TaskLinksListType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinksListType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts._1.TaskLinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.TaskLinksListType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts._1.TaskLinksListType parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The file, URL, stream and reader overloads also declare IOException for failures while
          // reading the input.
          return (com.ibm.norbevia.internal.hts._1.TaskLinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.TaskLinksListType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinksListType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts._1.TaskLinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.TaskLinksListType.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinksListType parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The URL is read by the loader, and the result is cast the same way as for the string
          // and file sources.
          return (com.ibm.norbevia.internal.hts._1.TaskLinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.TaskLinksListType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinksListType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts._1.TaskLinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.TaskLinksListType.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinksListType parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The stream's bytes are parsed against `type`, with null options meaning defaults.
          return (com.ibm.norbevia.internal.hts._1.TaskLinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.TaskLinksListType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinksListType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts._1.TaskLinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.TaskLinksListType.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinksListType parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reader input reaches the loader as characters and is parsed against this list type.
          return (com.ibm.norbevia.internal.hts._1.TaskLinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.TaskLinksListType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinksListType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts._1.TaskLinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.TaskLinksListType.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinksListType parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
          // A StAX reader is an already-parsed source, so only XmlException is declared.
          return (com.ibm.norbevia.internal.hts._1.TaskLinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.TaskLinksListType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinksListType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts._1.TaskLinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.TaskLinksListType.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinksListType parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
          // The DOM node is bound to this list type, and its entries are then reachable through
          // the array accessors above.
          return (com.ibm.norbevia.internal.hts._1.TaskLinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.TaskLinksListType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinksListType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts._1.TaskLinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.TaskLinksListType.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinksListType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Read errors from the library's own XMLInputStream surface as XMLStreamException.
          return (com.ibm.norbevia.internal.hts._1.TaskLinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.TaskLinksListType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinksListType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.ibm.norbevia.internal.hts._1.TaskLinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.TaskLinksListType.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Returns a wrapped stream rather than a list, so checks against this type happen as the
          // caller reads events.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.TaskLinksListType.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // The caller's options replace the null used by the one-argument wrapper.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.TaskLinksListType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
