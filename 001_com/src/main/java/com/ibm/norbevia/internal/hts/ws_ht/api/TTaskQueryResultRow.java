package com.ibm.norbevia.internal.hts.ws_ht.api;

/**
 * XMLBeans view of one task query result row. Every field is a repeating element, so each has the
 * same group of accessors: whole-array and indexed get/set, x-prefixed variants that work on
 * XML-typed values, sizeOf, insert, add, insertNew/addNew and remove. Indexed calls take a
 * zero-based position within that one element's sequence. The counts of different elements are
 * never tied together, so a row can hold, for example, two "id" values and no "status". The
 * organisational-entity fields (taskInitiator, taskStakeholders, potentialOwners,
 * businessAdministrators, notificationRecipients) have no plain-value or x-prefixed forms. They
 * are changed only through set, insertNew, addNew and remove.
 */
public interface TTaskQueryResultRow extends org.apache.xmlbeans.XmlObject
{
    /**
     * The schema type is resolved once, when the interface is first initialised, by looking up a
     * compiled type system through this interface's own class loader and then resolving a handle
     * inside it. Both string arguments must match the compiled schema resources on that loader's
     * classpath exactly. If either is renamed or the resources are missing, initialisation fails,
     * and every Factory method fails with it because each one passes this field as the target
     * type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TTaskQueryResultRow.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("ttaskqueryresultrowe9abtype");
    
    /**
     * Gets array of all "id" elements
     */
    java.lang.String[] getIdArray();
    
    /**
     * Gets ith "id" element
     */
    java.lang.String getIdArray(int i);
    
    /**
     * Gets (as xml) array of all "id" elements
     */
    org.apache.xmlbeans.XmlString[] xgetIdArray();
    
    /**
     * Gets (as xml) ith "id" element
     */
    org.apache.xmlbeans.XmlString xgetIdArray(int i);
    
    /**
     * Returns number of "id" element
     */
    int sizeOfIdArray();
    
    /**
     * Sets array of all "id" element
     */
    void setIdArray(java.lang.String[] idArray);
    
    /**
     * Sets ith "id" element
     */
    void setIdArray(int i, java.lang.String id);
    
    /**
     * Sets (as xml) array of all "id" element
     */
    void xsetIdArray(org.apache.xmlbeans.XmlString[] id);
    
    /**
     * Sets (as xml) ith "id" element
     */
    void xsetIdArray(int i, org.apache.xmlbeans.XmlString id);
    
    /**
     * Inserts the value as the ith "id" element
     */
    void insertId(int i, java.lang.String id);
    
    /**
     * Appends the value as the last "id" element
     */
    void addId(java.lang.String id);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "id" element
     */
    org.apache.xmlbeans.XmlString insertNewId(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "id" element
     */
    org.apache.xmlbeans.XmlString addNewId();
    
    /**
     * Removes the ith "id" element
     */
    void removeId(int i);
    
    /**
     * Gets array of all "taskType" elements
     */
    java.lang.String[] getTaskTypeArray();
    
    /**
     * Gets ith "taskType" element
     */
    java.lang.String getTaskTypeArray(int i);
    
    /**
     * Gets (as xml) array of all "taskType" elements
     */
    org.apache.xmlbeans.XmlString[] xgetTaskTypeArray();
    
    /**
     * Gets (as xml) ith "taskType" element
     */
    org.apache.xmlbeans.XmlString xgetTaskTypeArray(int i);
    
    /**
     * Returns number of "taskType" element
     */
    int sizeOfTaskTypeArray();
    
    /**
     * Sets array of all "taskType" element
     */
    void setTaskTypeArray(java.lang.String[] taskTypeArray);
    
    /**
     * Sets ith "taskType" element
     */
    void setTaskTypeArray(int i, java.lang.String taskType);
    
    /**
     * Sets (as xml) array of all "taskType" element
     */
    void xsetTaskTypeArray(org.apache.xmlbeans.XmlString[] taskType);
    
    /**
     * Sets (as xml) ith "taskType" element
     */
    void xsetTaskTypeArray(int i, org.apache.xmlbeans.XmlString taskType);
    
    /**
     * Inserts the value as the ith "taskType" element
     */
    void insertTaskType(int i, java.lang.String taskType);
    
    /**
     * Appends the value as the last "taskType" element
     */
    void addTaskType(java.lang.String taskType);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "taskType" element
     */
    org.apache.xmlbeans.XmlString insertNewTaskType(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "taskType" element
     */
    org.apache.xmlbeans.XmlString addNewTaskType();
    
    /**
     * Removes the ith "taskType" element
     */
    void removeTaskType(int i);
    
    /**
     * Gets array of all "name" elements
     */
    javax.xml.namespace.QName[] getNameArray();
    
    /**
     * Gets ith "name" element
     */
    javax.xml.namespace.QName getNameArray(int i);
    
    /**
     * Gets (as xml) array of all "name" elements
     */
    org.apache.xmlbeans.XmlQName[] xgetNameArray();
    
    /**
     * Gets (as xml) ith "name" element
     */
    org.apache.xmlbeans.XmlQName xgetNameArray(int i);
    
    /**
     * Returns number of "name" element
     */
    int sizeOfNameArray();
    
    /**
     * Sets array of all "name" element
     */
    void setNameArray(javax.xml.namespace.QName[] nameArray);
    
    /**
     * Sets ith "name" element
     */
    void setNameArray(int i, javax.xml.namespace.QName name);
    
    /**
     * Sets (as xml) array of all "name" element
     */
    void xsetNameArray(org.apache.xmlbeans.XmlQName[] name);
    
    /**
     * Sets (as xml) ith "name" element
     */
    void xsetNameArray(int i, org.apache.xmlbeans.XmlQName name);
    
    /**
     * Inserts the value as the ith "name" element
     */
    void insertName(int i, javax.xml.namespace.QName name);
    
    /**
     * Appends the value as the last "name" element
     */
    void addName(javax.xml.namespace.QName name);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "name" element
     */
    org.apache.xmlbeans.XmlQName insertNewName(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "name" element
     */
    org.apache.xmlbeans.XmlQName addNewName();
    
    /**
     * Removes the ith "name" element
     */
    void removeName(int i);
    
    /**
     * Gets array of all "status" elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum[] getStatusArray();
    
    /**
     * Gets ith "status" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum getStatusArray(int i);
    
    /**
     * Gets (as xml) array of all "status" elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TStatus[] xgetStatusArray();
    
    /**
     * Gets (as xml) ith "status" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TStatus xgetStatusArray(int i);
    
    /**
     * Returns number of "status" element
     */
    int sizeOfStatusArray();
    
    /**
     * Sets array of all "status" element
     */
    void setStatusArray(com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum[] statusArray);
    
    /**
     * Sets ith "status" element
     */
    void setStatusArray(int i, com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum status);
    
    /**
     * Sets (as xml) array of all "status" element
     */
    void xsetStatusArray(com.ibm.norbevia.internal.hts.ws_ht.api.TStatus[] status);
    
    /**
     * Sets (as xml) ith "status" element
     */
    void xsetStatusArray(int i, com.ibm.norbevia.internal.hts.ws_ht.api.TStatus status);
    
    /**
     * Inserts the value as the ith "status" element
     */
    void insertStatus(int i, com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum status);
    
    /**
     * Appends the value as the last "status" element
     */
    void addStatus(com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum status);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "status" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TStatus insertNewStatus(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "status" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TStatus addNewStatus();
    
    /**
     * Removes the ith "status" element
     */
    void removeStatus(int i);
    
    /**
     * Gets array of all "priority" elements
     */
    java.math.BigInteger[] getPriorityArray();
    
    /**
     * Gets ith "priority" element
     */
    java.math.BigInteger getPriorityArray(int i);
    
    /**
     * Gets (as xml) array of all "priority" elements
     */
    org.apache.xmlbeans.XmlNonNegativeInteger[] xgetPriorityArray();
    
    /**
     * Gets (as xml) ith "priority" element
     */
    org.apache.xmlbeans.XmlNonNegativeInteger xgetPriorityArray(int i);
    
    /**
     * Returns number of "priority" element
     */
    int sizeOfPriorityArray();
    
    /**
     * Sets array of all "priority" element
     */
    void setPriorityArray(java.math.BigInteger[] priorityArray);
    
    /**
     * Sets ith "priority" element
     */
    void setPriorityArray(int i, java.math.BigInteger priority);
    
    /**
     * Sets (as xml) array of all "priority" element
     */
    void xsetPriorityArray(org.apache.xmlbeans.XmlNonNegativeInteger[] priority);
    
    /**
     * Sets (as xml) ith "priority" element
     */
    void xsetPriorityArray(int i, org.apache.xmlbeans.XmlNonNegativeInteger priority);
    
    /**
     * Inserts the value as the ith "priority" element
     */
    void insertPriority(int i, java.math.BigInteger priority);
    
    /**
     * Appends the value as the last "priority" element
     */
    void addPriority(java.math.BigInteger priority);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "priority" element
     */
    org.apache.xmlbeans.XmlNonNegativeInteger insertNewPriority(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "priority" element
     */
    org.apache.xmlbeans.XmlNonNegativeInteger addNewPriority();
    
    /**
     * Removes the ith "priority" element
     */
    void removePriority(int i);
    
    /**
     * Gets array of all "taskInitiator" elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity[] getTaskInitiatorArray();
    
    /**
     * Gets ith "taskInitiator" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity getTaskInitiatorArray(int i);
    
    /**
     * Returns number of "taskInitiator" element
     */
    int sizeOfTaskInitiatorArray();
    
    /**
     * Sets array of all "taskInitiator" element
     */
    void setTaskInitiatorArray(com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity[] taskInitiatorArray);
    
    /**
     * Sets ith "taskInitiator" element
     */
    void setTaskInitiatorArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity taskInitiator);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "taskInitiator" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity insertNewTaskInitiator(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "taskInitiator" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity addNewTaskInitiator();
    
    /**
     * Removes the ith "taskInitiator" element
     */
    void removeTaskInitiator(int i);
    
    /**
     * Gets array of all "taskStakeholders" elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity[] getTaskStakeholdersArray();
    
    /**
     * Gets ith "taskStakeholders" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity getTaskStakeholdersArray(int i);
    
    /**
     * Returns number of "taskStakeholders" element
     */
    int sizeOfTaskStakeholdersArray();
    
    /**
     * Sets array of all "taskStakeholders" element
     */
    void setTaskStakeholdersArray(com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity[] taskStakeholdersArray);
    
    /**
     * Sets ith "taskStakeholders" element
     */
    void setTaskStakeholdersArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity taskStakeholders);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "taskStakeholders" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity insertNewTaskStakeholders(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "taskStakeholders" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity addNewTaskStakeholders();
    
    /**
     * Removes the ith "taskStakeholders" element
     */
    void removeTaskStakeholders(int i);
    
    /**
     * Gets array of all "potentialOwners" elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity[] getPotentialOwnersArray();
    
    /**
     * Gets ith "potentialOwners" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity getPotentialOwnersArray(int i);
    
    /**
     * Returns number of "potentialOwners" element
     */
    int sizeOfPotentialOwnersArray();
    
    /**
     * Sets array of all "potentialOwners" element
     */
    void setPotentialOwnersArray(com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity[] potentialOwnersArray);
    
    /**
     * Sets ith "potentialOwners" element
     */
    void setPotentialOwnersArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity potentialOwners);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "potentialOwners" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity insertNewPotentialOwners(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "potentialOwners" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity addNewPotentialOwners();
    
    /**
     * Removes the ith "potentialOwners" element
     */
    void removePotentialOwners(int i);
    
    /**
     * Gets array of all "businessAdministrators" elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity[] getBusinessAdministratorsArray();
    
    /**
     * Gets ith "businessAdministrators" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity getBusinessAdministratorsArray(int i);
    
    /**
     * Returns number of "businessAdministrators" element
     */
    int sizeOfBusinessAdministratorsArray();
    
    /**
     * Sets array of all "businessAdministrators" element
     */
    void setBusinessAdministratorsArray(com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity[] businessAdministratorsArray);
    
    /**
     * Sets ith "businessAdministrators" element
     */
    void setBusinessAdministratorsArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity businessAdministrators);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "businessAdministrators" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity insertNewBusinessAdministrators(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "businessAdministrators" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity addNewBusinessAdministrators();
    
    /**
     * Removes the ith "businessAdministrators" element
     */
    void removeBusinessAdministrators(int i);
    
    /**
     * Gets array of all "actualOwner" elements
     */
    java.lang.String[] getActualOwnerArray();
    
    /**
     * Gets ith "actualOwner" element
     */
    java.lang.String getActualOwnerArray(int i);
    
    /**
     * Gets (as xml) array of all "actualOwner" elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.TUser[] xgetActualOwnerArray();
    
    /**
     * Gets (as xml) ith "actualOwner" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TUser xgetActualOwnerArray(int i);
    
    /**
     * Returns number of "actualOwner" element
     */
    int sizeOfActualOwnerArray();
    
    /**
     * Sets array of all "actualOwner" element
     */
    void setActualOwnerArray(java.lang.String[] actualOwnerArray);
    
    /**
     * Sets ith "actualOwner" element
     */
    void setActualOwnerArray(int i, java.lang.String actualOwner);
    
    /**
     * Sets (as xml) array of all "actualOwner" element
     */
    void xsetActualOwnerArray(com.ibm.norbevia.internal.hts.ws_ht.TUser[] actualOwner);
    
    /**
     * Sets (as xml) ith "actualOwner" element
     */
    void xsetActualOwnerArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TUser actualOwner);
    
    /**
     * Inserts the value as the ith "actualOwner" element
     */
    void insertActualOwner(int i, java.lang.String actualOwner);
    
    /**
     * Appends the value as the last "actualOwner" element
     */
    void addActualOwner(java.lang.String actualOwner);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "actualOwner" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TUser insertNewActualOwner(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "actualOwner" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TUser addNewActualOwner();
    
    /**
     * Removes the ith "actualOwner" element
     */
    void removeActualOwner(int i);
    
    /**
     * Gets array of all "notificationRecipients" elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity[] getNotificationRecipientsArray();
    
    /**
     * Gets ith "notificationRecipients" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity getNotificationRecipientsArray(int i);
    
    /**
     * Returns number of "notificationRecipients" element
     */
    int sizeOfNotificationRecipientsArray();
    
    /**
     * Sets array of all "notificationRecipients" element
     */
    void setNotificationRecipientsArray(com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity[] notificationRecipientsArray);
    
    /**
     * Sets ith "notificationRecipients" element
     */
    void setNotificationRecipientsArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity notificationRecipients);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "notificationRecipients" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity insertNewNotificationRecipients(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "notificationRecipients" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity addNewNotificationRecipients();
    
    /**
     * Removes the ith "notificationRecipients" element
     */
    void removeNotificationRecipients(int i);
    
    /**
     * Gets array of all "createdOn" elements
     */
    java.util.Calendar[] getCreatedOnArray();
    
    /**
     * Gets ith "createdOn" element
     */
    java.util.Calendar getCreatedOnArray(int i);
    
    /**
     * Gets (as xml) array of all "createdOn" elements
     */
    org.apache.xmlbeans.XmlDateTime[] xgetCreatedOnArray();
    
    /**
     * Gets (as xml) ith "createdOn" element
     */
    org.apache.xmlbeans.XmlDateTime xgetCreatedOnArray(int i);
    
    /**
     * Returns number of "createdOn" element
     */
    int sizeOfCreatedOnArray();
    
    /**
     * Sets array of all "createdOn" element
     */
    void setCreatedOnArray(java.util.Calendar[] createdOnArray);
    
    /**
     * Sets ith "createdOn" element
     */
    void setCreatedOnArray(int i, java.util.Calendar createdOn);
    
    /**
     * Sets (as xml) array of all "createdOn" element
     */
    void xsetCreatedOnArray(org.apache.xmlbeans.XmlDateTime[] createdOn);
    
    /**
     * Sets (as xml) ith "createdOn" element
     */
    void xsetCreatedOnArray(int i, org.apache.xmlbeans.XmlDateTime createdOn);
    
    /**
     * Inserts the value as the ith "createdOn" element
     */
    void insertCreatedOn(int i, java.util.Calendar createdOn);
    
    /**
     * Appends the value as the last "createdOn" element
     */
    void addCreatedOn(java.util.Calendar createdOn);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "createdOn" element
     */
    org.apache.xmlbeans.XmlDateTime insertNewCreatedOn(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "createdOn" element
     */
    org.apache.xmlbeans.XmlDateTime addNewCreatedOn();
    
    /**
     * Removes the ith "createdOn" element
     */
    void removeCreatedOn(int i);
    
    /**
     * Gets array of all "createdBy" elements
     */
    java.lang.String[] getCreatedByArray();
    
    /**
     * Gets ith "createdBy" element
     */
    java.lang.String getCreatedByArray(int i);
    
    /**
     * Gets (as xml) array of all "createdBy" elements
     */
    org.apache.xmlbeans.XmlString[] xgetCreatedByArray();
    
    /**
     * Gets (as xml) ith "createdBy" element
     */
    org.apache.xmlbeans.XmlString xgetCreatedByArray(int i);
    
    /**
     * Returns number of "createdBy" element
     */
    int sizeOfCreatedByArray();
    
    /**
     * Sets array of all "createdBy" element
     */
    void setCreatedByArray(java.lang.String[] createdByArray);
    
    /**
     * Sets ith "createdBy" element
     */
    void setCreatedByArray(int i, java.lang.String createdBy);
    
    /**
     * Sets (as xml) array of all "createdBy" element
     */
    void xsetCreatedByArray(org.apache.xmlbeans.XmlString[] createdBy);
    
    /**
     * Sets (as xml) ith "createdBy" element
     */
    void xsetCreatedByArray(int i, org.apache.xmlbeans.XmlString createdBy);
    
    /**
     * Inserts the value as the ith "createdBy" element
     */
    void insertCreatedBy(int i, java.lang.String createdBy);
    
    /**
     * Appends the value as the last "createdBy" element
     */
    void addCreatedBy(java.lang.String createdBy);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "createdBy" element
     */
    org.apache.xmlbeans.XmlString insertNewCreatedBy(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "createdBy" element
     */
    org.apache.xmlbeans.XmlString addNewCreatedBy();
    
    /**
     * Removes the ith "createdBy" element
     */
    void removeCreatedBy(int i);
    
    /**
     * Gets array of all "activationTime" elements
     */
    java.util.Calendar[] getActivationTimeArray();
    
    /**
     * Gets ith "activationTime" element
     */
    java.util.Calendar getActivationTimeArray(int i);
    
    /**
     * Gets (as xml) array of all "activationTime" elements
     */
    org.apache.xmlbeans.XmlDateTime[] xgetActivationTimeArray();
    
    /**
     * Gets (as xml) ith "activationTime" element
     */
    org.apache.xmlbeans.XmlDateTime xgetActivationTimeArray(int i);
    
    /**
     * Returns number of "activationTime" element
     */
    int sizeOfActivationTimeArray();
    
    /**
     * Sets array of all "activationTime" element
     */
    void setActivationTimeArray(java.util.Calendar[] activationTimeArray);
    
    /**
     * Sets ith "activationTime" element
     */
    void setActivationTimeArray(int i, java.util.Calendar activationTime);
    
    /**
     * Sets (as xml) array of all "activationTime" element
     */
    void xsetActivationTimeArray(org.apache.xmlbeans.XmlDateTime[] activationTime);
    
    /**
     * Sets (as xml) ith "activationTime" element
     */
    void xsetActivationTimeArray(int i, org.apache.xmlbeans.XmlDateTime activationTime);
    
    /**
     * Inserts the value as the ith "activationTime" element
     */
    void insertActivationTime(int i, java.util.Calendar activationTime);
    
    /**
     * Appends the value as the last "activationTime" element
     */
    void addActivationTime(java.util.Calendar activationTime);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "activationTime" element
     */
    org.apache.xmlbeans.XmlDateTime insertNewActivationTime(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "activationTime" element
     */
    org.apache.xmlbeans.XmlDateTime addNewActivationTime();
    
    /**
     * Removes the ith "activationTime" element
     */
    void removeActivationTime(int i);
    
    /**
     * Gets array of all "expirationTime" elements
     */
    java.util.Calendar[] getExpirationTimeArray();
    
    /**
     * Gets ith "expirationTime" element
     */
    java.util.Calendar getExpirationTimeArray(int i);
    
    /**
     * Gets (as xml) array of all "expirationTime" elements
     */
    org.apache.xmlbeans.XmlDateTime[] xgetExpirationTimeArray();
    
    /**
     * Gets (as xml) ith "expirationTime" element
     */
    org.apache.xmlbeans.XmlDateTime xgetExpirationTimeArray(int i);
    
    /**
     * Returns number of "expirationTime" element
     */
    int sizeOfExpirationTimeArray();
    
    /**
     * Sets array of all "expirationTime" element
     */
    void setExpirationTimeArray(java.util.Calendar[] expirationTimeArray);
    
    /**
     * Sets ith "expirationTime" element
     */
    void setExpirationTimeArray(int i, java.util.Calendar expirationTime);
    
    /**
     * Sets (as xml) array of all "expirationTime" element
     */
    void xsetExpirationTimeArray(org.apache.xmlbeans.XmlDateTime[] expirationTime);
    
    /**
     * Sets (as xml) ith "expirationTime" element
     */
    void xsetExpirationTimeArray(int i, org.apache.xmlbeans.XmlDateTime expirationTime);
    
    /**
     * Inserts the value as the ith "expirationTime" element
     */
    void insertExpirationTime(int i, java.util.Calendar expirationTime);
    
    /**
     * Appends the value as the last "expirationTime" element
     */
    void addExpirationTime(java.util.Calendar expirationTime);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "expirationTime" element
     */
    org.apache.xmlbeans.XmlDateTime insertNewExpirationTime(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "expirationTime" element
     */
    org.apache.xmlbeans.XmlDateTime addNewExpirationTime();
    
    /**
     * Removes the ith "expirationTime" element
     */
    void removeExpirationTime(int i);
    
    /**
     * Gets array of all "isSkipable" elements
     */
    boolean[] getIsSkipableArray();
    
    /**
     * Gets ith "isSkipable" element
     */
    boolean getIsSkipableArray(int i);
    
    /**
     * Gets (as xml) array of all "isSkipable" elements
     */
    org.apache.xmlbeans.XmlBoolean[] xgetIsSkipableArray();
    
    /**
     * Gets (as xml) ith "isSkipable" element
     */
    org.apache.xmlbeans.XmlBoolean xgetIsSkipableArray(int i);
    
    /**
     * Returns number of "isSkipable" element
     */
    int sizeOfIsSkipableArray();
    
    /**
     * Sets array of all "isSkipable" element
     */
    void setIsSkipableArray(boolean[] isSkipableArray);
    
    /**
     * Sets ith "isSkipable" element
     */
    void setIsSkipableArray(int i, boolean isSkipable);
    
    /**
     * Sets (as xml) array of all "isSkipable" element
     */
    void xsetIsSkipableArray(org.apache.xmlbeans.XmlBoolean[] isSkipable);
    
    /**
     * Sets (as xml) ith "isSkipable" element
     */
    void xsetIsSkipableArray(int i, org.apache.xmlbeans.XmlBoolean isSkipable);
    
    /**
     * Inserts the value as the ith "isSkipable" element
     */
    void insertIsSkipable(int i, boolean isSkipable);
    
    /**
     * Appends the value as the last "isSkipable" element
     */
    void addIsSkipable(boolean isSkipable);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "isSkipable" element
     */
    org.apache.xmlbeans.XmlBoolean insertNewIsSkipable(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "isSkipable" element
     */
    org.apache.xmlbeans.XmlBoolean addNewIsSkipable();
    
    /**
     * Removes the ith "isSkipable" element
     */
    void removeIsSkipable(int i);
    
    /**
     * Gets array of all "hasPotentialOwners" elements
     */
    boolean[] getHasPotentialOwnersArray();
    
    /**
     * Gets ith "hasPotentialOwners" element
     */
    boolean getHasPotentialOwnersArray(int i);
    
    /**
     * Gets (as xml) array of all "hasPotentialOwners" elements
     */
    org.apache.xmlbeans.XmlBoolean[] xgetHasPotentialOwnersArray();
    
    /**
     * Gets (as xml) ith "hasPotentialOwners" element
     */
    org.apache.xmlbeans.XmlBoolean xgetHasPotentialOwnersArray(int i);
    
    /**
     * Returns number of "hasPotentialOwners" element
     */
    int sizeOfHasPotentialOwnersArray();
    
    /**
     * Sets array of all "hasPotentialOwners" element
     */
    void setHasPotentialOwnersArray(boolean[] hasPotentialOwnersArray);
    
    /**
     * Sets ith "hasPotentialOwners" element
     */
    void setHasPotentialOwnersArray(int i, boolean hasPotentialOwners);
    
    /**
     * Sets (as xml) array of all "hasPotentialOwners" element
     */
    void xsetHasPotentialOwnersArray(org.apache.xmlbeans.XmlBoolean[] hasPotentialOwners);
    
    /**
     * Sets (as xml) ith "hasPotentialOwners" element
     */
    void xsetHasPotentialOwnersArray(int i, org.apache.xmlbeans.XmlBoolean hasPotentialOwners);
    
    /**
     * Inserts the value as the ith "hasPotentialOwners" element
     */
    void insertHasPotentialOwners(int i, boolean hasPotentialOwners);
    
    /**
     * Appends the value as the last "hasPotentialOwners" element
     */
    void addHasPotentialOwners(boolean hasPotentialOwners);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "hasPotentialOwners" element
     */
    org.apache.xmlbeans.XmlBoolean insertNewHasPotentialOwners(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "hasPotentialOwners" element
     */
    org.apache.xmlbeans.XmlBoolean addNewHasPotentialOwners();
    
    /**
     * Removes the ith "hasPotentialOwners" element
     */
    void removeHasPotentialOwners(int i);
    
    /**
     * Gets array of all "startByExists" elements
     */
    boolean[] getStartByExistsArray();
    
    /**
     * Gets ith "startByExists" element
     */
    boolean getStartByExistsArray(int i);
    
    /**
     * Gets (as xml) array of all "startByExists" elements
     */
    org.apache.xmlbeans.XmlBoolean[] xgetStartByExistsArray();
    
    /**
     * Gets (as xml) ith "startByExists" element
     */
    org.apache.xmlbeans.XmlBoolean xgetStartByExistsArray(int i);
    
    /**
     * Returns number of "startByExists" element
     */
    int sizeOfStartByExistsArray();
    
    /**
     * Sets array of all "startByExists" element
     */
    void setStartByExistsArray(boolean[] startByExistsArray);
    
    /**
     * Sets ith "startByExists" element
     */
    void setStartByExistsArray(int i, boolean startByExists);
    
    /**
     * Sets (as xml) array of all "startByExists" element
     */
    void xsetStartByExistsArray(org.apache.xmlbeans.XmlBoolean[] startByExists);
    
    /**
     * Sets (as xml) ith "startByExists" element
     */
    void xsetStartByExistsArray(int i, org.apache.xmlbeans.XmlBoolean startByExists);
    
    /**
     * Inserts the value as the ith "startByExists" element
     */
    void insertStartByExists(int i, boolean startByExists);
    
    /**
     * Appends the value as the last "startByExists" element
     */
    void addStartByExists(boolean startByExists);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "startByExists" element
     */
    org.apache.xmlbeans.XmlBoolean insertNewStartByExists(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "startByExists" element
     */
    org.apache.xmlbeans.XmlBoolean addNewStartByExists();
    
    /**
     * Removes the ith "startByExists" element
     */
    void removeStartByExists(int i);
    
    /**
     * Gets array of all "completeByExists" elements
     */
    boolean[] getCompleteByExistsArray();
    
    /**
     * Gets ith "completeByExists" element
     */
    boolean getCompleteByExistsArray(int i);
    
    /**
     * Gets (as xml) array of all "completeByExists" elements
     */
    org.apache.xmlbeans.XmlBoolean[] xgetCompleteByExistsArray();
    
    /**
     * Gets (as xml) ith "completeByExists" element
     */
    org.apache.xmlbeans.XmlBoolean xgetCompleteByExistsArray(int i);
    
    /**
     * Returns number of "completeByExists" element
     */
    int sizeOfCompleteByExistsArray();
    
    /**
     * Sets array of all "completeByExists" element
     */
    void setCompleteByExistsArray(boolean[] completeByExistsArray);
    
    /**
     * Sets ith "completeByExists" element
     */
    void setCompleteByExistsArray(int i, boolean completeByExists);
    
    /**
     * Sets (as xml) array of all "completeByExists" element
     */
    void xsetCompleteByExistsArray(org.apache.xmlbeans.XmlBoolean[] completeByExists);
    
    /**
     * Sets (as xml) ith "completeByExists" element
     */
    void xsetCompleteByExistsArray(int i, org.apache.xmlbeans.XmlBoolean completeByExists);
    
    /**
     * Inserts the value as the ith "completeByExists" element
     */
    void insertCompleteByExists(int i, boolean completeByExists);
    
    /**
     * Appends the value as the last "completeByExists" element
     */
    void addCompleteByExists(boolean completeByExists);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "completeByExists" element
     */
    org.apache.xmlbeans.XmlBoolean insertNewCompleteByExists(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "completeByExists" element
     */
    org.apache.xmlbeans.XmlBoolean addNewCompleteByExists();
    
    /**
     * Removes the ith "completeByExists" element
     */
    void removeCompleteByExists(int i);
    
    /**
     * Gets array of all "presentationName" elements
     */
    java.lang.String[] getPresentationNameArray();
    
    /**
     * Gets ith "presentationName" element
     */
    java.lang.String getPresentationNameArray(int i);
    
    /**
     * Gets (as xml) array of all "presentationName" elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName[] xgetPresentationNameArray();
    
    /**
     * Gets (as xml) ith "presentationName" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName xgetPresentationNameArray(int i);
    
    /**
     * Returns number of "presentationName" element
     */
    int sizeOfPresentationNameArray();
    
    /**
     * Sets array of all "presentationName" element
     */
    void setPresentationNameArray(java.lang.String[] presentationNameArray);
    
    /**
     * Sets ith "presentationName" element
     */
    void setPresentationNameArray(int i, java.lang.String presentationName);
    
    /**
     * Sets (as xml) array of all "presentationName" element
     */
    void xsetPresentationNameArray(com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName[] presentationName);
    
    /**
     * Sets (as xml) ith "presentationName" element
     */
    void xsetPresentationNameArray(int i, com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName presentationName);
    
    /**
     * Inserts the value as the ith "presentationName" element
     */
    void insertPresentationName(int i, java.lang.String presentationName);
    
    /**
     * Appends the value as the last "presentationName" element
     */
    void addPresentationName(java.lang.String presentationName);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "presentationName" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName insertNewPresentationName(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "presentationName" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName addNewPresentationName();
    
    /**
     * Removes the ith "presentationName" element
     */
    void removePresentationName(int i);
    
    /**
     * Gets array of all "presentationSubject" elements
     */
    java.lang.String[] getPresentationSubjectArray();
    
    /**
     * Gets ith "presentationSubject" element
     */
    java.lang.String getPresentationSubjectArray(int i);
    
    /**
     * Gets (as xml) array of all "presentationSubject" elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject[] xgetPresentationSubjectArray();
    
    /**
     * Gets (as xml) ith "presentationSubject" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject xgetPresentationSubjectArray(int i);
    
    /**
     * Returns number of "presentationSubject" element
     */
    int sizeOfPresentationSubjectArray();
    
    /**
     * Sets array of all "presentationSubject" element
     */
    void setPresentationSubjectArray(java.lang.String[] presentationSubjectArray);
    
    /**
     * Sets ith "presentationSubject" element
     */
    void setPresentationSubjectArray(int i, java.lang.String presentationSubject);
    
    /**
     * Sets (as xml) array of all "presentationSubject" element
     */
    void xsetPresentationSubjectArray(com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject[] presentationSubject);
    
    /**
     * Sets (as xml) ith "presentationSubject" element
     */
    void xsetPresentationSubjectArray(int i, com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject presentationSubject);
    
    /**
     * Inserts the value as the ith "presentationSubject" element
     */
    void insertPresentationSubject(int i, java.lang.String presentationSubject);
    
    /**
     * Appends the value as the last "presentationSubject" element
     */
    void addPresentationSubject(java.lang.String presentationSubject);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "presentationSubject" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject insertNewPresentationSubject(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "presentationSubject" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject addNewPresentationSubject();
    
    /**
     * Removes the ith "presentationSubject" element
     */
    void removePresentationSubject(int i);
    
    /**
     * Gets array of all "presentationDescription" elements
     */
    java.lang.String[] getPresentationDescriptionArray();
    
    /**
     * Gets ith "presentationDescription" element
     */
    java.lang.String getPresentationDescriptionArray(int i);
    
    /**
     * Gets (as xml) array of all "presentationDescription" elements
     */
    org.apache.xmlbeans.XmlString[] xgetPresentationDescriptionArray();
    
    /**
     * Gets (as xml) ith "presentationDescription" element
     */
    org.apache.xmlbeans.XmlString xgetPresentationDescriptionArray(int i);
    
    /**
     * Returns number of "presentationDescription" element
     */
    int sizeOfPresentationDescriptionArray();
    
    /**
     * Sets array of all "presentationDescription" element
     */
    void setPresentationDescriptionArray(java.lang.String[] presentationDescriptionArray);
    
    /**
     * Sets ith "presentationDescription" element
     */
    void setPresentationDescriptionArray(int i, java.lang.String presentationDescription);
    
    /**
     * Sets (as xml) array of all "presentationDescription" element
     */
    void xsetPresentationDescriptionArray(org.apache.xmlbeans.XmlString[] presentationDescription);
    
    /**
     * Sets (as xml) ith "presentationDescription" element
     */
    void xsetPresentationDescriptionArray(int i, org.apache.xmlbeans.XmlString presentationDescription);
    
    /**
     * Inserts the value as the ith "presentationDescription" element
     */
    void insertPresentationDescription(int i, java.lang.String presentationDescription);
    
    /**
     * Appends the value as the last "presentationDescription" element
     */
    void addPresentationDescription(java.lang.String presentationDescription);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "presentationDescription" element
     */
    org.apache.xmlbeans.XmlString insertNewPresentationDescription(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "presentationDescription" element
     */
    org.apache.xmlbeans.XmlString addNewPresentationDescription();
    
    /**
     * Removes the ith "presentationDescription" element
     */
    void removePresentationDescription(int i);
    
    /**
     * Gets array of all "renderingMethodExists" elements
     */
    boolean[] getRenderingMethodExistsArray();
    
    /**
     * Gets ith "renderingMethodExists" element
     */
    boolean getRenderingMethodExistsArray(int i);
    
    /**
     * Gets (as xml) array of all "renderingMethodExists" elements
     */
    org.apache.xmlbeans.XmlBoolean[] xgetRenderingMethodExistsArray();
    
    /**
     * Gets (as xml) ith "renderingMethodExists" element
     */
    org.apache.xmlbeans.XmlBoolean xgetRenderingMethodExistsArray(int i);
    
    /**
     * Returns number of "renderingMethodExists" element
     */
    int sizeOfRenderingMethodExistsArray();
    
    /**
     * Sets array of all "renderingMethodExists" element
     */
    void setRenderingMethodExistsArray(boolean[] renderingMethodExistsArray);
    
    /**
     * Sets ith "renderingMethodExists" element
     */
    void setRenderingMethodExistsArray(int i, boolean renderingMethodExists);
    
    /**
     * Sets (as xml) array of all "renderingMethodExists" element
     */
    void xsetRenderingMethodExistsArray(org.apache.xmlbeans.XmlBoolean[] renderingMethodExists);
    
    /**
     * Sets (as xml) ith "renderingMethodExists" element
     */
    void xsetRenderingMethodExistsArray(int i, org.apache.xmlbeans.XmlBoolean renderingMethodExists);
    
    /**
     * Inserts the value as the ith "renderingMethodExists" element
     */
    void insertRenderingMethodExists(int i, boolean renderingMethodExists);
    
    /**
     * Appends the value as the last "renderingMethodExists" element
     */
    void addRenderingMethodExists(boolean renderingMethodExists);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "renderingMethodExists" element
     */
    org.apache.xmlbeans.XmlBoolean insertNewRenderingMethodExists(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "renderingMethodExists" element
     */
    org.apache.xmlbeans.XmlBoolean addNewRenderingMethodExists();
    
    /**
     * Removes the ith "renderingMethodExists" element
     */
    void removeRenderingMethodExists(int i);
    
    /**
     * Gets array of all "hasOutput" elements
     */
    boolean[] getHasOutputArray();
    
    /**
     * Gets ith "hasOutput" element
     */
    boolean getHasOutputArray(int i);
    
    /**
     * Gets (as xml) array of all "hasOutput" elements
     */
    org.apache.xmlbeans.XmlBoolean[] xgetHasOutputArray();
    
    /**
     * Gets (as xml) ith "hasOutput" element
     */
    org.apache.xmlbeans.XmlBoolean xgetHasOutputArray(int i);
    
    /**
     * Returns number of "hasOutput" element
     */
    int sizeOfHasOutputArray();
    
    /**
     * Sets array of all "hasOutput" element
     */
    void setHasOutputArray(boolean[] hasOutputArray);
    
    /**
     * Sets ith "hasOutput" element
     */
    void setHasOutputArray(int i, boolean hasOutput);
    
    /**
     * Sets (as xml) array of all "hasOutput" element
     */
    void xsetHasOutputArray(org.apache.xmlbeans.XmlBoolean[] hasOutput);
    
    /**
     * Sets (as xml) ith "hasOutput" element
     */
    void xsetHasOutputArray(int i, org.apache.xmlbeans.XmlBoolean hasOutput);
    
    /**
     * Inserts the value as the ith "hasOutput" element
     */
    void insertHasOutput(int i, boolean hasOutput);
    
    /**
     * Appends the value as the last "hasOutput" element
     */
    void addHasOutput(boolean hasOutput);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "hasOutput" element
     */
    org.apache.xmlbeans.XmlBoolean insertNewHasOutput(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "hasOutput" element
     */
    org.apache.xmlbeans.XmlBoolean addNewHasOutput();
    
    /**
     * Removes the ith "hasOutput" element
     */
    void removeHasOutput(int i);
    
    /**
     * Gets array of all "hasFault" elements
     */
    boolean[] getHasFaultArray();
    
    /**
     * Gets ith "hasFault" element
     */
    boolean getHasFaultArray(int i);
    
    /**
     * Gets (as xml) array of all "hasFault" elements
     */
    org.apache.xmlbeans.XmlBoolean[] xgetHasFaultArray();
    
    /**
     * Gets (as xml) ith "hasFault" element
     */
    org.apache.xmlbeans.XmlBoolean xgetHasFaultArray(int i);
    
    /**
     * Returns number of "hasFault" element
     */
    int sizeOfHasFaultArray();
    
    /**
     * Sets array of all "hasFault" element
     */
    void setHasFaultArray(boolean[] hasFaultArray);
    
    /**
     * Sets ith "hasFault" element
     */
    void setHasFaultArray(int i, boolean hasFault);
    
    /**
     * Sets (as xml) array of all "hasFault" element
     */
    void xsetHasFaultArray(org.apache.xmlbeans.XmlBoolean[] hasFault);
    
    /**
     * Sets (as xml) ith "hasFault" element
     */
    void xsetHasFaultArray(int i, org.apache.xmlbeans.XmlBoolean hasFault);
    
    /**
     * Inserts the value as the ith "hasFault" element
     */
    void insertHasFault(int i, boolean hasFault);
    
    /**
     * Appends the value as the last "hasFault" element
     */
    void addHasFault(boolean hasFault);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "hasFault" element
     */
    org.apache.xmlbeans.XmlBoolean insertNewHasFault(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "hasFault" element
     */
    org.apache.xmlbeans.XmlBoolean addNewHasFault();
    
    /**
     * Removes the ith "hasFault" element
     */
    void removeHasFault(int i);
    
    /**
     * Gets array of all "hasAttachments" elements
     */
    boolean[] getHasAttachmentsArray();
    
    /**
     * Gets ith "hasAttachments" element
     */
    boolean getHasAttachmentsArray(int i);
    
    /**
     * Gets (as xml) array of all "hasAttachments" elements
     */
    org.apache.xmlbeans.XmlBoolean[] xgetHasAttachmentsArray();
    
    /**
     * Gets (as xml) ith "hasAttachments" element
     */
    org.apache.xmlbeans.XmlBoolean xgetHasAttachmentsArray(int i);
    
    /**
     * Returns number of "hasAttachments" element
     */
    int sizeOfHasAttachmentsArray();
    
    /**
     * Sets array of all "hasAttachments" element
     */
    void setHasAttachmentsArray(boolean[] hasAttachmentsArray);
    
    /**
     * Sets ith "hasAttachments" element
     */
    void setHasAttachmentsArray(int i, boolean hasAttachments);
    
    /**
     * Sets (as xml) array of all "hasAttachments" element
     */
    void xsetHasAttachmentsArray(org.apache.xmlbeans.XmlBoolean[] hasAttachments);
    
    /**
     * Sets (as xml) ith "hasAttachments" element
     */
    void xsetHasAttachmentsArray(int i, org.apache.xmlbeans.XmlBoolean hasAttachments);
    
    /**
     * Inserts the value as the ith "hasAttachments" element
     */
    void insertHasAttachments(int i, boolean hasAttachments);
    
    /**
     * Appends the value as the last "hasAttachments" element
     */
    void addHasAttachments(boolean hasAttachments);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "hasAttachments" element
     */
    org.apache.xmlbeans.XmlBoolean insertNewHasAttachments(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "hasAttachments" element
     */
    org.apache.xmlbeans.XmlBoolean addNewHasAttachments();
    
    /**
     * Removes the ith "hasAttachments" element
     */
    void removeHasAttachments(int i);
    
    /**
     * Gets array of all "hasComments" elements
     */
    boolean[] getHasCommentsArray();
    
    /**
     * Gets ith "hasComments" element
     */
    boolean getHasCommentsArray(int i);
    
    /**
     * Gets (as xml) array of all "hasComments" elements
     */
    org.apache.xmlbeans.XmlBoolean[] xgetHasCommentsArray();
    
    /**
     * Gets (as xml) ith "hasComments" element
     */
    org.apache.xmlbeans.XmlBoolean xgetHasCommentsArray(int i);
    
    /**
     * Returns number of "hasComments" element
     */
    int sizeOfHasCommentsArray();
    
    /**
     * Sets array of all "hasComments" element
     */
    void setHasCommentsArray(boolean[] hasCommentsArray);
    
    /**
     * Sets ith "hasComments" element
     */
    void setHasCommentsArray(int i, boolean hasComments);
    
    /**
     * Sets (as xml) array of all "hasComments" element
     */
    void xsetHasCommentsArray(org.apache.xmlbeans.XmlBoolean[] hasComments);
    
    /**
     * Sets (as xml) ith "hasComments" element
     */
    void xsetHasCommentsArray(int i, org.apache.xmlbeans.XmlBoolean hasComments);
    
    /**
     * Inserts the value as the ith "hasComments" element
     */
    void insertHasComments(int i, boolean hasComments);
    
    /**
     * Appends the value as the last "hasComments" element
     */
    void addHasComments(boolean hasComments);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "hasComments" element
     */
    org.apache.xmlbeans.XmlBoolean insertNewHasComments(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "hasComments" element
     */
    org.apache.xmlbeans.XmlBoolean addNewHasComments();
    
    /**
     * Removes the ith "hasComments" element
     */
    void removeHasComments(int i);
    
    /**
     * Gets array of all "escalated" elements
     */
    boolean[] getEscalatedArray();
    
    /**
     * Gets ith "escalated" element
     */
    boolean getEscalatedArray(int i);
    
    /**
     * Gets (as xml) array of all "escalated" elements
     */
    org.apache.xmlbeans.XmlBoolean[] xgetEscalatedArray();
    
    /**
     * Gets (as xml) ith "escalated" element
     */
    org.apache.xmlbeans.XmlBoolean xgetEscalatedArray(int i);
    
    /**
     * Returns number of "escalated" element
     */
    int sizeOfEscalatedArray();
    
    /**
     * Sets array of all "escalated" element
     */
    void setEscalatedArray(boolean[] escalatedArray);
    
    /**
     * Sets ith "escalated" element
     */
    void setEscalatedArray(int i, boolean escalated);
    
    /**
     * Sets (as xml) array of all "escalated" element
     */
    void xsetEscalatedArray(org.apache.xmlbeans.XmlBoolean[] escalated);
    
    /**
     * Sets (as xml) ith "escalated" element
     */
    void xsetEscalatedArray(int i, org.apache.xmlbeans.XmlBoolean escalated);
    
    /**
     * Inserts the value as the ith "escalated" element
     */
    void insertEscalated(int i, boolean escalated);
    
    /**
     * Appends the value as the last "escalated" element
     */
    void addEscalated(boolean escalated);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "escalated" element
     */
    org.apache.xmlbeans.XmlBoolean insertNewEscalated(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "escalated" element
     */
    org.apache.xmlbeans.XmlBoolean addNewEscalated();
    
    /**
     * Removes the ith "escalated" element
     */
    void removeEscalated(int i);
    
    /**
     * Gets array of all "primarySearchBy" elements
     */
    java.lang.String[] getPrimarySearchByArray();
    
    /**
     * Gets ith "primarySearchBy" element
     */
    java.lang.String getPrimarySearchByArray(int i);
    
    /**
     * Gets (as xml) array of all "primarySearchBy" elements
     */
    org.apache.xmlbeans.XmlString[] xgetPrimarySearchByArray();
    
    /**
     * Gets (as xml) ith "primarySearchBy" element
     */
    org.apache.xmlbeans.XmlString xgetPrimarySearchByArray(int i);
    
    /**
     * Returns number of "primarySearchBy" element
     */
    int sizeOfPrimarySearchByArray();
    
    /**
     * Sets array of all "primarySearchBy" element
     */
    void setPrimarySearchByArray(java.lang.String[] primarySearchByArray);
    
    /**
     * Sets ith "primarySearchBy" element
     */
    void setPrimarySearchByArray(int i, java.lang.String primarySearchBy);
    
    /**
     * Sets (as xml) array of all "primarySearchBy" element
     */
    void xsetPrimarySearchByArray(org.apache.xmlbeans.XmlString[] primarySearchBy);
    
    /**
     * Sets (as xml) ith "primarySearchBy" element
     */
    void xsetPrimarySearchByArray(int i, org.apache.xmlbeans.XmlString primarySearchBy);
    
    /**
     * Inserts the value as the ith "primarySearchBy" element
     */
    void insertPrimarySearchBy(int i, java.lang.String primarySearchBy);
    
    /**
     * Appends the value as the last "primarySearchBy" element
     */
    void addPrimarySearchBy(java.lang.String primarySearchBy);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "primarySearchBy" element
     */
    org.apache.xmlbeans.XmlString insertNewPrimarySearchBy(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "primarySearchBy" element
     */
    org.apache.xmlbeans.XmlString addNewPrimarySearchBy();
    
    /**
     * Removes the ith "primarySearchBy" element
     */
    void removePrimarySearchBy(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns a new, empty row with no child elements, so every sizeOf method returns zero
         * until values are added.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow newInstance() {
          // The result is created through the context type loader rather than a fixed loader, so
          // which loader applies depends on the calling thread's context. The cast holds only if
          // that loader maps this type to this interface.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow.type, null );
        }
        
        /**
         * Same as the no-argument form, but passes the caller's options to the type loader. A null
         * options value is what the no-argument form passes itself.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow newInstance(org.apache.xmlbeans.XmlOptions options) {
          // The options are passed on unchanged. Their effect depends on the type loader, not on
          // this class.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string against this row type. Malformed XML or content the loader
          // rejects for this type is reported as XmlException, not as a null result.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow.type, null );
        }
        
        /**
         * Same parse as the single-argument form, with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // The options are passed straight to the context type loader.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the whole file as a row document. I/O problems surface as IOException and parse
          // problems as XmlException, so callers have to handle both.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow.type, null );
        }
        
        /**
         * File parse with caller-supplied options, otherwise the same as the form above.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The options are passed straight to the context type loader together with the file.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens and reads the URL through the type loader. Any network or access failure appears
          // as IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow.type, null );
        }
        
        /**
         * URL parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The options are passed straight to the context type loader together with the URL.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from the stream. These methods do not open the stream, and nothing here closes
          // it, so the caller keeps ownership of it.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow.type, null );
        }
        
        /**
         * Stream parse with caller-supplied options. Ownership of the stream stays with the
         * caller.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The options are passed straight to the context type loader together with the stream.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a character reader, so the character decoding has already been done by
          // whoever built the reader. The reader is not closed here.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow.type, null );
        }
        
        /**
         * Reader parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The options are passed straight to the context type loader together with the reader.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow.type, options );
        }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX reader, starting from the reader's current position. This form
          // declares only XmlException, not IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow.type, null );
        }
        
        /**
         * StAX parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // The options are passed straight to the context type loader together with the StAX
          // reader.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds a row from an existing DOM node. The node must hold content the loader accepts
          // for this type, or XmlException is thrown.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow.type, null );
        }
        
        /**
         * DOM parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // The options are passed straight to the context type loader together with the node.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow.type, options );
        }
        
        /**
         * Parses from the XMLBeans XMLInputStream type. Stream errors of that type are declared
         * separately from XmlException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The options argument is null here, the same as in the other single-argument parse
          // methods.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow.type, null );
        }
        
        /**
         * XMLInputStream parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The options are passed straight to the context type loader together with the input
          // stream.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow.type, options );
        }
        
        /**
         * Wraps the given input stream so that it is checked against this row type as it is read.
         * No row object is produced; the caller reads the returned stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The validation target is the type field above, so the check follows whatever schema
          // that handle resolves to.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow.type, null );
        }
        
        /**
         * Validating wrapper with caller-supplied options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The options are passed straight to the context type loader together with the input
          // stream.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow.type, options );
        }
        
        /**
         * The private constructor keeps Factory as a holder of static methods only, so it cannot
         * be instantiated or subclassed from outside.
         */
        private Factory() { } // No instance of this class allowed
    }
}
