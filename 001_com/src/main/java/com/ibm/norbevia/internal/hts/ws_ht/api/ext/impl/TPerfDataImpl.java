/*
 * Represents a performance-data record in XML with four numeric child elements, a repeating
 * childData element of nested records of the same type, and an unqualified name attribute. The
 * nesting lets callers build a tree of measurements and walk each node through the child-array
 * accessors. Scalar getters return 0 or 0.0f when the element is absent, while the x-getters
 * return null in that case; for count, duration and average this is the only way to tell a missing
 * value from a stored zero. Percentage alone also offers isSet and unset. All store access runs
 * under the shared monitor after an orphan check.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlFloat;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class TPerfDataImpl extends XmlComplexContentImpl implements TPerfData
{
    private static final long serialVersionUID = 1L;

    public TPerfDataImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final QName COUNT        = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "count");
    private static final QName DURATION     = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "duration");
    private static final QName AVERAGE      = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "average");
    private static final QName PERCENTAGE   = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "percentage");
    private static final QName CHILDDATA    = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "childData");
    /**
     * The attribute name has an empty namespace, so it matches an unqualified name attribute;
     * giving it the element namespace would make getName miss it.
     */
    private static final QName NAME         = new QName("", "name");
    
    public int getCount()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(COUNT, 0);
            // A missing count reads as 0, the same as an explicit zero; xgetCount returns null in
            // that case and can tell the two apart.
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    public XmlInt xgetCount()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlInt target = null;
            target = (XmlInt)get_store().find_element_user(COUNT, 0);
            return target;
        }
    }

    public void setCount(int count)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(COUNT, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(COUNT);
            }
            // Stores the int as the element's text, creating the element first so that repeated
            // calls overwrite one count instead of appending.
            target.setIntValue(count);
        }
    }

    public void xsetCount(XmlInt count)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlInt target = null;
            target = (XmlInt)get_store().find_element_user(COUNT, 0);
            if (target == null)
            {
                target = (XmlInt)get_store().add_element_user(COUNT);
            }
            target.set(count);
        }
    }

    public float getDuration()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(DURATION, 0);
            if (target == null)
            {
                // A missing duration reads as 0.0f, which only xgetDuration can tell apart from a
                // stored zero.
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }
    
    public XmlFloat xgetDuration()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_element_user(DURATION, 0);
            return target;
        }
    }

    public void setDuration(float duration)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(DURATION, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(DURATION);
            }
            target.setFloatValue(duration);
        }
    }

    public void xsetDuration(XmlFloat duration)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_element_user(DURATION, 0);
            if (target == null)
            {
                target = (XmlFloat)get_store().add_element_user(DURATION);
            }
            target.set(duration);
        }
    }

    public float getAverage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(AVERAGE, 0);
            if (target == null)
            {
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }
    
    public XmlFloat xgetAverage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_element_user(AVERAGE, 0);
            return target;
        }
    }
    
    public void setAverage(float average)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(AVERAGE, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(AVERAGE);
            }
            target.setFloatValue(average);
        }
    }

    public void xsetAverage(XmlFloat average)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_element_user(AVERAGE, 0);
            if (target == null)
            {
                target = (XmlFloat)get_store().add_element_user(AVERAGE);
            }
            target.set(average);
        }
    }

    public float getPercentage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(PERCENTAGE, 0);
            if (target == null)
            {
                // Unlike the other floats, percentage can be probed with isSetPercentage, so
                // callers can check first and avoid relying on the 0.0f fallback.
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }
    
    public XmlFloat xgetPercentage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_element_user(PERCENTAGE, 0);
            return target;
        }
    }
    
    public boolean isSetPercentage(){
        synchronized (monitor())
        {
            check_orphaned();
            // Counts every percentage element, so any nonzero count means set, even when more than
            // one is present.
            return get_store().count_elements(PERCENTAGE) != 0;
        }
    }
    
    public void setPercentage(float percentage)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(PERCENTAGE, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(PERCENTAGE);
            }
            target.setFloatValue(percentage);
        }
    }

    public void xsetPercentage(XmlFloat percentage)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_element_user(PERCENTAGE, 0);
            if (target == null)
            {
                target = (XmlFloat)get_store().add_element_user(PERCENTAGE);
            }
            target.set(percentage);
        }
    }

    public void unsetPercentage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first percentage element.
            get_store().remove_element(PERCENTAGE, 0);
        }
    }
    
    public TPerfData[] getChildDataArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            // find_all_element_users fills the list in document order, so index i in the returned
            // array matches the index used by the single-item getter, insertNewChildData and
            // removeChildData.
            get_store().find_all_element_users(CHILDDATA, targetList);
            TPerfData[] result = new TPerfData[targetList.size()];
            // The array is a snapshot, so later adds or removes do not change it, though each
            // entry is the live child object.
            targetList.toArray(result);
            return result;
        }
    }

    public TPerfData getChildDataArray(int index)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPerfData target = null;
            target = (TPerfData)get_store().find_element_user(CHILDDATA, index);
            if (target == null)
            {
                // The store returns null for an index past the end, and this turns that into
                // IndexOutOfBoundsException; for example, index 3 with three children throws.
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    public int sizeOfChildDataArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(CHILDDATA);
        }
    }

    public void setChildDataArray(TPerfData[] childDataArray)
    {
        check_orphaned();
        // Replaces the whole childData sequence with copies of the given records, adding or
        // removing elements until the count matches the array length.
        arraySetterHelper(childDataArray, CHILDDATA);
    }

    public void setChildDataArray(int index, TPerfData childData)
    {
        // Kind 2 is the array-item mode: it copies childData into the element already at index and
        // fails if there is none, so it cannot grow the array; use insertNewChildData or
        // addNewChildData for that.
        generatedSetterHelperImpl(childData, CHILDDATA, index, (short) 2);
    }
    
    public TPerfData insertNewChildData(int index)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPerfData target = null;
            // Inserts a new empty record before the current element at index and shifts later ones
            // up; for example, inserting at 1 among [a, b] gives [a, new, b].
            target = (TPerfData)get_store().insert_element_user(CHILDDATA, index);
            return target;
        }
    }
    
    public TPerfData addNewChildData()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPerfData target = null;
            // Appends after the last childData element; the returned record is empty and attached,
            // so callers fill it in place.
            target = (TPerfData)get_store().add_element_user(CHILDDATA);
            return target;
        }
    }

    public void removeChildData(int index)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removing shifts later children down by one, so a loop that removes by ascending
            // index skips elements.
            get_store().remove_element(CHILDDATA, index);
        }
    }

    public String getName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Attributes are looked up without an index because an element carries at most one
            // attribute of a given name.
            target = (SimpleValue)get_store().find_attribute_user(NAME);
            if (target == null)
            {
                // An absent name yields null, unlike the numeric getters, which fall back to zero.
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(NAME);
            return target;
        }
    }

    public void setName(String name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(NAME);
            if (target == null)
            {
                // add_attribute_user runs only when the attribute is missing, so the name is
                // created once and overwritten afterwards.
                target = (SimpleValue)get_store().add_attribute_user(NAME);
            }
            target.setStringValue(name);
        }
    }

    public void xsetName(XmlString name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(NAME);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(NAME);
            }
            target.set(name);
        }
    }
}
