/*
 * XML Type:  FutureTaskType
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1
 * Java type: com.ibm.norbevia.internal.hts._1.FutureTaskType
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts._1.impl;
/**
 * An XML FutureTaskType(@http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1).
 *
 * This is a complex type.
 */
public class FutureTaskTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts._1.FutureTaskType
{
    /**
     * Declared explicitly so that Java serialization does not compute a version number from the
     * shape of the class.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type goes straight to the XmlBeans base class. No other state is kept here,
     * because every accessor below reads and writes through get_store().
     */
    public FutureTaskTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Each qualified name pairs the schema namespace with one child's local name and serves as the
     * lookup key into the store. A misspelt local name would make the matching getter find nothing
     * and return null.
     */
    private static final javax.xml.namespace.QName DISPLAY$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "display");
    private static final javax.xml.namespace.QName ID$2 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "id");
    /**
     * taskType is the only child here with isSet and unset methods, so it is handled as optional,
     * unlike display and id.
     */
    private static final javax.xml.namespace.QName TASKTYPE$4 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "taskType");
    
    
    /**
     * Gets the "display" element
     */
    public java.lang.String getDisplay()
    {
        // The monitor is held across the whole find-then-read or find-then-write sequence, so
        // another thread using the same monitor cannot add or remove the element in between.
        synchronized (monitor())
        {
            // Runs before any store access and fails if this object has been detached from its
            // store.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 selects the first display child, and find_element_user yields null when
            // there is none.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DISPLAY$0, 0);
            if (target == null)
            {
                // A missing element is reported as null rather than as an empty string, so callers
                // can tell missing text from empty text.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "display" element
     */
    public org.apache.xmlbeans.XmlString xgetDisplay()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the live typed child held by the store, or null when it is absent.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DISPLAY$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "display" element
     */
    public void setDisplay(java.lang.String display)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reusing the first existing display child, and creating one only when none exists,
            // keeps repeated calls from appending duplicates.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DISPLAY$0, 0);
            if (target == null)
            {
                // Reached only when no display child exists. For example, on an empty task
                // setDisplay("Review") adds the element here, and a later getDisplay() returns
                // "Review".
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DISPLAY$0);
            }
            target.setStringValue(display);
        }
    }
    
    /**
     * Sets (as xml) the "display" element
     */
    public void xsetDisplay(org.apache.xmlbeans.XmlString display)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DISPLAY$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(DISPLAY$0);
            }
            // set takes the argument's value into the child found or created above, so the child
            // written to is the one in this store.
            target.set(display);
        }
    }
    
    /**
     * Gets the "id" element
     */
    public java.lang.String getId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Uses the same first-child lookup as display, keyed by ID$2 instead.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ID$2, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "id" element
     */
    public org.apache.xmlbeans.XmlString xgetId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Null when the task has no id child yet.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(ID$2, 0);
            return target;
        }
    }
    
    /**
     * Sets the "id" element
     */
    public void setId(java.lang.String id)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ID$2, 0);
            if (target == null)
            {
                // A new id child is appended only when none exists, so this setter never adds a
                // second one.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ID$2);
            }
            target.setStringValue(id);
        }
    }
    
    /**
     * Sets (as xml) the "id" element
     */
    public void xsetId(org.apache.xmlbeans.XmlString id)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(ID$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(ID$2);
            }
            target.set(id);
        }
    }
    
    /**
     * Gets the "taskType" element
     */
    public java.lang.String getTaskType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Null here covers both a task that never had a taskType and one whose taskType was
            // removed by unsetTaskType().
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TASKTYPE$4, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "taskType" element
     */
    public org.apache.xmlbeans.XmlString xgetTaskType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TASKTYPE$4, 0);
            return target;
        }
    }
    
    /**
     * True if has "taskType" element
     */
    public boolean isSetTaskType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts taskType children instead of reading one, so an element that is present with
            // empty text still counts as set.
            return get_store().count_elements(TASKTYPE$4) != 0;
        }
    }
    
    /**
     * Sets the "taskType" element
     */
    public void setTaskType(java.lang.String taskType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TASKTYPE$4, 0);
            if (target == null)
            {
                // Creating the element here makes isSetTaskType() return true until
                // unsetTaskType() removes it again.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TASKTYPE$4);
            }
            target.setStringValue(taskType);
        }
    }
    
    /**
     * Sets (as xml) the "taskType" element
     */
    public void xsetTaskType(org.apache.xmlbeans.XmlString taskType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TASKTYPE$4, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(TASKTYPE$4);
            }
            target.set(taskType);
        }
    }
    
    /**
     * Unsets the "taskType" element
     */
    public void unsetTaskType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the child at index 0. Once no taskType child remains, getTaskType() returns
            // null and isSetTaskType() returns false.
            get_store().remove_element(TASKTYPE$4, 0);
        }
    }
}
