/*
 * Exposes the repeated purgeConstraint children of a purge constraints element as an indexed list
 * backed by the XML store. Reads, counts, inserts, appends and removes all run under the object's
 * monitor after an attachment check. Indices count only children with this name, in document
 * order, starting at zero.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PurgeConstraintImpl;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PurgeConstraintsImpl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class PurgeConstraintsImplImpl extends XmlComplexContentImpl implements PurgeConstraintsImpl{
    private static final long serialVersionUID = 1L;
    
    public PurgeConstraintsImplImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final QName PURGE_CONSTRAINT_QNAME = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "purgeConstraint");
    
    /**
     * Returns a newly built array snapshot; an element with no children yields a zero-length
     * array, not null.
     */
    public PurgeConstraintImpl[] getPurgeConstraintArray()
    {
        synchronized(monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(PURGE_CONSTRAINT_QNAME, targetList);
            PurgeConstraintImpl[] result = new PurgeConstraintImpl[targetList.size()];
            targetList.toArray(result);
            return result;
        }    
    }
    
    /**
     * An index past the last child, such as 3 when three exist, gives null from the store, and
     * that null is turned into IndexOutOfBoundsException here.
     */
    public PurgeConstraintImpl getPurgeConstraintArray(int purgeConstraintArrayNum)
    {
        synchronized(monitor())
        {
            check_orphaned();
            PurgeConstraintImpl target = null; 
            target = (PurgeConstraintImpl) get_store().find_element_user(PURGE_CONSTRAINT_QNAME, purgeConstraintArrayNum);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    public int sizeOfPurgeConstraintArray()
    {
        synchronized(monitor())
        {
            check_orphaned();
            return get_store().count_elements(PURGE_CONSTRAINT_QNAME);
        }
    }
    
    /**
     * Replaces every existing purgeConstraint child with the array's elements, in order.
     */
    public void setPurgeConstraintArray(PurgeConstraintImpl[] purgeConstraintArray)
    {
        check_orphaned();
        arraySetterHelper(purgeConstraintArray, PURGE_CONSTRAINT_QNAME);
    }
    
    /**
     * Kind 2 overwrites the existing child at that index; an index beyond the end is not filled by
     * adding a child.
     */
    public void setPurgeConstraintArray(int purgeConstraintArrayNum, PurgeConstraintImpl purgeConstraint)
    {
        generatedSetterHelperImpl(purgeConstraint, PURGE_CONSTRAINT_QNAME, purgeConstraintArrayNum, (short) 2);
    }
    
    /**
     * Inserts an empty child at that index; with three children, inserting at 1 moves the old
     * second and third to 2 and 3.
     */
    public PurgeConstraintImpl insertNewPurgeConstraint(int pruchaseOrderItemArrayNum)
    {
        synchronized(monitor())
        {
            check_orphaned();
            PurgeConstraintImpl target = null;
            target = (PurgeConstraintImpl)get_store().insert_element_user(PURGE_CONSTRAINT_QNAME, pruchaseOrderItemArrayNum);
            return target;
        }
    }
    
    public PurgeConstraintImpl addNewPurgeConstraint()
    {
        synchronized(monitor())
        {
            check_orphaned();
            PurgeConstraintImpl target = null;
            target = (PurgeConstraintImpl)get_store().add_element_user(PURGE_CONSTRAINT_QNAME);
            return target;
        }
    }
    
    /**
     * Removing shifts later children down by one, so indices read before the call are stale
     * afterward.
     */
    public void removePurgeConstraint(int purgeConstraintArrayNum)
    {
        synchronized(monitor())
        {
            check_orphaned();
            get_store().remove_element(PURGE_CONSTRAINT_QNAME, purgeConstraintArrayNum);
        }
    }
}
