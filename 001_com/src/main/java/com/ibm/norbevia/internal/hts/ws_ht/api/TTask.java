package com.ibm.norbevia.internal.hts.ws_ht.api;

/**
 * A XML Schema type.
 */
public interface TTask extends org.apache.xmlbeans.XmlObject
{

    /**
     * An XML type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TTask.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("ttask0fc0type");
    
    /**
     * Gets the "id" attribute
     */
    java.lang.String getId();
    
    /**
     * Gets (as xml) the "id" attribute
     */
    org.apache.xmlbeans.XmlString xgetId();
    
    /**
     * Sets the "id" attribute
     */
    void setId(java.lang.String id);
    
    /**
     * Sets (as xml) the "id" attribute
     */
    void xsetId(org.apache.xmlbeans.XmlString id);
    
    /**
     * Gets the "taskType" attribute
     */
    java.lang.String getTaskType();
    
    /**
     * Gets (as xml) the "taskType" attribute
     */
    org.apache.xmlbeans.XmlString xgetTaskType();
    
    /**
     * Sets the "taskType" attribute
     */
    void setTaskType(java.lang.String taskType);
    
    /**
     * Sets (as xml) the "taskType" attribute
     */
    void xsetTaskType(org.apache.xmlbeans.XmlString taskType);
    
    /**
     * Gets the "taskOperation" attribute
     */
    java.lang.String getTaskOperation();
    
    /**
     * Gets (as xml) the "taskOperation" attribute
     */
    org.apache.xmlbeans.XmlString xgetTaskOperation();
    
    /**
     * Sets the "taskOperation" attribute
     */
    void setTaskOperation(java.lang.String taskOperation);
    
    /**
     * Sets (as xml) the "taskOperation" attribute
     */
    void xsetTaskOperation(org.apache.xmlbeans.XmlString taskOperation);
    
    /**
     * Gets the "AdditionalData" element
     */
    java.lang.String getAdditionalData();
    
    /**
     * Gets (as xml) the "AdditionalData" element
     */
    org.apache.xmlbeans.XmlString xgetAdditionalData();
    
    /**
     * True if has "AdditionalData" element
     */
    boolean isSetAdditionalData();
    
    /**
     * Sets the "AdditionalData" element
     */
    void setAdditionalData(java.lang.String additionalData);
    
    /**
     * Sets (as xml) the "AdditionalData" element
     */
    void xsetAdditionalData(org.apache.xmlbeans.XmlString additionalData);
    
    /**
     * Unsets the "AdditionalData" element
     */
    void unsetAdditionalData();
    
    /**
     * Gets the "PresentationDescription" element
     */
    java.lang.String getPresentationDescription();
    
    /**
     * Gets (as xml) the "PresentationDescription" element
     */
    org.apache.xmlbeans.XmlString xgetPresentationDescription();
    
    /**
     * True if has "PresentationDescription" element
     */
    boolean isSetPresentationDescription();
    
    /**
     * Sets the "PresentationDescription" element
     */
    void setPresentationDescription(java.lang.String presentationDescription);
    
    /**
     * Sets (as xml) the "PresentationDescription" element
     */
    void xsetPresentationDescription(org.apache.xmlbeans.XmlString presentationDescription);
    
    /**
     * Unsets the "PresentationDescription" element
     */
    void unsetPresentationDescription();
    
    /**
     * Gets the "name" element
     */
    javax.xml.namespace.QName getName();
    
    /**
     * Gets (as xml) the "name" element
     */
    org.apache.xmlbeans.XmlQName xgetName();
    
    /**
     * Sets the "name" element
     */
    void setName(javax.xml.namespace.QName name);
    
    /**
     * Sets (as xml) the "name" element
     */
    void xsetName(org.apache.xmlbeans.XmlQName name);
    
    /**
     * Gets the "status" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum getStatus();
    
    /**
     * Gets (as xml) the "status" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TStatus xgetStatus();
    
    /**
     * Sets the "status" element
     */
    void setStatus(com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum status);
    
    /**
     * Sets (as xml) the "status" element
     */
    void xsetStatus(com.ibm.norbevia.internal.hts.ws_ht.api.TStatus status);
    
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
     * Gets the "taskInitiator" element
     */
    java.lang.String getTaskInitiator();
    
    /**
     * Gets (as xml) the "taskInitiator" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TUser xgetTaskInitiator();
    
    /**
     * True if has "taskInitiator" element
     */
    boolean isSetTaskInitiator();
    
    /**
     * Sets the "taskInitiator" element
     */
    void setTaskInitiator(java.lang.String taskInitiator);
    
    /**
     * Sets (as xml) the "taskInitiator" element
     */
    void xsetTaskInitiator(com.ibm.norbevia.internal.hts.ws_ht.TUser taskInitiator);
    
    /**
     * Unsets the "taskInitiator" element
     */
    void unsetTaskInitiator();
    
    /**
     * Gets the "taskStakeholders" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity getTaskStakeholders();
    
    /**
     * True if has "taskStakeholders" element
     */
    boolean isSetTaskStakeholders();
    
    /**
     * Sets the "taskStakeholders" element
     */
    void setTaskStakeholders(com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity taskStakeholders);
    
    /**
     * Appends and returns a new empty "taskStakeholders" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity addNewTaskStakeholders();
    
    /**
     * Unsets the "taskStakeholders" element
     */
    void unsetTaskStakeholders();
    
    /**
     * Gets the "potentialOwners" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity getPotentialOwners();
    
    /**
     * True if has "potentialOwners" element
     */
    boolean isSetPotentialOwners();
    
    /**
     * Sets the "potentialOwners" element
     */
    void setPotentialOwners(com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity potentialOwners);
    
    /**
     * Appends and returns a new empty "potentialOwners" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity addNewPotentialOwners();
    
    /**
     * Unsets the "potentialOwners" element
     */
    void unsetPotentialOwners();
    
    /**
     * Gets the "businessAdministrators" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity getBusinessAdministrators();
    
    /**
     * True if has "businessAdministrators" element
     */
    boolean isSetBusinessAdministrators();
    
    /**
     * Sets the "businessAdministrators" element
     */
    void setBusinessAdministrators(com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity businessAdministrators);
    
    /**
     * Appends and returns a new empty "businessAdministrators" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity addNewBusinessAdministrators();
    
    /**
     * Unsets the "businessAdministrators" element
     */
    void unsetBusinessAdministrators();
    
    /**
     * Gets the "actualOwner" element
     */
    java.lang.String getActualOwner();
    
    /**
     * Gets (as xml) the "actualOwner" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TUser xgetActualOwner();
    
    /**
     * True if has "actualOwner" element
     */
    boolean isSetActualOwner();
    
    /**
     * Sets the "actualOwner" element
     */
    void setActualOwner(java.lang.String actualOwner);
    
    /**
     * Sets (as xml) the "actualOwner" element
     */
    void xsetActualOwner(com.ibm.norbevia.internal.hts.ws_ht.TUser actualOwner);
    
    /**
     * Unsets the "actualOwner" element
     */
    void unsetActualOwner();
    
    /**
     * Gets the "notificationRecipients" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity getNotificationRecipients();
    
    /**
     * True if has "notificationRecipients" element
     */
    boolean isSetNotificationRecipients();
    
    /**
     * Sets the "notificationRecipients" element
     */
    void setNotificationRecipients(com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity notificationRecipients);
    
    /**
     * Appends and returns a new empty "notificationRecipients" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity addNewNotificationRecipients();
    
    /**
     * Unsets the "notificationRecipients" element
     */
    void unsetNotificationRecipients();
    
    /**
     * Gets the "createdOn" element
     */
    java.util.Calendar getCreatedOn();
    
    /**
     * Gets (as xml) the "createdOn" element
     */
    org.apache.xmlbeans.XmlDateTime xgetCreatedOn();
    
    /**
     * Sets the "createdOn" element
     */
    void setCreatedOn(java.util.Calendar createdOn);
    
    /**
     * Sets (as xml) the "createdOn" element
     */
    void xsetCreatedOn(org.apache.xmlbeans.XmlDateTime createdOn);
    
    /**
     * Gets the "createdBy" element
     */
    java.lang.String getCreatedBy();
    
    /**
     * Gets (as xml) the "createdBy" element
     */
    org.apache.xmlbeans.XmlString xgetCreatedBy();
    
    /**
     * True if has "createdBy" element
     */
    boolean isSetCreatedBy();
    
    /**
     * Sets the "createdBy" element
     */
    void setCreatedBy(java.lang.String createdBy);
    
    /**
     * Sets (as xml) the "createdBy" element
     */
    void xsetCreatedBy(org.apache.xmlbeans.XmlString createdBy);
    
    /**
     * Unsets the "createdBy" element
     */
    void unsetCreatedBy();
    
    /**
     * Gets the "activationTime" element
     */
    java.util.Calendar getActivationTime();
    
    /**
     * Gets (as xml) the "activationTime" element
     */
    org.apache.xmlbeans.XmlDateTime xgetActivationTime();
    
    /**
     * True if has "activationTime" element
     */
    boolean isSetActivationTime();
    
    /**
     * Sets the "activationTime" element
     */
    void setActivationTime(java.util.Calendar activationTime);
    
    /**
     * Sets (as xml) the "activationTime" element
     */
    void xsetActivationTime(org.apache.xmlbeans.XmlDateTime activationTime);
    
    /**
     * Unsets the "activationTime" element
     */
    void unsetActivationTime();
    
    /**
     * Gets the "expirationTime" element
     */
    java.util.Calendar getExpirationTime();
    
    /**
     * Gets (as xml) the "expirationTime" element
     */
    org.apache.xmlbeans.XmlDateTime xgetExpirationTime();
    
    /**
     * True if has "expirationTime" element
     */
    boolean isSetExpirationTime();
    
    /**
     * Sets the "expirationTime" element
     */
    void setExpirationTime(java.util.Calendar expirationTime);
    
    /**
     * Sets (as xml) the "expirationTime" element
     */
    void xsetExpirationTime(org.apache.xmlbeans.XmlDateTime expirationTime);
    
    /**
     * Unsets the "expirationTime" element
     */
    void unsetExpirationTime();
    
    /**
     * Gets the "isSkipable" element
     */
    boolean getIsSkipable();
    
    /**
     * Gets (as xml) the "isSkipable" element
     */
    org.apache.xmlbeans.XmlBoolean xgetIsSkipable();
    
    /**
     * True if has "isSkipable" element
     */
    boolean isSetIsSkipable();
    
    /**
     * Sets the "isSkipable" element
     */
    void setIsSkipable(boolean isSkipable);
    
    /**
     * Sets (as xml) the "isSkipable" element
     */
    void xsetIsSkipable(org.apache.xmlbeans.XmlBoolean isSkipable);
    
    /**
     * Unsets the "isSkipable" element
     */
    void unsetIsSkipable();
    
    /**
     * Gets the "hasPotentialOwners" element
     */
    boolean getHasPotentialOwners();
    
    /**
     * Gets (as xml) the "hasPotentialOwners" element
     */
    org.apache.xmlbeans.XmlBoolean xgetHasPotentialOwners();
    
    /**
     * True if has "hasPotentialOwners" element
     */
    boolean isSetHasPotentialOwners();
    
    /**
     * Sets the "hasPotentialOwners" element
     */
    void setHasPotentialOwners(boolean hasPotentialOwners);
    
    /**
     * Sets (as xml) the "hasPotentialOwners" element
     */
    void xsetHasPotentialOwners(org.apache.xmlbeans.XmlBoolean hasPotentialOwners);
    
    /**
     * Unsets the "hasPotentialOwners" element
     */
    void unsetHasPotentialOwners();
    
    /**
     * Gets the "startByExists" element
     */
    boolean getStartByExists();
    
    /**
     * Gets (as xml) the "startByExists" element
     */
    org.apache.xmlbeans.XmlBoolean xgetStartByExists();
    
    /**
     * True if has "startByExists" element
     */
    boolean isSetStartByExists();
    
    /**
     * Sets the "startByExists" element
     */
    void setStartByExists(boolean startByExists);
    
    /**
     * Sets (as xml) the "startByExists" element
     */
    void xsetStartByExists(org.apache.xmlbeans.XmlBoolean startByExists);
    
    /**
     * Unsets the "startByExists" element
     */
    void unsetStartByExists();
    
    /**
     * Gets the "completeByExists" element
     */
    boolean getCompleteByExists();
    
    /**
     * Gets (as xml) the "completeByExists" element
     */
    org.apache.xmlbeans.XmlBoolean xgetCompleteByExists();
    
    /**
     * True if has "completeByExists" element
     */
    boolean isSetCompleteByExists();
    
    /**
     * Sets the "completeByExists" element
     */
    void setCompleteByExists(boolean completeByExists);
    
    /**
     * Sets (as xml) the "completeByExists" element
     */
    void xsetCompleteByExists(org.apache.xmlbeans.XmlBoolean completeByExists);
    
    /**
     * Unsets the "completeByExists" element
     */
    void unsetCompleteByExists();
    
    /**
     * Gets the "presentationName" element
     */
    java.lang.String getPresentationName();
    
    /**
     * Gets (as xml) the "presentationName" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName xgetPresentationName();
    
    /**
     * True if has "presentationName" element
     */
    boolean isSetPresentationName();
    
    /**
     * Sets the "presentationName" element
     */
    void setPresentationName(java.lang.String presentationName);
    
    /**
     * Sets (as xml) the "presentationName" element
     */
    void xsetPresentationName(com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName presentationName);
    
    /**
     * Unsets the "presentationName" element
     */
    void unsetPresentationName();
    
    /**
     * Gets the "presentationSubject" element
     */
    java.lang.String getPresentationSubject();
    
    /**
     * Gets (as xml) the "presentationSubject" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject xgetPresentationSubject();
    
    /**
     * True if has "presentationSubject" element
     */
    boolean isSetPresentationSubject();
    
    /**
     * Sets the "presentationSubject" element
     */
    void setPresentationSubject(java.lang.String presentationSubject);
    
    /**
     * Sets (as xml) the "presentationSubject" element
     */
    void xsetPresentationSubject(com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject presentationSubject);
    
    /**
     * Unsets the "presentationSubject" element
     */
    void unsetPresentationSubject();
    
    /**
     * Gets the "renderingMethodExists" element
     */
    boolean getRenderingMethodExists();
    
    /**
     * Gets (as xml) the "renderingMethodExists" element
     */
    org.apache.xmlbeans.XmlBoolean xgetRenderingMethodExists();
    
    /**
     * Sets the "renderingMethodExists" element
     */
    void setRenderingMethodExists(boolean renderingMethodExists);
    
    /**
     * Sets (as xml) the "renderingMethodExists" element
     */
    void xsetRenderingMethodExists(org.apache.xmlbeans.XmlBoolean renderingMethodExists);
    
    /**
     * Gets the "hasOutput" element
     */
    boolean getHasOutput();
    
    /**
     * Gets (as xml) the "hasOutput" element
     */
    org.apache.xmlbeans.XmlBoolean xgetHasOutput();
    
    /**
     * True if has "hasOutput" element
     */
    boolean isSetHasOutput();
    
    /**
     * Sets the "hasOutput" element
     */
    void setHasOutput(boolean hasOutput);
    
    /**
     * Sets (as xml) the "hasOutput" element
     */
    void xsetHasOutput(org.apache.xmlbeans.XmlBoolean hasOutput);
    
    /**
     * Unsets the "hasOutput" element
     */
    void unsetHasOutput();
    
    /**
     * Gets the "hasFault" element
     */
    boolean getHasFault();
    
    /**
     * Gets (as xml) the "hasFault" element
     */
    org.apache.xmlbeans.XmlBoolean xgetHasFault();
    
    /**
     * True if has "hasFault" element
     */
    boolean isSetHasFault();
    
    /**
     * Sets the "hasFault" element
     */
    void setHasFault(boolean hasFault);
    
    /**
     * Sets (as xml) the "hasFault" element
     */
    void xsetHasFault(org.apache.xmlbeans.XmlBoolean hasFault);
    
    /**
     * Unsets the "hasFault" element
     */
    void unsetHasFault();
    
    /**
     * Gets the "hasAttachments" element
     */
    boolean getHasAttachments();
    
    /**
     * Gets (as xml) the "hasAttachments" element
     */
    org.apache.xmlbeans.XmlBoolean xgetHasAttachments();
    
    /**
     * True if has "hasAttachments" element
     */
    boolean isSetHasAttachments();
    
    /**
     * Sets the "hasAttachments" element
     */
    void setHasAttachments(boolean hasAttachments);
    
    /**
     * Sets (as xml) the "hasAttachments" element
     */
    void xsetHasAttachments(org.apache.xmlbeans.XmlBoolean hasAttachments);
    
    /**
     * Unsets the "hasAttachments" element
     */
    void unsetHasAttachments();
    
    /**
     * Gets the "hasComments" element
     */
    boolean getHasComments();
    
    /**
     * Gets (as xml) the "hasComments" element
     */
    org.apache.xmlbeans.XmlBoolean xgetHasComments();
    
    /**
     * True if has "hasComments" element
     */
    boolean isSetHasComments();
    
    /**
     * Sets the "hasComments" element
     */
    void setHasComments(boolean hasComments);
    
    /**
     * Sets (as xml) the "hasComments" element
     */
    void xsetHasComments(org.apache.xmlbeans.XmlBoolean hasComments);
    
    /**
     * Unsets the "hasComments" element
     */
    void unsetHasComments();
    
    /**
     * Gets the "escalated" element
     */
    boolean getEscalated();
    
    /**
     * Gets (as xml) the "escalated" element
     */
    org.apache.xmlbeans.XmlBoolean xgetEscalated();
    
    /**
     * True if has "escalated" element
     */
    boolean isSetEscalated();
    
    /**
     * Sets the "escalated" element
     */
    void setEscalated(boolean escalated);
    
    /**
     * Sets (as xml) the "escalated" element
     */
    void xsetEscalated(org.apache.xmlbeans.XmlBoolean escalated);
    
    /**
     * Unsets the "escalated" element
     */
    void unsetEscalated();
    
    /**
     * Gets the "primarySearchBy" element
     */
    java.lang.String getPrimarySearchBy();
    
    /**
     * Gets (as xml) the "primarySearchBy" element
     */
    org.apache.xmlbeans.XmlString xgetPrimarySearchBy();
    
    /**
     * True if has "primarySearchBy" element
     */
    boolean isSetPrimarySearchBy();
    
    /**
     * Sets the "primarySearchBy" element
     */
    void setPrimarySearchBy(java.lang.String primarySearchBy);
    
    /**
     * Sets (as xml) the "primarySearchBy" element
     */
    void xsetPrimarySearchBy(org.apache.xmlbeans.XmlString primarySearchBy);
    
    /**
     * Unsets the "primarySearchBy" element
     */
    void unsetPrimarySearchBy();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty, unattached TTask of this schema type. The type comes from the loader
         * of the current thread's context class loader, while the static type handle was resolved
         * through the class loader of TTask itself. Both loaders must be able to see the same
         * compiled schema, or the cast on the returned object can fail. A null options argument
         * means library defaults.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTask newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.TTask.type, null ); }
        
        /**
         * Same as the no-argument form, but the caller's XmlOptions reach the library unchanged. A
         * null value here behaves like the no-argument form.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTask newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.TTask.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTask parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses a whole XML text as a TTask and casts the result to this interface. Malformed
          // XML or content that cannot be typed as TTask raises XmlException rather than returning
          // null. Parsing alone does not run full schema validation. Call validate() on the result
          // when rules such as the non-negative priority or the required createdOn must hold.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.TTask.type, null ); }
        
        /**
         * String form with options. Pass options here to set parse behaviour, such as line numbers
         * or a substitute document element; with null the call matches the one-argument form.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTask parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.TTask.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTask parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file at the given path. IOException covers an unreadable or
          // missing file; XmlException covers content that is not a well-formed TTask.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.TTask.type, null ); }
        
        /**
         * File form with options; null options behave like the one-argument form.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTask parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.TTask.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTask parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens and reads the URL before parsing, so network or protocol failures surface as
          // IOException. Bad content surfaces as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.TTask.type, null ); }
        
        /**
         * URL form with options; null options behave like the one-argument form.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTask parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.TTask.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTask parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a byte stream, so the character encoding is taken from the XML declaration
          // or byte order mark, not from the platform default. The caller keeps ownership of the
          // stream.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.TTask.type, null ); }
        
        /**
         * InputStream form with options; null options behave like the one-argument form.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTask parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.TTask.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTask parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a character stream that has already been decoded. Any encoding named in
          // the XML declaration does not change how these characters are read.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.TTask.type, null ); }
        
        /**
         * Reader form with options; null options behave like the one-argument form.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTask parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.TTask.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTask parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX reader, starting at the reader's current position. The caller
          // therefore controls which element becomes the TTask.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.TTask.type, null ); }
        
        /**
         * StAX form with options; null options behave like the one-argument form.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTask parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.TTask.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTask parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds a TTask from an existing DOM node. The result is a separate XmlBeans store, so
          // later edits to the DOM are not reflected in it.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.TTask.type, null ); }
        
        /**
         * DOM form with options; null options behave like the one-argument form.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTask parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.TTask.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTask parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from the XmlBeans XMLInputStream abstraction. Stream read failures surface as
          // XMLStreamException, separately from XmlException for content errors.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TTask.type, null ); }
        
        /**
         * XMLInputStream form with options; null options behave like the one-argument form.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTask parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TTask.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the given stream so that events are checked against the TTask type as they are
          // read. Validation errors appear while the wrapper is consumed, not when it is created.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TTask.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with options. Options such as an error listener decide where
          // validation messages go; null uses the library defaults.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TTask.type, options ); }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
