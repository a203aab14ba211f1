/*
 * XML Type:  CogBeplTask
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1
 * Java type: com.ibm.norbevia.internal.hts._1.CogBeplTask
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts._1.impl;
/**
 * An XML CogBeplTask(@http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1).
 *
 * This is a complex type.
 */
public class CogBeplTaskImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts._1.CogBeplTask
{
    /**
     * Kept at 1 so serialized instances stay compatible as long as the class shape does not change
     * in a way that breaks Java serialization.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type passed in is handed to the XmlBeans base class, which binds this instance to
     * the CogBeplTask schema type; instances are normally created by the XmlBeans type system, not
     * by calling this directly.
     */
    public CogBeplTaskImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Each child element name is qualified with the schema's namespace; every accessor below looks
     * its child up in the backing store by one of these constants, so a wrong URI or local name
     * makes the getters return null and the setters write a differently named element.
     */
    private static final javax.xml.namespace.QName PRIORITY$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "priority");
    private static final javax.xml.namespace.QName ACTIVATIONTIME$2 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "activationTime");
    private static final javax.xml.namespace.QName EXPIRATIONTIME$4 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "expirationTime");
    private static final javax.xml.namespace.QName PEOPLEASSIGNMENTS$6 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "peopleAssignments");
    private static final javax.xml.namespace.QName PRESENTATIONELEMENTS$8 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "presentationElements");
    private static final javax.xml.namespace.QName ATTACHMENT$10 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "attachment");
    private static final javax.xml.namespace.QName FOLDERS$12 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "folders");
    /**
     * The two attributes use an empty namespace URI, so they match only unqualified attributes;
     * they are read with find_attribute_user rather than the element lookups used for the children
     * above.
     */
    private static final javax.xml.namespace.QName NAME$14 = 
        new javax.xml.namespace.QName("", "name");
    private static final javax.xml.namespace.QName ID$16 = 
        new javax.xml.namespace.QName("", "id");
    
    
    /**
     * Gets the "priority" element
     */
    public java.math.BigInteger getPriority()
    {
        // All reads and writes lock the object returned by monitor(), the lock shared with the
        // rest of the XmlBeans document, so a reader never sees a half-finished change made by
        // another thread through any object in the same document.
        synchronized (monitor())
        {
            // Fails with an exception when this object has been detached from its document, for
            // example after its element was removed, instead of reading from a node that is no
            // longer in the tree.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 asks for the first priority child; the store returns null when there is
            // none.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRIORITY$0, 0);
            if (target == null)
            {
                // Null stands for "element absent", which keeps it apart from a present priority
                // of 0; isSetPriority gives the same answer without converting anything.
                return null;
            }
            // The element's text is converted to a BigInteger, so text "5" yields BigInteger 5.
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
            // Returns the live typed node rather than a copy, or null when the element is absent;
            // changing the returned object changes the document.
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_element_user(PRIORITY$0, 0);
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
            // True as soon as one or more priority children exist.
            return get_store().count_elements(PRIORITY$0) != 0;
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
            // Find-or-create keeps repeated calls from appending extra elements: the first call
            // adds one priority child and later calls overwrite its value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRIORITY$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PRIORITY$0);
            }
            // The value is written as the element's text, so setPriority(BigInteger.valueOf(3))
            // leaves the element's text as "3".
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
            // Same find-or-create as setPriority, but the value comes from another typed XML
            // object instead of a Java number.
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_element_user(PRIORITY$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().add_element_user(PRIORITY$0);
            }
            // set copies the given object's value into this document's node; the argument itself
            // is not inserted into the tree.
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
            // Removes only the first priority child, the one the getters read.
            get_store().remove_element(PRIORITY$0, 0);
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
            // Looked up the same way as priority: first matching child or null.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACTIVATIONTIME$2, 0);
            if (target == null)
            {
                return null;
            }
            // The xs:dateTime text is parsed into a Calendar; for example text
            // "2000-01-01T00:00:00Z" gives a Calendar at midnight UTC on that day.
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
            // Typed dateTime view of the same node getActivationTime reads; null when absent.
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(ACTIVATIONTIME$2, 0);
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
            // A count check, so presence is reported without parsing the date.
            return get_store().count_elements(ACTIVATIONTIME$2) != 0;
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
            // Reuses the existing activationTime child when there is one, so the element is never
            // duplicated by this setter.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACTIVATIONTIME$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ACTIVATIONTIME$2);
            }
            // The Calendar is written back as xs:dateTime text in the element.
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
            // Same find-or-create as setActivationTime; only the value's source differs.
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(ACTIVATIONTIME$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlDateTime)get_store().add_element_user(ACTIVATIONTIME$2);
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
            // Removes the first activationTime child, after which isSetActivationTime turns false
            // if it was the only one.
            get_store().remove_element(ACTIVATIONTIME$2, 0);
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
            // Expiration time follows the activation-time pattern exactly, only under the
            // expirationTime element name.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EXPIRATIONTIME$4, 0);
            if (target == null)
            {
                return null;
            }
            // Parses the element text into a Calendar, as getActivationTime does.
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
            // Live typed node or null; writes through it change the document.
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(EXPIRATIONTIME$4, 0);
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
            // Presence test by counting, without converting the value.
            return get_store().count_elements(EXPIRATIONTIME$4) != 0;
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
            // Find-or-create, so setting the expiration twice keeps one element holding the second
            // value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EXPIRATIONTIME$4, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(EXPIRATIONTIME$4);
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
            // Typed setter variant; the store node is reused or created first, then given the
            // argument's value.
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(EXPIRATIONTIME$4, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlDateTime)get_store().add_element_user(EXPIRATIONTIME$4);
            }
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
            // Removes the first expirationTime element.
            get_store().remove_element(EXPIRATIONTIME$4, 0);
        }
    }
    
    /**
     * Gets array of all "peopleAssignments" elements
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments[] getPeopleAssignmentsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The store fills this list with every peopleAssignments child in document order, and
            // it is then copied into a typed array of the same size.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(PEOPLEASSIGNMENTS$6, targetList);
            // The result is a snapshot of which elements exist: with three elements the array has
            // length 3 and does not grow if one is added later, but each entry is still the live
            // node.
            com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments[] result = new com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "peopleAssignments" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments getPeopleAssignmentsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments target = null;
            // A negative index or one past the last element makes the store return null, which
            // becomes an IndexOutOfBoundsException; the single-valued getters return null instead.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments)get_store().find_element_user(PEOPLEASSIGNMENTS$6, i);
            if (target == null)
            {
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
            // The count bounds the valid indexes for the indexed getter, setter, insert and remove
            // methods: 0 to count minus 1.
            return get_store().count_elements(PEOPLEASSIGNMENTS$6);
        }
    }
    
    /**
     * Sets array of all "peopleAssignments" element  WARNING: This method is not atomicaly synchronized.
     */
    public void setPeopleAssignmentsArray(com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments[] peopleAssignmentsArray)
    {
        // Checked here because the whole-array replacement runs through the base-class helper,
        // which rewrites the set of peopleAssignments children to match the given array.
        check_orphaned();
        arraySetterHelper(peopleAssignmentsArray, PEOPLEASSIGNMENTS$6);
    }
    
    /**
     * Sets ith "peopleAssignments" element
     */
    public void setPeopleAssignmentsArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments peopleAssignments)
    {
        // The ARRAYITEM kind tells the shared helper to write the given value into the existing
        // element at index i rather than into a single-valued element.
        generatedSetterHelperImpl(peopleAssignments, PEOPLEASSIGNMENTS$6, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "peopleAssignments" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments insertNewPeopleAssignments(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments target = null;
            // Inserts a fresh empty element at position i and shifts later ones: with two
            // elements, inserting at 0 puts the new one first and the old first becomes index 1.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments)get_store().insert_element_user(PEOPLEASSIGNMENTS$6, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "peopleAssignments" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments addNewPeopleAssignments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments target = null;
            // Appends after the last peopleAssignments child, so the new element's index equals
            // the size before the call.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments)get_store().add_element_user(PEOPLEASSIGNMENTS$6);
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
            // Removing index i shifts later elements down by one, so indexes read before the call
            // may no longer point at the same element.
            get_store().remove_element(PEOPLEASSIGNMENTS$6, i);
        }
    }
    
    /**
     * Gets the "presentationElements" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements getPresentationElements()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements target = null;
            // First presentationElements child or null.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements)get_store().find_element_user(PRESENTATIONELEMENTS$8, 0);
            if (target == null)
            {
                return null;
            }
            // The found node is returned live, not copied, so edits through it change the
            // document.
            return target;
        }
    }
    
    /**
     * True if has "presentationElements" element
     */
    public boolean isSetPresentationElements()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test used before reading or adding the element.
            return get_store().count_elements(PRESENTATIONELEMENTS$8) != 0;
        }
    }
    
    /**
     * Sets the "presentationElements" element
     */
    public void setPresentationElements(com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements presentationElements)
    {
        // The SINGLETON kind makes the helper work on the element at index 0, reusing it if
        // present and creating it if not.
        generatedSetterHelperImpl(presentationElements, PRESENTATIONELEMENTS$8, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "presentationElements" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements addNewPresentationElements()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements target = null;
            // Appends without checking whether one already exists; the getter and setter only
            // touch index 0, so a second element added here is not what getPresentationElements
            // returns.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements)get_store().add_element_user(PRESENTATIONELEMENTS$8);
            return target;
        }
    }
    
    /**
     * Unsets the "presentationElements" element
     */
    public void unsetPresentationElements()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first presentationElements element.
            get_store().remove_element(PRESENTATIONELEMENTS$8, 0);
        }
    }
    
    /**
     * Gets array of all "attachment" elements
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment[] getAttachmentArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            // Same collect-then-copy approach as the peopleAssignments array getter, for
            // attachment children in document order.
            get_store().find_all_element_users(ATTACHMENT$10, targetList);
            com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment[] result = new com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment[targetList.size()];
            // The array is a snapshot of the current attachment children; its elements stay live.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "attachment" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment getAttachmentArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment target = null;
            // An index outside 0 to size minus 1 gets no node and is reported as
            // IndexOutOfBoundsException.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment)get_store().find_element_user(ATTACHMENT$10, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "attachment" element
     */
    public int sizeOfAttachmentArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Number of attachment children; sets the valid index range for the indexed methods.
            return get_store().count_elements(ATTACHMENT$10);
        }
    }
    
    /**
     * Sets array of all "attachment" element  WARNING: This method is not atomicaly synchronized.
     */
    public void setAttachmentArray(com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment[] attachmentArray)
    {
        // The orphan check runs before the base-class helper replaces all attachment children with
        // the given array's contents.
        check_orphaned();
        arraySetterHelper(attachmentArray, ATTACHMENT$10);
    }
    
    /**
     * Sets ith "attachment" element
     */
    public void setAttachmentArray(int i, com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment attachment)
    {
        // Writes into the existing attachment at index i through the shared helper's array-item
        // mode.
        generatedSetterHelperImpl(attachment, ATTACHMENT$10, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "attachment" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment insertNewAttachment(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment target = null;
            // The new empty attachment takes index i and later attachments move up one place.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment)get_store().insert_element_user(ATTACHMENT$10, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "attachment" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment addNewAttachment()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment target = null;
            // Appended attachment becomes the last one, at index equal to the previous size.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment)get_store().add_element_user(ATTACHMENT$10);
            return target;
        }
    }
    
    /**
     * Removes the ith "attachment" element
     */
    public void removeAttachment(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later attachments shift down by one index after the removal.
            get_store().remove_element(ATTACHMENT$10, i);
        }
    }
    
    /**
     * Gets the "folders" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction getFolders()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction target = null;
            // Folders is single-valued like presentationElements: first child or null.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction)get_store().find_element_user(FOLDERS$12, 0);
            if (target == null)
            {
                return null;
            }
            // Returned node is live; changes through it are made in the document.
            return target;
        }
    }
    
    /**
     * True if has "folders" element
     */
    public boolean isSetFolders()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence check by counting folders children.
            return get_store().count_elements(FOLDERS$12) != 0;
        }
    }
    
    /**
     * Sets the "folders" element
     */
    public void setFolders(com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction folders)
    {
        // Singleton mode: the helper reuses or creates the folders element at index 0 and copies
        // the value into it.
        generatedSetterHelperImpl(folders, FOLDERS$12, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "folders" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction addNewFolders()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction target = null;
            // Appends another folders element regardless of how many exist; getFolders keeps
            // reading index 0.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction)get_store().add_element_user(FOLDERS$12);
            return target;
        }
    }
    
    /**
     * Unsets the "folders" element
     */
    public void unsetFolders()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first folders element.
            get_store().remove_element(FOLDERS$12, 0);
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
            // Attributes are found by name, without an index, since an element carries at most one
            // attribute of a given name.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME$14);
            if (target == null)
            {
                return null;
            }
            // Returns the attribute's text as it is stored; null from the lookup above means the
            // attribute is absent.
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
            // Typed NCName view of the same attribute, or null when it is absent.
            target = (org.apache.xmlbeans.XmlNCName)get_store().find_attribute_user(NAME$14);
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
            // Find-or-create for the attribute, so setting the name twice leaves one name
            // attribute holding the second value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME$14);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(NAME$14);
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
            // Typed variant: creates the attribute when missing, then copies the argument's value
            // into it.
            target = (org.apache.xmlbeans.XmlNCName)get_store().find_attribute_user(NAME$14);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNCName)get_store().add_attribute_user(NAME$14);
            }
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
            // Same attribute lookup pattern as name, under the unqualified id attribute.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$16);
            if (target == null)
            {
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
            // Live typed string node of the id attribute or null.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ID$16);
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
            // Presence is tested by whether the attribute lookup finds a node, since attributes
            // are not counted like elements.
            return get_store().find_attribute_user(ID$16) != null;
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
            // Reuses the existing id attribute or adds one before writing the text.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$16);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ID$16);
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
            // Typed setter: ensures the attribute exists, then copies the given XmlString's value.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ID$16);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(ID$16);
            }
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
            // Deletes the id attribute, after which getId and xgetId return null and isSetId is
            // false.
            get_store().remove_attribute(ID$16);
        }
    }
}
