/*
 * Reads and writes the single string humanTaskServiceException element of an XmlBeans document.
 * Every accessor locks the store's monitor(), calls check_orphaned(), and finds the first child
 * with that name. The get/set pair converts to and from java.lang.String, while the x-prefixed
 * pair works on the XmlString node. The setters add the element when it is absent and otherwise
 * overwrite the existing one.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 */
public class HumanTaskServiceExceptionDocumentImpl extends XmlComplexContentImpl implements
		HumanTaskServiceExceptionDocument {
    private static final long serialVersionUID = 1L;

    public HumanTaskServiceExceptionDocumentImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName HUMANTASKSERVICEEXCEPTION = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "humanTaskServiceException");

    @Override
    public java.lang.String getHumanTaskServiceException() {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(HUMANTASKSERVICEEXCEPTION, 0);
            if (target == null)
            {
                // Absence of the element yields null. An element that exists returns its text
                // through getStringValue.
                return null;
            }
            return target.getStringValue();
        }
    }

    @Override
    public XmlString xgetHumanTaskServiceException() {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(HUMANTASKSERVICEEXCEPTION, 0);
            // Returns the typed node, so edits made through it change the document directly. The
            // result is null when the element is absent.
            return target;
        }
    }

    @Override
    public void setHumanTaskServiceException(java.lang.String humanTaskServiceException) {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(HUMANTASKSERVICEEXCEPTION, 0);
            if (target == null)
            {
                // Created only on the first set. Later calls reuse the same element, so repeated
                // calls do not add further humanTaskServiceException children.
                target = (SimpleValue)get_store().add_element_user(HUMANTASKSERVICEEXCEPTION);
            }
            target.setStringValue(humanTaskServiceException);
        }
    }

    @Override
    public void xsetHumanTaskServiceException(XmlString humanTaskServiceException) {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(HUMANTASKSERVICEEXCEPTION, 0);
            if (target == null)
            {
                target = (XmlString)get_store().add_element_user(HUMANTASKSERVICEEXCEPTION);
            }
            // Copies the value of the passed XmlString into the stored node instead of linking the
            // argument into the tree.
            target.set(humanTaskServiceException);
        }
    }
}
