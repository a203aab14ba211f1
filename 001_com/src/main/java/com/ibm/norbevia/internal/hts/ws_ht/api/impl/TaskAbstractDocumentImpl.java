/*
 * Wraps a document whose root is a single taskAbstract element, letting callers read it, replace
 * it or append a fresh empty one, each through the XmlBeans store keyed by one qualified name.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.impl;

/**
 * A document containing one taskAbstract(@http://www.example.org/WS-HT/api) element.
 *
 * This is a complex type.
 */
public class TaskAbstractDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument
{
    private static final long serialVersionUID = 1L;
    
    public TaskAbstractDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName TASKABSTRACT$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "taskAbstract");
    
    
    /**
     * Gets the "taskAbstract" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract getTaskAbstract()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract target = null;
            // Only position 0 is read; a document that does not yet have the element yields null,
            // so check the result or call addNewTaskAbstract first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract)get_store().find_element_user(TASKABSTRACT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "taskAbstract" element
     */
    public void setTaskAbstract(com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract taskAbstract)
    {
        // Singleton mode writes into position 0 and adds the element when it is absent, so this
        // call never creates a second one.
        generatedSetterHelperImpl(taskAbstract, TASKABSTRACT$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "taskAbstract" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract addNewTaskAbstract()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract target = null;
            // Appends without looking for an existing element, whereas the getter and setter act
            // only on position 0.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract)get_store().add_element_user(TASKABSTRACT$0);
            return target;
        }
    }
}
