/*
 * Wraps an XML document whose root is a getCommentsResponse element holding a repeated list of
 * comment children, each exposed as TComment. The outer class gets, replaces or appends the root.
 * The nested class treats the comment children as a zero-based list: read all or one, count,
 * replace all or one, insert at a position, append, and remove. Positions count only comment
 * elements, in document order. The reading, counting, inserting, appending and removing methods
 * lock monitor() and check that this node is still attached before using the store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.TComment;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class GetCommentsResponseDocumentImpl extends XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument
{
	private static final long serialVersionUID = 1L;

	public GetCommentsResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Root element name. A namespace or local-name mismatch makes getGetCommentsResponse return
     * null.
     */
    private static final QName GET_COMMENTS_RESPONSE$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd", "getCommentsResponse");
    
    
    /**
     * Gets the "getCommentsResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument.GetCommentsResponse getGetCommentsResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument.GetCommentsResponse target = null;
            // First getCommentsResponse child, or null when the document lacks one.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument.GetCommentsResponse)get_store().find_element_user(GET_COMMENTS_RESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getCommentsResponse" element
     */
    public void setGetCommentsResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument.GetCommentsResponse getCommentsResponse)
    {
        // Overwrites the existing root element, creating it if missing, so the document keeps a
        // single getCommentsResponse.
        generatedSetterHelperImpl(getCommentsResponse, GET_COMMENTS_RESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getCommentsResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument.GetCommentsResponse addNewGetCommentsResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument.GetCommentsResponse target = null;
            // Appends a new empty root even when one exists. Reads still return the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument.GetCommentsResponse)get_store().add_element_user(GET_COMMENTS_RESPONSE$0);
            return target;
        }
    }
    /**
     * An XML getCommentsResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class GetCommentsResponseImpl extends XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument.GetCommentsResponse
    {
		private static final long serialVersionUID = 1L;

		public GetCommentsResponseImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Every indexed method below counts only elements with this name.
         */
        private static final QName COMMENT$0 = 
            new QName("http://www.example.org/WS-HT/api/xsd", "comment");
        
        /**
         * Gets array of all "comment" elements
         */
        public TComment[] getCommentArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The store collects the comments in document order. The array is new, and empty
                // when there are none, but its items are live elements of this document.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(COMMENT$0, targetList);
                TComment[] result = new TComment[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "comment" element
         */
        public TComment getCommentArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                TComment target = null;
                // An index at or past the count makes the store return null, which is reported as
                // IndexOutOfBoundsException. With 3 comments, i = 3 throws.
                target = (TComment)get_store().find_element_user(COMMENT$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "comment" element
         */
        public int sizeOfCommentArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Equals the length of a fresh getCommentArray() result.
                return get_store().count_elements(COMMENT$0);
            }
        }
        
        /**
         * Sets array of all "comment" element
         */
        public void setCommentArray(TComment[] commentArray)
        {
            check_orphaned();
            // Makes the comment list match the given array. Passing an empty array leaves the
            // response with no comments.
            arraySetterHelper(commentArray, COMMENT$0);
        }
        
        /**
         * Sets ith "comment" element
         */
        public void setCommentArray(int i, TComment comment)
        {
            // Overwrites the ith comment in place. There is no append in this mode, so i must be
            // below sizeOfCommentArray().
            generatedSetterHelperImpl(comment, COMMENT$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "comment" element
         */
        public TComment insertNewComment(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                TComment target = null;
                // The new comment takes position i and the old ones from i onward shift up.
                // Inserting at 0 into 2 comments moves them to 1 and 2.
                target = (TComment)get_store().insert_element_user(COMMENT$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "comment" element
         */
        public TComment addNewComment()
        {
            synchronized (monitor())
            {
                check_orphaned();
                TComment target = null;
                // Lands at the index equal to the count before the call.
                target = (TComment)get_store().add_element_user(COMMENT$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "comment" element
         */
        public void removeComment(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Comments after i move down by one, so an index held across this call may point
                // to a different comment.
                get_store().remove_element(COMMENT$0, i);
            }
        }
    }
}
