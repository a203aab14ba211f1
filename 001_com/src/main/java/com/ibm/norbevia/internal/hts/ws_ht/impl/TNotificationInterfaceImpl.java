/*
 * Gives a notification interface element a typed view of two unqualified attributes, portType and
 * operation. portType is held as a qualified name, so its plain getter and setter convert with
 * getQNameValue and setQNameValue, while operation is handled as text. Every method locks
 * monitor(), calls check_orphaned(), then finds the attribute in the XMLBeans store. Setters
 * create the attribute on first write, and getters return null while it is absent.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TNotificationInterface;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlQName;

/**
 * An XML schema type.
 */
public class TNotificationInterfaceImpl extends TExtensibleElementsImpl
        implements TNotificationInterface {
    private static final long serialVersionUID = 1L;

    public TNotificationInterfaceImpl(SchemaType sType) {
        super(sType);
    }

    // (generated from unqualified attribute portType)
    private static final QName PORTTYPE$0 = new QName("", "portType");

    /**
     * Returns the portType attribute converted to a QName with namespace and local part, or null
     * when the attribute is missing.
     */
    public javax.xml.namespace.QName getPortType() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(PORTTYPE$0);
            if (target == null) {
                return null;
            }
            return target.getQNameValue();
        }
    }

    /**
     * Returns the typed XmlQName node itself, null when absent, for callers that need the schema
     * value rather than a converted QName.
     */
    public XmlQName xgetPortType() {
        synchronized (monitor()) {
            check_orphaned();
            XmlQName target = null;
            target = (XmlQName) get_store().find_attribute_user(PORTTYPE$0);
            return target;
        }
    }

    /**
     * Adds the portType attribute if missing, then stores the QName through setQNameValue so
     * namespace and local part are both kept.
     */
    public void setPortType(javax.xml.namespace.QName portType) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(PORTTYPE$0);
            if (target == null) {
                target = (SimpleValue) get_store()
                        .add_attribute_user(PORTTYPE$0);
            }
            target.setQNameValue(portType);
        }
    }

    /**
     * Same create-on-write rule as setPortType, but copies a typed XmlQName value with set.
     */
    public void xsetPortType(XmlQName portType) {
        synchronized (monitor()) {
            check_orphaned();
            XmlQName target = null;
            target = (XmlQName) get_store().find_attribute_user(PORTTYPE$0);
            if (target == null) {
                target = (XmlQName) get_store().add_attribute_user(
                        PORTTYPE$0);
            }
            target.set(portType);
        }
    }

    // (generated from unqualified attribute operation)
    private static final QName OPERATION$2 = new QName("", "operation");

    /**
     * Reads the operation attribute as text, giving null when it has not been written.
     */
    public String getOperation() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(OPERATION$2);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlNCName xgetOperation() {
        synchronized (monitor()) {
            check_orphaned();
            XmlNCName target = null;
            target = (XmlNCName) get_store().find_attribute_user(OPERATION$2);
            return target;
        }
    }

    /**
     * Creates the operation attribute on first write and overwrites its text afterwards.
     */
    public void setOperation(String operation) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(OPERATION$2);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(
                        OPERATION$2);
            }
            target.setStringValue(operation);
        }
    }

    /**
     * Same create-on-write rule as setOperation, but copies a typed XmlNCName value with set.
     */
    public void xsetOperation(XmlNCName operation) {
        synchronized (monitor()) {
            check_orphaned();
            XmlNCName target = null;
            target = (XmlNCName) get_store().find_attribute_user(OPERATION$2);
            if (target == null) {
                target = (XmlNCName) get_store().add_attribute_user(
                        OPERATION$2);
            }
            target.set(operation);
        }
    }
}
