/*
 * Exposes the repeated deadlineInstance child elements of an XML complex type as an array-style
 * Java list. Each accessor goes through this object's XmlBeans store and names children by
 * DEADLINEINSTANCE$0 and, where given, by a zero-based position among them. Store reads and edits
 * run under the object's monitor after check_orphaned, so callers share one consistent child list.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstance;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstanceList;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DeadlineInstanceListImpl
    extends XmlComplexContentImpl
    implements DeadlineInstanceList
{
    private static final long serialVersionUID = 1L;

    public DeadlineInstanceListImpl(SchemaType sType)
    {
        super(sType);
    }

    private static final QName DEADLINEINSTANCE$0 = 
        new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "deadlineInstance");



    public DeadlineInstance[] getDeadlineInstanceArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Children are collected in document order. With none present the result is an empty
            // array, never null.
            List targetList = new ArrayList();
            get_store().find_all_element_users(DEADLINEINSTANCE$0, targetList);
            DeadlineInstance[] result = new DeadlineInstance[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    public DeadlineInstance getDeadlineInstanceArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DeadlineInstance target = null;
            target = (DeadlineInstance) get_store().find_element_user(DEADLINEINSTANCE$0, i);
            // An index past the last child finds nothing and is reported as
            // IndexOutOfBoundsException. For example, 3 fails when only indices 0 to 2 exist.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    public int sizeOfDeadlineInstanceArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(DEADLINEINSTANCE$0);
        }
    }

    public void setDeadlineInstanceArray(DeadlineInstance[] deadlineInstanceArray)
    {
        check_orphaned();
        arraySetterHelper(deadlineInstanceArray, DEADLINEINSTANCE$0);
    }

    public void setDeadlineInstanceArray(int i, DeadlineInstance deadlineInstance)
    {
        // Array-item mode overwrites only the child at position i and leaves its siblings in
        // place.
        generatedSetterHelperImpl(deadlineInstance, DEADLINEINSTANCE$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }

    public DeadlineInstance insertNewDeadlineInstance(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DeadlineInstance target = null;
            // The new empty child takes position i, and the children after it shift up by one.
            target = (DeadlineInstance) get_store().insert_element_user(DEADLINEINSTANCE$0, i);
            return target;
        }
    }

    public DeadlineInstance addNewDeadlineInstance()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DeadlineInstance target = null;
            // Appends after the existing children, so with two present the new one sits at index
            // 2.
            target = (DeadlineInstance) get_store().add_element_user(DEADLINEINSTANCE$0);
            return target;
        }
    }

    public void removeDeadlineInstance(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later children shift down one position, so indices taken before the call no longer
            // point at the same elements.
            get_store().remove_element(DEADLINEINSTANCE$0, i);
        }
    }
}
