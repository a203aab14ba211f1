package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

/**
 * A document containing one taskDeadline element.
 *
 * This is a complex type.
 */
public interface TaskDeadlineDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Document wrapper holding one taskDeadline root element, reached through getTaskDeadline().
     * It resolves from the same type system as TProperties and TProperty, so all three depend on
     * the same schema resources. If the lookup throws, the first use of this interface fails with
     * ExceptionInInitializerError.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TaskDeadlineDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("taskdeadline1575doctype");
    
    /**
     * Gets the "taskDeadline" element
     */
    TaskDeadlineDocument.TaskDeadline getTaskDeadline();
    
    /**
     * Sets the "taskDeadline" element
     */
    void setTaskDeadline(TaskDeadlineDocument.TaskDeadline taskDeadline);
    
    /**
     * Appends and returns a new empty "taskDeadline" element
     */
    TaskDeadlineDocument.TaskDeadline addNewTaskDeadline();
    
    /**
     * An XML taskDeadline.
     *
     * This is a complex type.
     */
    public interface TaskDeadline extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Type of the element inside the document. startdate, endDate and notify are kept as three
         * separate repeated lists. Nothing in these methods ties the ith entry of one list to the
         * ith entry of another. Code that pairs them must keep the counts in step itself, because
         * each sizeOf method reports only its own list. The element names are used exactly as the
         * schema spells them, with lowercase startdate beside endDate. Dates are plain strings
         * here, so no date format is checked when they are set.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TaskDeadline.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("taskdeadlinee34eelemtype");
        
        /**
         * Gets array of all "startdate" elements
         */
        String[] getStartdateArray();
        
        /**
         * Gets ith "startdate" element
         */
        String getStartdateArray(int i);
        
        /**
         * Gets (as xml) array of all "startdate" elements
         */
        org.apache.xmlbeans.XmlString[] xgetStartdateArray();
        
        /**
         * Gets (as xml) ith "startdate" element
         */
        org.apache.xmlbeans.XmlString xgetStartdateArray(int i);
        
        /**
         * Returns number of "startdate" element
         */
        int sizeOfStartdateArray();
        
        /**
         * Sets array of all "startdate" element
         */
        void setStartdateArray(String[] startdateArray);
        
        /**
         * Sets ith "startdate" element
         */
        void setStartdateArray(int i, String startdate);
        
        /**
         * Sets (as xml) array of all "startdate" element
         */
        void xsetStartdateArray(org.apache.xmlbeans.XmlString[] startdateArray);
        
        /**
         * Sets (as xml) ith "startdate" element
         */
        void xsetStartdateArray(int i, org.apache.xmlbeans.XmlString startdate);
        
        /**
         * Inserts the value as the ith "startdate" element
         */
        void insertStartdate(int i, String startdate);
        
        /**
         * Appends the value as the last "startdate" element
         */
        void addStartdate(String startdate);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "startdate" element
         */
        org.apache.xmlbeans.XmlString insertNewStartdate(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "startdate" element
         */
        org.apache.xmlbeans.XmlString addNewStartdate();
        
        /**
         * Removes the ith "startdate" element
         */
        void removeStartdate(int i);
        
        /**
         * Gets array of all "endDate" elements
         */
        String[] getEndDateArray();
        
        /**
         * Gets ith "endDate" element
         */
        String getEndDateArray(int i);
        
        /**
         * Gets (as xml) array of all "endDate" elements
         */
        org.apache.xmlbeans.XmlString[] xgetEndDateArray();
        
        /**
         * Gets (as xml) ith "endDate" element
         */
        org.apache.xmlbeans.XmlString xgetEndDateArray(int i);
        
        /**
         * Returns number of "endDate" element
         */
        int sizeOfEndDateArray();
        
        /**
         * Sets array of all "endDate" element
         */
        void setEndDateArray(String[] endDateArray);
        
        /**
         * Sets ith "endDate" element
         */
        void setEndDateArray(int i, String endDate);
        
        /**
         * Sets (as xml) array of all "endDate" element
         */
        void xsetEndDateArray(org.apache.xmlbeans.XmlString[] endDateArray);
        
        /**
         * Sets (as xml) ith "endDate" element
         */
        void xsetEndDateArray(int i, org.apache.xmlbeans.XmlString endDate);
        
        /**
         * Inserts the value as the ith "endDate" element
         */
        void insertEndDate(int i, String endDate);
        
        /**
         * Appends the value as the last "endDate" element
         */
        void addEndDate(String endDate);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "endDate" element
         */
        org.apache.xmlbeans.XmlString insertNewEndDate(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "endDate" element
         */
        org.apache.xmlbeans.XmlString addNewEndDate();
        
        /**
         * Removes the ith "endDate" element
         */
        void removeEndDate(int i);
        
        /**
         * Gets array of all "notify" elements
         */
        boolean[] getNotifyArray();
        
        /**
         * Gets ith "notify" element
         */
        boolean getNotifyArray(int i);
        
        /**
         * Gets (as xml) array of all "notify" elements
         */
        org.apache.xmlbeans.XmlBoolean[] xgetNotifyArray();
        
        /**
         * Gets (as xml) ith "notify" element
         */
        org.apache.xmlbeans.XmlBoolean xgetNotifyArray(int i);
        
        /**
         * Returns number of "notify" element
         */
        int sizeOfNotifyArray();
        
        /**
         * Sets array of all "notify" element
         */
        void setNotifyArray(boolean[] notifyArray);
        
        /**
         * Sets ith "notify" element
         */
        void setNotifyArray(int i, boolean notify);
        
        /**
         * Sets (as xml) array of all "notify" element
         */
        void xsetNotifyArray(org.apache.xmlbeans.XmlBoolean[] notifyArray);
        
        /**
         * Sets (as xml) ith "notify" element
         */
        void xsetNotifyArray(int i, org.apache.xmlbeans.XmlBoolean notify);
        
        /**
         * Inserts the value as the ith "notify" element
         */
        void insertNotify(int i, boolean notify);
        
        /**
         * Appends the value as the last "notify" element
         */
        void addNotify(boolean notify);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "notify" element
         */
        org.apache.xmlbeans.XmlBoolean insertNewNotify(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "notify" element
         */
        org.apache.xmlbeans.XmlBoolean addNewNotify();
        
        /**
         * Removes the ith "notify" element
         */
        void removeNotify(int i);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Only creation is offered for the inner element. To read one from XML, parse a
             * TaskDeadlineDocument and call getTaskDeadline(). An instance made here starts with
             * all three lists empty.
             */
            public static TaskDeadlineDocument.TaskDeadline newInstance() {
              // The cast holds because the instance is built for TaskDeadline.type, which is
              // resolved separately from the document's own type.
              return (TaskDeadlineDocument.TaskDeadline) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( TaskDeadlineDocument.TaskDeadline.type, null ); }
            
            /**
             * Null options means defaults, as in the overload above.
             */
            public static TaskDeadlineDocument.TaskDeadline newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (TaskDeadlineDocument.TaskDeadline) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( TaskDeadlineDocument.TaskDeadline.type, options ); }
            
            /**
             * Private so that Factory only ever holds static methods.
             */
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
         * Creates a document with no taskDeadline element yet. getTaskDeadline() returns null
         * until setTaskDeadline() or addNewTaskDeadline() supplies one.
         */
        public static TaskDeadlineDocument newInstance() {
          // The context type loader follows the current thread's context class loader. The cast
          // holds because the instance is built for TaskDeadlineDocument.type.
          return (TaskDeadlineDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( TaskDeadlineDocument.type, null ); }
        
        public static TaskDeadlineDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (TaskDeadlineDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( TaskDeadlineDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static TaskDeadlineDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The argument is XML text that should have taskDeadline as its root, not a file name.
          // Parsing does not by itself run full schema validation, so call validate() on the
          // result where the schema rules matter.
          return (TaskDeadlineDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, TaskDeadlineDocument.type, null ); }
        
        public static TaskDeadlineDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (TaskDeadlineDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, TaskDeadlineDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static TaskDeadlineDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The character encoding comes from the document, not from the platform default.
          return (TaskDeadlineDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, TaskDeadlineDocument.type, null ); }
        
        public static TaskDeadlineDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (TaskDeadlineDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, TaskDeadlineDocument.type, options ); }
        
        public static TaskDeadlineDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opening the URL can fail with IOException before any XML is read.
          return (TaskDeadlineDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, TaskDeadlineDocument.type, null ); }
        
        public static TaskDeadlineDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (TaskDeadlineDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, TaskDeadlineDocument.type, options ); }
        
        public static TaskDeadlineDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (TaskDeadlineDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, TaskDeadlineDocument.type, null ); }
        
        public static TaskDeadlineDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (TaskDeadlineDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, TaskDeadlineDocument.type, options ); }
        
        public static TaskDeadlineDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The reader supplies decoded characters, so an encoding in the XML declaration does not
          // change how they are read.
          return (TaskDeadlineDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, TaskDeadlineDocument.type, null ); }
        
        public static TaskDeadlineDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (TaskDeadlineDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, TaskDeadlineDocument.type, options ); }
        
        public static TaskDeadlineDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (TaskDeadlineDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, TaskDeadlineDocument.type, null ); }
        
        public static TaskDeadlineDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (TaskDeadlineDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, TaskDeadlineDocument.type, options ); }
        
        public static TaskDeadlineDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (TaskDeadlineDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, TaskDeadlineDocument.type, null ); }
        
        public static TaskDeadlineDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (TaskDeadlineDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, TaskDeadlineDocument.type, options ); }
        
        /**
         * Reads from the XmlBeans XMLInputStream API, not the javax.xml.stream reader taken by the
         * overloads above.
         */
        public static TaskDeadlineDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (TaskDeadlineDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, TaskDeadlineDocument.type, null ); }
        
        public static TaskDeadlineDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (TaskDeadlineDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, TaskDeadlineDocument.type, options ); }
        
        /**
         * Wraps the stream so that its events are checked against the document type while they are
         * read, rather than after a full parse.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TaskDeadlineDocument.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TaskDeadlineDocument.type, options ); }
        
        /**
         * Private so that Factory only ever holds static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
