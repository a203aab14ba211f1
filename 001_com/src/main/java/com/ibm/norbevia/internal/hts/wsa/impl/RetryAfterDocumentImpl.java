/*
 * Wraps an XML document whose only child is the WS-Addressing RetryAfter element, held in the
 * XmlBeans store inherited from XmlComplexContentImpl. The getter and the add method each take the
 * shared monitor and call check_orphaned before touching the store, while the setter hands locking
 * and placement to the inherited singleton setter helper. All three address the child through one
 * QName constant.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one RetryAfter(@http://www.w3.org/2005/08/addressing) element.
 *
 * This is a complex type.
 */
public class RetryAfterDocumentImpl extends XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.wsa.RetryAfterDocument {

    private static final long serialVersionUID = 1L;
    
    public RetryAfterDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Both the namespace and the local name must match for a store lookup to find the child.
     */
    private static final QName RETRYAFTER$0 = new QName("http://www.w3.org/2005/08/addressing", "RetryAfter");


    /**
     * Gets the RetryAfter element
     */
    @Override
    public com.ibm.norbevia.internal.hts.wsa.AttributedUnsignedLongType getRetryAfter() {
        // Holding the document monitor keeps the lookup from interleaving with another thread's
        // set or add on the same document.
        synchronized (monitor()) {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.AttributedUnsignedLongType target = null;
            // Index 0 picks the first RetryAfter child; when none exists the store yields null,
            // which is returned as is, so callers must check for it.
            target = (com.ibm.norbevia.internal.hts.wsa.AttributedUnsignedLongType)get_store().find_element_user(RETRYAFTER$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the RetryAfter element
     */
    @Override
    public void setRetryAfter(com.ibm.norbevia.internal.hts.wsa.AttributedUnsignedLongType retryAfter) {
        // The singleton kind replaces the child at index 0 if present and creates it otherwise, so
        // repeated calls never add a second RetryAfter.
        generatedSetterHelperImpl(retryAfter, RETRYAFTER$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty RetryAfter element
     */
    @Override
    public com.ibm.norbevia.internal.hts.wsa.AttributedUnsignedLongType addNewRetryAfter() {
        synchronized (monitor()) {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.AttributedUnsignedLongType target = null;
            // Unlike the setter, this appends without checking for an existing child, so calling
            // it on a document that already has one leaves two RetryAfter elements.
            target = (com.ibm.norbevia.internal.hts.wsa.AttributedUnsignedLongType)get_store().add_element_user(RETRYAFTER$0);
            return target;
        }
    }
}
