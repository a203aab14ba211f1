/*
 * Wraps a document whose root is a single deadlines element holding a DeadlineInstanceList.
 * getDeadlines reads the first such element from the XmlBeans store and returns null when it is
 * absent. addNewDeadlines appends a fresh empty element, and setDeadlines replaces the content at
 * position 0.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstanceList;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlinesDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DeadlinesDocumentImpl
    extends XmlComplexContentImpl
    implements DeadlinesDocument
{
    private static final long serialVersionUID = 1L;

    public DeadlinesDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    private static final QName DEADLINES$0 = 
        new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "deadlines");



    public DeadlineInstanceList getDeadlines()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DeadlineInstanceList target = null;
            target = (DeadlineInstanceList) get_store().find_element_user(DEADLINES$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    public void setDeadlines(DeadlineInstanceList deadlines)
    {
        // Singleton mode of the base helper targets the one deadlines element at index 0.
        generatedSetterHelperImpl(deadlines, DEADLINES$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    public DeadlineInstanceList addNewDeadlines()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DeadlineInstanceList target = null;
            // Adds a new element even when one already exists, while getDeadlines still returns
            // only the first.
            target = (DeadlineInstanceList) get_store().add_element_user(DEADLINES$0);
            return target;
        }
    }
}
