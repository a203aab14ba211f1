/*
 * Binds the getCommentsByType request: a root element whose content is a repeated list of
 * commentType enumeration values plus one identifier anyURI. The nested class offers two parallel
 * views of the list. CommentType.Enum values are read through SimpleValue. Typed CommentType
 * objects are the stored elements themselves. Every method synchronizes on the monitor and checks
 * attachment first. Indexed calls resolve position i among the commentType children only, so the
 * identifier child never shifts those indexes.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CommentType;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one getCommentsByType(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext) element.
 *
 * This is a complex type.
 */
public class GetCommentsByTypeDocumentImpl extends XmlComplexContentImpl implements GetCommentsByTypeDocument {

    private static final long serialVersionUID = 1L;
    
    public
    GetCommentsByTypeDocumentImpl(SchemaType sType) {
        super(sType);
    }
    
    private static final QName GETCOMMENTSBYTYPE = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "getCommentsByType");
 
    @Override
    public GetCommentsByType getGetCommentsByType() {
        synchronized (monitor()) {
            check_orphaned();
            GetCommentsByType target = null;
            // Null when the document has no root element yet.
            target = (GetCommentsByType)get_store().find_element_user(GETCOMMENTSBYTYPE, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setGetCommentsByType(GetCommentsByType getCommentsByType) {
        // Singleton kind at index 0 targets the one root slot.
        generatedSetterHelperImpl(getCommentsByType, GETCOMMENTSBYTYPE, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    @Override
    public GetCommentsByType addNewGetCommentsByType() {
        synchronized (monitor()) {
            check_orphaned();
            GetCommentsByType target = null;
            // Appends a new root without checking for an existing one.
            target = (GetCommentsByType)get_store().add_element_user(GETCOMMENTSBYTYPE);
            return target;
        }
    }

    /**
     * An XML getCommentsByType(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
     *
     * This is a complex type.
     */
    public static class GetCommentsByTypeImpl extends XmlComplexContentImpl implements GetCommentsByType {
          
        private static final long serialVersionUID = 1L;
        
        public
        GetCommentsByTypeImpl(SchemaType sType) {
            super(sType);
        }
        
        /**
         * Both names share the ext namespace. Each list operation filters the store's children by
         * COMMENTTYPE, so identifier elements are never counted or indexed in it.
         */
        private static final QName COMMENTTYPE = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "commentType");
        private static final QName IDENTIFIER = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "identifier");

        @Override
        public CommentType.Enum[] getCommentTypeArray() {
            synchronized (monitor()) {
                check_orphaned();
                // Collects all commentType children in document order. Each one is then converted
                // to its enumeration constant, so a store with [A, B] yields a two-element Enum
                // array in the same order.
                List targetList = new ArrayList();
                get_store().find_all_element_users(COMMENTTYPE, targetList);
                CommentType.Enum[] result = new CommentType.Enum[targetList.size()];
                for (int i = 0, len = targetList.size() ; i < len ; i++)
                    result[i] = (CommentType.Enum)((SimpleValue)targetList.get(i)).getEnumValue();
                return result;
            }            
        }

        @Override
        public CommentType.Enum getCommentTypeArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // find_element_user returns null when i is past the end. With three commentType
                // elements, i = 3 finds nothing and the next lines throw IndexOutOfBoundsException
                // instead of returning null.
                target = (SimpleValue)get_store().find_element_user(COMMENTTYPE, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return (CommentType.Enum)target.getEnumValue();
            }
        }

        @Override
        public CommentType[] xgetCommentTypeArray() {
            synchronized (monitor()) {
                check_orphaned();
                List targetList = new ArrayList();
                // Unlike the Enum getter, this returns the stored element objects themselves, so
                // the array is filled directly by toArray without conversion.
                get_store().find_all_element_users(COMMENTTYPE, targetList);
                CommentType[] result = new CommentType[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        @Override
        public CommentType xgetCommentTypeArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                CommentType target = null;
                // Typed single-element lookup with the same rule: a missing index throws rather
                // than returning null.
                target = (CommentType)get_store().find_element_user(COMMENTTYPE, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        @Override
        public int sizeOfCommentTypeArray() {
            synchronized (monitor()) {
                check_orphaned();
                // Counts only commentType children, matching the index range 0 to size − 1 used by
                // the indexed accessors.
                return get_store().count_elements(COMMENTTYPE);
            }
        }

        @Override
        public void setCommentTypeArray(CommentType.Enum[] commentTypeArray) {
            synchronized (monitor()) {
                check_orphaned();
                // arraySetterHelper makes the stored commentType list match the given array. It is
                // called inside the monitor so no other accessor sees the list half-replaced.
                arraySetterHelper(commentTypeArray, COMMENTTYPE);
            }
        }

        @Override
        public void setCommentTypeArray(int i, CommentType.Enum commentType) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Indexed setters only overwrite an existing element. Unlike setIdentifier, they
                // never create one, so index i must already be below sizeOfCommentTypeArray.
                target = (SimpleValue)get_store().find_element_user(COMMENTTYPE, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.setEnumValue(commentType);
            }
        }

        @Override
        public void xsetCommentTypeArray(CommentType[] commentTypeArray) {
            synchronized (monitor()) {
                check_orphaned();
                arraySetterHelper(commentTypeArray, COMMENTTYPE);
            }
        }

        @Override
        public void xsetCommentTypeArray(int i, CommentType commentType) {
            synchronized (monitor()) {
                check_orphaned();
                CommentType target = null;
                target = (CommentType)get_store().find_element_user(COMMENTTYPE, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                // set copies the given typed value into the element already at position i.
                target.set(commentType);
            }
        }

        @Override
        public void insertCommentType(int i, CommentType.Enum commentType) {
            synchronized (monitor()) {
                check_orphaned();
                // Inserts at position i and shifts later elements up. With [A, B, C], inserting X
                // at 1 gives [A, X, B, C], and the value is set on the new element at once.
                SimpleValue target = 
                    (SimpleValue)get_store().insert_element_user(COMMENTTYPE, i);
                target.setEnumValue(commentType);
            }
        }

        @Override
        public void addCommentType(CommentType.Enum commentType) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Appends at the end of the commentType list, so the new value takes index
                // sizeOfCommentTypeArray() − 1.
                target = (SimpleValue)get_store().add_element_user(COMMENTTYPE);
                target.setEnumValue(commentType);
            }
        }

        @Override
        public CommentType insertNewCommentType(int i) {
            synchronized (monitor()) {
                check_orphaned();
                CommentType target = null;
                // Same insertion rule as insertCommentType, but the new element is returned empty
                // for the caller to set.
                target = (CommentType)get_store().insert_element_user(COMMENTTYPE, i);
                return target;
            }
        }

        @Override
        public CommentType addNewCommentType() {
            synchronized (monitor()) {
                check_orphaned();
                CommentType target = null;
                target = (CommentType)get_store().add_element_user(COMMENTTYPE);
                return target;
            }
        }

        @Override
        public void removeCommentType(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // Removes position i and shifts later elements down. With [A, B], removing 0
                // leaves [B] at index 0.
                get_store().remove_element(COMMENTTYPE, i);
            }
        }

        @Override
        public String getIdentifier() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // The identifier is single-valued, so index 0 is used, and a missing element gives
                // null rather than an exception.
                target = (SimpleValue)get_store().find_element_user(IDENTIFIER, 0);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        @Override
        public XmlAnyURI xgetIdentifier() {
            synchronized (monitor()) {
                check_orphaned();
                XmlAnyURI target = null;
                target = (XmlAnyURI)get_store().find_element_user(IDENTIFIER, 0);
                return target;
            }
        }

        @Override
        public void setIdentifier(String identifier) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Find-or-create keeps one identifier element, which later calls update instead of
                // appending more.
                target = (SimpleValue)get_store().find_element_user(IDENTIFIER, 0);
                if (target == null) {
                    target = (SimpleValue)get_store().add_element_user(IDENTIFIER);
                }
                target.setStringValue(identifier);
            }
        }

        @Override
        public void xsetIdentifier(XmlAnyURI identifier) {
            synchronized (monitor()) {
                check_orphaned();
                XmlAnyURI target = null;
                target = (XmlAnyURI)get_store().find_element_user(IDENTIFIER, 0);
                if (target == null) {
                    target = (XmlAnyURI)get_store().add_element_user(IDENTIFIER);
                }
                target.set(identifier);
            }
        }

    }
}
