/*
 * XML Type:  PlanningTask
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1
 * Java type: com.ibm.norbevia.internal.hts._1.PlanningTask
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts._1.impl;
/**
 * An XML PlanningTask(@http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1).
 *
 * This is a complex type.
 */
public class PlanningTaskImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts._1.PlanningTask
{
    /**
     * Java serialization compares this fixed value rather than one computed from the class
     * members.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type handed to the superclass decides which Java types the store creates for each
     * child and attribute. The casts in the accessors below rely on that.
     */
    public PlanningTaskImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Every child element name carries the schema namespace, so an unqualified taskIconPath
     * element in the store would not match any of these lookups.
     */
    private static final javax.xml.namespace.QName TASKICONPATH$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "taskIconPath");
    private static final javax.xml.namespace.QName SUBJECT$2 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "subject");
    private static final javax.xml.namespace.QName DESCRIPTION$4 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "description");
    private static final javax.xml.namespace.QName CONTEXTURL$6 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "contextURL");
    /**
     * priority is read and written as a BigInteger, and its typed form is XmlNonNegativeInteger.
     */
    private static final javax.xml.namespace.QName PRIORITY$8 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "priority");
    /**
     * activationTime and expirationTime, like completeUntil and startUntil, are exchanged as
     * Calendar values through XmlDateTime.
     */
    private static final javax.xml.namespace.QName ACTIVATIONTIME$10 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "activationTime");
    private static final javax.xml.namespace.QName EXPIRATIONTIME$12 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "expirationTime");
    private static final javax.xml.namespace.QName PEOPLEASSIGNMENTS$14 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "peopleAssignments");
    private static final javax.xml.namespace.QName APPLICATION$16 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "application");
    private static final javax.xml.namespace.QName DEADLINES$18 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "deadlines");
    /**
     * completeFor and startFor hold durations as GDuration, in contrast to the two Until names,
     * which hold points in time as Calendar.
     */
    private static final javax.xml.namespace.QName COMPLETEFOR$20 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "completeFor");
    private static final javax.xml.namespace.QName COMPLETEUNTIL$22 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "completeUntil");
    private static final javax.xml.namespace.QName STARTFOR$24 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "startFor");
    private static final javax.xml.namespace.QName STARTUNTIL$26 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "startUntil");
    private static final javax.xml.namespace.QName RECORDREADRECEIPT$28 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "recordReadReceipt");
    /**
     * The ten names from notifyOnCreation through comments all map to SubscriptionEventState enum
     * values in their accessors, with the same get, xget, isSet, set, xset and unset shape.
     */
    private static final javax.xml.namespace.QName NOTIFYONCREATION$30 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "notifyOnCreation");
    private static final javax.xml.namespace.QName NOTIFYNOTCOMPLETED$32 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "notifyNotCompleted");
    private static final javax.xml.namespace.QName NOTIFYNOTSTARTED$34 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "notifyNotStarted");
    private static final javax.xml.namespace.QName STATECHANGESTARTED$36 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "stateChangeStarted");
    private static final javax.xml.namespace.QName STATECHANGEOWNER$38 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "stateChangeOwner");
    private static final javax.xml.namespace.QName STATECHANGESUSPENDED$40 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "stateChangeSuspended");
    private static final javax.xml.namespace.QName STATECHANGECOMPLETED$42 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "stateChangeCompleted");
    private static final javax.xml.namespace.QName STATECHANGEFAILED$44 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "stateChangeFailed");
    private static final javax.xml.namespace.QName STATECHANGECANCELLED$46 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "stateChangeCancelled");
    private static final javax.xml.namespace.QName COMMENTS$48 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "comments");
    /**
     * name and id use the empty namespace URI and are reached through the attribute store calls,
     * unlike the elements above, which use the element calls with an index.
     */
    private static final javax.xml.namespace.QName NAME$50 = 
        new javax.xml.namespace.QName("", "name");
    private static final javax.xml.namespace.QName ID$52 = 
        new javax.xml.namespace.QName("", "id");
    
    
    /**
     * Gets the "taskIconPath" element
     */
    public java.lang.String getTaskIconPath()
    {
        // Reads lock the monitor shared by the whole document. A setter on another thread
        // therefore cannot replace the element between the lookup and the string conversion.
        synchronized (monitor())
        {
            // Throws if this PlanningTask has been detached from its document, before any store
            // access happens.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 selects the first taskIconPath child. Every accessor of this class reads or
            // writes only that one.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TASKICONPATH$0, 0);
            if (target == null)
            {
                // A missing element gives null, while an empty taskIconPath element gives an empty
                // string, so the two cases stay distinct.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "taskIconPath" element
     */
    public org.apache.xmlbeans.XmlString xgetTaskIconPath()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TASKICONPATH$0, 0);
            // There is no isSet or unset for taskIconPath, so a null from here is the way to test
            // presence. A non-null result is the live element, and changes to it edit the
            // document.
            return target;
        }
    }
    
    /**
     * Sets the "taskIconPath" element
     */
    public void setTaskIconPath(java.lang.String taskIconPath)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Lookup and creation share one lock: the first call appends the element and later
            // calls only rewrite its text, so this setter never adds a second taskIconPath.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TASKICONPATH$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TASKICONPATH$0);
            }
            target.setStringValue(taskIconPath);
        }
    }
    
    /**
     * Sets (as xml) the "taskIconPath" element
     */
    public void xsetTaskIconPath(org.apache.xmlbeans.XmlString taskIconPath)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TASKICONPATH$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(TASKICONPATH$0);
            }
            // Copies the value of the given XmlString into the stored element. The argument does
            // not become part of this document, so later changes to it are not seen here.
            target.set(taskIconPath);
        }
    }
    
    /**
     * Gets the "subject" element
     */
    public java.lang.String getSubject()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SUBJECT$2, 0);
            if (target == null)
            {
                // Null means there is no subject element at all. There is no isSetSubject, so this
                // null check is the presence test for callers.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "subject" element
     */
    public org.apache.xmlbeans.XmlString xgetSubject()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the stored XmlString or null. Writing through the returned object changes
            // the subject of this task directly.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(SUBJECT$2, 0);
            return target;
        }
    }
    
    /**
     * Sets the "subject" element
     */
    public void setSubject(java.lang.String subject)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SUBJECT$2, 0);
            if (target == null)
            {
                // Runs only when no subject exists yet. The element created here is filled by
                // setStringValue below, and later calls skip this branch.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SUBJECT$2);
            }
            target.setStringValue(subject);
        }
    }
    
    /**
     * Sets (as xml) the "subject" element
     */
    public void xsetSubject(org.apache.xmlbeans.XmlString subject)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(SUBJECT$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(SUBJECT$2);
            }
            // The typed value is copied in, so later changes to the argument do not reach this
            // document.
            target.set(subject);
        }
    }
    
    /**
     * Gets array of all "description" elements
     */
    public com.ibm.norbevia.internal.hts._1.ManualTaskDescription[] getDescriptionArray()
    {
        // The lock covers the whole scan, so the array reflects one state of the store even if
        // another thread adds or removes descriptions.
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            // Collects every description child, in document order, into targetList.
            get_store().find_all_element_users(DESCRIPTION$4, targetList);
            // The array is sized from the list, so a task with no descriptions gives a zero-length
            // array rather than null.
            com.ibm.norbevia.internal.hts._1.ManualTaskDescription[] result = new com.ibm.norbevia.internal.hts._1.ManualTaskDescription[targetList.size()];
            // The array is new on each call, but its entries are the live description objects, so
            // editing an entry edits the document while changing the array itself does not.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "description" element
     */
    public com.ibm.norbevia.internal.hts._1.ManualTaskDescription getDescriptionArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.ManualTaskDescription target = null;
            // find_element_user returns null for an index past the end. With two descriptions,
            // index 2 comes back null.
            target = (com.ibm.norbevia.internal.hts._1.ManualTaskDescription)get_store().find_element_user(DESCRIPTION$4, i);
            if (target == null)
            {
                // The null is turned into an exception here, unlike the single-valued getters,
                // which pass null back to the caller.
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "description" element
     */
    public int sizeOfDescriptionArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts description children. Valid indexes for the indexed methods run from 0 to
            // this value minus one.
            return get_store().count_elements(DESCRIPTION$4);
        }
    }
    
    /**
     * Sets array of all "description" element  WARNING: This method is not atomicaly synchronized.
     */
    public void setDescriptionArray(com.ibm.norbevia.internal.hts._1.ManualTaskDescription[] descriptionArray)
    {
        // The orphan check runs before the helper, so a detached object fails before any of its
        // descriptions change.
        check_orphaned();
        // The helper makes the stored list match the array. With three descriptions and a
        // one-element array, one description remains, holding the content of that entry.
        arraySetterHelper(descriptionArray, DESCRIPTION$4);
    }
    
    /**
     * Sets ith "description" element
     */
    public void setDescriptionArray(int i, com.ibm.norbevia.internal.hts._1.ManualTaskDescription description)
    {
        // The array-item kind writes into the description already at index i and does not add one.
        // To grow the list, use insertNewDescription or addNewDescription first.
        generatedSetterHelperImpl(description, DESCRIPTION$4, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "description" element
     */
    public com.ibm.norbevia.internal.hts._1.ManualTaskDescription insertNewDescription(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.ManualTaskDescription target = null;
            // The new empty element takes index i, and existing ones from i onward shift up. With
            // two descriptions, inserting at 0 moves the old first one to index 1.
            target = (com.ibm.norbevia.internal.hts._1.ManualTaskDescription)get_store().insert_element_user(DESCRIPTION$4, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "description" element
     */
    public com.ibm.norbevia.internal.hts._1.ManualTaskDescription addNewDescription()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.ManualTaskDescription target = null;
            // Appends after the last description, so the new element's index equals the old
            // sizeOfDescriptionArray value. For example, with two existing descriptions it becomes
            // index 2.
            target = (com.ibm.norbevia.internal.hts._1.ManualTaskDescription)get_store().add_element_user(DESCRIPTION$4);
            return target;
        }
    }
    
    /**
     * Removes the ith "description" element
     */
    public void removeDescription(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later descriptions shift down by one, so removing index 0 twice removes the first
            // two original descriptions.
            get_store().remove_element(DESCRIPTION$4, i);
        }
    }
    
    /**
     * Gets the "contextURL" element
     */
    public java.lang.String getContextURL()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Only the first contextURL child is read. Its text comes back as a plain string, and
            // this getter does no URL parsing.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CONTEXTURL$6, 0);
            if (target == null)
            {
                // There is no isSetContextURL, so null is the only sign that the element is
                // missing.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "contextURL" element
     */
    public org.apache.xmlbeans.XmlString xgetContextURL()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(CONTEXTURL$6, 0);
            // Null when the element is absent; otherwise the stored XmlString, whose changes go
            // straight into this task.
            return target;
        }
    }
    
    /**
     * Sets the "contextURL" element
     */
    public void setContextURL(java.lang.String contextURL)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The same find-or-create step as the other single-valued setters: the element is
            // added once and rewritten on every later call.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CONTEXTURL$6, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CONTEXTURL$6);
            }
            target.setStringValue(contextURL);
        }
    }
    
    /**
     * Sets (as xml) the "contextURL" element
     */
    public void xsetContextURL(org.apache.xmlbeans.XmlString contextURL)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(CONTEXTURL$6, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(CONTEXTURL$6);
            }
            // Copies the given value into the stored element rather than attaching the argument
            // object.
            target.set(contextURL);
        }
    }
    
    /**
     * Gets the "priority" element
     */
    public java.math.BigInteger getPriority()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The first priority child is read and converted with getBigIntegerValue, so values
            // beyond the long range, such as 10000000000000000000, still come back exactly.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRIORITY$8, 0);
            if (target == null)
            {
                // A missing priority gives null rather than zero. isSetPriority answers the same
                // question without converting the value.
                return null;
            }
            return target.getBigIntegerValue();
        }
    }
    
    /**
     * Gets (as xml) the "priority" element
     */
    public org.apache.xmlbeans.XmlNonNegativeInteger xgetPriority()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            // Returned as XmlNonNegativeInteger, the typed view whose schema type excludes
            // negative values. Null when there is no priority element.
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_element_user(PRIORITY$8, 0);
            return target;
        }
    }
    
    /**
     * True if has "priority" element
     */
    public boolean isSetPriority()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts priority children and reports whether there is at least one.
            return get_store().count_elements(PRIORITY$8) != 0;
        }
    }
    
    /**
     * Sets the "priority" element
     */
    public void setPriority(java.math.BigInteger priority)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The first priority element is reused when present, so setting 3 and then 5 leaves a
            // single element holding 5.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRIORITY$8, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PRIORITY$8);
            }
            // setBigIntegerValue writes the number in its decimal form as the element text.
            target.setBigIntegerValue(priority);
        }
    }
    
    /**
     * Sets (as xml) the "priority" element
     */
    public void xsetPriority(org.apache.xmlbeans.XmlNonNegativeInteger priority)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_element_user(PRIORITY$8, 0);
            if (target == null)
            {
                // The element is created on first use, and set below then fills it with a copy of
                // the given typed value.
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().add_element_user(PRIORITY$8);
            }
            target.set(priority);
        }
    }
    
    /**
     * Unsets the "priority" element
     */
    public void unsetPriority()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first priority element. getPriority then returns null if it was the only
            // one.
            get_store().remove_element(PRIORITY$8, 0);
        }
    }
    
    /**
     * Gets the "activationTime" element
     */
    public java.util.Calendar getActivationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The first activationTime child is read, and its date-time text is converted to a
            // Calendar by getCalendarValue.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACTIVATIONTIME$10, 0);
            if (target == null)
            {
                // Null signals that there is no activationTime element. isSetActivationTime gives
                // the same answer without conversion.
                return null;
            }
            return target.getCalendarValue();
        }
    }
    
    /**
     * Gets (as xml) the "activationTime" element
     */
    public org.apache.xmlbeans.XmlDateTime xgetActivationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            // Null when absent; otherwise the live XmlDateTime for the first activationTime
            // element.
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(ACTIVATIONTIME$10, 0);
            return target;
        }
    }
    
    /**
     * True if has "activationTime" element
     */
    public boolean isSetActivationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True once at least one activationTime element exists.
            return get_store().count_elements(ACTIVATIONTIME$10) != 0;
        }
    }
    
    /**
     * Sets the "activationTime" element
     */
    public void setActivationTime(java.util.Calendar activationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses the existing element, so repeated calls keep a single activationTime and only
            // the last value stays.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACTIVATIONTIME$10, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ACTIVATIONTIME$10);
            }
            // The Calendar is written back as the element's date-time text.
            target.setCalendarValue(activationTime);
        }
    }
    
    /**
     * Sets (as xml) the "activationTime" element
     */
    public void xsetActivationTime(org.apache.xmlbeans.XmlDateTime activationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(ACTIVATIONTIME$10, 0);
            if (target == null)
            {
                // Created only when it is missing; set then copies the date-time from the
                // argument.
                target = (org.apache.xmlbeans.XmlDateTime)get_store().add_element_user(ACTIVATIONTIME$10);
            }
            target.set(activationTime);
        }
    }
    
    /**
     * Unsets the "activationTime" element
     */
    public void unsetActivationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getActivationTime returns null if that was the only activationTime
            // element.
            get_store().remove_element(ACTIVATIONTIME$10, 0);
        }
    }
    
    /**
     * Gets the "expirationTime" element
     */
    public java.util.Calendar getExpirationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reads the first expirationTime child and converts it to a Calendar the same way
            // activationTime is converted.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EXPIRATIONTIME$12, 0);
            if (target == null)
            {
                // No expirationTime element gives null, so the Calendar must be null-checked
                // before use.
                return null;
            }
            return target.getCalendarValue();
        }
    }
    
    /**
     * Gets (as xml) the "expirationTime" element
     */
    public org.apache.xmlbeans.XmlDateTime xgetExpirationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(EXPIRATIONTIME$12, 0);
            // The live typed object for the first expirationTime element, or null when the element
            // is absent.
            return target;
        }
    }
    
    /**
     * True if has "expirationTime" element
     */
    public boolean isSetExpirationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence is tested by count, so it stays true while any expirationTime element
            // remains.
            return get_store().count_elements(EXPIRATIONTIME$12) != 0;
        }
    }
    
    /**
     * Sets the "expirationTime" element
     */
    public void setExpirationTime(java.util.Calendar expirationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Lookup and add run under one lock, so two threads setting the time at once still
            // leave a single expirationTime element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EXPIRATIONTIME$12, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(EXPIRATIONTIME$12);
            }
            target.setCalendarValue(expirationTime);
        }
    }
    
    /**
     * Sets (as xml) the "expirationTime" element
     */
    public void xsetExpirationTime(org.apache.xmlbeans.XmlDateTime expirationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(EXPIRATIONTIME$12, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlDateTime)get_store().add_element_user(EXPIRATIONTIME$12);
            }
            // Copies the typed date-time value into the stored element.
            target.set(expirationTime);
        }
    }
    
    /**
     * Unsets the "expirationTime" element
     */
    public void unsetExpirationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the element at index 0 only; any later expirationTime elements move up to
            // take its place.
            get_store().remove_element(EXPIRATIONTIME$12, 0);
        }
    }
    
    /**
     * Gets array of all "peopleAssignments" elements
     */
    public com.ibm.norbevia.internal.hts._1.PeopleAssignments[] getPeopleAssignmentsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Gathers all peopleAssignments children, in document order, under one lock.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(PEOPLEASSIGNMENTS$14, targetList);
            // With no children the result is a zero-length array, never null.
            com.ibm.norbevia.internal.hts._1.PeopleAssignments[] result = new com.ibm.norbevia.internal.hts._1.PeopleAssignments[targetList.size()];
            // Each entry is the live PeopleAssignments object, so editing its submitters or
            // reviewers through it changes this task.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "peopleAssignments" element
     */
    public com.ibm.norbevia.internal.hts._1.PeopleAssignments getPeopleAssignmentsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.PeopleAssignments target = null;
            // An index outside 0 to size minus one yields null from the store.
            target = (com.ibm.norbevia.internal.hts._1.PeopleAssignments)get_store().find_element_user(PEOPLEASSIGNMENTS$14, i);
            if (target == null)
            {
                // The null becomes an IndexOutOfBoundsException. For example, with one
                // peopleAssignments element, index 1 throws.
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "peopleAssignments" element
     */
    public int sizeOfPeopleAssignmentsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The count of peopleAssignments children, which is the upper bound for the indexed
            // methods.
            return get_store().count_elements(PEOPLEASSIGNMENTS$14);
        }
    }
    
    /**
     * Sets array of all "peopleAssignments" element  WARNING: This method is not atomicaly synchronized.
     */
    public void setPeopleAssignmentsArray(com.ibm.norbevia.internal.hts._1.PeopleAssignments[] peopleAssignmentsArray)
    {
        check_orphaned();
        // Afterwards the number of peopleAssignments children equals the array length, and each
        // position holds the content of the matching array entry.
        arraySetterHelper(peopleAssignmentsArray, PEOPLEASSIGNMENTS$14);
    }
    
    /**
     * Sets ith "peopleAssignments" element
     */
    public void setPeopleAssignmentsArray(int i, com.ibm.norbevia.internal.hts._1.PeopleAssignments peopleAssignments)
    {
        // Overwrites the content at index i. The list is not extended, so i must already be a
        // valid index.
        generatedSetterHelperImpl(peopleAssignments, PEOPLEASSIGNMENTS$14, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "peopleAssignments" element
     */
    public com.ibm.norbevia.internal.hts._1.PeopleAssignments insertNewPeopleAssignments(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.PeopleAssignments target = null;
            // Existing entries from index i onward move up by one to make room for the new empty
            // one, which is returned for filling.
            target = (com.ibm.norbevia.internal.hts._1.PeopleAssignments)get_store().insert_element_user(PEOPLEASSIGNMENTS$14, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "peopleAssignments" element
     */
    public com.ibm.norbevia.internal.hts._1.PeopleAssignments addNewPeopleAssignments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.PeopleAssignments target = null;
            // The new empty PeopleAssignments is appended last. It can then be filled with
            // addNewSubmitters or addNewReviewers.
            target = (com.ibm.norbevia.internal.hts._1.PeopleAssignments)get_store().add_element_user(PEOPLEASSIGNMENTS$14);
            return target;
        }
    }
    
    /**
     * Removes the ith "peopleAssignments" element
     */
    public void removePeopleAssignments(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later entries shift down by one index after removal, so indexes held by callers may
            // now point at a different element.
            get_store().remove_element(PEOPLEASSIGNMENTS$14, i);
        }
    }
    
    /**
     * Gets the "application" element
     */
    public java.lang.String getApplication()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Only the first application child is read, and its text is returned as a string.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(APPLICATION$16, 0);
            if (target == null)
            {
                // Null when there is no application element; an empty element gives an empty
                // string.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "application" element
     */
    public org.apache.xmlbeans.XmlString xgetApplication()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(APPLICATION$16, 0);
            // Null, or the live XmlString for the first application element.
            return target;
        }
    }
    
    /**
     * True if has "application" element
     */
    public boolean isSetApplication()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence is tested by count; true while at least one application element exists.
            return get_store().count_elements(APPLICATION$16) != 0;
        }
    }
    
    /**
     * Sets the "application" element
     */
    public void setApplication(java.lang.String application)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses the first application element when present, so repeated sets do not add
            // elements.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(APPLICATION$16, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(APPLICATION$16);
            }
            target.setStringValue(application);
        }
    }
    
    /**
     * Sets (as xml) the "application" element
     */
    public void xsetApplication(org.apache.xmlbeans.XmlString application)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(APPLICATION$16, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(APPLICATION$16);
            }
            // The value of the argument is copied into the stored element.
            target.set(application);
        }
    }
    
    /**
     * Unsets the "application" element
     */
    public void unsetApplication()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only index 0, which is the element the getters read.
            get_store().remove_element(APPLICATION$16, 0);
        }
    }
    
    /**
     * Gets the "deadlines" element
     */
    public java.lang.String getDeadlines()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Deadlines are kept as plain text here; this getter does no date or duration parsing.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DEADLINES$18, 0);
            if (target == null)
            {
                // There is no isSetDeadlines, so a null from this getter is the presence test.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "deadlines" element
     */
    public org.apache.xmlbeans.XmlString xgetDeadlines()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DEADLINES$18, 0);
            // Null when absent; otherwise the live XmlString for the first deadlines element.
            return target;
        }
    }
    
    /**
     * Sets the "deadlines" element
     */
    public void setDeadlines(java.lang.String deadlines)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The same find-or-create step as the other text setters, which keeps a single
            // deadlines element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DEADLINES$18, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DEADLINES$18);
            }
            target.setStringValue(deadlines);
        }
    }
    
    /**
     * Sets (as xml) the "deadlines" element
     */
    public void xsetDeadlines(org.apache.xmlbeans.XmlString deadlines)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DEADLINES$18, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(DEADLINES$18);
            }
            // Copies the value of the given XmlString into the stored element.
            target.set(deadlines);
        }
    }
    
    /**
     * Gets the "completeFor" element
     */
    public org.apache.xmlbeans.GDuration getCompleteFor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reads the first completeFor child and converts it with getGDurationValue.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMPLETEFOR$20, 0);
            if (target == null)
            {
                // A missing completeFor gives null. A present element always goes through the
                // duration conversion below.
                return null;
            }
            // The GDuration keeps the duration's separate fields. For P1DT2H it holds one day and
            // two hours, not a total in milliseconds.
            return target.getGDurationValue();
        }
    }
    
    /**
     * Gets (as xml) the "completeFor" element
     */
    public org.apache.xmlbeans.XmlDuration xgetCompleteFor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDuration target = null;
            // The typed XmlDuration view of the first completeFor element, or null.
            target = (org.apache.xmlbeans.XmlDuration)get_store().find_element_user(COMPLETEFOR$20, 0);
            return target;
        }
    }
    
    /**
     * True if has "completeFor" element
     */
    public boolean isSetCompleteFor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True while at least one completeFor element exists.
            return get_store().count_elements(COMPLETEFOR$20) != 0;
        }
    }
    
    /**
     * Sets the "completeFor" element
     */
    public void setCompleteFor(org.apache.xmlbeans.GDuration completeFor)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The first completeFor element is reused, so a second set replaces the duration
            // instead of adding another element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMPLETEFOR$20, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(COMPLETEFOR$20);
            }
            // The GDuration is written back in its lexical form, so a value of one day and two
            // hours becomes P1DT2H.
            target.setGDurationValue(completeFor);
        }
    }
    
    /**
     * Sets (as xml) the "completeFor" element
     */
    public void xsetCompleteFor(org.apache.xmlbeans.XmlDuration completeFor)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDuration target = null;
            target = (org.apache.xmlbeans.XmlDuration)get_store().find_element_user(COMPLETEFOR$20, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlDuration)get_store().add_element_user(COMPLETEFOR$20);
            }
            // Copies the duration from the argument into the stored element.
            target.set(completeFor);
        }
    }
    
    /**
     * Unsets the "completeFor" element
     */
    public void unsetCompleteFor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first completeFor element. isSetCompleteFor turns false if it was the
            // only one.
            get_store().remove_element(COMPLETEFOR$20, 0);
        }
    }
    
    /**
     * Gets the "completeUntil" element
     */
    public java.util.Calendar getCompleteUntil()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The first completeUntil child is converted to a Calendar, like activationTime.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMPLETEUNTIL$22, 0);
            if (target == null)
            {
                // Null means there is no completeUntil element.
                return null;
            }
            return target.getCalendarValue();
        }
    }
    
    /**
     * Gets (as xml) the "completeUntil" element
     */
    public org.apache.xmlbeans.XmlDateTime xgetCompleteUntil()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(COMPLETEUNTIL$22, 0);
            // The live XmlDateTime for completeUntil, or null when the element is absent.
            return target;
        }
    }
    
    /**
     * True if has "completeUntil" element
     */
    public boolean isSetCompleteUntil()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence check for completeUntil by counting elements.
            return get_store().count_elements(COMPLETEUNTIL$22) != 0;
        }
    }
    
    /**
     * Sets the "completeUntil" element
     */
    public void setCompleteUntil(java.util.Calendar completeUntil)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The element is created only on the first set; later calls replace the stored
            // date-time.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMPLETEUNTIL$22, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(COMPLETEUNTIL$22);
            }
            target.setCalendarValue(completeUntil);
        }
    }
    
    /**
     * Sets (as xml) the "completeUntil" element
     */
    public void xsetCompleteUntil(org.apache.xmlbeans.XmlDateTime completeUntil)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(COMPLETEUNTIL$22, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlDateTime)get_store().add_element_user(COMPLETEUNTIL$22);
            }
            // The value of the given XmlDateTime is copied in, and the argument stays outside the
            // document.
            target.set(completeUntil);
        }
    }
    
    /**
     * Unsets the "completeUntil" element
     */
    public void unsetCompleteUntil()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the element at index 0. The getters then return null when none remain.
            get_store().remove_element(COMPLETEUNTIL$22, 0);
        }
    }
    
    /**
     * Gets the "startFor" element
     */
    public org.apache.xmlbeans.GDuration getStartFor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The first startFor child is read as a GDuration, with the same field layout as
            // completeFor.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STARTFOR$24, 0);
            if (target == null)
            {
                // Null when startFor is missing.
                return null;
            }
            return target.getGDurationValue();
        }
    }
    
    /**
     * Gets (as xml) the "startFor" element
     */
    public org.apache.xmlbeans.XmlDuration xgetStartFor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDuration target = null;
            // The typed XmlDuration for the first startFor element, or null.
            target = (org.apache.xmlbeans.XmlDuration)get_store().find_element_user(STARTFOR$24, 0);
            return target;
        }
    }
    
    /**
     * True if has "startFor" element
     */
    public boolean isSetStartFor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence is tested by count; true with one or more startFor elements.
            return get_store().count_elements(STARTFOR$24) != 0;
        }
    }
    
    /**
     * Sets the "startFor" element
     */
    public void setStartFor(org.apache.xmlbeans.GDuration startFor)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses an existing startFor element, so only the first call adds one.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STARTFOR$24, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STARTFOR$24);
            }
            target.setGDurationValue(startFor);
        }
    }
    
    /**
     * Sets (as xml) the "startFor" element
     */
    public void xsetStartFor(org.apache.xmlbeans.XmlDuration startFor)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDuration target = null;
            target = (org.apache.xmlbeans.XmlDuration)get_store().find_element_user(STARTFOR$24, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlDuration)get_store().add_element_user(STARTFOR$24);
            }
            // Copies the duration value from the argument into the stored element.
            target.set(startFor);
        }
    }
    
    /**
     * Unsets the "startFor" element
     */
    public void unsetStartFor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first startFor element.
            get_store().remove_element(STARTFOR$24, 0);
        }
    }
    
    /**
     * Gets the "startUntil" element
     */
    public java.util.Calendar getStartUntil()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reads the first startUntil child as a Calendar.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STARTUNTIL$26, 0);
            if (target == null)
            {
                // No startUntil element yields null.
                return null;
            }
            return target.getCalendarValue();
        }
    }
    
    /**
     * Gets (as xml) the "startUntil" element
     */
    public org.apache.xmlbeans.XmlDateTime xgetStartUntil()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(STARTUNTIL$26, 0);
            // The live XmlDateTime for startUntil, or null.
            return target;
        }
    }
    
    /**
     * True if has "startUntil" element
     */
    public boolean isSetStartUntil()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when at least one startUntil element exists.
            return get_store().count_elements(STARTUNTIL$26) != 0;
        }
    }
    
    /**
     * Sets the "startUntil" element
     */
    public void setStartUntil(java.util.Calendar startUntil)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-create under the lock keeps one startUntil element across repeated sets.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STARTUNTIL$26, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STARTUNTIL$26);
            }
            target.setCalendarValue(startUntil);
        }
    }
    
    /**
     * Sets (as xml) the "startUntil" element
     */
    public void xsetStartUntil(org.apache.xmlbeans.XmlDateTime startUntil)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(STARTUNTIL$26, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlDateTime)get_store().add_element_user(STARTUNTIL$26);
            }
            // The date-time value of the argument is copied into the stored element.
            target.set(startUntil);
        }
    }
    
    /**
     * Unsets the "startUntil" element
     */
    public void unsetStartUntil()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first startUntil element only.
            get_store().remove_element(STARTUNTIL$26, 0);
        }
    }
    
    /**
     * Gets the "recordReadReceipt" element
     */
    public boolean getRecordReadReceipt()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Only the first recordReadReceipt child is read, and it is converted with
            // getBooleanValue.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RECORDREADRECEIPT$28, 0);
            if (target == null)
            {
                // A missing element reads as false, the same as an explicit false. Use
                // isSetRecordReadReceipt to tell the two apart.
                return false;
            }
            // The boolean conversion accepts both lexical forms of the schema boolean: true and 1
            // read as true, false and 0 as false.
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "recordReadReceipt" element
     */
    public org.apache.xmlbeans.XmlBoolean xgetRecordReadReceipt()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(RECORDREADRECEIPT$28, 0);
            // Unlike getRecordReadReceipt, this returns null when the element is absent instead of
            // false.
            return target;
        }
    }
    
    /**
     * True if has "recordReadReceipt" element
     */
    public boolean isSetRecordReadReceipt()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The only accessor here that separates an absent recordReadReceipt from one holding
            // false.
            return get_store().count_elements(RECORDREADRECEIPT$28) != 0;
        }
    }
    
    /**
     * Sets the "recordReadReceipt" element
     */
    public void setRecordReadReceipt(boolean recordReadReceipt)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses the existing element, so setting true and then false leaves one element
            // holding false.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RECORDREADRECEIPT$28, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(RECORDREADRECEIPT$28);
            }
            target.setBooleanValue(recordReadReceipt);
        }
    }
    
    /**
     * Sets (as xml) the "recordReadReceipt" element
     */
    public void xsetRecordReadReceipt(org.apache.xmlbeans.XmlBoolean recordReadReceipt)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(RECORDREADRECEIPT$28, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(RECORDREADRECEIPT$28);
            }
            // Copies the boolean value from the argument into the stored element.
            target.set(recordReadReceipt);
        }
    }
    
    /**
     * Unsets the "recordReadReceipt" element
     */
    public void unsetRecordReadReceipt()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getRecordReadReceipt returns false again, as it does for any absent
            // element.
            get_store().remove_element(RECORDREADRECEIPT$28, 0);
        }
    }
    
    /**
     * Gets the "notifyOnCreation" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getNotifyOnCreation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTIFYONCREATION$30, 0);
            if (target == null)
            {
                // A missing element gives null, so no enum constant stands for absent.
                return null;
            }
            // getEnumValue maps the element text to its SubscriptionEventState.Enum constant. The
            // cast narrows the general enum type that SimpleValue returns.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "notifyOnCreation" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetNotifyOnCreation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            // The typed SubscriptionEventState for the first notifyOnCreation element, or null. It
            // is live, so setting it edits this task.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(NOTIFYONCREATION$30, 0);
            return target;
        }
    }
    
    /**
     * True if has "notifyOnCreation" element
     */
    public boolean isSetNotifyOnCreation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True once at least one notifyOnCreation element exists.
            return get_store().count_elements(NOTIFYONCREATION$30) != 0;
        }
    }
    
    /**
     * Sets the "notifyOnCreation" element
     */
    public void setNotifyOnCreation(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum notifyOnCreation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses the first notifyOnCreation element, so a second set replaces the enum value
            // in place.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTIFYONCREATION$30, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(NOTIFYONCREATION$30);
            }
            // setEnumValue stores the string form of the constant as the element text.
            target.setEnumValue(notifyOnCreation);
        }
    }
    
    /**
     * Sets (as xml) the "notifyOnCreation" element
     */
    public void xsetNotifyOnCreation(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState notifyOnCreation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(NOTIFYONCREATION$30, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(NOTIFYONCREATION$30);
            }
            // Copies the enum value held by the argument into the stored element.
            target.set(notifyOnCreation);
        }
    }
    
    /**
     * Unsets the "notifyOnCreation" element
     */
    public void unsetNotifyOnCreation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the element at index 0. getNotifyOnCreation then returns null if none
            // remain.
            get_store().remove_element(NOTIFYONCREATION$30, 0);
        }
    }
    
    /**
     * Gets the "notifyNotCompleted" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getNotifyNotCompleted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The same lookup as for notifyOnCreation, applied to the first notifyNotCompleted
            // child.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTIFYNOTCOMPLETED$32, 0);
            if (target == null)
            {
                // Null stands for no notifyNotCompleted element; isSetNotifyNotCompleted reports
                // the same.
                return null;
            }
            // The stored text is mapped to its SubscriptionEventState.Enum constant by
            // getEnumValue.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "notifyNotCompleted" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetNotifyNotCompleted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            // The live SubscriptionEventState object for notifyNotCompleted, or null when it is
            // absent.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(NOTIFYNOTCOMPLETED$32, 0);
            return target;
        }
    }
    
    /**
     * True if has "notifyNotCompleted" element
     */
    public boolean isSetNotifyNotCompleted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count-based presence check; true with one or more notifyNotCompleted elements.
            return get_store().count_elements(NOTIFYNOTCOMPLETED$32) != 0;
        }
    }
    
    /**
     * Sets the "notifyNotCompleted" element
     */
    public void setNotifyNotCompleted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum notifyNotCompleted)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Only the first call adds the element; later calls rewrite its enum value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTIFYNOTCOMPLETED$32, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(NOTIFYNOTCOMPLETED$32);
            }
            target.setEnumValue(notifyNotCompleted);
        }
    }
    
    /**
     * Sets (as xml) the "notifyNotCompleted" element
     */
    public void xsetNotifyNotCompleted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState notifyNotCompleted)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(NOTIFYNOTCOMPLETED$32, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(NOTIFYNOTCOMPLETED$32);
            }
            // The enum value of the argument is copied in.
            target.set(notifyNotCompleted);
        }
    }
    
    /**
     * Unsets the "notifyNotCompleted" element
     */
    public void unsetNotifyNotCompleted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first notifyNotCompleted element.
            get_store().remove_element(NOTIFYNOTCOMPLETED$32, 0);
        }
    }
    
    /**
     * Gets the "notifyNotStarted" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getNotifyNotStarted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reads only the first notifyNotStarted child; an absent one gives null below.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTIFYNOTSTARTED$34, 0);
            if (target == null)
            {
                return null;
            }
            // The cast is needed because getEnumValue returns the general string-enum base type
            // rather than this schema's Enum class.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "notifyNotStarted" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetNotifyNotStarted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            // Null, or the live typed element for notifyNotStarted.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(NOTIFYNOTSTARTED$34, 0);
            return target;
        }
    }
    
    /**
     * True if has "notifyNotStarted" element
     */
    public boolean isSetNotifyNotStarted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True while at least one notifyNotStarted element exists.
            return get_store().count_elements(NOTIFYNOTSTARTED$34) != 0;
        }
    }
    
    /**
     * Sets the "notifyNotStarted" element
     */
    public void setNotifyNotStarted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum notifyNotStarted)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-create under one lock keeps a single notifyNotStarted element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTIFYNOTSTARTED$34, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(NOTIFYNOTSTARTED$34);
            }
            target.setEnumValue(notifyNotStarted);
        }
    }
    
    /**
     * Sets (as xml) the "notifyNotStarted" element
     */
    public void xsetNotifyNotStarted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState notifyNotStarted)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(NOTIFYNOTSTARTED$34, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(NOTIFYNOTSTARTED$34);
            }
            // Copies the value of the argument into the stored element.
            target.set(notifyNotStarted);
        }
    }
    
    /**
     * Unsets the "notifyNotStarted" element
     */
    public void unsetNotifyNotStarted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the element at index 0 only.
            get_store().remove_element(NOTIFYNOTSTARTED$34, 0);
        }
    }
    
    /**
     * Gets the "stateChangeStarted" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeStarted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The first stateChangeStarted child is read; null is returned when it is missing.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGESTARTED$36, 0);
            if (target == null)
            {
                return null;
            }
            // The element text is turned into its Enum constant by getEnumValue.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "stateChangeStarted" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeStarted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            // The live typed element for stateChangeStarted, or null.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGESTARTED$36, 0);
            return target;
        }
    }
    
    /**
     * True if has "stateChangeStarted" element
     */
    public boolean isSetStateChangeStarted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test for stateChangeStarted, by count.
            return get_store().count_elements(STATECHANGESTARTED$36) != 0;
        }
    }
    
    /**
     * Sets the "stateChangeStarted" element
     */
    public void setStateChangeStarted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeStarted)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses the existing element, so repeated sets keep one stateChangeStarted.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGESTARTED$36, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATECHANGESTARTED$36);
            }
            target.setEnumValue(stateChangeStarted);
        }
    }
    
    /**
     * Sets (as xml) the "stateChangeStarted" element
     */
    public void xsetStateChangeStarted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeStarted)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGESTARTED$36, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(STATECHANGESTARTED$36);
            }
            // Copies the value held by the argument.
            target.set(stateChangeStarted);
        }
    }
    
    /**
     * Unsets the "stateChangeStarted" element
     */
    public void unsetStateChangeStarted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first stateChangeStarted element.
            get_store().remove_element(STATECHANGESTARTED$36, 0);
        }
    }
    
    /**
     * Gets the "stateChangeOwner" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeOwner()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The first stateChangeOwner child is read; its absence gives null rather than a
            // default constant.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGEOWNER$38, 0);
            if (target == null)
            {
                return null;
            }
            // getEnumValue resolves the stored text to a SubscriptionEventState.Enum constant.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "stateChangeOwner" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeOwner()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            // The live typed element for stateChangeOwner, or null.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGEOWNER$38, 0);
            return target;
        }
    }
    
    /**
     * True if has "stateChangeOwner" element
     */
    public boolean isSetStateChangeOwner()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True with one or more stateChangeOwner elements.
            return get_store().count_elements(STATECHANGEOWNER$38) != 0;
        }
    }
    
    /**
     * Sets the "stateChangeOwner" element
     */
    public void setStateChangeOwner(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeOwner)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The first call adds the element; later calls overwrite its enum value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGEOWNER$38, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATECHANGEOWNER$38);
            }
            target.setEnumValue(stateChangeOwner);
        }
    }
    
    /**
     * Sets (as xml) the "stateChangeOwner" element
     */
    public void xsetStateChangeOwner(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeOwner)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGEOWNER$38, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(STATECHANGEOWNER$38);
            }
            // The enum value of the argument is copied into the stored element.
            target.set(stateChangeOwner);
        }
    }
    
    /**
     * Unsets the "stateChangeOwner" element
     */
    public void unsetStateChangeOwner()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the stateChangeOwner element at index 0.
            get_store().remove_element(STATECHANGEOWNER$38, 0);
        }
    }
    
    /**
     * Gets the "stateChangeSuspended" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeSuspended()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Only the first stateChangeSuspended child is read.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGESUSPENDED$40, 0);
            if (target == null)
            {
                // No stateChangeSuspended element gives null.
                return null;
            }
            // The stored text is mapped to its Enum constant, and the cast narrows the returned
            // type.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "stateChangeSuspended" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeSuspended()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            // The live typed element for stateChangeSuspended, or null.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGESUSPENDED$40, 0);
            return target;
        }
    }
    
    /**
     * True if has "stateChangeSuspended" element
     */
    public boolean isSetStateChangeSuspended()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test by count for stateChangeSuspended.
            return get_store().count_elements(STATECHANGESUSPENDED$40) != 0;
        }
    }
    
    /**
     * Sets the "stateChangeSuspended" element
     */
    public void setStateChangeSuspended(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeSuspended)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses the element if present, keeping one stateChangeSuspended across repeated
            // sets.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGESUSPENDED$40, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATECHANGESUSPENDED$40);
            }
            target.setEnumValue(stateChangeSuspended);
        }
    }
    
    /**
     * Sets (as xml) the "stateChangeSuspended" element
     */
    public void xsetStateChangeSuspended(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeSuspended)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGESUSPENDED$40, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(STATECHANGESUSPENDED$40);
            }
            // Copies the value of the argument into the stored element.
            target.set(stateChangeSuspended);
        }
    }
    
    /**
     * Unsets the "stateChangeSuspended" element
     */
    public void unsetStateChangeSuspended()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first stateChangeSuspended element.
            get_store().remove_element(STATECHANGESUSPENDED$40, 0);
        }
    }
    
    /**
     * Gets the "stateChangeCompleted" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeCompleted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The first stateChangeCompleted child is read under the shared lock.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGECOMPLETED$42, 0);
            if (target == null)
            {
                // Absence gives null; isSetStateChangeCompleted reports the same fact.
                return null;
            }
            // The element text is converted to its SubscriptionEventState.Enum constant.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "stateChangeCompleted" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeCompleted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            // The live typed element for stateChangeCompleted, or null.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGECOMPLETED$42, 0);
            return target;
        }
    }
    
    /**
     * True if has "stateChangeCompleted" element
     */
    public boolean isSetStateChangeCompleted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True once a stateChangeCompleted element exists.
            return get_store().count_elements(STATECHANGECOMPLETED$42) != 0;
        }
    }
    
    /**
     * Sets the "stateChangeCompleted" element
     */
    public void setStateChangeCompleted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeCompleted)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-create keeps one stateChangeCompleted element; later sets replace its value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGECOMPLETED$42, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATECHANGECOMPLETED$42);
            }
            target.setEnumValue(stateChangeCompleted);
        }
    }
    
    /**
     * Sets (as xml) the "stateChangeCompleted" element
     */
    public void xsetStateChangeCompleted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeCompleted)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGECOMPLETED$42, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(STATECHANGECOMPLETED$42);
            }
            // Copies the enum value from the argument.
            target.set(stateChangeCompleted);
        }
    }
    
    /**
     * Unsets the "stateChangeCompleted" element
     */
    public void unsetStateChangeCompleted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the element at index 0 only.
            get_store().remove_element(STATECHANGECOMPLETED$42, 0);
        }
    }
    
    /**
     * Gets the "stateChangeFailed" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeFailed()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The first stateChangeFailed child is read; a missing one gives null below.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGEFAILED$44, 0);
            if (target == null)
            {
                return null;
            }
            // getEnumValue maps the text to a SubscriptionEventState.Enum constant.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "stateChangeFailed" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeFailed()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            // The live typed element for stateChangeFailed, or null.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGEFAILED$44, 0);
            return target;
        }
    }
    
    /**
     * True if has "stateChangeFailed" element
     */
    public boolean isSetStateChangeFailed()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count-based presence check for stateChangeFailed.
            return get_store().count_elements(STATECHANGEFAILED$44) != 0;
        }
    }
    
    /**
     * Sets the "stateChangeFailed" element
     */
    public void setStateChangeFailed(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeFailed)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The first call adds the element and later calls rewrite its enum value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGEFAILED$44, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATECHANGEFAILED$44);
            }
            target.setEnumValue(stateChangeFailed);
        }
    }
    
    /**
     * Sets (as xml) the "stateChangeFailed" element
     */
    public void xsetStateChangeFailed(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeFailed)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGEFAILED$44, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(STATECHANGEFAILED$44);
            }
            // The value of the argument is copied in; the argument itself is not attached.
            target.set(stateChangeFailed);
        }
    }
    
    /**
     * Unsets the "stateChangeFailed" element
     */
    public void unsetStateChangeFailed()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first stateChangeFailed element.
            get_store().remove_element(STATECHANGEFAILED$44, 0);
        }
    }
    
    /**
     * Gets the "stateChangeCancelled" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeCancelled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Only the first stateChangeCancelled child is read.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGECANCELLED$46, 0);
            if (target == null)
            {
                // No stateChangeCancelled element gives null.
                return null;
            }
            // The stored text is converted to its Enum constant.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "stateChangeCancelled" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeCancelled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            // The live typed element for stateChangeCancelled, or null.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGECANCELLED$46, 0);
            return target;
        }
    }
    
    /**
     * True if has "stateChangeCancelled" element
     */
    public boolean isSetStateChangeCancelled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True with one or more stateChangeCancelled elements.
            return get_store().count_elements(STATECHANGECANCELLED$46) != 0;
        }
    }
    
    /**
     * Sets the "stateChangeCancelled" element
     */
    public void setStateChangeCancelled(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeCancelled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses the element if present, so repeated sets keep a single stateChangeCancelled.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGECANCELLED$46, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATECHANGECANCELLED$46);
            }
            target.setEnumValue(stateChangeCancelled);
        }
    }
    
    /**
     * Sets (as xml) the "stateChangeCancelled" element
     */
    public void xsetStateChangeCancelled(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeCancelled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGECANCELLED$46, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(STATECHANGECANCELLED$46);
            }
            // Copies the value held by the argument.
            target.set(stateChangeCancelled);
        }
    }
    
    /**
     * Unsets the "stateChangeCancelled" element
     */
    public void unsetStateChangeCancelled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the stateChangeCancelled element at index 0.
            get_store().remove_element(STATECHANGECANCELLED$46, 0);
        }
    }
    
    /**
     * Gets the "comments" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getComments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // comments is read as a SubscriptionEventState value, not as free text, from the first
            // comments child.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMMENTS$48, 0);
            if (target == null)
            {
                // A missing comments element gives null.
                return null;
            }
            // getEnumValue maps the text to its constant; text that is not one of the enum values
            // cannot come back as a string here.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "comments" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetComments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            // The live typed element for comments, or null.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(COMMENTS$48, 0);
            return target;
        }
    }
    
    /**
     * True if has "comments" element
     */
    public boolean isSetComments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test by count for the comments element.
            return get_store().count_elements(COMMENTS$48) != 0;
        }
    }
    
    /**
     * Sets the "comments" element
     */
    public void setComments(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum comments)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-create keeps one comments element; later sets replace its enum value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMMENTS$48, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(COMMENTS$48);
            }
            target.setEnumValue(comments);
        }
    }
    
    /**
     * Sets (as xml) the "comments" element
     */
    public void xsetComments(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState comments)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(COMMENTS$48, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(COMMENTS$48);
            }
            // Copies the enum value from the argument into the stored element.
            target.set(comments);
        }
    }
    
    /**
     * Unsets the "comments" element
     */
    public void unsetComments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first comments element.
            get_store().remove_element(COMMENTS$48, 0);
        }
    }
    
    /**
     * Gets the "name" attribute
     */
    public java.lang.String getName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // find_attribute_user looks up the unqualified name attribute and returns null when it
            // is absent.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME$50);
            if (target == null)
            {
                // There is no isSetName or unsetName, so this null check is the presence test.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "name" attribute
     */
    public org.apache.xmlbeans.XmlNCName xgetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNCName target = null;
            // Typed as XmlNCName, a name without colons. The returned object is the stored
            // attribute itself, or null.
            target = (org.apache.xmlbeans.XmlNCName)get_store().find_attribute_user(NAME$50);
            return target;
        }
    }
    
    /**
     * Sets the "name" attribute
     */
    public void setName(java.lang.String name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Adds the attribute on first use and rewrites it afterwards, so the element carries
            // one name attribute.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME$50);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(NAME$50);
            }
            target.setStringValue(name);
        }
    }
    
    /**
     * Sets (as xml) the "name" attribute
     */
    public void xsetName(org.apache.xmlbeans.XmlNCName name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNCName target = null;
            target = (org.apache.xmlbeans.XmlNCName)get_store().find_attribute_user(NAME$50);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNCName)get_store().add_attribute_user(NAME$50);
            }
            // Copies the NCName value from the argument into the stored attribute.
            target.set(name);
        }
    }
    
    /**
     * Gets the "id" attribute
     */
    public java.lang.String getId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The unqualified id attribute, read as a plain string.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$52);
            if (target == null)
            {
                // Null when there is no id, while id="" gives an empty string.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "id" attribute
     */
    public org.apache.xmlbeans.XmlString xgetId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // The live XmlString for the id attribute, or null.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ID$52);
            return target;
        }
    }
    
    /**
     * True if has "id" attribute
     */
    public boolean isSetId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence is tested by attribute lookup rather than by counting elements; an empty id
            // still counts as set.
            return get_store().find_attribute_user(ID$52) != null;
        }
    }
    
    /**
     * Sets the "id" attribute
     */
    public void setId(java.lang.String id)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-create keeps at most one id attribute on the element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$52);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ID$52);
            }
            target.setStringValue(id);
        }
    }
    
    /**
     * Sets (as xml) the "id" attribute
     */
    public void xsetId(org.apache.xmlbeans.XmlString id)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ID$52);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(ID$52);
            }
            // Copies the value of the argument into the stored attribute.
            target.set(id);
        }
    }
    
    /**
     * Unsets the "id" attribute
     */
    public void unsetId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Afterwards getId returns null and isSetId returns false.
            get_store().remove_attribute(ID$52);
        }
    }
}
