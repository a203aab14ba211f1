/*
 * Wraps an XML document whose root element, getUnsubscriptions in the WS-HT ext namespace, carries
 * a single taskID string child. The outer class gets, sets or appends the root through the
 * XMLBeans store. The nested class reads and writes taskID either as a plain Java string or as an
 * XmlString wrapper. Both setters find the existing taskID element or add it, so a fresh root
 * gains its child on the first write.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetUnsubscriptionsDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.impl.values.XmlObjectBase;

/**
 * An XML document.
 * This is a document type.
 */
public class GetUnsubscriptionsDocumentImpl extends XmlComplexContentImpl implements GetUnsubscriptionsDocument
{
    private static final long serialVersionUID = 1L;

    public GetUnsubscriptionsDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Root lookup requires both this namespace and this local name to match.
     */
    private static final QName GETUNSUBSCRIPTIONS$0 = 
        new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "getUnsubscriptions");
    
    /**
     * Gets the "getUnsubscriptions" element
     */
    public GetUnsubscriptions getGetUnsubscriptions()
    {
        synchronized (monitor())
        {
            check_orphaned();
            GetUnsubscriptions target = null;
            // Only the first root-named child is read; null means the document is still empty.
            target = (GetUnsubscriptions)get_store().find_element_user(GETUNSUBSCRIPTIONS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getUnsubscriptions" element
     */
    public void setGetUnsubscriptions(GetUnsubscriptions getUnsubscriptions)
    {
        // The singleton kind keeps or adds the root, then sets it from the argument, so one root
        // remains.
        generatedSetterHelperImpl(getUnsubscriptions, GETUNSUBSCRIPTIONS$0, 0, XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getUnsubscriptions" element
     */
    public GetUnsubscriptions addNewGetUnsubscriptions()
    {
        synchronized (monitor())
        {
            check_orphaned();
            GetUnsubscriptions target = null;
            // Appends an empty root and returns it without checking for an existing one.
            target = (GetUnsubscriptions)get_store().add_element_user(GETUNSUBSCRIPTIONS$0);
            return target;
        }
    }
    /**
     * An XML getUnsubscriptions(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
     *
     * This is a complex type.
     */
    public static class GetUnsubscriptionsImpl extends XmlComplexContentImpl implements GetUnsubscriptionsDocument.GetUnsubscriptions
{
        private static final long serialVersionUID = 1L;

        public GetUnsubscriptionsImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Both the string and XmlString accessors use this name, so they read and write the same
         * element.
         */
        private static final QName TASKID$0 = 
            new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "taskID");
        
        /**
         * Gets the "taskID" element
         */
        public String getTaskID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The element is cast to SimpleValue so its text can be read as a Java string.
                target = (SimpleValue)get_store().find_element_user(TASKID$0, 0);
                if (target == null)
                {
                    // An absent taskID element gives null, which callers can tell apart from an
                    // element with empty text.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "taskID" element
         */
        public XmlString xgetTaskID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Unlike getTaskID, this returns the live XmlString, or null when the element is
                // absent; changes made through it go straight into the document.
                target = (XmlString)get_store().find_element_user(TASKID$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "taskID" element
         */
        public void setTaskID(String taskID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(TASKID$0, 0);
                if (target == null)
                {
                    // When no taskID exists yet, one is appended first, so the set below always
                    // has a target.
                    target = (SimpleValue)get_store().add_element_user(TASKID$0);
                }
                // The string is stored as the element's text, replacing any earlier value.
                target.setStringValue(taskID);
            }
        }
        
        /**
         * Sets (as xml) the "taskID" element
         */
        public void xsetTaskID(XmlString taskID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(TASKID$0, 0);
                if (target == null)
                {
                    // Same find-or-add step as setTaskID, so this works on a root that has no
                    // taskID yet.
                    target = (XmlString)get_store().add_element_user(TASKID$0);
                }
                // set copies the argument's value into the document's own element; the argument is
                // not inserted itself.
                target.set(taskID);
            }
        }
    }
}
