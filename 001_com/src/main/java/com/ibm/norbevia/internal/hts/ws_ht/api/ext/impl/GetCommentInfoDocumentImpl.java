/*
 * Binds an XML document whose root is a single getCommentInfo element in the WS-HT ext namespace,
 * together with that element's content: an identifier child held as an anyURI. Each accessor locks
 * the object's monitor and checks that the object is still attached to its document. It then
 * finds, appends or replaces a child element by its qualified name in the XMLBeans store. The
 * outer class reaches the root element. The nested class reads and writes the identifier either as
 * a plain string or as a typed XmlAnyURI view of the same stored element.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentInfoDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one getCommentInfo(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext) element.
 *
 * This is a complex type.
 */
public class GetCommentInfoDocumentImpl extends XmlComplexContentImpl implements GetCommentInfoDocument {

    private static final long serialVersionUID = 1L;
    
    public
    GetCommentInfoDocumentImpl(SchemaType sType) {
        super(sType);
    }
    

    /**
     * Qualified name for the root element lookup. If the namespace or local name differs from the
     * element actually stored, find_element_user finds nothing and the getter returns null.
     */
    private static final QName GETCOMMENTINFO = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "getCommentInfo");
 
    @Override
    public GetCommentInfo getGetCommentInfo() {
        synchronized (monitor()) {
            check_orphaned();
            GetCommentInfo target = null;
            // Index 0 selects the first child with this name, and the cast passes null through
            // unchanged. A document with no root element yet therefore yields null to the caller
            // instead of an exception.
            target = (GetCommentInfo)get_store().find_element_user(GETCOMMENTINFO, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setGetCommentInfo(GetCommentInfo getCommentInfo) {
        // KIND_SETTERHELPER_SINGLETON with index 0 treats the root as a single-occurrence element.
        // This differs from the array-item kind, which repeated elements use with a real index.
        generatedSetterHelperImpl(getCommentInfo, GETCOMMENTINFO, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    @Override
    public GetCommentInfo addNewGetCommentInfo() {
        synchronized (monitor()) {
            check_orphaned();
            GetCommentInfo target = null;
            // Appends a new empty element every time and does not look for an existing one first.
            // Callers that may already have a root should use the getter or setter instead.
            target = (GetCommentInfo)get_store().add_element_user(GETCOMMENTINFO);
            return target;
        }
    }

    /**
     * An XML getCommentInfo(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
     *
     * This is a complex type.
     */
    public static class GetCommentInfoImpl extends XmlComplexContentImpl implements GetCommentInfo {

        private static final long serialVersionUID = 1L;
        
        public
        GetCommentInfoImpl(SchemaType sType) {
            super(sType);
        }
        

        private static final QName IDENTIFIER = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "identifier");
     
        @Override
        public String getIdentifier() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(IDENTIFIER, 0);
                if (target == null) {
                    return null;
                }
                // Returns the text of the stored element. A missing identifier child gives null
                // above, so null means absent rather than an empty string.
                return target.getStringValue();
            }
        }

        @Override
        public XmlAnyURI xgetIdentifier() {
            synchronized (monitor()) {
                check_orphaned();
                XmlAnyURI target = null;
                // Typed view of the same element that getIdentifier reads. The value is returned
                // as found, so null again means no identifier child exists.
                target = (XmlAnyURI)get_store().find_element_user(IDENTIFIER, 0);
                return target;
            }
        }

        @Override
        public void setIdentifier(String identifier) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Find-or-create: the first identifier element is reused if present, otherwise one
                // is appended. Repeated calls therefore update one element instead of adding more.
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
                // XmlObject.set copies the given value into the stored element; the argument
                // object itself is not inserted into this tree.
                target.set(identifier);
            }
        }
        
    }
}
