/*
 * Gives typed read and write access to the child elements of one XML complex-type value, by way of
 * the Apache XMLBeans store that holds that value's content. Each accessor takes the store's
 * monitor, checks that the object is still attached to its document, and then finds, adds, counts
 * or removes children by one of the qualified names declared at the top, all in one shared
 * namespace. Six children are plain strings, one is a repeated list of ManualTaskDescription
 * values, one is a boolean, and ten use the SubscriptionEventState enum; only the boolean and the
 * ten enum children have isSet and unset methods. The plain get and set methods work on Java
 * values, while the x-prefixed pairs work on the XmlObject values the store holds. Setters look
 * for the first matching child and add one only if none exists, so repeated calls overwrite rather
 * than append.
 */
package com.ibm.norbevia.internal.hts._1.impl;

/**
 * An XML PushNotificationTask(@http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1).
 *
 * This is a complex type.
 */
public class PushNotificationTaskImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts._1.PushNotificationTask
{
    /**
     * Fixes the serialization version at 1, so a serialized instance is accepted on read without
     * relying on the default version that would otherwise be computed from the class shape.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Binds the instance to the schema type that describes this complex content; the base class
     * keeps it and reports it as this value's schema type.
     */
    public PushNotificationTaskImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Each QName pairs the shared namespace with one child's local name, and every accessor below
     * hands one of these to the store; changing a local name here changes which XML child all of
     * that element's accessors read and write.
     */
    private static final javax.xml.namespace.QName PREVIEW$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "preview");
    private static final javax.xml.namespace.QName PARENTEVENTID$2 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "parentEventId");
    private static final javax.xml.namespace.QName EVENTID$4 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "eventId");
    private static final javax.xml.namespace.QName TASKICONPATH$6 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "taskIconPath");
    private static final javax.xml.namespace.QName SUBJECT$8 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "subject");
    private static final javax.xml.namespace.QName DESCRIPTION$10 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "description");
    private static final javax.xml.namespace.QName RECORDREADRECEIPT$12 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "recordReadReceipt");
    private static final javax.xml.namespace.QName NOTIFYONCREATION$14 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "notifyOnCreation");
    private static final javax.xml.namespace.QName NOTIFYNOTCOMPLETED$16 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "notifyNotCompleted");
    private static final javax.xml.namespace.QName NOTIFYNOTSTARTED$18 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "notifyNotStarted");
    private static final javax.xml.namespace.QName STATECHANGESTARTED$20 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "stateChangeStarted");
    private static final javax.xml.namespace.QName STATECHANGEOWNER$22 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "stateChangeOwner");
    private static final javax.xml.namespace.QName STATECHANGESUSPENDED$24 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "stateChangeSuspended");
    private static final javax.xml.namespace.QName STATECHANGECOMPLETED$26 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "stateChangeCompleted");
    private static final javax.xml.namespace.QName STATECHANGEFAILED$28 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "stateChangeFailed");
    private static final javax.xml.namespace.QName STATECHANGECANCELLED$30 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "stateChangeCancelled");
    private static final javax.xml.namespace.QName COMMENTS$32 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "comments");
    private static final javax.xml.namespace.QName ADDITIONALDATA$34 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "additionalData");


    /**
     * Gets the "preview" element
     */
    public java.lang.String getPreview()
    {
        // Every accessor runs inside the lock returned by monitor(), and the setters take the same
        // lock, so a read here cannot interleave with a write from another thread on the same
        // store.
        synchronized (monitor())
        {
            // check_orphaned throws if this object has been disconnected from its document, for
            // example after its element was removed or replaced, so a stale reference fails at
            // once instead of reading detached data.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 asks for the first preview child only; if a document carries more than one,
            // the later ones are never seen through this getter.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PREVIEW$0, 0);
            // An absent element yields null, which lets callers tell a missing preview apart from
            // an empty preview element, which returns an empty string.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "preview" element
     */
    public org.apache.xmlbeans.XmlString xgetPreview()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the store's XmlString object for the first preview child, or null when there
            // is none; unlike getPreview it keeps the XML typing instead of converting to a Java
            // string.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PREVIEW$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "preview" element
     */
    public void setPreview(java.lang.String preview)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Looking up before adding means an existing preview child is overwritten: calling
            // setPreview with "a" and then "b" leaves one element holding "b", not two elements.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PREVIEW$0, 0);
            if (target == null)
            {
                // Reached only when no preview child exists; add_element_user creates an empty one
                // and returns its typed object so the value can be written into it.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PREVIEW$0);
            }
            target.setStringValue(preview);
        }
    }
    
    /**
     * Sets (as xml) the "preview" element
     */
    public void xsetPreview(org.apache.xmlbeans.XmlString preview)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Same find-or-add order as setPreview, but the argument is already an XmlString, so
            // its XML value is applied through set() rather than through a Java string conversion.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PREVIEW$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(PREVIEW$0);
            }
            target.set(preview);
        }
    }
    
    /**
     * Gets the "parentEventId" element
     */
    public java.lang.String getParentEventId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reads only the first parentEventId child; a null from the store means the element is
            // missing and is passed on as a null result rather than an exception.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PARENTEVENTID$2, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "parentEventId" element
     */
    public org.apache.xmlbeans.XmlString xgetParentEventId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // A null return means the element is absent, so callers that inspect or validate the
            // raw XML value must test for null before using it.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PARENTEVENTID$2, 0);
            return target;
        }
    }
    
    /**
     * Sets the "parentEventId" element
     */
    public void setParentEventId(java.lang.String parentEventId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The first call adds the parentEventId element and later calls overwrite the first
            // match, so values written through this method never pile up as extra children.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PARENTEVENTID$2, 0);
            if (target == null)
            {
                // This class has no unset method for parentEventId, so these setters can add the
                // element but never remove it; a new value only replaces its text.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PARENTEVENTID$2);
            }
            target.setStringValue(parentEventId);
        }
    }
    
    /**
     * Sets (as xml) the "parentEventId" element
     */
    public void xsetParentEventId(org.apache.xmlbeans.XmlString parentEventId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PARENTEVENTID$2, 0);
            if (target == null)
            {
                // As in the other xset methods, a missing element is created first so that set()
                // always has a target to write into.
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(PARENTEVENTID$2);
            }
            target.set(parentEventId);
        }
    }
    
    /**
     * Gets the "eventId" element
     */
    public java.lang.String getEventId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // EVENTID$4 is a separate name from PARENTEVENTID$2, so the two ids live in separate
            // child elements and setting one never touches the other.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EVENTID$4, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "eventId" element
     */
    public org.apache.xmlbeans.XmlString xgetEventId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Hands back the store's object for eventId or null; the caller gets the XML form, so
            // a value that fails to convert as a string can still be examined.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(EVENTID$4, 0);
            return target;
        }
    }
    
    /**
     * Sets the "eventId" element
     */
    public void setEventId(java.lang.String eventId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Same find-then-add sequence as the other string setters, keeping a single eventId
            // child written through this method.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EVENTID$4, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(EVENTID$4);
            }
            target.setStringValue(eventId);
        }
    }
    
    /**
     * Sets (as xml) the "eventId" element
     */
    public void xsetEventId(org.apache.xmlbeans.XmlString eventId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // The lookup runs under the same monitor as the add, so two threads calling
            // xsetEventId at once cannot both see no element and both add one.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(EVENTID$4, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(EVENTID$4);
            }
            target.set(eventId);
        }
    }
    
    /**
     * Gets the "taskIconPath" element
     */
    public java.lang.String getTaskIconPath()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // taskIconPath is read from the first matching child only and returned as plain text;
            // this getter applies no path handling to the value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TASKICONPATH$6, 0);
            if (target == null)
            {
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
            // Returns null rather than an empty XmlString when no taskIconPath child exists, so
            // callers should not assume a non-null result.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TASKICONPATH$6, 0);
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
            // If the element is already present, only its text changes; for example setting "x"
            // over an existing "y" keeps the element in place and replaces "y".
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TASKICONPATH$6, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TASKICONPATH$6);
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
            // Unlike setTaskIconPath, this path writes an XmlString argument, keeping the value in
            // its XML typed form on the way in.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TASKICONPATH$6, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(TASKICONPATH$6);
            }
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
            // subject follows the same read as the other string children: first match, null if
            // absent, otherwise its text content.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SUBJECT$8, 0);
            if (target == null)
            {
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
            // Gives access to the typed subject child as stored, or null when the element has not
            // been set.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(SUBJECT$8, 0);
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
            // Finds the first subject child, and only when there is none adds a new one, so each
            // set keeps the child count written by this method at one.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SUBJECT$8, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SUBJECT$8);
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
            // Runs check_orphaned before touching the store, so writing through a detached object
            // throws instead of creating a subject child in a document nobody holds.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(SUBJECT$8, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(SUBJECT$8);
            }
            target.set(subject);
        }
    }
    
    /**
     * Gets array of all "description" elements
     */
    public com.ibm.norbevia.internal.hts._1.ManualTaskDescription[] getDescriptionArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The store fills this list with every description child in document order; with none
            // present the result below is a zero-length array, never null.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(DESCRIPTION$10, targetList);
            // The array is sized from the list before toArray so the typed array is filled in
            // place; with three descriptions the result has length 3 and index 0 is the first one
            // in the document.
            com.ibm.norbevia.internal.hts._1.ManualTaskDescription[] result = new com.ibm.norbevia.internal.hts._1.ManualTaskDescription[targetList.size()];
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
            // Counts among description children only; with two descriptions, i = 1 gives the
            // second and i = 2 finds nothing.
            target = (com.ibm.norbevia.internal.hts._1.ManualTaskDescription)get_store().find_element_user(DESCRIPTION$10, i);
            if (target == null)
            {
                // A missing index is reported as IndexOutOfBoundsException rather than null,
                // unlike the single-child getters, which return null for an absent element.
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
            // The count is the valid index range for getDescriptionArray(int),
            // setDescriptionArray(int, ...) and removeDescription: 0 up to the count minus 1.
            return get_store().count_elements(DESCRIPTION$10);
        }
    }
    
    /**
     * Sets array of all "description" element
     */
    public void setDescriptionArray(com.ibm.norbevia.internal.hts._1.ManualTaskDescription[] descriptionArray)
    {
        check_orphaned();
        // arraySetterHelper replaces the whole set of description children with the array's
        // entries, so afterwards sizeOfDescriptionArray equals the array's length.
        arraySetterHelper(descriptionArray, DESCRIPTION$10);
    }
    
    /**
     * Sets ith "description" element
     */
    public void setDescriptionArray(int i, com.ibm.norbevia.internal.hts._1.ManualTaskDescription description)
    {
        // Delegates to the base class with the array-item kind, which writes into the existing
        // description at index i; with no element at i it throws IndexOutOfBoundsException rather
        // than appending.
        generatedSetterHelperImpl(description, DESCRIPTION$10, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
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
            // Places a new empty description at position i and moves the former i-th and later
            // ones up by one; with three descriptions, inserting at 1 leaves four, and the old
            // index 1 is now index 2.
            target = (com.ibm.norbevia.internal.hts._1.ManualTaskDescription)get_store().insert_element_user(DESCRIPTION$10, i);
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
            // Appends after the existing descriptions, so with n present the new element takes
            // index n; the returned object is the one the store holds, so filling it fills the new
            // element.
            target = (com.ibm.norbevia.internal.hts._1.ManualTaskDescription)get_store().add_element_user(DESCRIPTION$10);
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
            // Removing index i shifts every later description down by one, so a loop that removes
            // while counting upward skips elements; removing from the highest index down avoids
            // that.
            get_store().remove_element(DESCRIPTION$10, i);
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
            // The boolean child is looked up like the string children, by first match under
            // RECORDREADRECEIPT$12.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RECORDREADRECEIPT$12, 0);
            if (target == null)
            {
                // An absent element reads as false, the same as an explicit false, so
                // isSetRecordReadReceipt is the only way to tell the two apart.
                return false;
            }
            // getBooleanValue reads the element's text as an XML Schema boolean, where "true" and
            // "1" both give true.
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
            // Null when absent, unlike getRecordReadReceipt, which maps absence to false.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(RECORDREADRECEIPT$12, 0);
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
            // Any count above zero counts as set; the find-or-add setters in this class never
            // raise the count past one on their own.
            return get_store().count_elements(RECORDREADRECEIPT$12) != 0;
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
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RECORDREADRECEIPT$12, 0);
            if (target == null)
            {
                // Only runs when the element is missing; after this add, isSetRecordReadReceipt
                // returns true even before the value is written on the next line.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(RECORDREADRECEIPT$12);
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
            // Takes an XmlBoolean so an XML-typed value from another document can be applied
            // without first converting it to a Java boolean.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(RECORDREADRECEIPT$12, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(RECORDREADRECEIPT$12);
            }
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
            // Removes only the first recordReadReceipt child; once no such child is left, the
            // getter falls back to false and isSet returns false.
            get_store().remove_element(RECORDREADRECEIPT$12, 0);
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
            // Each enum child is read by first match under its own QName, the same way as the
            // string children.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTIFYONCREATION$14, 0);
            if (target == null)
            {
                // null here means no notifyOnCreation child exists, which callers can tell apart
                // from any enum value.
                return null;
            }
            // getEnumValue returns the library's general string-enum object; the cast narrows it
            // to SubscriptionEventState.Enum so callers can compare it with that type's constants.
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
            // Returns the SubscriptionEventState object as held by the store, or null when the
            // child is missing.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(NOTIFYONCREATION$14, 0);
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
            // Presence check only; it returns true whatever enum value the element holds.
            return get_store().count_elements(NOTIFYONCREATION$14) != 0;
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
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTIFYONCREATION$14, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(NOTIFYONCREATION$14);
            }
            // setEnumValue writes the enum constant's string form as the element's text, into the
            // child that was found or just added.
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
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(NOTIFYONCREATION$14, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(NOTIFYONCREATION$14);
            }
            // The XML-typed counterpart of setNotifyOnCreation, following the same find-or-add
            // order before calling set().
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
            // Removes the first notifyOnCreation child; once none is left, getNotifyOnCreation
            // returns null and isSetNotifyOnCreation returns false.
            get_store().remove_element(NOTIFYONCREATION$14, 0);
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
            // Same first-child lookup as getNotifyOnCreation but under NOTIFYNOTCOMPLETED$16; each
            // enum child has its own QName, so setting one never changes another.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTIFYNOTCOMPLETED$16, 0);
            if (target == null)
            {
                return null;
            }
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
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(NOTIFYNOTCOMPLETED$16, 0);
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
            // isSet checks presence only, so it returns true for any value the element holds.
            return get_store().count_elements(NOTIFYNOTCOMPLETED$16) != 0;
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
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTIFYNOTCOMPLETED$16, 0);
            if (target == null)
            {
                // When no notifyNotCompleted child exists, add_element_user creates it before
                // setEnumValue writes the constant; otherwise the first existing child is
                // overwritten.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(NOTIFYNOTCOMPLETED$16);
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
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(NOTIFYNOTCOMPLETED$16, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(NOTIFYNOTCOMPLETED$16);
            }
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
            // After removal the getter returns null for notifyNotCompleted, so code reading it
            // must handle the absent case.
            get_store().remove_element(NOTIFYNOTCOMPLETED$16, 0);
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
            // Read under the shared monitor like every other accessor, so the value seen is never
            // from a half-finished set on another thread.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTIFYNOTSTARTED$18, 0);
            if (target == null)
            {
                return null;
            }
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
            // Gives the typed object for notifyNotStarted, or null if the element is absent.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(NOTIFYNOTSTARTED$18, 0);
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
            // A count of zero means notifyNotStarted was never set or has been unset; any other
            // count reads as set.
            return get_store().count_elements(NOTIFYNOTSTARTED$18) != 0;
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
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTIFYNOTSTARTED$18, 0);
            // Adds the notifyNotStarted element only on first use; later calls change the text of
            // the first matching element.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(NOTIFYNOTSTARTED$18);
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
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(NOTIFYNOTSTARTED$18, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(NOTIFYNOTSTARTED$18);
            }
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
            // Drops the first notifyNotStarted child, after which isSetNotifyNotStarted returns
            // false if it was the only one.
            get_store().remove_element(NOTIFYNOTSTARTED$18, 0);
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
            // stateChangeStarted is read through STATECHANGESTARTED$20 and yields null when the
            // element is absent, the same as the other enum getters.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGESTARTED$20, 0);
            if (target == null)
            {
                return null;
            }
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
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGESTARTED$20, 0);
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
            // Lets callers check for stateChangeStarted without converting its value, unlike
            // getStateChangeStarted.
            return get_store().count_elements(STATECHANGESTARTED$20) != 0;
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
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGESTARTED$20, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATECHANGESTARTED$20);
            }
            // Overwrites the first stateChangeStarted child or the one just added; repeated calls
            // keep a single element written through this method.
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
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGESTARTED$20, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(STATECHANGESTARTED$20);
            }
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
            // Removing the element makes getStateChangeStarted return null again, as it did before
            // the first set.
            get_store().remove_element(STATECHANGESTARTED$20, 0);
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
            // Reads the first stateChangeOwner child and converts its text to the enum, or returns
            // null when there is none.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGEOWNER$22, 0);
            if (target == null)
            {
                return null;
            }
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
            // Null when stateChangeOwner is absent; otherwise the store's object for it, still in
            // XML form.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGEOWNER$22, 0);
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
            return get_store().count_elements(STATECHANGEOWNER$22) != 0;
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
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGEOWNER$22, 0);
            // Creates the stateChangeOwner element only when the lookup above found none, so an
            // existing value is replaced, not duplicated.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATECHANGEOWNER$22);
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
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGEOWNER$22, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(STATECHANGEOWNER$22);
            }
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
            // Removes the first stateChangeOwner child; isSetStateChangeOwner is the check to use
            // before relying on the getter afterwards.
            get_store().remove_element(STATECHANGEOWNER$22, 0);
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
            // stateChangeSuspended is fetched by first match; an absent element gives null rather
            // than a default constant.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGESUSPENDED$24, 0);
            if (target == null)
            {
                return null;
            }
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
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGESUSPENDED$24, 0);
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
            // Counts stateChangeSuspended children and reports set for any count above zero.
            return get_store().count_elements(STATECHANGESUSPENDED$24) != 0;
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
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGESUSPENDED$24, 0);
            // Find-or-add keeps one stateChangeSuspended element written through this setter,
            // whatever value it held before.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATECHANGESUSPENDED$24);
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
            // The XML-typed setter uses the same lookup before falling back to add, so it also
            // never adds a second element.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGESUSPENDED$24, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(STATECHANGESUSPENDED$24);
            }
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
            get_store().remove_element(STATECHANGESUSPENDED$24, 0);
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
            // stateChangeCompleted follows the enum getter steps: lock, orphan check, first-match
            // lookup, null if absent, else cast enum value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGECOMPLETED$26, 0);
            if (target == null)
            {
                return null;
            }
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
            // Returns the stateChangeCompleted object held by the store, or null when the child is
            // not present.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGECOMPLETED$26, 0);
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
            return get_store().count_elements(STATECHANGECOMPLETED$26) != 0;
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
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGECOMPLETED$26, 0);
            // Adds stateChangeCompleted only on first use, then writes the constant's string form
            // into it.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATECHANGECOMPLETED$26);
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
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGECOMPLETED$26, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(STATECHANGECOMPLETED$26);
            }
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
            // After this call getStateChangeCompleted returns null if no other
            // stateChangeCompleted child remains.
            get_store().remove_element(STATECHANGECOMPLETED$26, 0);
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
            // Reads the first stateChangeFailed child; a null result means the element is missing,
            // not that it holds an empty value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGEFAILED$28, 0);
            if (target == null)
            {
                return null;
            }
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
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGEFAILED$28, 0);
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
            // True when at least one stateChangeFailed child exists, independent of its value.
            return get_store().count_elements(STATECHANGEFAILED$28) != 0;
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
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGEFAILED$28, 0);
            // Existing stateChangeFailed content is overwritten in place; a new element is added
            // only when none was found.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATECHANGEFAILED$28);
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
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGEFAILED$28, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(STATECHANGEFAILED$28);
            }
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
            // Removes the first stateChangeFailed child, returning the element to its unset state
            // if it was the only one.
            get_store().remove_element(STATECHANGEFAILED$28, 0);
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
            // stateChangeCancelled is read the same way as the other state-change children, under
            // its own QName.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGECANCELLED$30, 0);
            if (target == null)
            {
                return null;
            }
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
            // Returns the XML-typed stateChangeCancelled, or null if absent.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGECANCELLED$30, 0);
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
            return get_store().count_elements(STATECHANGECANCELLED$30) != 0;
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
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGECANCELLED$30, 0);
            if (target == null)
            {
                // Reached only when no stateChangeCancelled child exists; the added element then
                // receives the enum value.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATECHANGECANCELLED$30);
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
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGECANCELLED$30, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(STATECHANGECANCELLED$30);
            }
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
            // Removes the first stateChangeCancelled child, so a later getStateChangeCancelled
            // returns null when no other remains.
            get_store().remove_element(STATECHANGECANCELLED$30, 0);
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
            // The comments child is typed as SubscriptionEventState, the same enum as the nine
            // children before it, so it is read through getEnumValue, not getStringValue.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMMENTS$32, 0);
            if (target == null)
            {
                return null;
            }
            // The cast gives back a SubscriptionEventState.Enum constant, so callers receive an
            // enum, not free text, from getComments.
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
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(COMMENTS$32, 0);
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
            // Presence test for comments, true for any enum value the element holds.
            return get_store().count_elements(COMMENTS$32) != 0;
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
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMMENTS$32, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(COMMENTS$32);
            }
            // Writes the enum constant's string form into the first comments child, adding that
            // child first when the document has none.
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
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(COMMENTS$32, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(COMMENTS$32);
            }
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
            // Removes the first comments child; afterwards getComments returns null if none
            // remains.
            get_store().remove_element(COMMENTS$32, 0);
        }
    }
    
    /**
     * Gets the "additionalData" element
     */
    public java.lang.String getAdditionalData()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // additionalData is a plain string child like preview, read from the first match only.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ADDITIONALDATA$34, 0);
            if (target == null)
            {
                // A missing additionalData element gives null, while an empty one gives an empty
                // string.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "additionalData" element
     */
    public org.apache.xmlbeans.XmlString xgetAdditionalData()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Null when additionalData is absent; otherwise the store's XmlString for it.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(ADDITIONALDATA$34, 0);
            return target;
        }
    }
    
    /**
     * Sets the "additionalData" element
     */
    public void setAdditionalData(java.lang.String additionalData)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ADDITIONALDATA$34, 0);
            if (target == null)
            {
                // Adds additionalData only on first use; this class has no unset method for it, so
                // once added it stays present.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ADDITIONALDATA$34);
            }
            target.setStringValue(additionalData);
        }
    }
    
    /**
     * Sets (as xml) the "additionalData" element
     */
    public void xsetAdditionalData(org.apache.xmlbeans.XmlString additionalData)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Looks up the first additionalData child under the monitor so that a concurrent
            // setter cannot add a second element in between.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(ADDITIONALDATA$34, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(ADDITIONALDATA$34);
            }
            target.set(additionalData);
        }
    }
}
