/*
 * Wraps an XML document whose root is a getAttachmentsResponse element holding a repeated list of
 * attachment children, each exposed as TAttachment. The outer class gets, replaces or appends the
 * root. The nested class gives list-style access: whole-array read and replace, indexed read,
 * write, insert and remove, a count, and append. Indices are zero-based positions counted among
 * attachment elements only. The reading, counting, inserting, appending and removing methods each
 * take the monitor() lock and call check_orphaned() before touching the store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class GetAttachmentsResponseDocumentImpl extends XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentsResponseDocument
{
	private static final long serialVersionUID = 1L;

	public GetAttachmentsResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Root element name. A document whose root uses a different namespace or local name makes
     * getGetAttachmentsResponse return null.
     */
    private static final QName GET_ATTACHMENTS_RESPONSE$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd", "getAttachmentsResponse");
    
    
    /**
     * Gets the "getAttachmentsResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentsResponseDocument.GetAttachmentsResponse getGetAttachmentsResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentsResponseDocument.GetAttachmentsResponse target = null;
            // First getAttachmentsResponse child, or null when the document has none.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentsResponseDocument.GetAttachmentsResponse)get_store().find_element_user(GET_ATTACHMENTS_RESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getAttachmentsResponse" element
     */
    public void setGetAttachmentsResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentsResponseDocument.GetAttachmentsResponse getAttachmentsResponse)
    {
        // Overwrites the existing root element in place, creating it if missing, instead of adding
        // a second one.
        generatedSetterHelperImpl(getAttachmentsResponse, GET_ATTACHMENTS_RESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getAttachmentsResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentsResponseDocument.GetAttachmentsResponse addNewGetAttachmentsResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentsResponseDocument.GetAttachmentsResponse target = null;
            // Always appends, so a document that already has a root ends up with two
            // getAttachmentsResponse elements.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentsResponseDocument.GetAttachmentsResponse)get_store().add_element_user(GET_ATTACHMENTS_RESPONSE$0);
            return target;
        }
    }
    /**
     * An XML getAttachmentsResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class GetAttachmentsResponseImpl extends XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentsResponseDocument.GetAttachmentsResponse
    {
		private static final long serialVersionUID = 1L;

		public GetAttachmentsResponseImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Every indexed method counts only children with this name, so sibling elements with other
         * names never shift the positions.
         */
        private static final QName ATTACHMENT$0 = 
            new QName("http://www.example.org/WS-HT/api/xsd", "attachment");
        
        /**
         * Gets array of all "attachment" elements
         */
        public TAttachment[] getAttachmentArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The store fills the list in document order. Copying it into a right-sized array
                // gives a new array, which is empty when there are no attachments. Later adds or
                // removes do not change the array, but its items are the live elements, so editing
                // one changes the document.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(ATTACHMENT$0, targetList);
                TAttachment[] result = new TAttachment[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "attachment" element
         */
        public TAttachment getAttachmentArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                TAttachment target = null;
                // For an index past the last attachment, the store returns null, which becomes
                // IndexOutOfBoundsException. With 2 attachments, i = 1 returns the second and i =
                // 2 throws.
                target = (TAttachment)get_store().find_element_user(ATTACHMENT$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "attachment" element
         */
        public int sizeOfAttachmentArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The count comes straight from the store, so it always matches the length of a
                // fresh getAttachmentArray() result.
                return get_store().count_elements(ATTACHMENT$0);
            }
        }
        
        /**
         * Sets array of all "attachment" element
         */
        public void setAttachmentArray(TAttachment[] attachmentArray)
        {
            check_orphaned();
            // Replaces the whole attachment list to match the given array. An empty array leaves
            // no attachment elements.
            arraySetterHelper(attachmentArray, ATTACHMENT$0);
        }
        
        /**
         * Sets ith "attachment" element
         */
        public void setAttachmentArray(int i, TAttachment attachment)
        {
            // Array-item mode overwrites the existing ith attachment and does not create one, so i
            // must be below sizeOfAttachmentArray().
            generatedSetterHelperImpl(attachment, ATTACHMENT$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "attachment" element
         */
        public TAttachment insertNewAttachment(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                TAttachment target = null;
                // Inserts before the current ith attachment. With 3 attachments,
                // insertNewAttachment(1) puts the new element at 1 and moves the old 1 and 2 to 2
                // and 3.
                target = (TAttachment)get_store().insert_element_user(ATTACHMENT$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "attachment" element
         */
        public TAttachment addNewAttachment()
        {
            synchronized (monitor())
            {
                check_orphaned();
                TAttachment target = null;
                // The new element lands at the index equal to the count before the call. With 2
                // attachments, it becomes index 2.
                target = (TAttachment)get_store().add_element_user(ATTACHMENT$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "attachment" element
         */
        public void removeAttachment(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later attachments move down by one. Removing index 0 of 3 leaves the old 1 and 2
                // at 0 and 1.
                get_store().remove_element(ATTACHMENT$0, i);
            }
        }
    }
}
