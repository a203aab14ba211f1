/*
 * Binds a document whose root is one getMyTaskAbstractsResponse element, and the nested class
 * binds that element's repeated taskAbstract children of type TTaskAbstract. Most accessors lock
 * on monitor(), check that the node still belongs to a document, and then read or change children
 * in the inherited store by name and position. Indexed reads throw IndexOutOfBoundsException past
 * the end. The list grows through the whole-array setter, insertNewTaskAbstract or
 * addNewTaskAbstract.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTaskAbstractsResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class GetMyTaskAbstractsResponseDocumentImpl extends XmlComplexContentImpl implements GetMyTaskAbstractsResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    public GetMyTaskAbstractsResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Store key for the response root; lookups with a different namespace or local name return
     * null.
     */
    private static final QName GETMYTASKABSTRACTSRESPONSE$0 = new QName("http://www.example.org/WS-HT/api/xsd", "getMyTaskAbstractsResponse");
    
    /**
     * Gets the "getMyTaskAbstractsResponse" element
     */
    public GetMyTaskAbstractsResponseDocument.GetMyTaskAbstractsResponse getGetMyTaskAbstractsResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            GetMyTaskAbstractsResponseDocument.GetMyTaskAbstractsResponse target = null;
            // Gives the first root element, or null when the document has none.
            target = (GetMyTaskAbstractsResponseDocument.GetMyTaskAbstractsResponse)get_store().find_element_user(GETMYTASKABSTRACTSRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getMyTaskAbstractsResponse" element
     */
    public void setGetMyTaskAbstractsResponse(GetMyTaskAbstractsResponseDocument.GetMyTaskAbstractsResponse getMyTaskAbstractsResponse)
    {
        // The helper finds the first root, or adds one when absent, and sets its content from the
        // argument, so repeated calls keep a single root.
        generatedSetterHelperImpl(getMyTaskAbstractsResponse, GETMYTASKABSTRACTSRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getMyTaskAbstractsResponse" element
     */
    public GetMyTaskAbstractsResponseDocument.GetMyTaskAbstractsResponse addNewGetMyTaskAbstractsResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            GetMyTaskAbstractsResponseDocument.GetMyTaskAbstractsResponse target = null;
            // Appends without checking for an existing root, and returns the new empty element.
            target = (GetMyTaskAbstractsResponseDocument.GetMyTaskAbstractsResponse)get_store().add_element_user(GETMYTASKABSTRACTSRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML getMyTaskAbstractsResponse(http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class GetMyTaskAbstractsResponseImpl extends XmlComplexContentImpl implements GetMyTaskAbstractsResponseDocument.GetMyTaskAbstractsResponse
    {
        private static final long serialVersionUID = 1L;
        
        public GetMyTaskAbstractsResponseImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Store key shared by every taskAbstract accessor below.
         */
        private static final QName TASKABSTRACT$0 = new QName("http://www.example.org/WS-HT/api/xsd", "taskAbstract");
        
        /**
         * Gets array of all "taskAbstract" elements
         */
        public TTaskAbstract[] getTaskAbstractArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(TASKABSTRACT$0, targetList);
                // Sized from the list of stored nodes, so a response with no task abstracts gives
                // an empty array, not null.
                TTaskAbstract[] result = new TTaskAbstract[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "taskAbstract" element
         */
        public TTaskAbstract getTaskAbstractArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                TTaskAbstract target = null;
                target = (TTaskAbstract)get_store().find_element_user(TASKABSTRACT$0, i);
                if (target == null)
                {
                    // A null lookup means there is no taskAbstract at position i. Example: with
                    // three entries, i = 3 throws.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "taskAbstract" element
         */
        public int sizeOfTaskAbstractArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(TASKABSTRACT$0);
            }
        }
        
        /**
         * Sets array of all "taskAbstract" element
         */
        public void setTaskAbstractArray(TTaskAbstract[] taskAbstractArray)
        {
            check_orphaned();
            // Makes the stored list match the argument. Example: five existing entries and a
            // two-element array leave two entries.
            arraySetterHelper(taskAbstractArray, TASKABSTRACT$0);
        }
        
        /**
         * Sets ith "taskAbstract" element
         */
        public void setTaskAbstractArray(int i, TTaskAbstract taskAbstract)
        {
            // The array-item kind makes the helper set the content of the existing element at
            // position i and throw when there is none, rather than appending.
            generatedSetterHelperImpl(taskAbstract, TASKABSTRACT$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "taskAbstract" element
         */
        public TTaskAbstract insertNewTaskAbstract(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                TTaskAbstract target = null;
                // The new entry takes position i, and those from i onward move up by one.
                target = (TTaskAbstract)get_store().insert_element_user(TASKABSTRACT$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "taskAbstract" element
         */
        public TTaskAbstract addNewTaskAbstract()
        {
            synchronized (monitor())
            {
                check_orphaned();
                TTaskAbstract target = null;
                target = (TTaskAbstract)get_store().add_element_user(TASKABSTRACT$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "taskAbstract" element
         */
        public void removeTaskAbstract(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later entries move down by one, so indexes held by callers past i now point one
                // entry further on.
                get_store().remove_element(TASKABSTRACT$0, i);
            }
        }
    }
}
