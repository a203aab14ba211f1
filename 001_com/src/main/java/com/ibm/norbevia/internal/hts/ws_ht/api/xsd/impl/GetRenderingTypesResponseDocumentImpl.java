/*
 * An XML document type.
 * Localname: getRenderingTypesResponse
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesResponseDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one getRenderingTypesResponse(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class GetRenderingTypesResponseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Called by the XMLBeans type system with the schema type of the getRenderingTypesResponse
     * document.
     */
    public GetRenderingTypesResponseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the single root child; namespace and local name must both match.
     */
    private static final javax.xml.namespace.QName GETRENDERINGTYPESRESPONSE$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "getRenderingTypesResponse");
    
    
    /**
     * Gets the "getRenderingTypesResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesResponseDocument.GetRenderingTypesResponse getGetRenderingTypesResponse()
    {
        // Holding the monitor keeps this read consistent with concurrent changes to the same
        // document.
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesResponseDocument.GetRenderingTypesResponse target = null;
            // Only the first matching child is examined, and null is returned when there is none.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesResponseDocument.GetRenderingTypesResponse)get_store().find_element_user(GETRENDERINGTYPESRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getRenderingTypesResponse" element
     */
    public void setGetRenderingTypesResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesResponseDocument.GetRenderingTypesResponse getRenderingTypesResponse)
    {
        // Overwrites or creates the first root child, so the document keeps at most one.
        generatedSetterHelperImpl(getRenderingTypesResponse, GETRENDERINGTYPESRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getRenderingTypesResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesResponseDocument.GetRenderingTypesResponse addNewGetRenderingTypesResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesResponseDocument.GetRenderingTypesResponse target = null;
            // Appends a new empty root child whether or not one already exists.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesResponseDocument.GetRenderingTypesResponse)get_store().add_element_user(GETRENDERINGTYPESRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML getRenderingTypesResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class GetRenderingTypesResponseImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesResponseDocument.GetRenderingTypesResponse
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Called by the type system with the schema type of the response element.
         */
        public GetRenderingTypesResponseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Name shared by every repeated renderingType child; all the array accessors below address
         * these elements by position under this one name.
         */
        private static final javax.xml.namespace.QName RENDERINGTYPE$0 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "renderingType");
        
        
        /**
         * Gets array of all "renderingType" elements
         */
        public javax.xml.namespace.QName[] getRenderingTypeArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Fills targetList with every renderingType element in document order, so index i
                // in the result matches index i used by the single-element accessors.
                get_store().find_all_element_users(RENDERINGTYPE$0, targetList);
                // Sized from the list, so with three renderingType elements the result has length
                // 3, and with none it is an empty array rather than null.
                javax.xml.namespace.QName[] result = new javax.xml.namespace.QName[targetList.size()];
                for (int i = 0, len = targetList.size() ; i < len ; i++)
                    result[i] = ((org.apache.xmlbeans.SimpleValue)targetList.get(i)).getQNameValue();
                return result;
            }
        }
        
        /**
         * Gets ith "renderingType" element
         */
        public javax.xml.namespace.QName getRenderingTypeArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Positions start at 0; with two renderingType elements, index 2 finds nothing and
                // ends in the exception below.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RENDERINGTYPE$0, i);
                if (target == null)
                {
                    // An out-of-range index is reported as an exception here, whereas the
                    // single-valued getters in this package return null for a missing element.
                    throw new IndexOutOfBoundsException();
                }
                return target.getQNameValue();
            }
        }
        
        /**
         * Gets (as xml) array of all "renderingType" elements
         */
        public org.apache.xmlbeans.XmlQName[] xgetRenderingTypeArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(RENDERINGTYPE$0, targetList);
                org.apache.xmlbeans.XmlQName[] result = new org.apache.xmlbeans.XmlQName[targetList.size()];
                // The array already has the exact size, so toArray fills it in place and the typed
                // objects stay live views into this document.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets (as xml) ith "renderingType" element
         */
        public org.apache.xmlbeans.XmlQName xgetRenderingTypeArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlQName target = null;
                // Same lookup as the QName getter, but it returns the typed object itself, so
                // changes made through it write straight into the document.
                target = (org.apache.xmlbeans.XmlQName)get_store().find_element_user(RENDERINGTYPE$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "renderingType" element
         */
        public int sizeOfRenderingTypeArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts the renderingType children directly in the store, without building the
                // array.
                return get_store().count_elements(RENDERINGTYPE$0);
            }
        }
        
        /**
         * Sets array of all "renderingType" element
         */
        public void setRenderingTypeArray(javax.xml.namespace.QName[] renderingTypeArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // arraySetterHelper replaces the whole sequence so that one renderingType element
                // remains for each array entry, in array order.
                arraySetterHelper(renderingTypeArray, RENDERINGTYPE$0);
            }
        }
        
        /**
         * Sets ith "renderingType" element
         */
        public void setRenderingTypeArray(int i, javax.xml.namespace.QName renderingType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Changes only an element that already exists; unlike the single-valued setters,
                // this never creates one.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RENDERINGTYPE$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // The QName is written as element text, using a prefix that is declared for its
                // namespace.
                target.setQNameValue(renderingType);
            }
        }
        
        /**
         * Sets (as xml) array of all "renderingType" element
         */
        public void xsetRenderingTypeArray(org.apache.xmlbeans.XmlQName[]renderingTypeArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Same whole-sequence replacement as the QName form, but the values are copied
                // from typed XmlQName objects.
                arraySetterHelper(renderingTypeArray, RENDERINGTYPE$0);
            }
        }
        
        /**
         * Sets (as xml) ith "renderingType" element
         */
        public void xsetRenderingTypeArray(int i, org.apache.xmlbeans.XmlQName renderingType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlQName target = null;
                target = (org.apache.xmlbeans.XmlQName)get_store().find_element_user(RENDERINGTYPE$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Copies the given value into the existing element at position i; the argument
                // itself is not attached to this document.
                target.set(renderingType);
            }
        }
        
        /**
         * Inserts the value as the ith "renderingType" element
         */
        public void insertRenderingType(int i, javax.xml.namespace.QName renderingType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Inserting shifts the element at i and all later ones up by one; inserting at 0
                // into [a, b] gives [new, a, b].
                org.apache.xmlbeans.SimpleValue target = 
                    (org.apache.xmlbeans.SimpleValue)get_store().insert_element_user(RENDERINGTYPE$0, i);
                target.setQNameValue(renderingType);
            }
        }
        
        /**
         * Appends the value as the last "renderingType" element
         */
        public void addRenderingType(javax.xml.namespace.QName renderingType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(RENDERINGTYPE$0);
                // Appends after the last renderingType element, so the new value takes index equal
                // to the previous count.
                target.setQNameValue(renderingType);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "renderingType" element
         */
        public org.apache.xmlbeans.XmlQName insertNewRenderingType(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlQName target = null;
                // Creates an empty typed element at position i, shifting later elements, for the
                // caller to fill in.
                target = (org.apache.xmlbeans.XmlQName)get_store().insert_element_user(RENDERINGTYPE$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "renderingType" element
         */
        public org.apache.xmlbeans.XmlQName addNewRenderingType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlQName target = null;
                // Appends an empty typed element, which the caller fills through the returned
                // object.
                target = (org.apache.xmlbeans.XmlQName)get_store().add_element_user(RENDERINGTYPE$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "renderingType" element
         */
        public void removeRenderingType(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later elements shift down; removing index 0 from [a, b, c] leaves [b, c], so b
                // is now at index 0.
                get_store().remove_element(RENDERINGTYPE$0, i);
            }
        }
    }
}
