/*
 * Wraps a document whose root is a single taskQueryResultSet element, whose rows are handled by
 * the result-set type. This class only reads, replaces or appends that root child in the XmlBeans
 * store, under the shared monitor() lock.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.impl;

/**
 * A document containing one taskQueryResultSet(@http://www.example.org/WS-HT/api) element.
 *
 * This is a complex type.
 */
public class TaskQueryResultSetDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument
{
    private static final long serialVersionUID = 1L;
    
    public TaskQueryResultSetDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Selects the root child by namespace and local name; every accessor below depends on it
     * matching the schema.
     */
    private static final javax.xml.namespace.QName TASKQUERYRESULTSET$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "taskQueryResultSet");
    
    
    /**
     * Gets the "taskQueryResultSet" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet getTaskQueryResultSet()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet target = null;
            // Reads position 0 only; null means the document has no result set yet, which differs
            // from a result set with zero rows.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet)get_store().find_element_user(TASKQUERYRESULTSET$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "taskQueryResultSet" element
     */
    public void setTaskQueryResultSet(com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet taskQueryResultSet)
    {
        // Singleton mode overwrites position 0, or creates the child when it is absent, so it
        // never adds a second result set.
        generatedSetterHelperImpl(taskQueryResultSet, TASKQUERYRESULTSET$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "taskQueryResultSet" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet addNewTaskQueryResultSet()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet target = null;
            // Returns a new empty result set, whose rows are then added through addNewRow or
            // setRowArray.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet)get_store().add_element_user(TASKQUERYRESULTSET$0);
            return target;
        }
    }
}
