/*
 * Gives typed access to one XML schema type that carries an optional priority, an optional
 * activation time and an optional expiration time, repeated people assignments and attachments,
 * optional presentation elements and folders, a name, and an optional id. Callers get an instance
 * from the nested Factory, either empty through newInstance or filled from XML through a parse
 * overload, and then read and change it through the accessors. Every Factory method hands the
 * shared static type to the loader, so everything it creates or parses is built as this one schema
 * type. Simple values come in two forms: plain Java values through get/set and schema-typed values
 * through xget/xset.
 */
package com.ibm.norbevia.internal.hts._1;

/**
 * Because this extends XmlObject, every instance also supports the general XmlBeans operations,
 * such as cursors, validation, copying and saving as XML, on top of the typed accessors below.
 */
public interface CogBeplTask extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is initialized, from the type system found through this
     * interface's own class loader. Every Factory method passes this object on, so changing the
     * handle changes what all of them create and parse.
     */
    final static org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CogBeplTask.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("cogbepltask4d92type");
    
    /**
     * Returns the priority as a BigInteger, which has no fixed range and cannot overflow. Pair
     * this call with isSetPriority to tell an absent priority apart from a present one.
     */
    java.math.BigInteger getPriority();
    
    /**
     * Returns the same value as an XmlNonNegativeInteger, whose schema type limits it to zero or
     * more.
     */
    org.apache.xmlbeans.XmlNonNegativeInteger xgetPriority();
    
    /**
     * Optional content comes with an isSet, set and unset trio. isSet reports whether the value is
     * present, set creates or replaces it, and unset removes it so that isSet turns false
     * afterwards.
     */
    boolean isSetPriority();
    
    void setPriority(java.math.BigInteger priority);
    
    /**
     * Takes the schema-typed form, so a priority can be copied from another XmlBeans value without
     * first converting it to a BigInteger.
     */
    void xsetPriority(org.apache.xmlbeans.XmlNonNegativeInteger priority);
    
    void unsetPriority();
    
    /**
     * Times are exchanged as Calendar through get/set and as XmlDateTime through xget/xset; the
     * XmlDateTime is the schema date-time value object.
     */
    java.util.Calendar getActivationTime();
    
    org.apache.xmlbeans.XmlDateTime xgetActivationTime();
    
    boolean isSetActivationTime();
    
    void setActivationTime(java.util.Calendar activationTime);
    
    void xsetActivationTime(org.apache.xmlbeans.XmlDateTime activationTime);
    
    void unsetActivationTime();
    
    /**
     * The expiration time has the same accessors as the activation time. Nothing in this interface
     * checks that expiration comes after activation.
     */
    java.util.Calendar getExpirationTime();
    
    org.apache.xmlbeans.XmlDateTime xgetExpirationTime();
    
    boolean isSetExpirationTime();
    
    void setExpirationTime(java.util.Calendar expirationTime);
    
    void xsetExpirationTime(org.apache.xmlbeans.XmlDateTime expirationTime);
    
    void unsetExpirationTime();
    
    /**
     * People assignments form a repeated list. The no-argument getter returns them all as an
     * array, while the indexed methods below address one position, counted from 0 up to
     * sizeOfPeopleAssignmentsArray() minus one.
     */
    com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments[] getPeopleAssignmentsArray();
    
    com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments getPeopleAssignmentsArray(int i);
    
    int sizeOfPeopleAssignmentsArray();
    
    /**
     * Replaces the whole list with the given array, so afterwards the size equals the array's
     * length.
     */
    void setPeopleAssignmentsArray(com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments[] peopleAssignmentsArray);
    
    void setPeopleAssignmentsArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments peopleAssignments);
    
    /**
     * Inserts a new empty entry at position i and shifts later entries up. For example, with three
     * entries, insertNewPeopleAssignments(1) moves the old entries 1 and 2 to 2 and 3 and makes
     * the size four. The returned object is then filled in place.
     */
    com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments insertNewPeopleAssignments(int i);
    
    /**
     * Appends an empty entry after the last one and returns it for filling, so with size n
     * beforehand the new entry sits at index n.
     */
    com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments addNewPeopleAssignments();
    
    /**
     * Removes the entry at i; later entries shift down by one.
     */
    void removePeopleAssignments(int i);
    
    /**
     * Presentation elements are a single optional child, not a list. addNewPresentationElements
     * creates an empty one to fill, while setPresentationElements takes content from an existing
     * object.
     */
    com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements getPresentationElements();
    
    boolean isSetPresentationElements();
    
    void setPresentationElements(com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements presentationElements);
    
    com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements addNewPresentationElements();
    
    void unsetPresentationElements();
    
    /**
     * Attachments follow the same indexed list pattern as people assignments, with their own size
     * count and their own insert, add and remove methods.
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment[] getAttachmentArray();
    
    com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment getAttachmentArray(int i);
    
    int sizeOfAttachmentArray();
    
    void setAttachmentArray(com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment[] attachmentArray);
    
    void setAttachmentArray(int i, com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment attachment);
    
    com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment insertNewAttachment(int i);
    
    com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment addNewAttachment();
    
    void removeAttachment(int i);
    
    /**
     * Folders follow the optional single-child pattern: test with isSetFolders, create with
     * addNewFolders, and drop with unsetFolders.
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction getFolders();
    
    boolean isSetFolders();
    
    void setFolders(com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction folders);
    
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction addNewFolders();
    
    void unsetFolders();
    
    /**
     * The name has no isSet or unset method, so this interface offers no way to mark it absent.
     * xgetName returns it as an XmlNCName, whose schema type rules out colons and whitespace.
     */
    java.lang.String getName();
    
    org.apache.xmlbeans.XmlNCName xgetName();
    
    void setName(java.lang.String name);
    
    void xsetName(org.apache.xmlbeans.XmlNCName name);
    
    /**
     * Unlike the name, the id is optional, and it is typed only as a plain string.
     */
    java.lang.String getId();
    
    org.apache.xmlbeans.XmlString xgetId();
    
    boolean isSetId();
    
    void setId(java.lang.String id);
    
    void xsetId(org.apache.xmlbeans.XmlString id);
    
    void unsetId();
    
    /**
     * Holds the only entry points for creating instances. Each method casts whatever the context
     * type loader returns to this interface.
     */
    public static final class Factory
    {
        /**
         * Creates an empty instance with default options; it passes null where the next overload
         * passes the caller's options.
         */
        public static com.ibm.norbevia.internal.hts._1.CogBeplTask newInstance() {
          return (com.ibm.norbevia.internal.hts._1.CogBeplTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.CogBeplTask.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.CogBeplTask newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts._1.CogBeplTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.CogBeplTask.type, options ); }
        
        /**
         * Parses XML text as this type. Malformed input is reported as an XmlException.
         */
        public static com.ibm.norbevia.internal.hts._1.CogBeplTask parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.CogBeplTask.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.CogBeplTask parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.CogBeplTask.type, options ); }
        
        /**
         * The file, URL, stream and reader overloads can also throw IOException while reading
         * their source.
         */
        public static com.ibm.norbevia.internal.hts._1.CogBeplTask parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.CogBeplTask.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.CogBeplTask parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.CogBeplTask.type, options ); }
        
        public static com.ibm.norbevia.internal.hts._1.CogBeplTask parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.CogBeplTask.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.CogBeplTask parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.CogBeplTask.type, options ); }
        
        public static com.ibm.norbevia.internal.hts._1.CogBeplTask parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.CogBeplTask.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.CogBeplTask parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.CogBeplTask.type, options ); }
        
        public static com.ibm.norbevia.internal.hts._1.CogBeplTask parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.CogBeplTask.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.CogBeplTask parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.CogBeplTask.type, options ); }
        
        /**
         * The StAX reader and DOM node overloads take XML that is already open or built, so they
         * declare only XmlException.
         */
        public static com.ibm.norbevia.internal.hts._1.CogBeplTask parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.CogBeplTask.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.CogBeplTask parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.CogBeplTask.type, options ); }
        
        public static com.ibm.norbevia.internal.hts._1.CogBeplTask parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.CogBeplTask.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.CogBeplTask parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.CogBeplTask.type, options ); }
        
        /**
         * Takes the XmlBeans XMLInputStream type, which can also fail with its own
         * XMLStreamException.
         */
        public static com.ibm.norbevia.internal.hts._1.CogBeplTask parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.CogBeplTask.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.CogBeplTask parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.CogBeplTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.CogBeplTask.type, options ); }
        
        /**
         * Wraps the input stream so that its events are checked against this type as they are
         * read, instead of returning a parsed object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.CogBeplTask.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.CogBeplTask.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
