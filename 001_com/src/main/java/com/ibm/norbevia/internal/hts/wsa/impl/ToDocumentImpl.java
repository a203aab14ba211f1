/*
 * Wraps an XML document holding the WS-Addressing To element, reading and writing that child
 * through the XmlBeans store inherited from XmlComplexContentImpl. Reads and appends run under the
 * shared monitor after check_orphaned, while replacement goes through the inherited setter helper;
 * every access uses the same QName.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one To(@http://www.w3.org/2005/08/addressing) element.
 *
 * This is a complex type.
 */
public class ToDocumentImpl extends XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.wsa.ToDocument {

	private static final long serialVersionUID = 1L;
	
    public ToDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Namespace plus local name identify the child; a mismatch in either makes lookups return
     * nothing.
     */
    private static final QName TO$0 = new QName("http://www.w3.org/2005/08/addressing", "To");


    /**
     * Gets the To element
     */
    @Override
    public com.ibm.norbevia.internal.hts.wsa.AttributedURIType getTo() {
        synchronized (monitor()) {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.AttributedURIType target = null;
            // Only the first To child, at index 0, is read; a document without one returns null.
            target = (com.ibm.norbevia.internal.hts.wsa.AttributedURIType)get_store().find_element_user(TO$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the To element
     */
    @Override
    public void setTo(com.ibm.norbevia.internal.hts.wsa.AttributedURIType to) {
        // The singleton helper overwrites an existing To at index 0 or creates it when absent.
        generatedSetterHelperImpl(to, TO$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty To element
     */
    @Override
    public com.ibm.norbevia.internal.hts.wsa.AttributedURIType addNewTo() {
        synchronized (monitor()) {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.AttributedURIType target = null;
            // This appends a new empty To each time, so a second call leaves the document with two
            // To elements.
            target = (com.ibm.norbevia.internal.hts.wsa.AttributedURIType)get_store().add_element_user(TO$0);
            return target;
        }
    }
}
