/*
 * Wraps an XML document whose one root element, getFoldersListResponse in the WS-HT ext namespace,
 * carries a repeating list of publicFolder children. The outer class gets, sets or appends the
 * root. The nested class gives positional access to the folder list: read all or one, count,
 * replace all or one, insert, append and remove. Every accessor checks that the wrapper is still
 * attached to its XMLBeans store and then looks children up by qualified name, most of them while
 * holding the store's monitor.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetFoldersListResponseDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder;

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
public class GetFoldersListResponseDocumentImpl extends XmlComplexContentImpl implements GetFoldersListResponseDocument
{
    private static final long serialVersionUID = 1L;

    public GetFoldersListResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Namespace and local name must both match for the root to be found.
     */
    private static final QName GETFOLDERSLISTRESPONSE$0 = 
        new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "getFoldersListResponse");
    
    /**
     * Gets the "getFoldersListResponse" element
     */
    public GetFoldersListResponse getGetFoldersListResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            GetFoldersListResponse target = null;
            // The first child with the root name is fetched; the document allows just one.
            target = (GetFoldersListResponse)get_store().find_element_user(GETFOLDERSLISTRESPONSE$0, 0);
            if (target == null)
            {
                // The caller gets null, not an exception, when the document has no root yet.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getFoldersListResponse" element
     */
    public void setGetFoldersListResponse(GetFoldersListResponse getFoldersListResponse)
    {
        // With the singleton kind the helper finds the root at index 0 or adds it, then sets its
        // contents from the argument, so repeated calls keep a single root.
        generatedSetterHelperImpl(getFoldersListResponse, GETFOLDERSLISTRESPONSE$0, 0, XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getFoldersListResponse" element
     */
    public GetFoldersListResponse addNewGetFoldersListResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            GetFoldersListResponse target = null;
            // Appends a new empty root and hands it back for filling in; it does not look for a
            // root that is already there.
            target = (GetFoldersListResponse)get_store().add_element_user(GETFOLDERSLISTRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML getFoldersListResponse(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
     *
     * This is a complex type.
     */
    public static class GetFoldersListResponseImpl extends XmlComplexContentImpl implements GetFoldersListResponseDocument.GetFoldersListResponse
{
        private static final long serialVersionUID = 1L;

        public GetFoldersListResponseImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Name used by every folder accessor below, so counts and indexes cover only publicFolder
         * children.
         */
        private static final QName PUBLICFOLDER$0 = 
            new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "publicFolder");
        
        /**
         * Gets array of all "publicFolder" elements
         */
        public PublicFolder[] getPublicFolderArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                List targetList = new ArrayList();
                // Results arrive in document order, so the array mirrors the order of folders in
                // the XML.
                get_store().find_all_element_users(PUBLICFOLDER$0, targetList);
                // An array sized to the list count is filled in place by toArray: two folders give
                // length 2, and an empty list gives a zero-length array.
                PublicFolder[] result = new PublicFolder[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "publicFolder" element
         */
        public PublicFolder getPublicFolderArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                PublicFolder target = null;
                // The index is zero-based and counts only publicFolder elements.
                target = (PublicFolder)get_store().find_element_user(PUBLICFOLDER$0, i);
                if (target == null)
                {
                    // If i is not below sizeOfPublicFolderArray(), for example 2 when two folders
                    // exist, the store returns null and this throws.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "publicFolder" element
         */
        public int sizeOfPublicFolderArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(PUBLICFOLDER$0);
            }
        }
        
        /**
         * Sets array of all "publicFolder" element
         */
        public void setPublicFolderArray(PublicFolder[] publicFolderArray)
        {
            check_orphaned();
            // Afterwards the folder children match the array one for one, in array order.
            arraySetterHelper(publicFolderArray, PUBLICFOLDER$0);
        }
        
        /**
         * Sets ith "publicFolder" element
         */
        public void setPublicFolderArray(int i, PublicFolder publicFolder)
        {
            // The array-item kind overwrites the folder already at position i and never appends,
            // so i must name an existing folder.
            generatedSetterHelperImpl(publicFolder, PUBLICFOLDER$0, i, XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "publicFolder" element
         */
        public PublicFolder insertNewPublicFolder(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                PublicFolder target = null;
                // The new folder lands before the current ith one, and every later folder's index
                // grows by one.
                target = (PublicFolder)get_store().insert_element_user(PUBLICFOLDER$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "publicFolder" element
         */
        public PublicFolder addNewPublicFolder()
        {
            synchronized (monitor())
            {
                check_orphaned();
                PublicFolder target = null;
                target = (PublicFolder)get_store().add_element_user(PUBLICFOLDER$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "publicFolder" element
         */
        public void removePublicFolder(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Folders after i move down one place, so indexes held from before the removal are
                // off by one past i.
                get_store().remove_element(PUBLICFOLDER$0, i);
            }
        }
    }
}
