/*
 * Wraps an XML document whose one root element, getCommentsByTypeResponse in the WS-HT ext
 * namespace, holds a repeating list of getCommentsByTypeGroup children. The outer class reads,
 * replaces or appends that root. The nested class reads, counts, replaces, inserts, appends and
 * removes group children by position. Each accessor works on the XMLBeans store behind the object:
 * it locks the store's monitor, checks that the object is still attached, and then finds elements
 * by qualified name and index. An empty document has no root, so the getter returns null until set
 * or addNew puts one in.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeGroup;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeResponseDocument;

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
public class GetCommentsByTypeResponseDocumentImpl extends XmlComplexContentImpl implements GetCommentsByTypeResponseDocument
{
    private static final long serialVersionUID = 1L;

    public GetCommentsByTypeResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Every root lookup matches on this namespace plus local name together, so an element with the
     * same local name in a different namespace is not found.
     */
    private static final QName GETCOMMENTSBYTYPERESPONSE$0 = 
        new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "getCommentsByTypeResponse");
    
    /**
     * Gets the "getCommentsByTypeResponse" element
     */
    public GetCommentsByTypeResponseDocument.GetCommentsByTypeResponse getGetCommentsByTypeResponse()
    {
        // Locking the store's monitor keeps the find and the cast consistent with other threads
        // that edit the same document tree.
        synchronized (monitor())
        {
            // check_orphaned throws if this wrapper has been cut off from its store, for example
            // after the element it stood for was removed, so a stale reference fails here instead
            // of reading detached data.
            check_orphaned();
            GetCommentsByTypeResponseDocument.GetCommentsByTypeResponse target = null;
            // Index 0 asks for the first child with this name, and a document holds a single root.
            target = (GetCommentsByTypeResponseDocument.GetCommentsByTypeResponse)get_store().find_element_user(GETCOMMENTSBYTYPERESPONSE$0, 0);
            if (target == null)
            {
                // A missing root gives null rather than an exception, unlike the indexed group
                // getter below, which throws.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getCommentsByTypeResponse" element
     */
    public void setGetCommentsByTypeResponse(GetCommentsByTypeResponseDocument.GetCommentsByTypeResponse getCommentsByTypeResponse)
    {
        // The singleton kind makes the helper reuse the existing root if there is one and add it
        // if not, then set its contents from the argument, so two calls never leave two roots.
        generatedSetterHelperImpl(getCommentsByTypeResponse, GETCOMMENTSBYTYPERESPONSE$0, 0, XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getCommentsByTypeResponse" element
     */
    public GetCommentsByTypeResponseDocument.GetCommentsByTypeResponse addNewGetCommentsByTypeResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            GetCommentsByTypeResponseDocument.GetCommentsByTypeResponse target = null;
            // add_element_user appends a fresh empty element after any existing ones and returns
            // it for the caller to fill; it does not check whether a root is already present.
            target = (GetCommentsByTypeResponseDocument.GetCommentsByTypeResponse)get_store().add_element_user(GETCOMMENTSBYTYPERESPONSE$0);
            return target;
        }
    }
    /**
     * An XML getCommentsByTypeResponse(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
     *
     * This is a complex type.
     */
    public static class GetCommentsByTypeResponseImpl extends XmlComplexContentImpl implements GetCommentsByTypeResponseDocument.GetCommentsByTypeResponse
    {
        private static final long serialVersionUID = 1L;

        public GetCommentsByTypeResponseImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Qualified name shared by every group accessor in the nested class; all of them count,
         * index and remove only children that match it.
         */
        private static final QName GETCOMMENTSBYTYPEGROUP$0 = 
            new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "getCommentsByTypeGroup");
        
        /**
         * Gets array of all "getCommentsByTypeGroup" elements
         */
        public GetCommentsByTypeGroup[] getGetCommentsByTypeGroupArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                List targetList = new ArrayList();
                // The store fills the list in document order, so result[0] is the first group
                // element in the XML.
                get_store().find_all_element_users(GETCOMMENTSBYTYPEGROUP$0, targetList);
                // Sizing the array to the list count lets toArray fill it in place: three groups
                // give a length-3 array, and no groups give a zero-length array rather than null.
                GetCommentsByTypeGroup[] result = new GetCommentsByTypeGroup[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "getCommentsByTypeGroup" element
         */
        public GetCommentsByTypeGroup getGetCommentsByTypeGroupArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                GetCommentsByTypeGroup target = null;
                // Positions are zero-based and counted only among group elements, ignoring any
                // other children.
                target = (GetCommentsByTypeGroup)get_store().find_element_user(GETCOMMENTSBYTYPEGROUP$0, i);
                if (target == null)
                {
                    // With three groups the valid indexes are 0 to 2; asking for 3 makes the store
                    // return null, which becomes this exception.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "getCommentsByTypeGroup" element
         */
        public int sizeOfGetCommentsByTypeGroupArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(GETCOMMENTSBYTYPEGROUP$0);
            }
        }
        
        /**
         * Sets array of all "getCommentsByTypeGroup" element
         */
        public void setGetCommentsByTypeGroupArray(GetCommentsByTypeGroup[] getCommentsByTypeGroupArray)
        {
            check_orphaned();
            // The helper makes the group children match the array, in array order, so passing an
            // empty array leaves no groups.
            arraySetterHelper(getCommentsByTypeGroupArray, GETCOMMENTSBYTYPEGROUP$0);
        }
        
        /**
         * Sets ith "getCommentsByTypeGroup" element
         */
        public void setGetCommentsByTypeGroupArray(int i, GetCommentsByTypeGroup getCommentsByTypeGroup)
        {
            // The array-item kind only overwrites the group already at position i and does not
            // append one, so i must be below sizeOfGetCommentsByTypeGroupArray().
            generatedSetterHelperImpl(getCommentsByTypeGroup, GETCOMMENTSBYTYPEGROUP$0, i, XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "getCommentsByTypeGroup" element
         */
        public GetCommentsByTypeGroup insertNewGetCommentsByTypeGroup(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                GetCommentsByTypeGroup target = null;
                // The new element goes in before the current ith group, and later ones move up
                // one: inserting at 1 among three turns the old index-1 group into index 2.
                target = (GetCommentsByTypeGroup)get_store().insert_element_user(GETCOMMENTSBYTYPEGROUP$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "getCommentsByTypeGroup" element
         */
        public GetCommentsByTypeGroup addNewGetCommentsByTypeGroup()
        {
            synchronized (monitor())
            {
                check_orphaned();
                GetCommentsByTypeGroup target = null;
                target = (GetCommentsByTypeGroup)get_store().add_element_user(GETCOMMENTSBYTYPEGROUP$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "getCommentsByTypeGroup" element
         */
        public void removeGetCommentsByTypeGroup(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later groups shift down by one, so indexes taken before the removal point one
                // element further along afterwards.
                get_store().remove_element(GETCOMMENTSBYTYPEGROUP$0, i);
            }
        }
    }
}
