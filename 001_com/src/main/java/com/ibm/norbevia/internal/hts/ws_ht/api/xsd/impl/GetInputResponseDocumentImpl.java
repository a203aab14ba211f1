/*
 * Gives typed, thread-guarded access to an XML document whose single root is the getInputResponse
 * element and to its taskData child. Each accessor locks the object's monitor, checks that the
 * object is still attached, and then finds the first matching element in the inherited store or
 * appends a new one. Readers return null when the element is absent.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetInputResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class GetInputResponseDocumentImpl extends XmlComplexContentImpl implements GetInputResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    public GetInputResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * The qualified name that keys every lookup and append of the root element.
     */
    private static final QName GETINPUTRESPONSE$0 = new QName("http://www.example.org/WS-HT/api/xsd", "getInputResponse");
    
    
    /**
     * Gets the "getInputResponse" element
     */
    @Override
	public GetInputResponseDocument.GetInputResponse getGetInputResponse()
    {
        // Holding the monitor keeps the orphan check and the store lookup atomic with respect to
        // other accessors on the same document.
        synchronized (monitor())
        {
            check_orphaned();
            GetInputResponseDocument.GetInputResponse target = null;
            // Index 0 means only the first getInputResponse child is ever returned.
            target = (GetInputResponseDocument.GetInputResponse)get_store().find_element_user(GETINPUTRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getInputResponse" element
     */
    @Override
	public void setGetInputResponse(GetInputResponseDocument.GetInputResponse getInputResponse)
    {
        // Writes the first root element through the inherited setter helper, with index 0 and kind
        // value 1.
        generatedSetterHelperImpl(getInputResponse, GETINPUTRESPONSE$0, 0, (short)1);
    }
    
    /**
     * Appends and returns a new empty "getInputResponse" element
     */
    @Override
	public GetInputResponseDocument.GetInputResponse addNewGetInputResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            GetInputResponseDocument.GetInputResponse target = null;
            // Adds a new root element rather than reusing an existing one, so repeated calls grow
            // the document.
            target = (GetInputResponseDocument.GetInputResponse)get_store().add_element_user(GETINPUTRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML getInputResponse(http://www.example.org/WS-HT/api/xsd).
     */
    public static class GetInputResponseImpl extends XmlComplexContentImpl implements GetInputResponseDocument.GetInputResponse
    {
        private static final long serialVersionUID = 1L;
        
        public GetInputResponseImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Name of the single child element this nested class reads and writes.
         */
        private static final QName TASKDATA$0 = new QName("http://www.example.org/WS-HT/api/xsd", "taskData");
        
        /**
         * Gets the "taskData" element
         */
        @Override
		public XmlObject getTaskData()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlObject target = null;
                // Returns the first taskData node as a live store object, or null when the
                // response has none.
                target = (XmlObject)get_store().find_element_user(TASKDATA$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "taskData" element
         */
        @Override
		public void setTaskData(XmlObject taskData)
        {
            // Replaces the first taskData element through the same setter helper used for the
            // root.
            generatedSetterHelperImpl(taskData, TASKDATA$0, 0, (short)1);
        }
        
        /**
         * Appends and returns a new empty "taskData" element
         */
        @Override
		public XmlObject addNewTaskData()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlObject target = null;
                // Appends a fresh, empty taskData element on each call, so callers fill the
                // returned node themselves.
                target = (XmlObject)get_store().add_element_user(TASKDATA$0);
                return target;
            }
        }
    }
}
