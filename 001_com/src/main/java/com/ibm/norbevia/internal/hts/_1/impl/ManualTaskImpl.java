/*
 * Gives typed read and write access to one XML element and its twenty-seven named children, using
 * Apache XMLBeans. No values are kept in Java fields: every accessor works on the XML store from
 * get_store, either directly or through a library setter helper. Most methods first take the lock
 * from monitor() and call check_orphaned. The exceptions are the two description-array setters and
 * the three complex-child setters, which hand the work to a library helper. Single-valued children
 * share one pattern: the getter looks at index 0 and maps a missing element to null or false, the
 * setter finds or appends index 0 and then writes, isSet counts occurrences, and unset removes
 * index 0. The description children form a zero-based list.
 */
package com.ibm.norbevia.internal.hts._1.impl;

/**
 * Extending XmlComplexContentImpl supplies the store, the monitor, the orphan check and the array
 * and singleton setter helpers used below. This class only supplies the QNames and the per-child
 * typing on top of them.
 */
public class ManualTaskImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl
		implements com.ibm.norbevia.internal.hts._1.ManualTask {
	/**
	 * Fixed at 1 so the serialized form does not depend on a compiler-computed version id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The schema type goes straight to the base class, which uses it to interpret this element's
	 * content. Nothing else needs setting up because every value lives in the XML store, not in
	 * this object.
	 */
	public ManualTaskImpl(org.apache.xmlbeans.SchemaType sType) {
		super(sType);
	}

	/**
	 * The store matches children by namespace URI and local name together, so a child with the
	 * right local name in another namespace is never found by these accessors. All twenty-seven
	 * constants share the same namespace URI.
	 */
	private static final javax.xml.namespace.QName PREVIEW$0 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "preview");
	private static final javax.xml.namespace.QName PARENTEVENTID$2 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "parentEventId");
	private static final javax.xml.namespace.QName EVENTID$4 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "eventId");
	private static final javax.xml.namespace.QName TASKICONPATH$6 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "taskIconPath");
	private static final javax.xml.namespace.QName SUBJECT$8 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "subject");
	/**
	 * description is the only child handled as a repeating list. Every other QName here is read
	 * and written at index 0 only.
	 */
	private static final javax.xml.namespace.QName DESCRIPTION$10 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "description");
	private static final javax.xml.namespace.QName APPROVETEXT$12 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "approveText");
	private static final javax.xml.namespace.QName REJECTTEXT$14 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "rejectText");
	/**
	 * This is one of three complex-typed children, with linksList and futureTaskList. Their
	 * setters copy whole objects through generatedSetterHelperImpl instead of writing a simple
	 * value.
	 */
	private static final javax.xml.namespace.QName TASKLINKSLIST$16 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "taskLinksList");
	private static final javax.xml.namespace.QName LINKSLIST$18 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "linksList");
	private static final javax.xml.namespace.QName FUTURETASKLIST$20 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "futureTaskList");
	private static final javax.xml.namespace.QName DEADLINES$22 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "deadlines");
	/**
	 * completeFor and startFor are read as GDuration; completeUntil and startUntil are read as
	 * Calendar.
	 */
	private static final javax.xml.namespace.QName COMPLETEFOR$24 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "completeFor");
	private static final javax.xml.namespace.QName COMPLETEUNTIL$26 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "completeUntil");
	private static final javax.xml.namespace.QName STARTFOR$28 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "startFor");
	private static final javax.xml.namespace.QName STARTUNTIL$30 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "startUntil");
	/**
	 * recordReadReceipt is the only boolean child, and its getter reports absence as false rather
	 * than null.
	 */
	private static final javax.xml.namespace.QName RECORDREADRECEIPT$32 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "recordReadReceipt");
	/**
	 * This constant and those after it up to COMMENTS$52 name children read and written as
	 * SubscriptionEventState.Enum values.
	 */
	private static final javax.xml.namespace.QName NOTIFYONCREATION$34 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "notifyOnCreation");
	private static final javax.xml.namespace.QName NOTIFYNOTCOMPLETED$36 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "notifyNotCompleted");
	private static final javax.xml.namespace.QName NOTIFYNOTSTARTED$38 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "notifyNotStarted");
	private static final javax.xml.namespace.QName STATECHANGESTARTED$40 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "stateChangeStarted");
	private static final javax.xml.namespace.QName STATECHANGEOWNER$42 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "stateChangeOwner");
	private static final javax.xml.namespace.QName STATECHANGESUSPENDED$44 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "stateChangeSuspended");
	private static final javax.xml.namespace.QName STATECHANGECOMPLETED$46 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "stateChangeCompleted");
	private static final javax.xml.namespace.QName STATECHANGEFAILED$48 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "stateChangeFailed");
	private static final javax.xml.namespace.QName STATECHANGECANCELLED$50 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "stateChangeCancelled");
	private static final javax.xml.namespace.QName COMMENTS$52 = new javax.xml.namespace.QName(
			"http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "comments");

	
    /**
     * Reads the first preview child as text. A missing element gives null, while a present but
     * empty element gives an empty string, so null is the only sign that the element is absent.
     */
    @Override
    public java.lang.String getPreview()
    {
        // The store's monitor is held for the whole find-then-read sequence, so another thread
        // cannot remove the element between the lookup and the read.
        synchronized (monitor())
        {
            // Refuses to work on an object that has been detached from its document, before any
            // store access happens.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 picks the first preview child. Any later duplicates in a parsed document are
            // ignored by every single-value accessor in this class.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PREVIEW$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
  
    /**
     * Returns the stored XmlString node itself, or null when absent. Changes made through the
     * returned node show up in this element, but only while that node stays in the store.
     */
    @Override
    public org.apache.xmlbeans.XmlString xgetPreview()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PREVIEW$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "preview" element
     */
    @Override
    public void setPreview(java.lang.String preview)
    {
        // The lock spans both the lookup and the possible append, so two threads setting preview
        // at the same time cannot each add an element.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-create keeps this path to one preview element: the first call on an empty
            // task appends one, and later calls overwrite the same node's text.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PREVIEW$0, 0);
            if (target == null)
            {
                // add_element_user places the new child among its siblings where the schema's
                // element order requires, so the XML stays in content-model order.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PREVIEW$0);
            }
            target.setStringValue(preview);
        }
    }
    
 
    /**
     * Copies the value of the given XmlString into the node found or appended at index 0. The
     * argument is not inserted itself, so the caller still owns it.
     */
    @Override
    public void xsetPreview(org.apache.xmlbeans.XmlString preview)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PREVIEW$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(PREVIEW$0);
            }
            target.set(preview);
        }
    }
    
 
    /**
     * Same lookup as getPreview but for parentEventId. Null means there is no parentEventId child
     * at all.
     */
    @Override
    public java.lang.String getParentEventId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PARENTEVENTID$2, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
 
    /**
     * Returns the live parentEventId node for XML-level access, or null. No element is created
     * when it is missing.
     */
    @Override
    public org.apache.xmlbeans.XmlString xgetParentEventId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PARENTEVENTID$2, 0);
            return target;
        }
    }
    
    /**
     * Sets the "parentEventId" element
     */
    @Override
    public void setParentEventId(java.lang.String parentEventId)
    {
        // Overwrites the text of the first parentEventId child, appending that child first if none
        // exists. Calling it twice with "a" then "b" leaves one element holding "b".
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PARENTEVENTID$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PARENTEVENTID$2);
            }
            target.setStringValue(parentEventId);
        }
    }
    
 
    /**
     * Typed counterpart of setParentEventId: the XmlString's value is copied into the stored node,
     * so later edits to the argument do not reach this element.
     */
    @Override
    public void xsetParentEventId(org.apache.xmlbeans.XmlString parentEventId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PARENTEVENTID$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(PARENTEVENTID$2);
            }
            target.set(parentEventId);
        }
    }
    
 
    /**
     * Reads eventId as plain text from the first matching child, returning null when that child is
     * missing.
     */
    @Override
    public java.lang.String getEventId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EVENTID$4, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
 
    /**
     * Gives the eventId node itself, so a caller can inspect it as an XmlString or change it in
     * place. Null when absent.
     */
    @Override
    public org.apache.xmlbeans.XmlString xgetEventId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(EVENTID$4, 0);
            return target;
        }
    }
    
    /**
     * Sets the "eventId" element
     */
    @Override
    public void setEventId(java.lang.String eventId)
    {
        // Creates the eventId element on first use and reuses it afterwards, so repeated calls
        // never produce a second eventId.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EVENTID$4, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(EVENTID$4);
            }
            target.setStringValue(eventId);
        }
    }
    
 
    /**
     * Copies an XmlString value into eventId, creating the element if needed. The node reached
     * through xgetEventId stays the same object across repeated xset calls.
     */
    @Override
    public void xsetEventId(org.apache.xmlbeans.XmlString eventId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(EVENTID$4, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(EVENTID$4);
            }
            target.set(eventId);
        }
    }
    
 
    /**
     * Returns the taskIconPath text as stored, with no path handling, or null if the child is
     * absent.
     */
    @Override
    public java.lang.String getTaskIconPath()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TASKICONPATH$6, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
 
    /**
     * Live access to the taskIconPath node, or null. The returned node stops being usable once the
     * element is removed from the store.
     */
    @Override
    public org.apache.xmlbeans.XmlString xgetTaskIconPath()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TASKICONPATH$6, 0);
            return target;
        }
    }
    
    /**
     * Sets the "taskIconPath" element
     */
    @Override
    public void setTaskIconPath(java.lang.String taskIconPath)
    {
        // Writes the given string into taskIconPath, first appending the element when the task has
        // none.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TASKICONPATH$6, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TASKICONPATH$6);
            }
            target.setStringValue(taskIconPath);
        }
    }
    
 
    /**
     * Copies the value of an XmlString into taskIconPath through find-or-append at index 0, as the
     * other typed setters do.
     */
    @Override
    public void xsetTaskIconPath(org.apache.xmlbeans.XmlString taskIconPath)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TASKICONPATH$6, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(TASKICONPATH$6);
            }
            target.set(taskIconPath);
        }
    }
    
 
    /**
     * Text of the first subject child, or null when there is no subject element.
     */
    @Override
    public java.lang.String getSubject()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SUBJECT$8, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
 
    /**
     * Returns the subject node for typed access, or null when absent. No element is created by
     * this read.
     */
    @Override
    public org.apache.xmlbeans.XmlString xgetSubject()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(SUBJECT$8, 0);
            return target;
        }
    }
    
    /**
     * Sets the "subject" element
     */
    @Override
    public void setSubject(java.lang.String subject)
    {
        // Find-then-append under the lock keeps exactly one subject element written through this
        // method, however often it is called.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SUBJECT$8, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SUBJECT$8);
            }
            target.setStringValue(subject);
        }
    }
    
 
    /**
     * Stores a copy of the given XmlString's value as the subject, adding the subject child first
     * if it is missing.
     */
    @Override
    public void xsetSubject(org.apache.xmlbeans.XmlString subject)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(SUBJECT$8, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(SUBJECT$8);
            }
            target.set(subject);
        }
    }
    
   
    /**
     * Snapshot of all description children in document order. The array is sized from the
     * collected list, so a task with no descriptions gives a zero-length array, not null. Later
     * inserts or removals do not change an array already returned, though its entries are the live
     * nodes.
     */
    @Override
    public com.ibm.norbevia.internal.hts._1.ManualTaskDescription[] getDescriptionArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The list is untyped because find_all_element_users fills a raw List. The typed view
            // comes from toArray copying into the ManualTaskDescription array.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(DESCRIPTION$10, targetList);
            com.ibm.norbevia.internal.hts._1.ManualTaskDescription[] result = new com.ibm.norbevia.internal.hts._1.ManualTaskDescription[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
 
    /**
     * Unlike the single-value getters, a missing position is an error here. With two descriptions,
     * i = 2 finds nothing and the method throws IndexOutOfBoundsException instead of returning
     * null.
     */
    @Override
    public com.ibm.norbevia.internal.hts._1.ManualTaskDescription getDescriptionArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.ManualTaskDescription target = null;
            target = (com.ibm.norbevia.internal.hts._1.ManualTaskDescription)get_store().find_element_user(DESCRIPTION$10, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
 
    /**
     * Counts description children at the moment of the call. Valid indexes for
     * getDescriptionArray(int), setDescriptionArray(int, ...), insertNewDescription and
     * removeDescription are derived from this count.
     */
    @Override
    public int sizeOfDescriptionArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(DESCRIPTION$10);
        }
    }
    
    /**
     * Sets array of all "description" element
     */
    @Override
    public void setDescriptionArray(com.ibm.norbevia.internal.hts._1.ManualTaskDescription[] descriptionArray)
    {
        // The library array helper makes the number of description children match the array
        // length, adding or removing elements as needed. It then copies each item's value into the
        // matching position.
        check_orphaned();
        arraySetterHelper(descriptionArray, DESCRIPTION$10);
    }
    
 
    /**
     * Copies the given description into the existing child at index i. KIND_SETTERHELPER_ARRAYITEM
     * makes the helper require an element already at i instead of appending one.
     */
    @Override
    public void setDescriptionArray(int i, com.ibm.norbevia.internal.hts._1.ManualTaskDescription description)
    {
        generatedSetterHelperImpl(description, DESCRIPTION$10, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
  
    /**
     * Creates an empty description at position i and returns it for the caller to fill. With three
     * descriptions, i = 1 makes the new one second, and the old second and third move to indexes 2
     * and 3.
     */
    @Override
    public com.ibm.norbevia.internal.hts._1.ManualTaskDescription insertNewDescription(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.ManualTaskDescription target = null;
            target = (com.ibm.norbevia.internal.hts._1.ManualTaskDescription)get_store().insert_element_user(DESCRIPTION$10, i);
            return target;
        }
    }
    
  
    /**
     * Appends an empty description after the existing ones, so it sits at index
     * sizeOfDescriptionArray() - 1 afterwards. The caller fills the returned node in place.
     */
    @Override
    public com.ibm.norbevia.internal.hts._1.ManualTaskDescription addNewDescription()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.ManualTaskDescription target = null;
            target = (com.ibm.norbevia.internal.hts._1.ManualTaskDescription)get_store().add_element_user(DESCRIPTION$10);
            return target;
        }
    }
    
 
    /**
     * Deletes the description at index i, and later descriptions shift down by one. To remove
     * several by index, go from the highest index to the lowest so the remaining indexes stay
     * valid.
     */
    @Override
    public void removeDescription(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(DESCRIPTION$10, i);
        }
    }
    
 
    /**
     * Text of the first approveText child, or null when the element is missing.
     */
    @Override
    public java.lang.String getApproveText()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(APPROVETEXT$12, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
 
    /**
     * Returns the approveText node itself for typed reads or in-place edits. Null when absent.
     */
    @Override
    public org.apache.xmlbeans.XmlString xgetApproveText()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(APPROVETEXT$12, 0);
            return target;
        }
    }
    
    /**
     * Sets the "approveText" element
     */
    @Override
    public void setApproveText(java.lang.String approveText)
    {
        // Writes approveText, appending the element on the first call and overwriting its text on
        // later ones.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(APPROVETEXT$12, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(APPROVETEXT$12);
            }
            target.setStringValue(approveText);
        }
    }
    
    /**
     * Sets (as xml) the "approveText" element
     */
    @Override
    public void xsetApproveText(org.apache.xmlbeans.XmlString approveText)
    {
        // The given value is copied into the found or newly appended node, so the argument can
        // still be used afterwards.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(APPROVETEXT$12, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(APPROVETEXT$12);
            }
            target.set(approveText);
        }
    }

    /**
     * Reads rejectText the same way approveText is read: the first child's text, or null when no
     * such child exists.
     */
    @Override
    public java.lang.String getRejectText()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(REJECTTEXT$14, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    

    /**
     * Gives the rejectText node or null. Reading never adds the element.
     */
    @Override
    public org.apache.xmlbeans.XmlString xgetRejectText()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(REJECTTEXT$14, 0);
            return target;
        }
    }
    
    /**
     * Sets the "rejectText" element
     */
    @Override
    public void setRejectText(java.lang.String rejectText)
    {
        // Creates rejectText when absent and then replaces its text, so a task ends up with at
        // most one rejectText written through this setter.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(REJECTTEXT$14, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(REJECTTEXT$14);
            }
            target.setStringValue(rejectText);
        }
    }
    
  
    /**
     * Copies the XmlString value into the single rejectText node, adding that node first when the
     * task has none.
     */
    @Override
    public void xsetRejectText(org.apache.xmlbeans.XmlString rejectText)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(REJECTTEXT$14, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(REJECTTEXT$14);
            }
            target.set(rejectText);
        }
    }
    
    /**
     * Returns the live taskLinksList child, or null when absent. Reading does not create a default
     * object, so callers must handle null before walking its content.
     */
    @Override
    public com.ibm.norbevia.internal.hts._1.TaskLinksListType getTaskLinksList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.TaskLinksListType target = null;
            target = (com.ibm.norbevia.internal.hts._1.TaskLinksListType)get_store().find_element_user(TASKLINKSLIST$16, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
 
    /**
     * True when at least one taskLinksList child exists. count_elements answers without creating
     * or binding a node.
     */
    @Override
    public boolean isSetTaskLinksList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(TASKLINKSLIST$16) != 0;
        }
    }
    
    /**
     * Sets the "taskLinksList" element
     */
    @Override
    public void setTaskLinksList(com.ibm.norbevia.internal.hts._1.TaskLinksListType taskLinksList)
    {
        // Copies the given object's content into the child at index 0. KIND_SETTERHELPER_SINGLETON
        // lets the helper append that child first when none exists, so this works whether or not
        // isSetTaskLinksList is true.
        generatedSetterHelperImpl(taskLinksList, TASKLINKSLIST$16, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    
    /**
     * Appends a new empty taskLinksList without looking for an existing one, unlike
     * setTaskLinksList. getTaskLinksList and unsetTaskLinksList keep working on index 0, the first
     * one in the document.
     */
    @Override
    public com.ibm.norbevia.internal.hts._1.TaskLinksListType addNewTaskLinksList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.TaskLinksListType target = null;
            target = (com.ibm.norbevia.internal.hts._1.TaskLinksListType)get_store().add_element_user(TASKLINKSLIST$16);
            return target;
        }
    }
    
 
    /**
     * Removes the first taskLinksList child. If that was the only one, getTaskLinksList returns
     * null and isSetTaskLinksList returns false afterwards.
     */
    @Override
    public void unsetTaskLinksList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(TASKLINKSLIST$16, 0);
        }
    }
    
 
    /**
     * Returns the first linksList child as its generated type, or null when the task has none. The
     * returned object is the stored node, so edits to it change this task's XML.
     */
    @Override
    public com.ibm.norbevia.internal.hts._1.LinksListType getLinksList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.LinksListType target = null;
            target = (com.ibm.norbevia.internal.hts._1.LinksListType)get_store().find_element_user(LINKSLIST$18, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
 
    /**
     * Presence check for linksList based on a count above zero. Use it before getLinksList when
     * null must be avoided.
     */
    @Override
    public boolean isSetLinksList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(LINKSLIST$18) != 0;
        }
    }
    
    /**
     * Sets the "linksList" element
     */
    @Override
    public void setLinksList(com.ibm.norbevia.internal.hts._1.LinksListType linksList)
    {
        // Replaces the content of the first linksList child with a copy of the argument, creating
        // that child when it is missing.
        generatedSetterHelperImpl(linksList, LINKSLIST$18, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
 
    /**
     * Appends and returns an empty linksList for the caller to populate. It does not check
     * isSetLinksList first, so the new node is only the one getLinksList returns when none existed
     * before.
     */
    @Override
    public com.ibm.norbevia.internal.hts._1.LinksListType addNewLinksList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.LinksListType target = null;
            target = (com.ibm.norbevia.internal.hts._1.LinksListType)get_store().add_element_user(LINKSLIST$18);
            return target;
        }
    }
 
    /**
     * Drops the first linksList child together with all of its content.
     */
    @Override
    public void unsetLinksList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(LINKSLIST$18, 0);
        }
    }
 
    /**
     * Returns the stored futureTaskList child or null. Nothing is created when it is absent.
     */
    @Override
    public com.ibm.norbevia.internal.hts._1.FutureTaskListType getFutureTaskList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.FutureTaskListType target = null;
            target = (com.ibm.norbevia.internal.hts._1.FutureTaskListType)get_store().find_element_user(FUTURETASKLIST$20, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
  
    /**
     * True once futureTaskList is present, whether it was added through addNewFutureTaskList,
     * setFutureTaskList or parsing.
     */
    @Override
    public boolean isSetFutureTaskList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(FUTURETASKLIST$20) != 0;
        }
    }
  
    /**
     * The library singleton helper copies the argument into index 0, appending the element when
     * absent. The caller's object is not attached to this task.
     */
    @Override
    public void setFutureTaskList(com.ibm.norbevia.internal.hts._1.FutureTaskListType futureTaskList)
    {
        generatedSetterHelperImpl(futureTaskList, FUTURETASKLIST$20, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
  
    /**
     * Adds an empty futureTaskList after any existing ones and hands it back to be filled in
     * place.
     */
    @Override
    public com.ibm.norbevia.internal.hts._1.FutureTaskListType addNewFutureTaskList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.FutureTaskListType target = null;
            target = (com.ibm.norbevia.internal.hts._1.FutureTaskListType)get_store().add_element_user(FUTURETASKLIST$20);
            return target;
        }
    }
 
    /**
     * Removes the first futureTaskList child, so a later isSetFutureTaskList reports false if it
     * was the only one.
     */
    @Override
    public void unsetFutureTaskList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(FUTURETASKLIST$20, 0);
        }
    }
 
    /**
     * Reads deadlines as a single string from the first matching child, or null. deadlines has no
     * isSet or unset accessor in this class, so once written it can be overwritten but not removed
     * through this object.
     */
    @Override
    public java.lang.String getDeadlines()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DEADLINES$22, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    

    /**
     * Returns the deadlines node as an XmlString, or null when no such child exists.
     */
    @Override
    public org.apache.xmlbeans.XmlString xgetDeadlines()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DEADLINES$22, 0);
            return target;
        }
    }
    
 
    /**
     * Find-or-append at index 0 followed by a text write, the same shape as the other string
     * setters.
     */
    @Override
    public void setDeadlines(java.lang.String deadlines)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DEADLINES$22, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DEADLINES$22);
            }
            target.setStringValue(deadlines);
        }
    }
  
    /**
     * Copies an XmlString into the deadlines element, creating the element if the task has none
     * yet.
     */
    @Override
    public void xsetDeadlines(org.apache.xmlbeans.XmlString deadlines)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DEADLINES$22, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(DEADLINES$22);
            }
            target.set(deadlines);
        }
    }
   
    /**
     * Converts the stored lexical duration into a GDuration, or returns null when absent. For a
     * stored P1DT2H the result carries 1 day and 2 hours.
     */
    @Override
    public org.apache.xmlbeans.GDuration getCompleteFor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMPLETEFOR$24, 0);
            if (target == null)
            {
                return null;
            }
            return target.getGDurationValue();
        }
    }
  
    /**
     * Returns the completeFor node as XmlDuration for lexical or typed access. Null when the
     * element is missing.
     */
    @Override
    public org.apache.xmlbeans.XmlDuration xgetCompleteFor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDuration target = null;
            target = (org.apache.xmlbeans.XmlDuration)get_store().find_element_user(COMPLETEFOR$24, 0);
            return target;
        }
    }
 
    /**
     * Separates an absent completeFor from a present one without converting the value, which
     * getCompleteFor can only report through null.
     */
    @Override
    public boolean isSetCompleteFor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(COMPLETEFOR$24) != 0;
        }
    }
   
    /**
     * Stores the GDuration in its lexical duration form in the first completeFor child, creating
     * the child when needed.
     */
    @Override
    public void setCompleteFor(org.apache.xmlbeans.GDuration completeFor)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMPLETEFOR$24, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(COMPLETEFOR$24);
            }
            target.setGDurationValue(completeFor);
        }
    }
  
    /**
     * Copies the XmlDuration's value into completeFor instead of attaching the argument, creating
     * the element first if needed.
     */
    @Override
    public void xsetCompleteFor(org.apache.xmlbeans.XmlDuration completeFor)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDuration target = null;
            target = (org.apache.xmlbeans.XmlDuration)get_store().find_element_user(COMPLETEFOR$24, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlDuration)get_store().add_element_user(COMPLETEFOR$24);
            }
            target.set(completeFor);
        }
    }
   
    /**
     * Removes completeFor, after which getCompleteFor returns null and isSetCompleteFor returns
     * false, provided there was only one.
     */
    @Override
    public void unsetCompleteFor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(COMPLETEFOR$24, 0);
        }
    }
   
    /**
     * Parses the stored dateTime into a Calendar, or returns null when absent. The XML keeps its
     * own text, so changing the returned Calendar needs setCompleteUntil to take effect.
     */
    @Override
    public java.util.Calendar getCompleteUntil()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMPLETEUNTIL$26, 0);
            if (target == null)
            {
                return null;
            }
            return target.getCalendarValue();
        }
    }
    
    /**
     * Returns completeUntil as an XmlDateTime node, which keeps the stored lexical form. Null when
     * absent.
     */
    @Override
    public org.apache.xmlbeans.XmlDateTime xgetCompleteUntil()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(COMPLETEUNTIL$26, 0);
            return target;
        }
    }
   
    /**
     * Presence test for completeUntil. It counts children and does not parse the date.
     */
    @Override
    public boolean isSetCompleteUntil()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(COMPLETEUNTIL$26) != 0;
        }
    }
    
  
    /**
     * Writes the Calendar as dateTime text into the first completeUntil child, appending the child
     * when there is none.
     */
    @Override
    public void setCompleteUntil(java.util.Calendar completeUntil)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMPLETEUNTIL$26, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(COMPLETEUNTIL$26);
            }
            target.setCalendarValue(completeUntil);
        }
    }
   
    /**
     * Copies the value of an XmlDateTime into completeUntil, adding the element first if the task
     * lacks it.
     */
    @Override
    public void xsetCompleteUntil(org.apache.xmlbeans.XmlDateTime completeUntil)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(COMPLETEUNTIL$26, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlDateTime)get_store().add_element_user(COMPLETEUNTIL$26);
            }
            target.set(completeUntil);
        }
    }
    
 
    /**
     * Removes the first completeUntil child, so the task no longer carries that value.
     */
    @Override
    public void unsetCompleteUntil()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(COMPLETEUNTIL$26, 0);
        }
    }
  
    /**
     * startFor is read as a GDuration just like completeFor. A missing element gives null, not a
     * zero duration.
     */
    @Override
    public org.apache.xmlbeans.GDuration getStartFor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STARTFOR$28, 0);
            if (target == null)
            {
                return null;
            }
            return target.getGDurationValue();
        }
    }
  
    /**
     * Returns the startFor node typed as XmlDuration, or null. Reading does not create the node.
     */
    @Override
    public org.apache.xmlbeans.XmlDuration xgetStartFor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDuration target = null;
            target = (org.apache.xmlbeans.XmlDuration)get_store().find_element_user(STARTFOR$28, 0);
            return target;
        }
    }
  
    /**
     * True when a startFor child exists. Pairs with unsetStartFor to clear the value.
     */
    @Override
    public boolean isSetStartFor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(STARTFOR$28) != 0;
        }
    }
   
    /**
     * Writes the duration into startFor, reusing the existing first element or appending one.
     */
    @Override
    public void setStartFor(org.apache.xmlbeans.GDuration startFor)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STARTFOR$28, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STARTFOR$28);
            }
            target.setGDurationValue(startFor);
        }
    }
   
    /**
     * Copies an XmlDuration value into startFor under the store lock, creating the element on
     * first use.
     */
    @Override
    public void xsetStartFor(org.apache.xmlbeans.XmlDuration startFor)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDuration target = null;
            target = (org.apache.xmlbeans.XmlDuration)get_store().find_element_user(STARTFOR$28, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlDuration)get_store().add_element_user(STARTFOR$28);
            }
            target.set(startFor);
        }
    }
   
    /**
     * Deletes the first startFor child, undoing any earlier setStartFor.
     */
    @Override
    public void unsetStartFor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(STARTFOR$28, 0);
        }
    }
   
    /**
     * Parses startUntil into a Calendar, or returns null when the element is missing.
     */
    @Override
    public java.util.Calendar getStartUntil()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STARTUNTIL$30, 0);
            if (target == null)
            {
                return null;
            }
            return target.getCalendarValue();
        }
    }
    
    /**
     * Returns the startUntil node as XmlDateTime, or null when absent, for access to the stored
     * lexical value.
     */
    @Override
    public org.apache.xmlbeans.XmlDateTime xgetStartUntil()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(STARTUNTIL$30, 0);
            return target;
        }
    }
    
 
    /**
     * Counts startUntil children and reports whether there is at least one.
     */
    @Override
    public boolean isSetStartUntil()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(STARTUNTIL$30) != 0;
        }
    }
    
  
    /**
     * Stores the Calendar as dateTime text in startUntil, creating the element if needed.
     */
    @Override
    public void setStartUntil(java.util.Calendar startUntil)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STARTUNTIL$30, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STARTUNTIL$30);
            }
            target.setCalendarValue(startUntil);
        }
    }
   
    /**
     * Copies an XmlDateTime into startUntil through the usual find-or-append at index 0.
     */
    @Override
    public void xsetStartUntil(org.apache.xmlbeans.XmlDateTime startUntil)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(STARTUNTIL$30, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlDateTime)get_store().add_element_user(STARTUNTIL$30);
            }
            target.set(startUntil);
        }
    }
   
    /**
     * Removes the first startUntil child, so getStartUntil returns null again if it was the only
     * one.
     */
    @Override
    public void unsetStartUntil()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(STARTUNTIL$30, 0);
        }
    }
   
    /**
     * A missing element reads as false, so false can mean either an explicit false or no element
     * at all. isSetRecordReadReceipt tells the two apart.
     */
    @Override
    public boolean getRecordReadReceipt()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RECORDREADRECEIPT$32, 0);
            if (target == null)
            {
                return false;
            }
            return target.getBooleanValue();
        }
    }
   
    /**
     * Returns the recordReadReceipt node as XmlBoolean, or null when absent. Unlike
     * getRecordReadReceipt, absence stays visible here.
     */
    @Override
    public org.apache.xmlbeans.XmlBoolean xgetRecordReadReceipt()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(RECORDREADRECEIPT$32, 0);
            return target;
        }
    }
   
    /**
     * The only way to tell a stored false from a missing recordReadReceipt, since the getter
     * returns false for both.
     */
    @Override
    public boolean isSetRecordReadReceipt()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(RECORDREADRECEIPT$32) != 0;
        }
    }
   
    /**
     * A primitive boolean can only store true or false. Going back to absent needs
     * unsetRecordReadReceipt.
     */
    @Override
    public void setRecordReadReceipt(boolean recordReadReceipt)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RECORDREADRECEIPT$32, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(RECORDREADRECEIPT$32);
            }
            target.setBooleanValue(recordReadReceipt);
        }
    }
   
    /**
     * Copies an XmlBoolean's value into recordReadReceipt, appending the element first if missing.
     */
    @Override
    public void xsetRecordReadReceipt(org.apache.xmlbeans.XmlBoolean recordReadReceipt)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(RECORDREADRECEIPT$32, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(RECORDREADRECEIPT$32);
            }
            target.set(recordReadReceipt);
        }
    }
   
    /**
     * Removes the first recordReadReceipt child, after which the getter falls back to false.
     */
    @Override
    public void unsetRecordReadReceipt()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(RECORDREADRECEIPT$32, 0);
        }
    }
  
    /**
     * getEnumValue maps the stored token to a SubscriptionEventState.Enum constant, and the cast
     * relies on the element's schema type being that enumeration. A missing element gives null.
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getNotifyOnCreation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTIFYONCREATION$34, 0);
            if (target == null)
            {
                return null;
            }
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum)target.getEnumValue();
        }
    }
    

    /**
     * Returns the notifyOnCreation node typed as SubscriptionEventState, or null. Edits to it
     * change the stored token directly.
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetNotifyOnCreation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(NOTIFYONCREATION$34, 0);
            return target;
        }
    }
    

    /**
     * Reports whether notifyOnCreation is present, independent of which enumeration value it
     * holds.
     */
    @Override
    public boolean isSetNotifyOnCreation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(NOTIFYONCREATION$34) != 0;
        }
    }
    

    /**
     * Stores the token of the given enum constant in the first notifyOnCreation child, appending
     * that child when absent.
     */
    @Override
    public void setNotifyOnCreation(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum notifyOnCreation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTIFYONCREATION$34, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(NOTIFYONCREATION$34);
            }
            target.setEnumValue(notifyOnCreation);
        }
    }
    

    /**
     * Copies the enumeration value held by the argument into notifyOnCreation, creating the
     * element if needed.
     */
    @Override
    public void xsetNotifyOnCreation(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState notifyOnCreation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(NOTIFYONCREATION$34, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(NOTIFYONCREATION$34);
            }
            target.set(notifyOnCreation);
        }
    }
    

    /**
     * Removes the first notifyOnCreation child, so getNotifyOnCreation returns null if it was the
     * only one.
     */
    @Override
    public void unsetNotifyOnCreation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(NOTIFYONCREATION$34, 0);
        }
    }
    

    /**
     * Same enum read as getNotifyOnCreation, but for the notifyNotCompleted child. Null when
     * absent.
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getNotifyNotCompleted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTIFYNOTCOMPLETED$36, 0);
            if (target == null)
            {
                return null;
            }
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum)target.getEnumValue();
        }
    }
    

    /**
     * Returns the notifyNotCompleted node as SubscriptionEventState, or null when the task lacks
     * it.
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetNotifyNotCompleted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(NOTIFYNOTCOMPLETED$36, 0);
            return target;
        }
    }
    

    /**
     * True when a notifyNotCompleted child exists. Setting it to any enum value makes this true.
     */
    @Override
    public boolean isSetNotifyNotCompleted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(NOTIFYNOTCOMPLETED$36) != 0;
        }
    }
   

    /**
     * Writes the enum token into notifyNotCompleted, reusing or appending the first element under
     * the lock.
     */
    @Override
    public void setNotifyNotCompleted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum notifyNotCompleted)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTIFYNOTCOMPLETED$36, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(NOTIFYNOTCOMPLETED$36);
            }
            target.setEnumValue(notifyNotCompleted);
        }
    }
   

    /**
     * Copies the argument's enumeration value into notifyNotCompleted instead of inserting the
     * argument itself.
     */
    @Override
    public void xsetNotifyNotCompleted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState notifyNotCompleted)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(NOTIFYNOTCOMPLETED$36, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(NOTIFYNOTCOMPLETED$36);
            }
            target.set(notifyNotCompleted);
        }
    }
  

    /**
     * Clears notifyNotCompleted by removing its first occurrence.
     */
    @Override
    public void unsetNotifyNotCompleted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(NOTIFYNOTCOMPLETED$36, 0);
        }
    }
  

    /**
     * Reads the notifyNotStarted token as a SubscriptionEventState.Enum constant, or null when the
     * element is missing.
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getNotifyNotStarted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTIFYNOTSTARTED$38, 0);
            if (target == null)
            {
                return null;
            }
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum)target.getEnumValue();
        }
    }
   

    /**
     * Returns the stored notifyNotStarted node, or null. This read never creates the element.
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetNotifyNotStarted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(NOTIFYNOTSTARTED$38, 0);
            return target;
        }
    }
   

    /**
     * Presence check for notifyNotStarted based on a non-zero element count.
     */
    @Override
    public boolean isSetNotifyNotStarted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(NOTIFYNOTSTARTED$38) != 0;
        }
    }
   

    /**
     * Find-or-append at index 0, then an enum write, so repeated calls replace the value rather
     * than adding elements.
     */
    @Override
    public void setNotifyNotStarted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum notifyNotStarted)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NOTIFYNOTSTARTED$38, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(NOTIFYNOTSTARTED$38);
            }
            target.setEnumValue(notifyNotStarted);
        }
    }
   

    /**
     * Copies a SubscriptionEventState value into notifyNotStarted, creating the element first when
     * necessary.
     */
    @Override
    public void xsetNotifyNotStarted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState notifyNotStarted)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(NOTIFYNOTSTARTED$38, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(NOTIFYNOTSTARTED$38);
            }
            target.set(notifyNotStarted);
        }
    }
  

    /**
     * Removes the first notifyNotStarted child from the store.
     */
    @Override
    public void unsetNotifyNotStarted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(NOTIFYNOTSTARTED$38, 0);
        }
    }
  
 
    /**
     * Enum read of stateChangeStarted from the first matching child. A missing element gives null.
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeStarted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGESTARTED$40, 0);
            if (target == null)
            {
                return null;
            }
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum)target.getEnumValue();
        }
    }
   

    /**
     * Returns the stateChangeStarted node typed as SubscriptionEventState, or null when absent.
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeStarted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGESTARTED$40, 0);
            return target;
        }
    }
   

    /**
     * True when stateChangeStarted is present. It counts elements rather than reading the token.
     */
    @Override
    public boolean isSetStateChangeStarted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(STATECHANGESTARTED$40) != 0;
        }
    }
   

    /**
     * Stores the enum's token in stateChangeStarted, appending the element on first use.
     */
    @Override
    public void setStateChangeStarted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeStarted)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGESTARTED$40, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATECHANGESTARTED$40);
            }
            target.setEnumValue(stateChangeStarted);
        }
    }
   

    /**
     * Copies the argument's token into stateChangeStarted. Later changes to the argument are not
     * reflected in the task.
     */
    @Override
    public void xsetStateChangeStarted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeStarted)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGESTARTED$40, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(STATECHANGESTARTED$40);
            }
            target.set(stateChangeStarted);
        }
    }
  

    /**
     * Removes stateChangeStarted so the getter reports null again, provided only one was present.
     */
    @Override
    public void unsetStateChangeStarted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(STATECHANGESTARTED$40, 0);
        }
    }
  

    /**
     * Enum read of stateChangeOwner, with null standing for a missing element.
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeOwner()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGEOWNER$42, 0);
            if (target == null)
            {
                return null;
            }
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum)target.getEnumValue();
        }
    }
   

    /**
     * Returns the stateChangeOwner node for typed or in-place access, or null.
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeOwner()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGEOWNER$42, 0);
            return target;
        }
    }
   

    /**
     * Reports whether any stateChangeOwner child exists.
     */
    @Override
    public boolean isSetStateChangeOwner()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(STATECHANGEOWNER$42) != 0;
        }
    }
   

    /**
     * Writes the enum token into stateChangeOwner, reusing the first element or appending a new
     * one.
     */
    @Override
    public void setStateChangeOwner(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeOwner)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGEOWNER$42, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATECHANGEOWNER$42);
            }
            target.setEnumValue(stateChangeOwner);
        }
    }
   

    /**
     * Copies an XML-typed enumeration value into stateChangeOwner, creating the element if the
     * task has none.
     */
    @Override
    public void xsetStateChangeOwner(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeOwner)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGEOWNER$42, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(STATECHANGEOWNER$42);
            }
            target.set(stateChangeOwner);
        }
    }
  

    /**
     * Deletes the first stateChangeOwner child.
     */
    @Override
    public void unsetStateChangeOwner()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(STATECHANGEOWNER$42, 0);
        }
    }
  

    /**
     * Maps the stored stateChangeSuspended token to its enum constant, or returns null when the
     * element is absent.
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeSuspended()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGESUSPENDED$44, 0);
            if (target == null)
            {
                return null;
            }
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum)target.getEnumValue();
        }
    }
   

    /**
     * Returns the stateChangeSuspended node, or null when missing. Reading does not add the node.
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeSuspended()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGESUSPENDED$44, 0);
            return target;
        }
    }
   

    /**
     * True when at least one stateChangeSuspended child is present.
     */
    @Override
    public boolean isSetStateChangeSuspended()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(STATECHANGESUSPENDED$44) != 0;
        }
    }
   

    /**
     * Find-or-append then an enum write, keeping a single stateChangeSuspended element on this
     * path.
     */
    @Override
    public void setStateChangeSuspended(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeSuspended)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGESUSPENDED$44, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATECHANGESUSPENDED$44);
            }
            target.setEnumValue(stateChangeSuspended);
        }
    }
   

    /**
     * Copies the given SubscriptionEventState into stateChangeSuspended, appending the element
     * when none exists.
     */
    @Override
    public void xsetStateChangeSuspended(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeSuspended)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGESUSPENDED$44, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(STATECHANGESUSPENDED$44);
            }
            target.set(stateChangeSuspended);
        }
    }
  

    /**
     * Removes the first stateChangeSuspended child, returning the setting to absent.
     */
    @Override
    public void unsetStateChangeSuspended()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(STATECHANGESUSPENDED$44, 0);
        }
    }
  

    /**
     * Enum read of stateChangeCompleted, or null when the task has no such child.
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeCompleted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGECOMPLETED$46, 0);
            if (target == null)
            {
                return null;
            }
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum)target.getEnumValue();
        }
    }
   

    /**
     * Returns the stateChangeCompleted node typed as SubscriptionEventState, or null.
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeCompleted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGECOMPLETED$46, 0);
            return target;
        }
    }
   

    /**
     * Counts stateChangeCompleted children and reports whether the count is above zero.
     */
    @Override
    public boolean isSetStateChangeCompleted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(STATECHANGECOMPLETED$46) != 0;
        }
    }
   

    /**
     * Stores the enum token in stateChangeCompleted, creating the element first when it is
     * missing.
     */
    @Override
    public void setStateChangeCompleted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeCompleted)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGECOMPLETED$46, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATECHANGECOMPLETED$46);
            }
            target.setEnumValue(stateChangeCompleted);
        }
    }
   

    /**
     * Copies the argument's value into stateChangeCompleted through find-or-append at index 0.
     */
    @Override
    public void xsetStateChangeCompleted(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeCompleted)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGECOMPLETED$46, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(STATECHANGECOMPLETED$46);
            }
            target.set(stateChangeCompleted);
        }
    }
  

    /**
     * Removes stateChangeCompleted so later reads return null, provided there was one occurrence.
     */
    @Override
    public void unsetStateChangeCompleted()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(STATECHANGECOMPLETED$46, 0);
        }
    }
  

    /**
     * Reads stateChangeFailed as an enum constant from the first matching child, or null.
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeFailed()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGEFAILED$48, 0);
            if (target == null)
            {
                return null;
            }
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum)target.getEnumValue();
        }
    }
   

    /**
     * Returns the stateChangeFailed node, or null when absent. Edits to the node change this task.
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeFailed()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGEFAILED$48, 0);
            return target;
        }
    }
    

    /**
     * Presence check for stateChangeFailed without reading its token.
     */
    @Override
    public boolean isSetStateChangeFailed()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(STATECHANGEFAILED$48) != 0;
        }
    }
   

    /**
     * Writes the enum token into stateChangeFailed, appending the element on the first call only.
     */
    @Override
    public void setStateChangeFailed(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeFailed)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGEFAILED$48, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATECHANGEFAILED$48);
            }
            target.setEnumValue(stateChangeFailed);
        }
    }
   

    /**
     * Copies a SubscriptionEventState value into stateChangeFailed, creating the element if
     * needed.
     */
    @Override
    public void xsetStateChangeFailed(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeFailed)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGEFAILED$48, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(STATECHANGEFAILED$48);
            }
            target.set(stateChangeFailed);
        }
    }
   

    /**
     * Removes the first stateChangeFailed child from this task.
     */
    @Override
    public void unsetStateChangeFailed()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(STATECHANGEFAILED$48, 0);
        }
    }
   
    /**
     * Enum read of stateChangeCancelled, with null for a missing element.
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getStateChangeCancelled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGECANCELLED$50, 0);
            if (target == null)
            {
                return null;
            }
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum)target.getEnumValue();
        }
    }


    /**
     * Returns the stateChangeCancelled node, or null. No element is created by this call.
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetStateChangeCancelled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGECANCELLED$50, 0);
            return target;
        }
    }


    /**
     * True when a stateChangeCancelled child exists.
     */
    @Override
    public boolean isSetStateChangeCancelled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(STATECHANGECANCELLED$50) != 0;
        }
    }
  

    /**
     * Reuses or appends the first stateChangeCancelled element, then stores the enum token in it.
     */
    @Override
    public void setStateChangeCancelled(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum stateChangeCancelled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATECHANGECANCELLED$50, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATECHANGECANCELLED$50);
            }
            target.setEnumValue(stateChangeCancelled);
        }
    }
  

    /**
     * Copies the argument's token into stateChangeCancelled, creating the element when absent.
     */
    @Override
    public void xsetStateChangeCancelled(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState stateChangeCancelled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(STATECHANGECANCELLED$50, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(STATECHANGECANCELLED$50);
            }
            target.set(stateChangeCancelled);
        }
    }
  

    /**
     * Deletes the first stateChangeCancelled child.
     */
    @Override
    public void unsetStateChangeCancelled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(STATECHANGECANCELLED$50, 0);
        }
    }
  

    /**
     * comments is read with the same SubscriptionEventState enumeration as the notification
     * settings, so the result is one of that type's constants, or null when the element is
     * missing.
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getComments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMMENTS$52, 0);
            if (target == null)
            {
                return null;
            }
            return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum)target.getEnumValue();
        }
    }
  

    /**
     * Returns the comments node typed as SubscriptionEventState, or null when absent.
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetComments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(COMMENTS$52, 0);
            return target;
        }
    }
  

    /**
     * Reports whether a comments child is present by counting matching elements.
     */
    @Override
    public boolean isSetComments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(COMMENTS$52) != 0;
        }
    }
  

    /**
     * Stores the enum token in the first comments child, appending that child if there is none.
     */
    @Override
    public void setComments(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum comments)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMMENTS$52, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(COMMENTS$52);
            }
            target.setEnumValue(comments);
        }
    }
  
    /**
     * Copies the given SubscriptionEventState value into comments, creating the element first when
     * needed.
     */
    @Override
    public void xsetComments(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState comments)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().find_element_user(COMMENTS$52, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState)get_store().add_element_user(COMMENTS$52);
            }
            target.set(comments);
        }
    }
    
    /**
     * Removes the first comments child, so getComments returns null again if it was the only one.
     */
    @Override
    public void unsetComments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(COMMENTS$52, 0);
        }
    }
}
