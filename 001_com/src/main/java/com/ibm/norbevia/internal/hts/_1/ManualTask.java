package com.ibm.norbevia.internal.hts._1;

/**
 * An XML ManualTask.
 *
 * This is a complex type.
 */
public interface ManualTask extends org.apache.xmlbeans.XmlObject
{
    /**
     * The schema type is resolved once, when the interface is first initialised, by looking up a
     * type-system holder by name through this interface's own class loader. If that holder cannot
     * be found on that loader, initialisation fails and every use of ManualTask fails with it, so
     * the generated schema classes must ship with this interface and be visible to the same
     * loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ManualTask.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("manualtask72b4type");
    
    /**
     * Gets the "Preview" element
     */
    java.lang.String getPreview();
    
    /**
     * Gets (as xml) the "Preview" element
     */
    org.apache.xmlbeans.XmlString xgetPreview();
    
    /**
     * Sets the "Preview" element
     */
    void setPreview(java.lang.String preview);
    
    /**
     * Sets (as xml) the "Preview" element
     */
    void xsetPreview(org.apache.xmlbeans.XmlString preview);
    
    /**
     * Gets the "ParentEventId" element
     */
    java.lang.String getParentEventId();
    
    /**
     * Gets (as xml) the "ParentEventId" element
     */
    org.apache.xmlbeans.XmlString xgetParentEventId();
    
    /**
     * Sets the "ParentEventId" element
     */
    void setParentEventId(java.lang.String parentEventId);
    
    /**
     * Sets (as xml) the "ParentEventId" element
     */
    void xsetParentEventId(org.apache.xmlbeans.XmlString parentEventId);
    
    /**
     * Gets the "EventId" element
     */
    java.lang.String getEventId();
    
    /**
     * Gets (as xml) the "EventId" element
     */
    org.apache.xmlbeans.XmlString xgetEventId();
    
    /**
     * Sets the "EventId" element
     */
    void setEventId(java.lang.String eventId);
    
    /**
     * Sets (as xml) the "EventId" element
     */
    void xsetEventId(org.apache.xmlbeans.XmlString eventId);
    
    /**
     * Gets the "TaskIconPath" element
     */
    java.lang.String getTaskIconPath();
    
    /**
     * Gets (as xml) the "TaskIconPath" element
     */
    org.apache.xmlbeans.XmlString xgetTaskIconPath();
    
    /**
     * Sets the "TaskIconPath" element
     */
    void setTaskIconPath(java.lang.String taskIconPath);
    
    /**
     * Sets (as xml) the "TaskIconPath" element
     */
    void xsetTaskIconPath(org.apache.xmlbeans.XmlString taskIconPath);
    
    /**
     * Gets the "Subject" element
     */
    java.lang.String getSubject();
    
    /**
     * Gets (as xml) the "Subject" element
     */
    org.apache.xmlbeans.XmlString xgetSubject();
    
    /**
     * Sets the "Subject" element
     */
    void setSubject(java.lang.String subject);
    
    /**
     * Sets (as xml) the "Subject" element
     */
    void xsetSubject(org.apache.xmlbeans.XmlString subject);
    
    /**
     * Gets array of all "Description" elements
     */
    com.ibm.norbevia.internal.hts._1.ManualTaskDescription[] getDescriptionArray();
    
    /**
     * Gets ith "Description" element
     */
    com.ibm.norbevia.internal.hts._1.ManualTaskDescription getDescriptionArray(int i);
    
    /**
     * Returns number of "Description" element
     */
    int sizeOfDescriptionArray();
    
    /**
     * Sets array of all "Description" element
     */
    void setDescriptionArray(com.ibm.norbevia.internal.hts._1.ManualTaskDescription[] descriptionArray);
    
    /**
     * Sets ith "Description" element
     */
    void setDescriptionArray(int i, com.ibm.norbevia.internal.hts._1.ManualTaskDescription description);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "Description" element
     */
    com.ibm.norbevia.internal.hts._1.ManualTaskDescription insertNewDescription(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "Description" element
     */
    com.ibm.norbevia.internal.hts._1.ManualTaskDescription addNewDescription();
    
    /**
     * Removes the ith "Description" element
     */
    void removeDescription(int i);
    
    /**
     * Gets the "ApproveText" element
     */
    java.lang.String getApproveText();
    
    /**
     * Gets (as xml) the "ApproveText" element
     */
    org.apache.xmlbeans.XmlString xgetApproveText();
    
    /**
     * Sets the "ApproveText" element
     */
    void setApproveText(java.lang.String approveText);
    
    /**
     * Sets (as xml) the "ApproveText" element
     */
    void xsetApproveText(org.apache.xmlbeans.XmlString approveText);
    
    /**
     * Gets the "RejectText" element
     */
    java.lang.String getRejectText();
    
    /**
     * Gets (as xml) the "RejectText" element
     */
    org.apache.xmlbeans.XmlString xgetRejectText();
    
    /**
     * Sets the "RejectText" element
     */
    void setRejectText(java.lang.String rejectText);
    
    /**
     * Sets (as xml) the "RejectText" element
     */
    void xsetRejectText(org.apache.xmlbeans.XmlString rejectText);
    
    /**
     * Gets the "TaskLinksList" element
     */
    com.ibm.norbevia.internal.hts._1.TaskLinksListType getTaskLinksList();
    
    /**
     * True if has "TaskLinksList" element
     */
    boolean isSetTaskLinksList();
    
    /**
     * Sets the "TaskLinksList" element
     */
    void setTaskLinksList(com.ibm.norbevia.internal.hts._1.TaskLinksListType taskLinksList);
    
    /**
     * Appends and returns a new empty "TaskLinksList" element
     */
    com.ibm.norbevia.internal.hts._1.TaskLinksListType addNewTaskLinksList();
    
    /**
     * Unsets the "TaskLinksList" element
     */
    void unsetTaskLinksList();
    
    /**
     * Gets the "LinksList" element
     */
    com.ibm.norbevia.internal.hts._1.LinksListType getLinksList();
    
    /**
     * True if has "LinksList" element
     */
    boolean isSetLinksList();
    
    /**
     * Sets the "LinksList" element
     */
    void setLinksList(com.ibm.norbevia.internal.hts._1.LinksListType linksList);
    
    /**
     * Appends and returns a new empty "LinksList" element
     */
    com.ibm.norbevia.internal.hts._1.LinksListType addNewLinksList();
    
    /**
     * Unsets the "LinksList" element
     */
    void unsetLinksList();
    
    /**
     * Gets the "FutureTaskList" element
     */
    com.ibm.norbevia.internal.hts._1.FutureTaskListType getFutureTaskList();
    
    /**
     * True if has "FutureTaskList" element
     */
    boolean isSetFutureTaskList();
    
    /**
     * Sets the "FutureTaskList" element
     */
    void setFutureTaskList(com.ibm.norbevia.internal.hts._1.FutureTaskListType futureTaskList);
    
    /**
     * Appends and returns a new empty "FutureTaskList" element
     */
    com.ibm.norbevia.internal.hts._1.FutureTaskListType addNewFutureTaskList();
    
    /**
     * Unsets the "FutureTaskList" element
     */
    void unsetFutureTaskList();
    
    /**
     * Gets the "Deadlines" element
     */
    java.lang.String getDeadlines();
    
    /**
     * Gets (as xml) the "Deadlines" element
     */
    org.apache.xmlbeans.XmlString xgetDeadlines();
    
    /**
     * Sets the "Deadlines" element
     */
    void setDeadlines(java.lang.String deadlines);
    
    /**
     * Sets (as xml) the "Deadlines" element
     */
    void xsetDeadlines(org.apache.xmlbeans.XmlString deadlines);
    
    /**
     * Gets the "CompleteFor" element
     */
    org.apache.xmlbeans.GDuration getCompleteFor();
    
    /**
     * Gets (as xml) the "CompleteFor" element
     */
    org.apache.xmlbeans.XmlDuration xgetCompleteFor();
    
    /**
     * True if has "CompleteFor" element
     */
    boolean isSetCompleteFor();
    
    /**
     * Sets the "CompleteFor" element
     */
    void setCompleteFor(org.apache.xmlbeans.GDuration completeFor);
    
    /**
     * Sets (as xml) the "CompleteFor" element
     */
    void xsetCompleteFor(org.apache.xmlbeans.XmlDuration completeFor);
    
    /**
     * Unsets the "CompleteFor" element
     */
    void unsetCompleteFor();
    
    /**
     * Gets the "CompleteUntil" element
     */
    java.util.Calendar getCompleteUntil();
    
    /**
     * Gets (as xml) the "CompleteUntil" element
     */
    org.apache.xmlbeans.XmlDateTime xgetCompleteUntil();
    
    /**
     * True if has "CompleteUntil" element
     */
    boolean isSetCompleteUntil();
    
    /**
     * Sets the "CompleteUntil" element
     */
    void setCompleteUntil(java.util.Calendar completeUntil);
    
    /**
     * Sets (as xml) the "CompleteUntil" element
     */
    void xsetCompleteUntil(org.apache.xmlbeans.XmlDateTime completeUntil);
    
    /**
     * Unsets the "CompleteUntil" element
     */
    void unsetCompleteUntil();
    
    /**
     * Gets the "StartFor" element
     */
    org.apache.xmlbeans.GDuration getStartFor();
    
    /**
     * Gets (as xml) the "StartFor" element
     */
    org.apache.xmlbeans.XmlDuration xgetStartFor();
    
    /**
     * True if has "StartFor" element
     */
    boolean isSetStartFor();
    
    /**
     * Sets the "StartFor" element
     */
    void setStartFor(org.apache.xmlbeans.GDuration startFor);
    
    /**
     * Sets (as xml) the "StartFor" element
     */
    void xsetStartFor(org.apache.xmlbeans.XmlDuration startFor);
    
    /**
     * Unsets the "StartFor" element
     */
    void unsetStartFor();
    
    /**
     * Gets the "StartUntil" element
     */
    java.util.Calendar getStartUntil();
    
    /**
     * Gets (as xml) the "StartUntil" element
     */
    org.apache.xmlbeans.XmlDateTime xgetStartUntil();
    
    /**
     * True if has "StartUntil" element
     */
    boolean isSetStartUntil();
    
    /**
     * Sets the "StartUntil" element
     */
    void setStartUntil(java.util.Calendar startUntil);
    
    /**
     * Sets (as xml) the "StartUntil" element
     */
    void xsetStartUntil(org.apache.xmlbeans.XmlDateTime startUntil);
    
    /**
     * Unsets the "StartUntil" element
     */
    void unsetStartUntil();
    
    /**
     * Gets the "RecordReadReceipt" element
     */
    boolean getRecordReadReceipt();
    
    /**
     * Gets (as xml) the "RecordReadReceipt" element
     */
    org.apache.xmlbeans.XmlBoolean xgetRecordReadReceipt();
    
    /**
     * True if has "RecordReadReceipt" element
     */
    boolean isSetRecordReadReceipt();
    
    /**
     * Sets the "RecordReadReceipt" element
     */
    void setRecordReadReceipt(boolean recordReadReceipt);
    
    /**
     * Sets (as xml) the "RecordReadReceipt" element
     */
    void xsetRecordReadReceipt(org.apache.xmlbeans.XmlBoolean recordReadReceipt);
    
    /**
     * Unsets the "RecordReadReceipt" element
     */
    void unsetRecordReadReceipt();
    
    /**
     * Gets the "NotifyOnCreation" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getNotifyOnCreation();
    
    /**
     * Gets (as xml) the "NotifyOnCreation" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetNotifyOnCreation();
    
    /**
     * True if has "NotifyOnCreation" element
     */
    boolean isSetNotifyOnCreation();
    
    /**
     * Sets the "NotifyOnCreation" element
     */
    void setNotifyOnCreation(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum notifyOnCreation);
    
    /**
     * Sets (as xml) the "NotifyOnCreation" element
     */
    void xsetNotifyOnCreation(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState notifyOnCreation);
    
    /**
     * Unsets the "NotifyOnCreation" element
     */
    void unsetNotifyOnCreation();
    
    /**
     * Gets the "NotifyNotCompleted" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getNotifyNotCompleted();
    
    /**
     * Gets (as xml) the "NotifyNotCompleted" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetNotifyNotCompleted();
    
    /**
     * True if has "NotifyNotCompleted" element
     */
    boolean isSetNotifyNotCompleted();
    
    /**
     * Sets the "NotifyNotCompleted" element
     */
    void setNotifyNotCompleted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum notifyNotCompleted);
    
    /**
     * Sets (as xml) the "NotifyNotCompleted" element
     */
    void xsetNotifyNotCompleted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState notifyNotCompleted);
    
    /**
     * Unsets the "NotifyNotCompleted" element
     */
    void unsetNotifyNotCompleted();
    
    /**
     * Gets the "NotifyNotStarted" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getNotifyNotStarted();
    
    /**
     * Gets (as xml) the "NotifyNotStarted" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetNotifyNotStarted();
    
    /**
     * True if has "NotifyNotStarted" element
     */
    boolean isSetNotifyNotStarted();
    
    /**
     * Sets the "NotifyNotStarted" element
     */
    void setNotifyNotStarted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum notifyNotStarted);
    
    /**
     * Sets (as xml) the "NotifyNotStarted" element
     */
    void xsetNotifyNotStarted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState notifyNotStarted);
    
    /**
     * Unsets the "NotifyNotStarted" element
     */
    void unsetNotifyNotStarted();
    
    /**
     * Gets the "StateChangeStarted" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeStarted();
    
    /**
     * Gets (as xml) the "StateChangeStarted" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeStarted();
    
    /**
     * True if has "StateChangeStarted" element
     */
    boolean isSetStateChangeStarted();
    
    /**
     * Sets the "StateChangeStarted" element
     */
    void setStateChangeStarted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeStarted);
    
    /**
     * Sets (as xml) the "StateChangeStarted" element
     */
    void xsetStateChangeStarted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeStarted);
    
    /**
     * Unsets the "StateChangeStarted" element
     */
    void unsetStateChangeStarted();
    
    /**
     * Gets the "StateChangeOwner" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeOwner();
    
    /**
     * Gets (as xml) the "StateChangeOwner" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeOwner();
    
    /**
     * True if has "StateChangeOwner" element
     */
    boolean isSetStateChangeOwner();
    
    /**
     * Sets the "StateChangeOwner" element
     */
    void setStateChangeOwner(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeOwner);
    
    /**
     * Sets (as xml) the "StateChangeOwner" element
     */
    void xsetStateChangeOwner(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeOwner);
    
    /**
     * Unsets the "StateChangeOwner" element
     */
    void unsetStateChangeOwner();
    
    /**
     * Gets the "StateChangeSuspended" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeSuspended();
    
    /**
     * Gets (as xml) the "StateChangeSuspended" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeSuspended();
    
    /**
     * True if has "StateChangeSuspended" element
     */
    boolean isSetStateChangeSuspended();
    
    /**
     * Sets the "StateChangeSuspended" element
     */
    void setStateChangeSuspended(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeSuspended);
    
    /**
     * Sets (as xml) the "StateChangeSuspended" element
     */
    void xsetStateChangeSuspended(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeSuspended);
    
    /**
     * Unsets the "StateChangeSuspended" element
     */
    void unsetStateChangeSuspended();
    
    /**
     * Gets the "StateChangeCompleted" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeCompleted();
    
    /**
     * Gets (as xml) the "StateChangeCompleted" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeCompleted();
    
    /**
     * True if has "StateChangeCompleted" element
     */
    boolean isSetStateChangeCompleted();
    
    /**
     * Sets the "StateChangeCompleted" element
     */
    void setStateChangeCompleted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeCompleted);
    
    /**
     * Sets (as xml) the "StateChangeCompleted" element
     */
    void xsetStateChangeCompleted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeCompleted);
    
    /**
     * Unsets the "StateChangeCompleted" element
     */
    void unsetStateChangeCompleted();
    
    /**
     * Gets the "StateChangeFailed" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeFailed();
    
    /**
     * Gets (as xml) the "StateChangeFailed" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeFailed();
    
    /**
     * True if has "StateChangeFailed" element
     */
    boolean isSetStateChangeFailed();
    
    /**
     * Sets the "StateChangeFailed" element
     */
    void setStateChangeFailed(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeFailed);
    
    /**
     * Sets (as xml) the "StateChangeFailed" element
     */
    void xsetStateChangeFailed(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeFailed);
    
    /**
     * Unsets the "StateChangeFailed" element
     */
    void unsetStateChangeFailed();
    
    /**
     * Gets the "StateChangeCancelled" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeCancelled();
    
    /**
     * Gets (as xml) the "StateChangeCancelled" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeCancelled();
    
    /**
     * True if has "StateChangeCancelled" element
     */
    boolean isSetStateChangeCancelled();
    
    /**
     * Sets the "StateChangeCancelled" element
     */
    void setStateChangeCancelled(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeCancelled);
    
    /**
     * Sets (as xml) the "StateChangeCancelled" element
     */
    void xsetStateChangeCancelled(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeCancelled);
    
    /**
     * Unsets the "StateChangeCancelled" element
     */
    void unsetStateChangeCancelled();
    
    /**
     * Gets the "Comments" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getComments();
    
    /**
     * Gets (as xml) the "Comments" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetComments();
    
    /**
     * True if has "Comments" element
     */
    boolean isSetComments();
    
    /**
     * Sets the "Comments" element
     */
    void setComments(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum comments);
    
    /**
     * Sets (as xml) the "Comments" element
     */
    void xsetComments(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState comments);
    
    /**
     * Unsets the "Comments" element
     */
    void unsetComments();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * This creates an empty ManualTask with none of the elements present yet, so required
         * string elements such as Subject or EventId read as absent until they are set. The type
         * comes from the context type loader, which is the current thread's context class loader,
         * not the loader that resolved the type field.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTask newInstance() {
          return (com.ibm.norbevia.internal.hts._1.ManualTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.ManualTask.type, null );
        }
        
        /**
         * This is the same as the no-argument form, but the given options are passed to the
         * loader. The no-argument form passes null, which means default options.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTask newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts._1.ManualTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.ManualTask.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts._1.ManualTask parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // This parses the whole string and casts the result to ManualTask. Malformed XML, or
          // content the loader cannot treat as this type, throws XmlException. A cast failure can
          // also surface as ClassCastException, which callers should be ready to catch as well.
          return (com.ibm.norbevia.internal.hts._1.ManualTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.ManualTask.type, null );
        }
        
        /**
         * This is the string parse with caller-supplied options, for example for validation or
         * error collection. The no-option overloads pass null.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTask parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.ManualTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.ManualTask.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts._1.ManualTask parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // This reads and parses the whole file. IOException covers read failures, and
          // XmlException covers content that does not parse as this type.
          return (com.ibm.norbevia.internal.hts._1.ManualTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.ManualTask.type, null );
        }
        
        /**
         * This is the file parse with options. Both checked exceptions can still be thrown,
         * regardless of which options are given.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTask parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ManualTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.ManualTask.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts._1.ManualTask parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // This opens the URL and parses what it returns. Network or protocol failures surface as
          // IOException, not XmlException.
          return (com.ibm.norbevia.internal.hts._1.ManualTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.ManualTask.type, null );
        }
        
        /**
         * This is the URL parse with options. It behaves the same as the null-option form apart
         * from the options passed through.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTask parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ManualTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.ManualTask.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts._1.ManualTask parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // This reads the stream up to its end. Closing the stream stays with the caller, because
          // nothing in this method closes it.
          return (com.ibm.norbevia.internal.hts._1.ManualTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.ManualTask.type, null );
        }
        
        /**
         * This is the stream parse with options. As with the plain form, the caller still owns and
         * closes the stream.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTask parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ManualTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.ManualTask.type, options );
        }
        
        /** @param r a Reader to load from */
        public static com.ibm.norbevia.internal.hts._1.ManualTask parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The Reader supplies characters that are already decoded, so the document's declared
          // encoding plays no part here. The caller closes the Reader.
          return (com.ibm.norbevia.internal.hts._1.ManualTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.ManualTask.type, null );
        }
        
        /**
         * This is the Reader parse with options. The caller still owns and closes the Reader.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTask parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ManualTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.ManualTask.type, options );
        }
        
        /** @param sr an XMLStreamReader to load from */
        public static com.ibm.norbevia.internal.hts._1.ManualTask parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // This parses from the reader's current position. Because it works on a StAX reader, no
          // IOException is declared, and read failures come back as XmlException.
          return (com.ibm.norbevia.internal.hts._1.ManualTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.ManualTask.type, null );
        }
        
        /**
         * This is the StAX parse with options. It starts from the reader's current position, just
         * like the plain form.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTask parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.ManualTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.ManualTask.type, options );
        }
        
        /** @param node a Node to load from */
        public static com.ibm.norbevia.internal.hts._1.ManualTask parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // This builds a ManualTask from an existing DOM node, which may be a document or an
          // element.
          return (com.ibm.norbevia.internal.hts._1.ManualTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.ManualTask.type, null );
        }
        
        /**
         * This is the DOM parse with options. It accepts the same kinds of node as the plain form.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTask parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.ManualTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.ManualTask.type, options );
        }
        
        /**
         * This uses the XMLInputStream type from XmlBeans' own stream package, not
         * javax.xml.stream, so it declares that package's XMLStreamException.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTask parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.ManualTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.ManualTask.type, null );
        }
        
        /**
         * This is the same as the plain form, but the given options are passed to the loader.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTask parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.ManualTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.ManualTask.type, options );
        }
        
        /**
         * This wraps the given stream so that its events are checked against the ManualTask schema
         * type as they are read. Nothing is parsed into an object here.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.ManualTask.type, null );
        }
        
        /**
         * This is the validating wrapper with options. It checks the stream's events against the
         * ManualTask type in the same way as the plain form.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.ManualTask.type, options );
        }
        
        /**
         * The private constructor keeps Factory as a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
