/*
 * Wraps an XML document whose one root element, getPerfDataResponse in the WS-HT ext namespace,
 * holds a repeating list of perfData entries. The outer class gets, sets or appends the root. The
 * nested class exposes that list by position: fetch all or one, count, replace all or one, insert,
 * append and remove. Each accessor confirms that the wrapper is still tied to its XMLBeans store
 * before looking children up by qualified name, and most hold the store's monitor so that
 * concurrent edits to the same tree do not interleave.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetPerfDataResponseDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.apache.xmlbeans.impl.values.XmlObjectBase;

/**
 * An XML document.
 * This is a document type.
 */
public class GetPerfDataResponseDocumentImpl extends XmlComplexContentImpl implements GetPerfDataResponseDocument
{
    private static final long serialVersionUID = 1L;

    public GetPerfDataResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Lookups succeed only when both namespace and local name equal this pair.
     */
    private static final QName GETPERFDATARESPONSE$0 = 
        new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "getPerfDataResponse");
    
    /**
     * Gets the "getPerfDataResponse" element
     */
    public GetPerfDataResponse getGetPerfDataResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            GetPerfDataResponse target = null;
            // Index 0 picks the first root-named child; a document has just one.
            target = (GetPerfDataResponse)get_store().find_element_user(GETPERFDATARESPONSE$0, 0);
            if (target == null)
            {
                // No root yet means null is returned instead of throwing.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getPerfDataResponse" element
     */
    public void setGetPerfDataResponse(GetPerfDataResponse getPerfDataResponse)
    {
        // Under the singleton kind the helper keeps or adds the root at index 0 and sets its
        // contents from the argument, never creating a second root.
        generatedSetterHelperImpl(getPerfDataResponse, GETPERFDATARESPONSE$0, 0, XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getPerfDataResponse" element
     */
    public GetPerfDataResponse addNewGetPerfDataResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            GetPerfDataResponse target = null;
            // Appends a new empty root and returns it; an existing root is not checked for.
            target = (GetPerfDataResponse)get_store().add_element_user(GETPERFDATARESPONSE$0);
            return target;
        }
    }
    /**
     * An XML getPerfDataResponse(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
     *
     * This is a complex type.
     */
    public static class GetPerfDataResponseImpl extends XmlComplexContentImpl implements GetPerfDataResponseDocument.GetPerfDataResponse
{
        private static final long serialVersionUID = 1L;

        public GetPerfDataResponseImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Shared by every perfData accessor, so sizes and positions count only children with this
         * name.
         */
        private static final QName PERFDATA$0 = 
            new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "perfData");
        
        /**
         * Gets array of all "perfData" elements
         */
        public TPerfData[] getPerfDataArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                List targetList = new ArrayList();
                // Children come back in document order, so array index matches order in the XML.
                get_store().find_all_element_users(PERFDATA$0, targetList);
                // toArray fills an array sized to the count: five entries give length 5, and none
                // gives an empty array, not null.
                TPerfData[] result = new TPerfData[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "perfData" element
         */
        public TPerfData getPerfDataArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                TPerfData target = null;
                // i is zero-based among perfData elements only.
                target = (TPerfData)get_store().find_element_user(PERFDATA$0, i);
                if (target == null)
                {
                    // For i at or beyond the count, e.g. 5 with five entries, the store returns
                    // null and the call fails with this exception.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "perfData" element
         */
        public int sizeOfPerfDataArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(PERFDATA$0);
            }
        }
        
        /**
         * Sets array of all "perfData" element
         */
        public void setPerfDataArray(TPerfData[] perfDataArray)
        {
            check_orphaned();
            // The perfData children are made to match the given array, in its order; an empty
            // array removes them all.
            arraySetterHelper(perfDataArray, PERFDATA$0);
        }
        
        /**
         * Sets ith "perfData" element
         */
        public void setPerfDataArray(int i, TPerfData perfData)
        {
            // Only an existing entry at i is overwritten; the array-item kind does not append, so
            // i must be below the current size.
            generatedSetterHelperImpl(perfData, PERFDATA$0, i, XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "perfData" element
         */
        public TPerfData insertNewPerfData(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                TPerfData target = null;
                // The new entry goes before the current ith one, moving it and all later entries
                // up one index.
                target = (TPerfData)get_store().insert_element_user(PERFDATA$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "perfData" element
         */
        public TPerfData addNewPerfData()
        {
            synchronized (monitor())
            {
                check_orphaned();
                TPerfData target = null;
                target = (TPerfData)get_store().add_element_user(PERFDATA$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "perfData" element
         */
        public void removePerfData(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Entries after i shift down by one, so saved indexes beyond i point to the next
                // entry afterwards.
                get_store().remove_element(PERFDATA$0, i);
            }
        }
    }
}
