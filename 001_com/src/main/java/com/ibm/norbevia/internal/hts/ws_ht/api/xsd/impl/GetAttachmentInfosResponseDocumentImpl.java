/*
 * An XML document type.
 * Localname: getAttachmentInfosResponse
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosResponseDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one getAttachmentInfosResponse(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class GetAttachmentInfosResponseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The runtime passes the schema type of the response document here, and it goes unchanged to
     * the base class.
     */
    public GetAttachmentInfosResponseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the root response element, matched on namespace and local name together.
     */
    private static final javax.xml.namespace.QName GETATTACHMENTINFOSRESPONSE$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "getAttachmentInfosResponse");
    
    
    /**
     * Gets the "getAttachmentInfosResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosResponseDocument.GetAttachmentInfosResponse getGetAttachmentInfosResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosResponseDocument.GetAttachmentInfosResponse target = null;
            // Index 0 selects the first root element with this name; a document without one gives
            // null below.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosResponseDocument.GetAttachmentInfosResponse)get_store().find_element_user(GETATTACHMENTINFOSRESPONSE$0, 0);
            // Null signals that no response element exists yet; addNewGetAttachmentInfosResponse
            // creates one.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getAttachmentInfosResponse" element
     */
    public void setGetAttachmentInfosResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosResponseDocument.GetAttachmentInfosResponse getAttachmentInfosResponse)
    {
        // With the singleton kind, the helper copies the argument's content into the existing root
        // element, or adds the element first when it is missing.
        generatedSetterHelperImpl(getAttachmentInfosResponse, GETATTACHMENTINFOSRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getAttachmentInfosResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosResponseDocument.GetAttachmentInfosResponse addNewGetAttachmentInfosResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosResponseDocument.GetAttachmentInfosResponse target = null;
            // Appends an empty response element and returns the live object so info entries can be
            // added to it.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosResponseDocument.GetAttachmentInfosResponse)get_store().add_element_user(GETATTACHMENTINFOSRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML getAttachmentInfosResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class GetAttachmentInfosResponseImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetAttachmentInfosResponseDocument.GetAttachmentInfosResponse
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Receives the schema type of the response content and hands it to the base class.
         */
        public GetAttachmentInfosResponseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Name of the repeated info child; every array accessor here selects children only by this
         * name, so the array is the ordered list of those children.
         */
        private static final javax.xml.namespace.QName INFO$0 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "info");
        
        
        /**
         * Gets array of all "info" elements
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.TAttachmentInfo[] getInfoArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Matching children are collected into a temporary list while the lock is held, so
                // the result reflects one consistent moment.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(INFO$0, targetList);
                // The array is sized from the list, so a response with no info children yields an
                // empty array, never null.
                com.ibm.norbevia.internal.hts.ws_ht.api.TAttachmentInfo[] result = new com.ibm.norbevia.internal.hts.ws_ht.api.TAttachmentInfo[targetList.size()];
                // toArray fills the typed array in document order; the entries are the live
                // elements, so edits made through them change the document.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "info" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.TAttachmentInfo getInfoArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.TAttachmentInfo target = null;
                // find_element_user returns null for an index past the end, for example index 3
                // when sizeOfInfoArray returns 3.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.TAttachmentInfo)get_store().find_element_user(INFO$0, i);
                if (target == null)
                {
                    // An out-of-range index is reported by an exception rather than a null return,
                    // unlike the single-element getters.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "info" element
         */
        public int sizeOfInfoArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts only children with the info name, which equals the length getInfoArray
                // would return at the same moment.
                return get_store().count_elements(INFO$0);
            }
        }
        
        /**
         * Sets array of all "info" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setInfoArray(com.ibm.norbevia.internal.hts.ws_ht.api.TAttachmentInfo[] infoArray)
        {
            check_orphaned();
            // Replaces the whole info sequence, so afterwards the document holds one info child
            // per array entry, in array order.
            arraySetterHelper(infoArray, INFO$0);
        }
        
        /**
         * Sets ith "info" element
         */
        public void setInfoArray(int i, com.ibm.norbevia.internal.hts.ws_ht.api.TAttachmentInfo info)
        {
            // With the array-item kind, the helper overwrites the existing child at index i and
            // throws IndexOutOfBoundsException when no such child exists, so this call never grows
            // the list.
            generatedSetterHelperImpl(info, INFO$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "info" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.TAttachmentInfo insertNewInfo(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.TAttachmentInfo target = null;
                // Inserts a new empty child before the current element i and shifts later ones:
                // with entries a, b, insertNewInfo(1) gives a, new, b.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.TAttachmentInfo)get_store().insert_element_user(INFO$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "info" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.TAttachmentInfo addNewInfo()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.TAttachmentInfo target = null;
                // Appends an empty info after the last one and returns it live for the caller to
                // fill.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.TAttachmentInfo)get_store().add_element_user(INFO$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "info" element
         */
        public void removeInfo(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the child at position i; later entries move down by one, so indexes
                // obtained before the call no longer point at the same entries.
                get_store().remove_element(INFO$0, i);
            }
        }
    }
}
