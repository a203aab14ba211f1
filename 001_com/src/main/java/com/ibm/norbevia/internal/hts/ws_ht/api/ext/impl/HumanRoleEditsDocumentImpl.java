/*
 * Reads and writes the single boolean humanRoleEdits element of an XmlBeans document. Each
 * accessor locks the store's monitor(), checks that the object is still attached, and looks up the
 * first humanRoleEdits child. The plain get/set pair converts to and from a Java boolean, while
 * the x-prefixed pair works on the XmlBoolean node itself. Both setters create the element when it
 * is missing, so the first set adds it and later calls overwrite it.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 */
public class HumanRoleEditsDocumentImpl extends XmlComplexContentImpl implements
		HumanRoleEditsDocument {
    private static final long serialVersionUID = 1L;

    public HumanRoleEditsDocumentImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName HUMANROLEEDITS = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "humanRoleEdits");

    @Override
    public boolean getHumanRoleEdits() {
        synchronized (monitor())
        {
			check_orphaned ();
			SimpleValue target = null;
			target = (SimpleValue) get_store ().find_element_user (HUMANROLEEDITS, 0);
            if (target == null)
            {
                // A missing element reads as false, so here it cannot be told apart from an
                // explicit false. xgetHumanRoleEdits returns null in that case instead.
                return false;
            }
            return target.getBooleanValue();
        }
    }

    @Override
    public XmlBoolean xgetHumanRoleEdits() {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(HUMANROLEEDITS, 0);
            // Returns the stored node itself, so changes made through it edit the document
            // directly.
            return target;
        }
    }

    @Override
    public void setHumanRoleEdits(boolean humanRoleEdits) {
        synchronized (monitor())
        {
			check_orphaned ();
			SimpleValue target = null;
			target = (SimpleValue) get_store ().find_element_user (HUMANROLEEDITS, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(HUMANROLEEDITS);
            }
            target.setBooleanValue(humanRoleEdits);
        }
    }

    @Override
    public void xsetHumanRoleEdits(XmlBoolean humanRoleEdits) {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(HUMANROLEEDITS, 0);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_element_user(HUMANROLEEDITS);
            }
            // Copies the value of the given XmlBoolean into the stored node; the passed object is
            // not attached to the document.
            target.set(humanRoleEdits);
        }
    }
}
