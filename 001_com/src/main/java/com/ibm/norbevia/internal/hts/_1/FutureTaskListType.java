/*
 * Wraps a schema type whose only declared content is a repeated list of FutureTaskType entries,
 * with indexed read, replace, insert, append and remove access to that list. Instances come from
 * the nested Factory, which either creates an empty list or parses XML through the context type
 * loader; each call names the shared static type, so the result is built as this type. A typical
 * use is to create or parse a list, then walk it from index 0 to sizeOfFutureTaskArray() minus
 * one, or grow it with addNewFutureTask and fill in each returned entry.
 */
package com.ibm.norbevia.internal.hts._1;

/**
 * Because this extends XmlObject, an instance can also be validated, copied, queried by path or
 * saved as XML, besides the list methods.
 */
public interface FutureTaskListType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once from the type system visible to this interface's class loader, and shared by
     * every Factory call. Changing the handle changes what every creation and parse produces.
     */
    final static org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(FutureTaskListType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("futuretasklisttypeb65ftype");
    
    /**
     * Returns all entries at once as an array in document order. The array has
     * sizeOfFutureTaskArray() elements, so it has none when the list is empty.
     */
    com.ibm.norbevia.internal.hts._1.FutureTaskType[] getFutureTaskArray();
    
    /**
     * Reads one entry by zero-based index. Valid indexes run from 0 to sizeOfFutureTaskArray()
     * minus one, so with three entries the last one is at 2.
     */
    com.ibm.norbevia.internal.hts._1.FutureTaskType getFutureTaskArray(int i);
    
    /**
     * Counts the entries currently present. Use it to bound loops over the indexed methods, and
     * re-read it after any insert, add or remove, since those change it.
     */
    int sizeOfFutureTaskArray();
    
    /**
     * Replaces the whole list with the given array, so afterwards the size equals the array's
     * length.
     */
    void setFutureTaskArray(com.ibm.norbevia.internal.hts._1.FutureTaskType[] futureTaskArray);
    
    /**
     * Overwrites the content at an existing index without changing the list's size.
     */
    void setFutureTaskArray(int i, com.ibm.norbevia.internal.hts._1.FutureTaskType futureTask);
    
    /**
     * Inserts an empty entry at index i and returns it for filling; entries from i onward move up
     * by one. For example, inserting at 0 into a list of two moves the old first entry to 1 and
     * makes the size three.
     */
    com.ibm.norbevia.internal.hts._1.FutureTaskType insertNewFutureTask(int i);
    
    /**
     * Appends an empty entry at the end and returns it; with size n beforehand, the new entry is
     * at index n.
     */
    com.ibm.norbevia.internal.hts._1.FutureTaskType addNewFutureTask();
    
    /**
     * Deletes the entry at index i, and later entries move down by one. An index saved before the
     * call may therefore point at a different entry afterwards.
     */
    void removeFutureTask(int i);
    
    /**
     * The only way to obtain instances. Each overload forwards to the context type loader with
     * this type and casts the result.
     */
    public static final class Factory
    {
        /**
         * Creates an empty list, whose size stays zero until entries are added; null stands for
         * default options.
         */
        public static com.ibm.norbevia.internal.hts._1.FutureTaskListType newInstance() {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.FutureTaskListType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.FutureTaskListType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.FutureTaskListType.type, options ); }
        
        /**
         * Parses a string of XML into this type. Errors in the XML are reported as an
         * XmlException.
         */
        public static com.ibm.norbevia.internal.hts._1.FutureTaskListType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.FutureTaskListType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.FutureTaskListType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.FutureTaskListType.type, options ); }
        
        /**
         * The file, URL, stream and reader sources add IOException, because the bytes or
         * characters must be read first.
         */
        public static com.ibm.norbevia.internal.hts._1.FutureTaskListType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.FutureTaskListType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.FutureTaskListType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.FutureTaskListType.type, options ); }
        
        public static com.ibm.norbevia.internal.hts._1.FutureTaskListType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.FutureTaskListType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.FutureTaskListType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.FutureTaskListType.type, options ); }
        
        /**
         * Takes bytes, so the XML's own declaration decides how they are decoded.
         */
        public static com.ibm.norbevia.internal.hts._1.FutureTaskListType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.FutureTaskListType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.FutureTaskListType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.FutureTaskListType.type, options ); }
        
        public static com.ibm.norbevia.internal.hts._1.FutureTaskListType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.FutureTaskListType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.FutureTaskListType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.FutureTaskListType.type, options ); }
        
        /**
         * The StAX reader form declares only XmlException.
         */
        public static com.ibm.norbevia.internal.hts._1.FutureTaskListType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.FutureTaskListType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.FutureTaskListType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.FutureTaskListType.type, options ); }
        
        /**
         * Builds the list from a DOM node the caller already holds.
         */
        public static com.ibm.norbevia.internal.hts._1.FutureTaskListType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.FutureTaskListType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.FutureTaskListType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.FutureTaskListType.type, options ); }
        
        /**
         * Takes the XmlBeans XMLInputStream, which adds XMLStreamException to the possible
         * failures.
         */
        public static com.ibm.norbevia.internal.hts._1.FutureTaskListType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.FutureTaskListType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.FutureTaskListType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.FutureTaskListType.type, options ); }
        
        /**
         * Returns a stream that checks events against this type as they are read, instead of
         * building a list object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.FutureTaskListType.type, null ); }
        
        /**
         * Same as the previous overload, but forwards the caller's options instead of null.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.FutureTaskListType.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
