/*
 * Models a deleteTask request document: a root deleteTask element whose nested content carries one
 * identifier element typed as xs:anyURI. The outer class finds, replaces or appends the root
 * element in the XmlBeans store. The nested DeleteTaskImpl reads and writes the identifier either
 * as a plain string or as a typed XmlAnyURI object. Direct store access happens under the object's
 * monitor after check_orphaned.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeleteTaskDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DeleteTaskDocumentImpl
    extends XmlComplexContentImpl
    implements DeleteTaskDocument
{
    private static final long serialVersionUID = 1L;

    public DeleteTaskDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    private static final QName DELETETASK$0 = 
        new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "deleteTask");



    public DeleteTaskDocument.DeleteTask getDeleteTask()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DeleteTaskDocument.DeleteTask target = null;
            // Only the first deleteTask child is consulted. Null means the document has none yet.
            target = (DeleteTaskDocument.DeleteTask) get_store().find_element_user(DELETETASK$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    public void setDeleteTask(DeleteTaskDocument.DeleteTask deleteTask)
    {
        // Singleton mode of the base helper puts the given object's content at position 0 of the
        // deleteTask children.
        generatedSetterHelperImpl(deleteTask, DELETETASK$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    public DeleteTaskDocument.DeleteTask addNewDeleteTask()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DeleteTaskDocument.DeleteTask target = null;
            // Appends even if a deleteTask element already exists, and later getDeleteTask calls
            // still return the first.
            target = (DeleteTaskDocument.DeleteTask) get_store().add_element_user(DELETETASK$0);
            return target;
        }
    }
    /**
     * An XML deleteTask element.
     *
     * This is a complex type.
     */
    public static class DeleteTaskImpl extends XmlComplexContentImpl implements DeleteTaskDocument.DeleteTask
    {
        private static final long serialVersionUID = 1L;

        public DeleteTaskImpl(SchemaType sType)
        {
            super(sType);
        }

        private static final QName IDENTIFIER$0 = 
            new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "identifier");



        /**
         * Returns the identifier as text, or null when the element is absent.
         */
        public String getIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Returns the same element as a typed XmlAnyURI, or null when it is absent. Unlike the
         * setters, it never creates the element.
         */
        public XmlAnyURI xgetIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnyURI target = null;
                target = (XmlAnyURI) get_store().find_element_user(IDENTIFIER$0, 0);
                return target;
            }
        }

        public void setIdentifier(String identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(IDENTIFIER$0, 0);
                // Reusing an existing identifier means repeated calls overwrite it rather than
                // adding a second element. The element is appended only when none is found.
                if (target == null)
                {
                    target = (SimpleValue) get_store().add_element_user(IDENTIFIER$0);
                }
                target.setStringValue(identifier);
            }
        }

        public void xsetIdentifier(XmlAnyURI identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnyURI target = null;
                // Uses the same find-or-create rule as setIdentifier, so the string and typed
                // setters always address one identifier element.
                target = (XmlAnyURI) get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    target = (XmlAnyURI) get_store().add_element_user(IDENTIFIER$0);
                }
                target.set(identifier);
            }
        }
    }
}
