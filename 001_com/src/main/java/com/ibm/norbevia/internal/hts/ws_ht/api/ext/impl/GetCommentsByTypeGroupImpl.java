/*
 * Binds the getCommentsByTypeGroup element: one commentType enumeration value paired with a
 * repeated list of TComment children. The single commentType uses null-on-missing getters and
 * find-or-create setters. The comment list uses indexed access that throws
 * IndexOutOfBoundsException past the end, plus insert, append and remove operations. All these
 * methods lock the object's monitor before checking attachment and reading or changing the store,
 * except the setCommentArray overloads.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.TComment;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CommentType;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeGroup;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML getCommentsByTypeGroup(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
 *
 * This is a complex type.
 */
public class GetCommentsByTypeGroupImpl extends XmlComplexContentImpl implements GetCommentsByTypeGroup {
                          
    private static final long serialVersionUID = 1L;
    
    public
    GetCommentsByTypeGroupImpl(SchemaType sType) {
        super(sType);
    }
    
    /**
     * Elements are matched by these names only, so comment indexes count comment children alone
     * and ignore the commentType element.
     */
    private static final QName COMMENTTYPE = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "commentType");
    private static final QName COMMENT = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "comment");

    @Override
    public CommentType.Enum getCommentType() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(COMMENTTYPE, 0);
            // No commentType element yet gives null instead of an exception.
            if (target == null) {
                return null;
            }
            return (CommentType.Enum)target.getEnumValue();
        }
    }

    @Override
    public CommentType xgetCommentType() {
        synchronized (monitor()) {
            check_orphaned();
            CommentType target = null;
            // Returns the stored typed element, or null when absent.
            target = (CommentType)get_store().find_element_user(COMMENTTYPE, 0);
            return target;
        }
    }

    @Override
    public void setCommentType(CommentType.Enum commentType) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Reuses the first commentType element if present, otherwise appends one, so the group
            // keeps a single type value across repeated calls.
            target = (SimpleValue)get_store().find_element_user(COMMENTTYPE, 0);
            if (target == null) {
                target = (SimpleValue)get_store().add_element_user(COMMENTTYPE);
            }
            target.setEnumValue(commentType);
        }
    }

    @Override
    public void xsetCommentType(CommentType commentType) {
        synchronized (monitor()) {
            check_orphaned();
            CommentType target = null;
            target = (CommentType)get_store().find_element_user(COMMENTTYPE, 0);
            if (target == null) {
                target = (CommentType)get_store().add_element_user(COMMENTTYPE);
            }
            target.set(commentType);
        }
    }

    @Override
    public TComment[] getCommentArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            // Collects every comment child in document order; an empty group yields a zero-length
            // array, never null.
            get_store().find_all_element_users(COMMENT, targetList);
            TComment[] result = new TComment[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    @Override
    public TComment getCommentArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            TComment target = null;
            // A null result here means i is at or past sizeOfCommentArray(). For example, with two
            // comments, i = 2 throws below.
            target = (TComment)get_store().find_element_user(COMMENT, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    @Override
    public int sizeOfCommentArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts comment children only; valid indexes are 0 to this value − 1.
            return get_store().count_elements(COMMENT);
        }
    }

    @Override
    public void setCommentArray(TComment[] commentArray) {
        check_orphaned();
        // arraySetterHelper makes the stored comment list match the given array.
        arraySetterHelper(commentArray, COMMENT);
    }

    @Override
    public void setCommentArray(int i, TComment comment) {
        // The array-item kind with index i targets the comment already at position i, unlike the
        // singleton kind used for single elements.
        generatedSetterHelperImpl(comment, COMMENT, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }

    @Override
    public TComment insertNewComment(int i) {
        synchronized (monitor()) {
            check_orphaned();
            TComment target = null;
            // Inserts an empty comment at position i and shifts the rest up. With [A, B],
            // inserting at 0 gives [new, A, B].
            target = (TComment)get_store().insert_element_user(COMMENT, i);
            return target;
        }
    }

    @Override
    public TComment addNewComment() {
        synchronized (monitor()) {
            check_orphaned();
            TComment target = null;
            target = (TComment)get_store().add_element_user(COMMENT);
            return target;
        }
    }

    @Override
    public void removeComment(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the comment at i and shifts later comments down by one.
            get_store().remove_element(COMMENT, i);
        }
    }
}
