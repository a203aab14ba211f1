/*
 * Wraps an XML document whose root is the beplTask element in the hts _1 namespace, and hands that
 * root out as a CogBeplTask that can be read, replaced or appended through the XmlBeans store
 * under the object's monitor lock.
 */
package com.ibm.norbevia.internal.hts._1.impl;

import com.ibm.norbevia.internal.hts._1.CogBeplTask;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class BeplTaskDocumentImpl extends XmlComplexContentImpl
    implements com.ibm.norbevia.internal.hts._1.BeplTaskDocument
{
    private static final long serialVersionUID = 1L;

    public BeplTaskDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    private static final javax.xml.namespace.QName BEPLTASK$0 =
            new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "beplTask");

    
    public CogBeplTask getBeplTask()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CogBeplTask target = null;
            // A missing root yields null rather than an exception, so callers must test the
            // result.
            target = (CogBeplTask)get_store().find_element_user(BEPLTASK$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    
    public void setBeplTask(CogBeplTask beplTask)
    {
        // Mode 1 (single occurrence): overwrites the root at index 0 if present, else creates it.
        generatedSetterHelperImpl(beplTask, BEPLTASK$0, 0, (short) 1);
    }

    
    public CogBeplTask addNewBeplTask()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CogBeplTask target = null;
            // Adds a fresh empty element even if one already exists; getBeplTask keeps returning
            // index 0.
            target = (CogBeplTask)get_store().add_element_user(BEPLTASK$0);
            return target;
        }
    }
}
