/*
 * Exposes a repeating stateChange child as an indexed list backed by the XML store. Reads either
 * gather every current child into a new array or fetch one child by position. Writes replace the
 * whole list, replace one item, insert at a position, append, or remove by position. Every method
 * names the same qualified element, and positions count only stateChange children.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.StateChangeImpl;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.StateChangesImpl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class StateChangesImplImpl extends XmlComplexContentImpl implements StateChangesImpl
{
    private static final long serialVersionUID = 1L;

    public StateChangesImplImpl(SchemaType sType)
    {
        super(sType);
    }

    private static final javax.xml.namespace.QName STATECHANGE$0
        = new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "stateChange");

    
    /**
     * Gets array of all "stateChange" elements
     */
    public StateChangeImpl[] getStateChangeArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Gathers the children into a list first, then copies them into an array sized to
            // match. The returned array's length reflects the count at the moment of the call.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(STATECHANGE$0, targetList);
            StateChangeImpl[] result = new StateChangeImpl[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "stateChange" element
     */
    public StateChangeImpl getStateChangeArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            StateChangeImpl target = null;
            target = (StateChangeImpl)get_store().find_element_user(STATECHANGE$0, i);
            // A missing element at i becomes an IndexOutOfBoundsException. With two children, i =
            // 2 finds nothing and throws.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "stateChange" element
     */
    public int sizeOfStateChangeArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The count covers only stateChange children, so it bounds valid indices from 0 to
            // size minus 1.
            return get_store().count_elements(STATECHANGE$0);
        }
    }
    
    /**
     * Sets array of all "stateChange" element
     */
    public void setStateChangeArray(StateChangeImpl[] stateChangeArray)
    {
        check_orphaned();
        // Replaces every stateChange child with the contents of the given array.
        arraySetterHelper(stateChangeArray, STATECHANGE$0);
    }
    
    /**
     * Sets ith "stateChange" element
     */
    public void setStateChangeArray(int i, StateChangeImpl stateChange)
    {
        // Array-item mode needs an element already at i, unlike singleton mode, which creates a
        // missing one.
        generatedSetterHelperImpl(stateChange, STATECHANGE$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "stateChange" element
     */
    public StateChangeImpl insertNewStateChange(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            StateChangeImpl target = null;
            // Inserts before the current child at i and shifts later children up by one. With
            // children A and B, inserting at 1 gives A, new, B.
            target = (StateChangeImpl)get_store().insert_element_user(STATECHANGE$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "stateChange" element
     */
    public StateChangeImpl addNewStateChange()
    {
        synchronized (monitor())
        {
            check_orphaned();
            StateChangeImpl target = null;
            // Appends after the last child, so the new element's index equals the previous size.
            target = (StateChangeImpl)get_store().add_element_user(STATECHANGE$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "stateChange" element
     */
    public void removeStateChange(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later children shift down by one, so any index a caller kept for them becomes stale.
            get_store().remove_element(STATECHANGE$0, i);
        }
    }
}
