/*
 * Models a single name/value pair as two string child elements, read and written through the
 * XMLBeans store. Plain getters return the text, or null when the element is missing, and
 * x-getters return the live XmlString element. Setters find the first matching element, create it
 * if it is absent and then write to it, so repeated sets overwrite rather than duplicate. Each
 * access holds the shared monitor and first checks that the object is still attached.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TProperty;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class TPropertyImpl extends XmlComplexContentImpl implements TProperty
{
    private static final long serialVersionUID = 1L;

    public TPropertyImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Here name is a child element in the extension namespace, unlike the unqualified name
     * attribute of the performance record.
     */
    private static final QName NAME     = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "name");
    private static final QName VALUE    = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "value");
    
    public String getName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(NAME, 0);
            if (target == null)
            {
                // Null means the element is missing; an element that is present but empty returns
                // an empty string instead.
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
            target = (XmlString)get_store().find_element_user(NAME, 0);
            // Returns the stored element itself, so setting through it changes this document
            // directly.
            return target;
        }
    }
    
    public void setName(String name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(NAME, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(NAME);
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
            target = (XmlString)get_store().find_element_user(NAME, 0);
            if (target == null)
            {
                target = (XmlString)get_store().add_element_user(NAME);
            }
            // Copies the content of the given XmlString into this element; the argument itself is
            // not inserted into the document.
            target.set(name);
        }
    }
    
    public String getValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(VALUE, 0);
            if (target == null)
            {
                // The same null-versus-empty distinction as getName applies here.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    public XmlString xgetValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(VALUE, 0);
            return target;
        }
    }
    
    public void setValue(String value)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(VALUE, 0);
            if (target == null)
            {
                // Because the element is created on the first set, the value element appears only
                // after the first setValue or xsetValue call.
                target = (SimpleValue)get_store().add_element_user(VALUE);
            }
            target.setStringValue(value);
        }
    }
    
    public void xsetValue(XmlString value)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(VALUE, 0);
            if (target == null)
            {
                target = (XmlString)get_store().add_element_user(VALUE);
            }
            target.set(value);
        }
    }
}
