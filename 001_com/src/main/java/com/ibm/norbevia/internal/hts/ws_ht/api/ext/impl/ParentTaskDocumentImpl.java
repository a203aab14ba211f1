/*
 * Models a parentTask XML document whose single parentTask element carries two string children,
 * identifier and type. The outer class manages that one element: it can find it, set it through
 * the single-occurrence helper, or append a new empty one. The nested ParentTaskImpl gives each
 * child a get/set pair working on Java strings and an x-prefixed pair working on the XmlString
 * node. Every accessor locks the shared monitor() and rejects a detached object before touching
 * the store, and each setter creates its child when it is missing.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 */
public class ParentTaskDocumentImpl extends XmlComplexContentImpl implements
		ParentTaskDocument {

    private static final long serialVersionUID = 1L;

    public ParentTaskDocumentImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName PARENTTASK = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "parentTask");

    @Override
    public ParentTask getParentTask() {
        synchronized (monitor())
        {
            check_orphaned();
            ParentTask target = null;
            // Looks only at the first parentTask child; absence returns null and does not create
            // anything.
            target = (ParentTask)get_store().find_element_user(PARENTTASK, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setParentTask(ParentTask parentTask) {
        // Kind 1 means a single occurrence: the element at index 0 is reused or created, then the
        // argument's content is copied into it.
        generatedSetterHelperImpl(parentTask, PARENTTASK, 0, (short) 1);
    }

    @Override
    public ParentTask addNewParentTask() {
        synchronized (monitor())
        {
            check_orphaned();
            ParentTask target = null;
            // Appends an empty parentTask each call. Use it once on an empty document, then fill
            // the result with setIdentifier and setType.
            target = (ParentTask)get_store().add_element_user(PARENTTASK);
            return target;
        }
    }
        /**
     * An XML parentTask(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
     *
     * This is a complex type.
     */
    public static class ParentTaskImpl extends XmlComplexContentImpl implements ParentTask {
    	
        private static final long serialVersionUID = 1L;

        public ParentTaskImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Both child names share the extension namespace. Only their local parts tell identifier
         * and type apart in the store.
         */
        private static final QName IDENTIFIER = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "identifier");
        private static final QName TYPE = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "type");

        @Override
        public String getIdentifier() {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(IDENTIFIER, 0);
                if (target == null)
                {
                    // A missing identifier gives null, so callers can tell an absent child from
                    // one that is present.
                    return null;
                }
                return target.getStringValue();
            }
        }

        @Override
        public XmlString xgetIdentifier() {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(IDENTIFIER, 0);
                // Returns the live node, or null when identifier is absent, so edits through it
                // change the document.
                return target;
            }
        }

        @Override
        public void setIdentifier(String identifier) {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(IDENTIFIER, 0);
                if (target == null)
                {
                    // The identifier child is added only on the first set; later calls overwrite
                    // the same element.
                    target = (SimpleValue)get_store().add_element_user(IDENTIFIER);
                }
                target.setStringValue(identifier);
            }
        }

        @Override
        public void xsetIdentifier(XmlString identifier) {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(IDENTIFIER, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(IDENTIFIER);
                }
                // Copies the given XmlString's value into the stored identifier node; the argument
                // itself is not linked into the tree.
                target.set(identifier);
            }
        }

        @Override
        public String getType() {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Reads the first type child, kept as a plain string in this element.
                target = (SimpleValue)get_store().find_element_user(TYPE, 0);
                if (target == null)
                {
                    // A missing type gives null.
                    return null;
                }
                return target.getStringValue();
            }
        }

        @Override
        public XmlString xgetType() {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(TYPE, 0);
                // Returns the live type node, or null when it is absent.
                return target;
            }
        }

        @Override
        public void setType(String type) {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(TYPE, 0);
                if (target == null)
                {
                    // The type child is created on the first set and reused afterwards, so
                    // repeated calls leave one type child.
                    target = (SimpleValue)get_store().add_element_user(TYPE);
                }
                target.setStringValue(type);
            }
        }

        @Override
        public void xsetType(XmlString type) {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(TYPE, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(TYPE);
                }
                // Copies the value of the passed XmlString into the stored type node.
                target.set(type);
            }
        }
    }
}
