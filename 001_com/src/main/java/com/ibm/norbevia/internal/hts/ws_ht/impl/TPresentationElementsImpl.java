/*
 * Gives locked, typed access to the XML content of a presentation-elements complex type: a
 * repeating name list, an optional single presentationParameters child, and repeating subject and
 * description lists, alongside whatever the extensible-elements superclass handles. Each accessor
 * reaches the underlying XMLBeans store through get_store(), keyed by one of the four QName
 * constants, so the store holds all element state and this object holds none. Most accessors run
 * inside synchronized(monitor()) and call check_orphaned() first, so a detached object fails
 * before the store is touched. The three repeating lists share one pattern: array get, indexed
 * get, count, bulk set, indexed set, insert, append and remove.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

/**
 * An XML TPresentationElements(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TPresentationElementsImpl extends TExtensibleElementsImpl implements com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements
{
    private static final long serialVersionUID = 1L;
    
    /**
     * sType is handed unchanged to the superclass, which ties this instance to that schema type.
     */
    public TPresentationElementsImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Store key for the name list; passing a different QName to the store calls below would read
     * or write a different child element.
     */
    private static final javax.xml.namespace.QName NAME$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "name");
    private static final javax.xml.namespace.QName PRESENTATIONPARAMETERS$2 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "presentationParameters");
    /**
     * Subject and name children are kept as separate lists under separate keys even though both
     * hold TText.
     */
    private static final javax.xml.namespace.QName SUBJECT$4 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "subject");
    private static final javax.xml.namespace.QName DESCRIPTION$6 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "description");
    
    
    /**
     * Gets array of all "name" elements
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TText[] getNameArray()
    {
        synchronized (monitor())
        {
            // Runs before any store access so that using an object detached from its document
            // fails here rather than partway through.
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            // find_all_element_users fills the list with every name child in document order; with
            // no names the list stays empty and a zero-length array is returned, never null.
            get_store().find_all_element_users(NAME$0, targetList);
            // Sizing the typed array exactly lets toArray fill it in place; a smaller array would
            // make toArray allocate a new one, and the returned result would still hold only
            // nulls.
            com.ibm.norbevia.internal.hts.ws_ht.TText[] result = new com.ibm.norbevia.internal.hts.ws_ht.TText[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "name" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TText getNameArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TText target = null;
            // find_element_user returns null when there is no name at index i; with two names, i =
            // 0 and i = 1 find an element and i = 2 finds nothing.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TText)get_store().find_element_user(NAME$0, i);
            if (target == null)
            {
                // A missing index becomes IndexOutOfBoundsException, matching Java array
                // behaviour, so callers never receive null from this getter.
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "name" element
     */
    public int sizeOfNameArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts only children under the name key, so subject and description children do not
            // affect the result.
            return get_store().count_elements(NAME$0);
        }
    }
    
    /**
     * Sets array of all "name" element
     */
    public void setNameArray(com.ibm.norbevia.internal.hts.ws_ht.TText[] nameArray)
    {
        // Unlike the getters, this is not wrapped in a monitor() block here; the orphan check
        // still runs before arraySetterHelper replaces the whole name list with the given array.
        check_orphaned();
        arraySetterHelper(nameArray, NAME$0);
    }
    
    /**
     * Sets ith "name" element
     */
    public void setNameArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TText name)
    {
    	// The array-item kind targets the existing name at index i rather than adding one; use
    	// insertNewName or addNewName to grow the list.
    	generatedSetterHelperImpl(name, NAME$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "name" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TText insertNewName(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TText target = null;
            // The new empty element is placed at position i among the name children and later ones
            // move up one index: inserting at 1 into [a, b] gives [a, new, b].
            target = (com.ibm.norbevia.internal.hts.ws_ht.TText)get_store().insert_element_user(NAME$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "name" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TText addNewName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TText target = null;
            // Appends after the last existing name and returns the new empty element so the caller
            // can fill it in place.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TText)get_store().add_element_user(NAME$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "name" element
     */
    public void removeName(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later names move down one index after a removal, so removing several in a loop
            // should go from the highest index down.
            get_store().remove_element(NAME$0, i);
        }
    }
    
    /**
     * Gets the "presentationParameters" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameters getPresentationParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameters target = null;
            // Index 0 because only the first presentationParameters child is ever read; when none
            // exists the null branch returns null, the same value target already holds.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameters)get_store().find_element_user(PRESENTATIONPARAMETERS$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "presentationParameters" element
     */
    public boolean isSetPresentationParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence is judged by count, so this is true as soon as one presentationParameters
            // child exists.
            return get_store().count_elements(PRESENTATIONPARAMETERS$2) != 0;
        }
    }
    
    /**
     * Sets the "presentationParameters" element
     */
    public void setPresentationParameters(com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameters presentationParameters)
    {
    	// The singleton kind works on the child at index 0, the same one getPresentationParameters
    	// reads.
    	generatedSetterHelperImpl(presentationParameters, PRESENTATIONPARAMETERS$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "presentationParameters" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameters addNewPresentationParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameters target = null;
            // Appends without looking for an existing child, so calling this when one is already
            // set yields a second presentationParameters element; the getter and setter only use
            // index 0.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TPresentationParameters)get_store().add_element_user(PRESENTATIONPARAMETERS$2);
            return target;
        }
    }
    
    /**
     * Unsets the "presentationParameters" element
     */
    public void unsetPresentationParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the child at index 0, which is the one the getter returns.
            get_store().remove_element(PRESENTATIONPARAMETERS$2, 0);
        }
    }
    
    /**
     * Gets array of all "subject" elements
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TText[] getSubjectArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            // Collects only subject children, in document order, and sizes the result exactly as
            // getNameArray does.
            get_store().find_all_element_users(SUBJECT$4, targetList);
            com.ibm.norbevia.internal.hts.ws_ht.TText[] result = new com.ibm.norbevia.internal.hts.ws_ht.TText[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "subject" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TText getSubjectArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TText target = null;
            // Same lookup as the indexed name getter, counted among subject children only.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TText)get_store().find_element_user(SUBJECT$4, i);
            if (target == null)
            {
                // Raised instead of returning null when i is at or past the number of subjects.
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "subject" element
     */
    public int sizeOfSubjectArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Used with getSubjectArray(int) to keep indexes below this count.
            return get_store().count_elements(SUBJECT$4);
        }
    }
    
    /**
     * Sets array of all "subject" element
     */
    public void setSubjectArray(com.ibm.norbevia.internal.hts.ws_ht.TText[] subjectArray)
    {
        // As with setNameArray, no monitor() block wraps this bulk replacement of the subject
        // list.
        check_orphaned();
        arraySetterHelper(subjectArray, SUBJECT$4);
    }
    
    /**
     * Sets ith "subject" element
     */
    public void setSubjectArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TText subject)
    {
    	// Targets an existing subject at index i; it does not extend the list.
    	generatedSetterHelperImpl(subject, SUBJECT$4, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "subject" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TText insertNewSubject(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TText target = null;
            // Shifts the subject at index i and every later one up by one position.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TText)get_store().insert_element_user(SUBJECT$4, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "subject" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TText addNewSubject()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TText target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.TText)get_store().add_element_user(SUBJECT$4);
            return target;
        }
    }
    
    /**
     * Removes the ith "subject" element
     */
    public void removeSubject(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later subjects shift down one index after the removal.
            get_store().remove_element(SUBJECT$4, i);
        }
    }
    
    /**
     * Gets array of all "description" elements
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TDescription[] getDescriptionArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            // Description children are typed TDescription, so the array is built with that element
            // type rather than TText.
            get_store().find_all_element_users(DESCRIPTION$6, targetList);
            com.ibm.norbevia.internal.hts.ws_ht.TDescription[] result = new com.ibm.norbevia.internal.hts.ws_ht.TDescription[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "description" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TDescription getDescriptionArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TDescription target = null;
            // Null here means no description at index i, which is then reported as an out-of-range
            // index.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TDescription)get_store().find_element_user(DESCRIPTION$6, i);
            if (target == null)
            {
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
            return get_store().count_elements(DESCRIPTION$6);
        }
    }
    
    /**
     * Sets array of all "description" element
     */
    public void setDescriptionArray(com.ibm.norbevia.internal.hts.ws_ht.TDescription[] descriptionArray)
    {
        check_orphaned();
        // Replaces the whole description list in one call; like the other bulk setters it runs
        // outside a monitor() block here.
        arraySetterHelper(descriptionArray, DESCRIPTION$6);
    }
    
    /**
     * Sets ith "description" element
     */
    public void setDescriptionArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TDescription description)
    {
    	// Array-item kind, so index i must already hold a description.
    	generatedSetterHelperImpl(description, DESCRIPTION$6, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "description" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TDescription insertNewDescription(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TDescription target = null;
            // Inserting at sizeOfDescriptionArray() puts the new element last, the same position
            // addNewDescription uses.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TDescription)get_store().insert_element_user(DESCRIPTION$6, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "description" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TDescription addNewDescription()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TDescription target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.TDescription)get_store().add_element_user(DESCRIPTION$6);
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
            // Index i counts description children only, not the subject or name children around
            // them.
            get_store().remove_element(DESCRIPTION$6, i);
        }
    }
}
