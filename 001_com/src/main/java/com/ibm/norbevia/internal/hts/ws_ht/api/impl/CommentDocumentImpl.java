/*
 * Gives typed access to an XML document whose root child is the WS-HT comment element, returned as
 * TComment. The getter and the appender lock on monitor() and call check_orphaned() before they
 * reach the store. All three accessors address the child by COMMENT_QNAME.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.CommentDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.TComment;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class CommentDocumentImpl extends XmlComplexContentImpl
    implements CommentDocument
{
    private static final long serialVersionUID = 1L;

    public CommentDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    private static final QName COMMENT_QNAME =
        new QName("http://www.example.org/WS-HT/api", "comment");

    /**
     * Gets the "comment" element
     */
    @Override
    public TComment getComment()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TComment target = null;
            // Returns the first comment child, or null when the document has none yet.
            target =
                (TComment) get_store()
                    .find_element_user(COMMENT_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "comment" element
     */
    @Override
    public void setComment(TComment comment)
    {
        // Setter kind 1 overwrites the comment at index 0, or creates it if it is absent, by
        // copying from the argument.
        generatedSetterHelperImpl(comment,
            COMMENT_QNAME,
            0,
            (short) 1);
    }

    /**
     * Appends and returns a new empty "comment" element
     */
    @Override
    public TComment addNewComment()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TComment target = null;
            // Each call appends another comment child, and getComment still returns the first one.
            target =
                (TComment) get_store().add_element_user(COMMENT_QNAME);
            return target;
        }
    }
}
