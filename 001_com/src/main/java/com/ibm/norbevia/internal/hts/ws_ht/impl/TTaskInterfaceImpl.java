/*
 * Maps the interface part of a WS-HT task onto an XMLBeans object whose four unqualified
 * attributes name a port type and an operation, plus a response port type and a response
 * operation. No values live in fields: each accessor locks monitor(), calls check_orphaned(), then
 * reads or writes the attribute in the underlying store. Port types are exchanged as QNames and
 * operations as NCName strings, each with a plain and an x-prefixed typed form. Writers reuse an
 * existing attribute and create it only when missing, and only the two response attributes have
 * isSet and unset.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TTaskInterface;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlQName;

/**
 * An XML TTaskInterface(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TTaskInterfaceImpl extends TExtensibleElementsImpl implements TTaskInterface
{
	private static final long serialVersionUID = 1L;
	/**
	 * Created by the XMLBeans type system with the schema type this object represents; the
	 * constructor only forwards it.
	 */
	public TTaskInterfaceImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * All four attribute names use an empty namespace URI, so each matches only an unqualified
     * attribute; a namespace-qualified portType in the XML would not be found.
     */
    private static final QName PORTTYPE = new QName("", "portType");
    private static final QName OPERATION = new QName("", "operation");
    private static final QName RESPONSEPORTTYPE = new QName("", "responsePortType");
    private static final QName RESPONSEOPERATION = new QName("", "responseOperation");

    
    /**
     * Gets the "portType" attribute
     */
    public QName getPortType()
    {
        // Locking monitor() and calling check_orphaned() before touching the store makes a
        // detached interface object fail instead of being read.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // A null from find_attribute_user means portType is absent, so null is returned
            // instead of a QName.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PORTTYPE);
            if (target == null)
            {
                return null;
            }
            // getQNameValue returns the value as namespace URI plus local part, so callers get a
            // resolved QName rather than the prefixed text.
            return target.getQNameValue();
        }
    }
    
    /**
     * Gets (as xml) the "portType" attribute
     */
    public XmlQName xgetPortType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlQName target = null;
            // Returns the typed attribute object, or null when portType is absent.
            target = (XmlQName)get_store().find_attribute_user(PORTTYPE);
            return target;
        }
    }
    
    /**
     * Sets the "portType" attribute
     */
    public void setPortType(QName portType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Finding first and adding only when missing overwrites an existing portType in place,
            // so the element never gets a duplicate attribute.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PORTTYPE);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(PORTTYPE);
            }
            target.setQNameValue(portType);
        }
    }
    
    /**
     * Sets (as xml) the "portType" attribute
     */
    public void xsetPortType(XmlQName portType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlQName target = null;
            target = (XmlQName)get_store().find_attribute_user(PORTTYPE);
            if (target == null)
            {
                target = (XmlQName)get_store().add_attribute_user(PORTTYPE);
            }
            // Applies the typed XmlQName value to the store's attribute object.
            target.set(portType);
        }
    }
    
    /**
     * Gets the "operation" attribute
     */
    public String getOperation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(OPERATION);
            if (target == null)
            {
                return null;
            }
            // Operation is returned as plain text, while portType is a QName, because this
            // attribute is typed NCName.
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "operation" attribute
     */
    public org.apache.xmlbeans.XmlNCName xgetOperation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNCName target = null;
            target = (org.apache.xmlbeans.XmlNCName)get_store().find_attribute_user(OPERATION);
            return target;
        }
    }
    
    /**
     * Sets the "operation" attribute
     */
    public void setOperation(String operation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(OPERATION);
            if (target == null)
            {
                // Creates the operation attribute on first write; later writes reuse it.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(OPERATION);
            }
            target.setStringValue(operation);
        }
    }
    
    /**
     * Sets (as xml) the "operation" attribute
     */
    public void xsetOperation(org.apache.xmlbeans.XmlNCName operation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNCName target = null;
            target = (org.apache.xmlbeans.XmlNCName)get_store().find_attribute_user(OPERATION);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNCName)get_store().add_attribute_user(OPERATION);
            }
            target.set(operation);
        }
    }
    
    /**
     * Gets the "responsePortType" attribute
     */
    public QName getResponsePortType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(RESPONSEPORTTYPE);
            // Returns null when no responsePortType attribute is present, which
            // isSetResponsePortType also reports.
            if (target == null)
            {
                return null;
            }
            return target.getQNameValue();
        }
    }
    
    /**
     * Gets (as xml) the "responsePortType" attribute
     */
    public XmlQName xgetResponsePortType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlQName target = null;
            target = (XmlQName)get_store().find_attribute_user(RESPONSEPORTTYPE);
            return target;
        }
    }
    
    /**
     * True if has "responsePortType" attribute
     */
    public boolean isSetResponsePortType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence is tested by looking the attribute up, since an attribute occurs at most
            // once; TTaskImpl counts elements for its optional children instead.
            return get_store().find_attribute_user(RESPONSEPORTTYPE) != null;
        }
    }
    
    /**
     * Sets the "responsePortType" attribute
     */
    public void setResponsePortType(QName responsePortType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(RESPONSEPORTTYPE);
            if (target == null)
            {
                // Adds responsePortType only when missing, so a set after an unset recreates it.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(RESPONSEPORTTYPE);
            }
            target.setQNameValue(responsePortType);
        }
    }
    
    /**
     * Sets (as xml) the "responsePortType" attribute
     */
    public void xsetResponsePortType(XmlQName responsePortType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlQName target = null;
            target = (XmlQName)get_store().find_attribute_user(RESPONSEPORTTYPE);
            if (target == null)
            {
                target = (XmlQName)get_store().add_attribute_user(RESPONSEPORTTYPE);
            }
            target.set(responsePortType);
        }
    }
    
    /**
     * Unsets the "responsePortType" attribute
     */
    public void unsetResponsePortType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getResponsePortType and xgetResponsePortType return null and
            // isSetResponsePortType returns false.
            get_store().remove_attribute(RESPONSEPORTTYPE);
        }
    }
    
    /**
     * Gets the "responseOperation" attribute
     */
    public String getResponseOperation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(RESPONSEOPERATION);
            // Returns null when the responseOperation attribute is absent.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "responseOperation" attribute
     */
    public org.apache.xmlbeans.XmlNCName xgetResponseOperation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNCName target = null;
            target = (org.apache.xmlbeans.XmlNCName)get_store().find_attribute_user(RESPONSEOPERATION);
            return target;
        }
    }
    
    /**
     * True if has "responseOperation" attribute
     */
    public boolean isSetResponseOperation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True only while the responseOperation attribute exists in the store.
            return get_store().find_attribute_user(RESPONSEOPERATION) != null;
        }
    }
    
    /**
     * Sets the "responseOperation" attribute
     */
    public void setResponseOperation(String responseOperation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(RESPONSEOPERATION);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(RESPONSEOPERATION);
            }
            target.setStringValue(responseOperation);
        }
    }
    
    /**
     * Sets (as xml) the "responseOperation" attribute
     */
    public void xsetResponseOperation(org.apache.xmlbeans.XmlNCName responseOperation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNCName target = null;
            target = (org.apache.xmlbeans.XmlNCName)get_store().find_attribute_user(RESPONSEOPERATION);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNCName)get_store().add_attribute_user(RESPONSEOPERATION);
            }
            // Applies the typed NCName value to the existing or newly added responseOperation
            // attribute.
            target.set(responseOperation);
        }
    }
    
    /**
     * Unsets the "responseOperation" attribute
     */
    public void unsetResponseOperation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Clears only responseOperation; responsePortType stays until unsetResponsePortType is
            // called, so dropping both needs both calls.
            get_store().remove_attribute(RESPONSEOPERATION);
        }
    }
}
