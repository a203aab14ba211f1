package com.ibm.norbevia.internal.hts._1;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML Schema type.
 *
 * Describes a task that sends a push notification.
 */
public interface PushNotificationTask extends XmlObject
{
    /**
     * Resolved once at interface load time from the same schema type system as the document types
     * in this package. A missing schema resource makes class initialisation fail.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            PushNotificationTask.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("pushnotificationtask9975type");

    /**
     * Gets the "preview" element
     */
    java.lang.String getPreview();
    
    /**
     * Gets (as xml) the "preview" element
     */
    org.apache.xmlbeans.XmlString xgetPreview();
    
    /**
     * Sets the "preview" element
     */
    void setPreview(java.lang.String preview);
    
    /**
     * Sets (as xml) the "preview" element
     */
    void xsetPreview(org.apache.xmlbeans.XmlString preview);
    
    /**
     * Gets the "parentEventId" element
     */
    java.lang.String getParentEventId();
    
    /**
     * Gets (as xml) the "parentEventId" element
     */
    org.apache.xmlbeans.XmlString xgetParentEventId();
    
    /**
     * Sets the "parentEventId" element
     */
    void setParentEventId(java.lang.String parentEventId);
    
    /**
     * Sets (as xml) the "parentEventId" element
     */
    void xsetParentEventId(org.apache.xmlbeans.XmlString parentEventId);
    
    /**
     * Gets the "eventId" element
     */
    java.lang.String getEventId();
    
    /**
     * Gets (as xml) the "eventId" element
     */
    org.apache.xmlbeans.XmlString xgetEventId();
    
    /**
     * Sets the "eventId" element
     */
    void setEventId(java.lang.String eventId);
    
    /**
     * Sets (as xml) the "eventId" element
     */
    void xsetEventId(org.apache.xmlbeans.XmlString eventId);
    
    /**
     * Gets the "taskIconPath" element
     */
    java.lang.String getTaskIconPath();
    
    /**
     * Gets (as xml) the "taskIconPath" element
     */
    org.apache.xmlbeans.XmlString xgetTaskIconPath();
    
    /**
     * Sets the "taskIconPath" element
     */
    void setTaskIconPath(java.lang.String taskIconPath);
    
    /**
     * Sets (as xml) the "taskIconPath" element
     */
    void xsetTaskIconPath(org.apache.xmlbeans.XmlString taskIconPath);
    
    /**
     * Gets the "subject" element
     */
    java.lang.String getSubject();
    
    /**
     * Gets (as xml) the "subject" element
     */
    org.apache.xmlbeans.XmlString xgetSubject();
    
    /**
     * Sets the "subject" element
     */
    void setSubject(java.lang.String subject);
    
    /**
     * Sets (as xml) the "subject" element
     */
    void xsetSubject(org.apache.xmlbeans.XmlString subject);
    
    /**
     * Gets array of all "description" elements
     */
    com.ibm.norbevia.internal.hts._1.ManualTaskDescription[] getDescriptionArray();
    
    /**
     * Gets ith "description" element
     */
    com.ibm.norbevia.internal.hts._1.ManualTaskDescription getDescriptionArray(int i);
    
    /**
     * Returns number of "description" element
     */
    int sizeOfDescriptionArray();
    
    /**
     * Sets array of all "description" element
     */
    void setDescriptionArray(com.ibm.norbevia.internal.hts._1.ManualTaskDescription[] descriptionArray);
    
    /**
     * Sets ith "description" element
     */
    void setDescriptionArray(int i, com.ibm.norbevia.internal.hts._1.ManualTaskDescription description);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "description" element
     */
    com.ibm.norbevia.internal.hts._1.ManualTaskDescription insertNewDescription(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "description" element
     */
    com.ibm.norbevia.internal.hts._1.ManualTaskDescription addNewDescription();
    
    /**
     * Removes the ith "description" element
     */
    void removeDescription(int i);
    
    /**
     * Gets the "recordReadReceipt" element
     */
    boolean getRecordReadReceipt();
    
    /**
     * Gets (as xml) the "recordReadReceipt" element
     */
    org.apache.xmlbeans.XmlBoolean xgetRecordReadReceipt();
    
    /**
     * True if has "recordReadReceipt" element
     */
    boolean isSetRecordReadReceipt();
    
    /**
     * Sets the "recordReadReceipt" element
     */
    void setRecordReadReceipt(boolean recordReadReceipt);
    
    /**
     * Sets (as xml) the "recordReadReceipt" element
     */
    void xsetRecordReadReceipt(org.apache.xmlbeans.XmlBoolean recordReadReceipt);
    
    /**
     * Unsets the "recordReadReceipt" element
     */
    void unsetRecordReadReceipt();
    
    /**
     * Gets the "notifyOnCreation" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getNotifyOnCreation();
    
    /**
     * Gets (as xml) the "notifyOnCreation" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetNotifyOnCreation();
    
    /**
     * True if has "notifyOnCreation" element
     */
    boolean isSetNotifyOnCreation();
    
    /**
     * Sets the "notifyOnCreation" element
     */
    void setNotifyOnCreation(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum notifyOnCreation);
    
    /**
     * Sets (as xml) the "notifyOnCreation" element
     */
    void xsetNotifyOnCreation(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState notifyOnCreation);
    
    /**
     * Unsets the "notifyOnCreation" element
     */
    void unsetNotifyOnCreation();
    
    /**
     * Gets the "notifyNotCompleted" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getNotifyNotCompleted();
    
    /**
     * Gets (as xml) the "notifyNotCompleted" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetNotifyNotCompleted();
    
    /**
     * True if has "notifyNotCompleted" element
     */
    boolean isSetNotifyNotCompleted();
    
    /**
     * Sets the "notifyNotCompleted" element
     */
    void setNotifyNotCompleted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum notifyNotCompleted);
    
    /**
     * Sets (as xml) the "notifyNotCompleted" element
     */
    void xsetNotifyNotCompleted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState notifyNotCompleted);
    
    /**
     * Unsets the "notifyNotCompleted" element
     */
    void unsetNotifyNotCompleted();
    
    /**
     * Gets the "notifyNotStarted" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getNotifyNotStarted();
    
    /**
     * Gets (as xml) the "notifyNotStarted" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetNotifyNotStarted();
    
    /**
     * True if has "notifyNotStarted" element
     */
    boolean isSetNotifyNotStarted();
    
    /**
     * Sets the "notifyNotStarted" element
     */
    void setNotifyNotStarted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum notifyNotStarted);
    
    /**
     * Sets (as xml) the "notifyNotStarted" element
     */
    void xsetNotifyNotStarted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState notifyNotStarted);
    
    /**
     * Unsets the "notifyNotStarted" element
     */
    void unsetNotifyNotStarted();
    
    /**
     * Gets the "stateChangeStarted" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeStarted();
    
    /**
     * Gets (as xml) the "stateChangeStarted" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeStarted();
    
    /**
     * True if has "stateChangeStarted" element
     */
    boolean isSetStateChangeStarted();
    
    /**
     * Sets the "stateChangeStarted" element
     */
    void setStateChangeStarted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeStarted);
    
    /**
     * Sets (as xml) the "stateChangeStarted" element
     */
    void xsetStateChangeStarted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeStarted);
    
    /**
     * Unsets the "stateChangeStarted" element
     */
    void unsetStateChangeStarted();
    
    /**
     * Gets the "stateChangeOwner" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeOwner();
    
    /**
     * Gets (as xml) the "stateChangeOwner" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeOwner();
    
    /**
     * True if has "stateChangeOwner" element
     */
    boolean isSetStateChangeOwner();
    
    /**
     * Sets the "stateChangeOwner" element
     */
    void setStateChangeOwner(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeOwner);
    
    /**
     * Sets (as xml) the "stateChangeOwner" element
     */
    void xsetStateChangeOwner(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeOwner);
    
    /**
     * Unsets the "stateChangeOwner" element
     */
    void unsetStateChangeOwner();
    
    /**
     * Gets the "stateChangeSuspended" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeSuspended();
    
    /**
     * Gets (as xml) the "stateChangeSuspended" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeSuspended();
    
    /**
     * True if has "stateChangeSuspended" element
     */
    boolean isSetStateChangeSuspended();
    
    /**
     * Sets the "stateChangeSuspended" element
     */
    void setStateChangeSuspended(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeSuspended);
    
    /**
     * Sets (as xml) the "stateChangeSuspended" element
     */
    void xsetStateChangeSuspended(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeSuspended);
    
    /**
     * Unsets the "stateChangeSuspended" element
     */
    void unsetStateChangeSuspended();
    
    /**
     * Gets the "stateChangeCompleted" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeCompleted();
    
    /**
     * Gets (as xml) the "stateChangeCompleted" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeCompleted();
    
    /**
     * True if has "stateChangeCompleted" element
     */
    boolean isSetStateChangeCompleted();
    
    /**
     * Sets the "stateChangeCompleted" element
     */
    void setStateChangeCompleted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeCompleted);
    
    /**
     * Sets (as xml) the "stateChangeCompleted" element
     */
    void xsetStateChangeCompleted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeCompleted);
    
    /**
     * Unsets the "stateChangeCompleted" element
     */
    void unsetStateChangeCompleted();
    
    /**
     * Gets the "stateChangeFailed" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeFailed();
    
    /**
     * Gets (as xml) the "stateChangeFailed" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeFailed();
    
    /**
     * True if has "stateChangeFailed" element
     */
    boolean isSetStateChangeFailed();
    
    /**
     * Sets the "stateChangeFailed" element
     */
    void setStateChangeFailed(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeFailed);
    
    /**
     * Sets (as xml) the "stateChangeFailed" element
     */
    void xsetStateChangeFailed(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeFailed);
    
    /**
     * Unsets the "stateChangeFailed" element
     */
    void unsetStateChangeFailed();
    
    /**
     * Gets the "stateChangeCancelled" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeCancelled();
    
    /**
     * Gets (as xml) the "stateChangeCancelled" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeCancelled();
    
    /**
     * True if has "stateChangeCancelled" element
     */
    boolean isSetStateChangeCancelled();
    
    /**
     * Sets the "stateChangeCancelled" element
     */
    void setStateChangeCancelled(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeCancelled);
    
    /**
     * Sets (as xml) the "stateChangeCancelled" element
     */
    void xsetStateChangeCancelled(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeCancelled);
    
    /**
     * Unsets the "stateChangeCancelled" element
     */
    void unsetStateChangeCancelled();
    
    /**
     * Gets the "comments" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getComments();
    
    /**
     * Gets (as xml) the "comments" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetComments();
    
    /**
     * True if has "comments" element
     */
    boolean isSetComments();
    
    /**
     * Sets the "comments" element
     */
    void setComments(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum comments);
    
    /**
     * Sets (as xml) the "comments" element
     */
    void xsetComments(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState comments);
    
    /**
     * Unsets the "comments" element
     */
    void unsetComments();
    
    /**
     * Gets the "additionalData" element
     */
    java.lang.String getAdditionalData();
    
    /**
     * Gets (as xml) the "additionalData" element
     */
    org.apache.xmlbeans.XmlString xgetAdditionalData();
    
    /**
     * Sets the "additionalData" element
     */
    void setAdditionalData(java.lang.String additionalData);
    
    /**
     * Sets (as xml) the "additionalData" element
     */
    void xsetAdditionalData(org.apache.xmlbeans.XmlString additionalData);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty PushNotificationTask. Its required string elements and its descriptions
         * stay absent until they are set, so the new object does not validate until they are
         * filled in.
         */
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTask newInstance() {
        // Uses the thread's context type loader, so that loader must be able to see the schema
        // used to resolve the type above.
        return (com.ibm.norbevia.internal.hts._1.PushNotificationTask) XmlBeans.getContextTypeLoader().newInstance( PushNotificationTask.type, null );
        }
        
        /**
         * Creates an empty task as above, using caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTask newInstance(XmlOptions options) {
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTask) XmlBeans.getContextTypeLoader().newInstance( PushNotificationTask.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTask parse(java.lang.String xmlAsString) throws XmlException {
            // Parses the string as a bare PushNotificationTask value rather than a document.
            // Malformed or unreadable XML throws XmlException, and null options means defaults.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTask) XmlBeans.getContextTypeLoader().parse( xmlAsString, PushNotificationTask.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTask parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            // Parses a string as above, using caller-supplied parse options.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTask) XmlBeans.getContextTypeLoader().parse( xmlAsString, PushNotificationTask.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTask parse(java.io.File file) throws XmlException, java.io.IOException {
            // Reads the whole file. I/O problems throw IOException, and XML problems throw
            // XmlException.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTask) XmlBeans.getContextTypeLoader().parse( file, PushNotificationTask.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTask parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
            // Reads a file as above, using caller-supplied parse options.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTask) XmlBeans.getContextTypeLoader().parse( file, PushNotificationTask.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTask parse(java.net.URL u) throws XmlException, java.io.IOException {
            // Opens the URL first, so connection or access failures show up as IOException.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTask) XmlBeans.getContextTypeLoader().parse( u, PushNotificationTask.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTask parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
            // Reads a URL as above, using caller-supplied parse options.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTask) XmlBeans.getContextTypeLoader().parse( u, PushNotificationTask.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTask parse(java.io.InputStream is) throws XmlException, java.io.IOException {
            // Consumes the stream without closing it; the caller remains responsible for closing
            // it.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTask) XmlBeans.getContextTypeLoader().parse( is, PushNotificationTask.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTask parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
            // Reads a stream as above, using caller-supplied parse options.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTask) XmlBeans.getContextTypeLoader().parse( is, PushNotificationTask.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTask parse(java.io.Reader r) throws XmlException, java.io.IOException {
            // Reads characters that are already decoded, so any encoding named in the XML
            // declaration is ignored.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTask) XmlBeans.getContextTypeLoader().parse( r, PushNotificationTask.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTask parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
            // Reads characters as above, using caller-supplied parse options.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTask) XmlBeans.getContextTypeLoader().parse( r, PushNotificationTask.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTask parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
            // Parses from the reader's current event and advances it.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTask) XmlBeans.getContextTypeLoader().parse( sr, PushNotificationTask.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTask parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
            // Parses from a StAX reader as above, using caller-supplied parse options.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTask) XmlBeans.getContextTypeLoader().parse( sr, PushNotificationTask.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTask parse(org.w3c.dom.Node node) throws XmlException {
            // Copies the DOM content into a new object; changes made afterwards are not reflected
            // in the node.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTask) XmlBeans.getContextTypeLoader().parse( node, PushNotificationTask.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTask parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
            // Copies from a DOM node as above, using caller-supplied parse options.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTask) XmlBeans.getContextTypeLoader().parse( node, PushNotificationTask.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTask parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Uses the older XMLBeans stream API, which can also throw its own XMLStreamException.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTask) XmlBeans.getContextTypeLoader().parse( xis, PushNotificationTask.type, null );
        }
                
        public static com.ibm.norbevia.internal.hts._1.PushNotificationTask parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Uses the older stream API as above, with caller-supplied parse options.
            return (com.ibm.norbevia.internal.hts._1.PushNotificationTask) XmlBeans.getContextTypeLoader().parse( xis, PushNotificationTask.type, options );
        }
                
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
        // Returns a wrapper that validates events against this type while the stream is read.
        // Errors appear as the stream is consumed, not when this method is called.
        return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, PushNotificationTask.type, null );
        }
                
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream for validation as above, with caller-supplied options.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, PushNotificationTask.type, options );
        }
                
        /**
         * Holds only static factory methods, so it is never instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
    }
