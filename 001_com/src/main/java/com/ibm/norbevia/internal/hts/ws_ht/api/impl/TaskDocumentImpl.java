/*
 * Wraps a document whose root is one task element and gives locked, orphan-checked access to it
 * through the XmlBeans store, keyed by the TASK$0 name.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.impl;

/**
 * A document containing one task(@http://www.example.org/WS-HT/api) element.
 *
 * This is a complex type.
 */
public class TaskDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.TaskDocument
{
    private static final long serialVersionUID = 1L;
    
    public TaskDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName TASK$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "task");
    
    
    /**
     * Gets the "task" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.TTask getTask()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.TTask target = null;
            // Looks only at position 0 and returns null while no task element exists, for instance
            // on a freshly created empty document.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.TTask)get_store().find_element_user(TASK$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "task" element
     */
    public void setTask(com.ibm.norbevia.internal.hts.ws_ht.api.TTask task)
    {
        // Replaces the task at position 0, or creates it if it is missing, rather than appending a
        // second one.
        generatedSetterHelperImpl(task, TASK$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "task" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.TTask addNewTask()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.TTask target = null;
            // Each call adds another task element after any existing one; getTask still returns
            // only the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.TTask)get_store().add_element_user(TASK$0);
            return target;
        }
    }
}
