/*
 * Binds one purge constraint element to an XML store: a string child naming the constraint class
 * and a complex child holding its value, both found by qualified name. Every accessor locks the
 * object's monitor and checks that the object is still attached before it touches the store.
 * Getters read only the first child of a name and return null when it is absent, while setters
 * overwrite that first child or append one.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PurgeConstraintImpl;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PurgeConstraintValue;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class PurgeConstraintImplImpl extends XmlComplexContentImpl implements PurgeConstraintImpl{
    private static final long serialVersionUID = 1L;
    
    public PurgeConstraintImplImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final QName PURGE_CONSTRAINT_CLASS_QNAME = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "purgeConstraintClass");
    private static final QName PURGE_CONSTRAINT_VALUE_QNAME = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "purgeConstraintValue");
    
    public String getPurgeConstraintClass()
    {
        synchronized(monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(PURGE_CONSTRAINT_CLASS_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }    
    }
    
    /**
     * Returns the typed XmlString node itself, or null when absent, so callers can read or change
     * it in place.
     */
    public XmlString xgetPurgeConstraintClass()
    {
        synchronized(monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(PURGE_CONSTRAINT_CLASS_QNAME, 0);
            return target;
        }
    }
    
    /**
     * Find-or-add: the first call appends the class element and later calls overwrite it, so
     * repeated sets never add a second one.
     */
    public void setPurgeConstraintClass(String purgeConstraintClass)
    {
        synchronized(monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(PURGE_CONSTRAINT_CLASS_QNAME, 0);
            if(target == null)
            {
                target = (SimpleValue)get_store().add_element_user(PURGE_CONSTRAINT_CLASS_QNAME);   
            }
            target.setStringValue(purgeConstraintClass);
        }
    }
    
    /**
     * Same find-or-add as setPurgeConstraintClass, but it takes a typed XmlString node instead of
     * a string.
     */
    public void xsetPurgeConstraintClass(XmlString purgeConstraintClass)
    {
        synchronized(monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(PURGE_CONSTRAINT_CLASS_QNAME, 0);
            if(target == null)
            {
                target = (XmlString)get_store().add_element_user(PURGE_CONSTRAINT_CLASS_QNAME);
            }
            target.set(purgeConstraintClass);
        }
    }
    
    public PurgeConstraintValue getPurgeConstraintValue()
    {
        synchronized(monitor())
        {
            check_orphaned();
            PurgeConstraintValue target = null;
            target = (PurgeConstraintValue)get_store().find_element_user(PURGE_CONSTRAINT_VALUE_QNAME, 0);
            if(target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Kind 1 treats the value element as single: index 0 is written, and it is added first when
     * absent.
     */
    public void setPurgeConstraintValue(PurgeConstraintValue purgeConstraintValue)
    {
        generatedSetterHelperImpl(purgeConstraintValue, PURGE_CONSTRAINT_VALUE_QNAME, 0, (short) 1);
    }
    
    /**
     * Always appends, even when a value already exists; after two calls the store holds two, and
     * getPurgeConstraintValue still returns the first.
     */
    public PurgeConstraintValue addNewPurgeConstraintValue()
    {
        synchronized(monitor())
        {
            check_orphaned();
            PurgeConstraintValue target = null;
            target = (PurgeConstraintValue)get_store().add_element_user(PURGE_CONSTRAINT_VALUE_QNAME);
            return target;
        }
    }
}
