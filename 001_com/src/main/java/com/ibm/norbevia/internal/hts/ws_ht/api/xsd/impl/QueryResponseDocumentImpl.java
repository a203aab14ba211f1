/*
 * Binds the queryResponse document element to a typed Java view over an XMLBeans store. The outer
 * class reads, replaces or appends the top-level queryResponse element. The nested
 * QueryResponseImpl does the same for that element's query child, typed as TTaskQueryResultSet.
 * The hand-written accessors lock on the store's shared monitor and call check_orphaned before
 * touching the store, so a view that has been detached from its document fails instead of reading
 * stale data.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.QueryResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class QueryResponseDocumentImpl extends XmlComplexContentImpl implements QueryResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    public QueryResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Every lookup in the outer class matches on both namespace and local name, so a queryResponse
     * element in another namespace is never found.
     */
    private static final QName QUERYRESPONSE$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd", "queryResponse");
    
    
    /**
     * Gets the "queryResponse" element
     */
    public QueryResponseDocument.QueryResponse getQueryResponse()
    {
        // Taking the store monitor first keeps this lookup consistent with edits made through any
        // other object of the same document.
        synchronized (monitor())
        {
            check_orphaned();
            QueryResponseDocument.QueryResponse target = null;
            // Index 0 picks the first matching child; when no queryResponse exists the store
            // yields null and the caller receives it.
            target = (QueryResponseDocument.QueryResponse)get_store().find_element_user(QUERYRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "queryResponse" element
     */
    public void setQueryResponse(QueryResponseDocument.QueryResponse queryResponse)
    {
        // Writes through the inherited helper at index 0, the same position getQueryResponse
        // reads.
        generatedSetterHelperImpl(queryResponse, QUERYRESPONSE$0, 0, (short) 1);
    }
    
    /**
     * Appends and returns a new empty "queryResponse" element
     */
    public QueryResponseDocument.QueryResponse addNewQueryResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            QueryResponseDocument.QueryResponse target = null;
            // The store appends here, so calling this when a queryResponse already exists leaves
            // two, and getQueryResponse still returns the first, not the new one.
            target = (QueryResponseDocument.QueryResponse)get_store().add_element_user(QUERYRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML queryResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class QueryResponseImpl extends XmlComplexContentImpl implements QueryResponseDocument.QueryResponse {
		private static final long serialVersionUID = 1L;

		public QueryResponseImpl(SchemaType sType)
        {
            super(sType);
        }

        
        private static final QName QUERY$0 = 
            new QName("http://www.example.org/WS-HT/api/xsd", "query");
        
        
        /**
         * Gets the "query" element
         */
        public TTaskQueryResultSet getQuery()
        {
            synchronized (monitor())
            {
                check_orphaned();
                TTaskQueryResultSet target = null;
                // The cast relies on the schema mapping query to TTaskQueryResultSet; the result
                // is null while queryResponse has no query child.
                target = (TTaskQueryResultSet)get_store().find_element_user(QUERY$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "query" element
         */
        public void setQuery(TTaskQueryResultSet query)
        {
            generatedSetterHelperImpl(query, QUERY$0, 0, (short) 1);
        }
        
        /**
         * Appends and returns a new empty "query" element
         */
        public TTaskQueryResultSet addNewQuery()
        {
            synchronized (monitor())
            {
                check_orphaned();
                TTaskQueryResultSet target = null;
                // The new child starts empty; callers fill it through the returned object, which
                // belongs to this document's store.
                target = (TTaskQueryResultSet)get_store().add_element_user(QUERY$0);
                return target;
            }
        }
    }
}
