/*
 * XML Type:  CogBeplNotification
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1
 * Java type: com.ibm.norbevia.internal.hts._1.CogBeplNotification
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts._1;


/**
 * An XML CogBeplNotification(@http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1).
 *
 * This is a complex type.
 */
public interface CogBeplNotification extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved from the same type system as the two document interfaces, under the handle that the
     * build step copies from this call; the handle names a type, not a document. Rules the
     * accessors show: priority is optional and non-negative, 0 upward with no upper bound as a
     * BigInteger, so isSetPriority tells absent from present and unsetPriority removes it.
     * peopleAssignments and attachment repeat, indexed from 0; insertNew puts the new element at
     * index i and moves later ones up by one. presentationElements has no isSet or unset, while
     * folders has both. The name attribute holds an NCName, so a value with a colon is not valid
     * for it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CogBeplNotification.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("cogbeplnotificationf02ftype");
    
    /**
     * Gets the "priority" element
     */
    java.math.BigInteger getPriority();
    
    /**
     * Gets (as xml) the "priority" element
     */
    org.apache.xmlbeans.XmlNonNegativeInteger xgetPriority();
    
    /**
     * True if has "priority" element
     */
    boolean isSetPriority();
    
    /**
     * Sets the "priority" element
     */
    void setPriority(java.math.BigInteger priority);
    
    /**
     * Sets (as xml) the "priority" element
     */
    void xsetPriority(org.apache.xmlbeans.XmlNonNegativeInteger priority);
    
    /**
     * Unsets the "priority" element
     */
    void unsetPriority();
    
    /**
     * Gets array of all "peopleAssignments" elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments[] getPeopleAssignmentsArray();
    
    /**
     * Gets ith "peopleAssignments" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments getPeopleAssignmentsArray(int i);
    
    /**
     * Returns number of "peopleAssignments" element
     */
    int sizeOfPeopleAssignmentsArray();
    
    /**
     * Sets array of all "peopleAssignments" element
     */
    void setPeopleAssignmentsArray(com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments[] peopleAssignmentsArray);
    
    /**
     * Sets ith "peopleAssignments" element
     */
    void setPeopleAssignmentsArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments peopleAssignments);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "peopleAssignments" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments insertNewPeopleAssignments(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "peopleAssignments" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments addNewPeopleAssignments();
    
    /**
     * Removes the ith "peopleAssignments" element
     */
    void removePeopleAssignments(int i);
    
    /**
     * Gets the "presentationElements" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements getPresentationElements();
    
    /**
     * Sets the "presentationElements" element
     */
    void setPresentationElements(com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements presentationElements);
    
    /**
     * Appends and returns a new empty "presentationElements" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements addNewPresentationElements();
    
    /**
     * Gets array of all "attachment" elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment[] getAttachmentArray();
    
    /**
     * Gets ith "attachment" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment getAttachmentArray(int i);
    
    /**
     * Returns number of "attachment" element
     */
    int sizeOfAttachmentArray();
    
    /**
     * Sets array of all "attachment" element
     */
    void setAttachmentArray(com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment[] attachmentArray);
    
    /**
     * Sets ith "attachment" element
     */
    void setAttachmentArray(int i, com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment attachment);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "attachment" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment insertNewAttachment(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "attachment" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment addNewAttachment();
    
    /**
     * Removes the ith "attachment" element
     */
    void removeAttachment(int i);
    
    /**
     * Gets the "folders" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction getFolders();
    
    /**
     * True if has "folders" element
     */
    boolean isSetFolders();
    
    /**
     * Sets the "folders" element
     */
    void setFolders(com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction folders);
    
    /**
     * Appends and returns a new empty "folders" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction addNewFolders();
    
    /**
     * Unsets the "folders" element
     */
    void unsetFolders();
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlNCName xgetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlNCName name);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * An empty value of this type on its own; for one placed in a beplNotification document,
         * use addNewBeplNotification on a BeplNotificationDocument.
         */
        public static com.ibm.norbevia.internal.hts._1.CogBeplNotification newInstance() {
          return (com.ibm.norbevia.internal.hts._1.CogBeplNotification) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Options apply to this creation only; the form without them passes null.
         */
        public static com.ibm.norbevia.internal.hts._1.CogBeplNotification newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts._1.CogBeplNotification) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts._1.CogBeplNotification parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Binds the parsed XML to this type, not to a document type; a whole beplNotification
          // document is read through BeplNotificationDocument.Factory.
          return (com.ibm.norbevia.internal.hts._1.CogBeplNotification) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /**
         * The caller's options are handed to the loader unchanged.
         */
        public static com.ibm.norbevia.internal.hts._1.CogBeplNotification parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplNotification) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts._1.CogBeplNotification parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reading a file can fail with IOException as well as XmlException.
          return (com.ibm.norbevia.internal.hts._1.CogBeplNotification) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.CogBeplNotification parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplNotification) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * A URL is opened and read here, so IOException covers a failed fetch.
         */
        public static com.ibm.norbevia.internal.hts._1.CogBeplNotification parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplNotification) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.CogBeplNotification parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplNotification) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * Bytes from a stream; IOException reports a failed read.
         */
        public static com.ibm.norbevia.internal.hts._1.CogBeplNotification parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplNotification) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.CogBeplNotification parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplNotification) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * Characters from a reader; IOException reports a failed read.
         */
        public static com.ibm.norbevia.internal.hts._1.CogBeplNotification parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplNotification) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.CogBeplNotification parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplNotification) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * A StAX reader supplies parsed events, so only XmlException is declared.
         */
        public static com.ibm.norbevia.internal.hts._1.CogBeplNotification parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplNotification) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.CogBeplNotification parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplNotification) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * A DOM node is already parsed, so only XmlException is declared.
         */
        public static com.ibm.norbevia.internal.hts._1.CogBeplNotification parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplNotification) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.CogBeplNotification parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplNotification) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.ibm.norbevia.internal.hts._1.CogBeplNotification parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated XMLInputStream forms, which can also throw XMLStreamException.
          return (com.ibm.norbevia.internal.hts._1.CogBeplNotification) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.ibm.norbevia.internal.hts._1.CogBeplNotification parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplNotification) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream checked against this type while it is read, not a parsed value.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Only static methods, so no Factory instance is ever made.
         */
        private Factory() { } // No instance of this class allowed
    }
}
