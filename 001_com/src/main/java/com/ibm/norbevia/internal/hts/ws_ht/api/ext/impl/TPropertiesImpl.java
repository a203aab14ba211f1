/*
 * Holds a list of property entries as a repeating property element, with indexed and whole-array
 * access to the nested records through the XMLBeans store. Reads return snapshots of the live
 * child objects in document order. Writes replace the whole sequence, overwrite one position,
 * insert, append or remove, all under the shared monitor after an orphan check.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TProperties;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TProperty;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class TPropertiesImpl extends XmlComplexContentImpl implements TProperties
{
    private static final long serialVersionUID = 1L;

    public TPropertiesImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final QName PROPERTY = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "property");
    
    public TProperty[] getPropertyArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            // Document order is kept, so an index into this array lines up with the index taken by
            // the single-item getter, insertNewProperty and removeProperty.
            get_store().find_all_element_users(PROPERTY, targetList);
            TProperty[] result = new TProperty[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    public TProperty getPropertyArray(int index)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TProperty target = null;
            target = (TProperty)get_store().find_element_user(PROPERTY, index);
            if (target == null)
            {
                // For an index past the last property the store gives null, which is reported here
                // as IndexOutOfBoundsException.
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    public int sizeOfPropertyArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(PROPERTY);
        }
    }

    public void setPropertyArray(TProperty[] propertyArray)
    {
        check_orphaned();
        // Replaces all property elements with copies of the array entries; an empty array leaves
        // no property elements.
        arraySetterHelper(propertyArray, PROPERTY);
    }

    public void setPropertyArray(int index, TProperty property)
    {
        // Array-item mode (kind 2) overwrites the property already at index and cannot append a
        // new one.
        generatedSetterHelperImpl(property, PROPERTY, index, (short) 2);
    }

    public TProperty insertNewProperty(int index)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TProperty target = null;
            target = (TProperty)get_store().insert_element_user(PROPERTY, index);
            return target;
        }
    }

    public TProperty addNewProperty()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TProperty target = null;
            target = (TProperty)get_store().add_element_user(PROPERTY);
            return target;
        }
    }

    public void removeProperty(int index)
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(PROPERTY, index);
        }
    }
}
