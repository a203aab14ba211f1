/*
 * Binds the getCommentInfoResponse document: a single root element whose content is one comment
 * child of type TComment. Every accessor synchronizes on the object's monitor and confirms the
 * object is still attached before touching the store. Getters look up the child by qualified name
 * at index 0. Setters replace that slot, and addNew methods append a fresh empty child for the
 * caller to fill in.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.TComment;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one getCommentInfoResponse(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext) element.
 *
 * This is a complex type.
 */
public class GetCommentInfoResponseDocumentImpl extends XmlComplexContentImpl implements GetCommentInfoResponseDocument {
                     
    private static final long serialVersionUID = 1L;
    
    public
    GetCommentInfoResponseDocumentImpl(SchemaType sType) {
        super(sType);
    }
    
    private static final QName GETCOMMENTINFORESPONSE = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "getCommentInfoResponse");
 
    @Override
    public GetCommentInfoResponse getGetCommentInfoResponse() {
        synchronized (monitor()) {
            check_orphaned();
            GetCommentInfoResponse target = null;
            // Returns null when the document holds no root element yet; the explicit null check
            // changes nothing beyond that.
            target = (GetCommentInfoResponse)get_store().find_element_user(GETCOMMENTINFORESPONSE, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setGetCommentInfoResponse(GetCommentInfoResponse getCommentInfoResponse) {
        // Index 0 with the singleton kind addresses the one root slot instead of a position in a
        // repeated list.
        generatedSetterHelperImpl(getCommentInfoResponse, GETCOMMENTINFORESPONSE, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    @Override
    public GetCommentInfoResponse addNewGetCommentInfoResponse() {
        synchronized (monitor()) {
            check_orphaned();
            GetCommentInfoResponse target = null;
            // Appends without checking for an existing root, so this is meant for an empty
            // document.
            target = (GetCommentInfoResponse)get_store().add_element_user(GETCOMMENTINFORESPONSE);
            return target;
        }
    }

    /**
     * An XML getCommentInfoResponse(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
     *
     * This is a complex type.
     */
    public static class GetCommentInfoResponseImpl extends XmlComplexContentImpl implements GetCommentInfoResponse {

        private static final long serialVersionUID = 1L;
        
        public
        GetCommentInfoResponseImpl(SchemaType sType) {
            super(sType);
        }
        
        /**
         * Same namespace as the request elements; lookups of comment depend on this exact name.
         */
        private static final QName COMMENT = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "comment");

        @Override
        public TComment getComment() {
            synchronized (monitor()) {
                check_orphaned();
                TComment target = null;
                // First comment child, or null when the response carries no comment.
                target = (TComment)get_store().find_element_user(COMMENT, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        @Override
        public void setComment(TComment comment) {
            // Singleton setter at index 0: the response's single comment slot is the target.
            generatedSetterHelperImpl(comment, COMMENT, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        @Override
        public TComment addNewComment() {
            synchronized (monitor()) {
                check_orphaned();
                TComment target = null;
                // Returns the new, empty TComment, which stays attached to this response. Values
                // written to it afterwards appear in the document without a further set call.
                target = (TComment)get_store().add_element_user(COMMENT);
                return target;
            }
        }
    }
}
