package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TDocumentation;
import com.ibm.norbevia.internal.hts.ws_ht.TExtensibleElements;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML TExtensibleElements(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TExtensibleElementsImpl extends XmlComplexContentImpl implements TExtensibleElements {
    
	private static final long serialVersionUID = 1L;
    
    /**
     * Base of delegation, escalation and the other extensible types; gives them the repeated
     * "documentation" elements.
     */
    public TExtensibleElementsImpl(SchemaType sType) {
        super(sType);
    }
    
    private static final QName DOCUMENTATION$0 = new QName("http://www.example.org/WS-HT", "documentation");
    
    
    /**
     * Gets array of all "documentation" elements
     */
    public TDocumentation[] getDocumentationArray() {
        synchronized (monitor()) {
            check_orphaned();
            // A snapshot of all documentation children in document order, empty when there are
            // none.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(DOCUMENTATION$0, targetList);
            TDocumentation[] result = new TDocumentation[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "documentation" element
     */
    public TDocumentation getDocumentationArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            TDocumentation target = null;
            // A null from the store means i is out of range, and that is reported as
            // IndexOutOfBoundsException.
            target = (TDocumentation)get_store().find_element_user(DOCUMENTATION$0, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "documentation" element
     */
    public int sizeOfDocumentationArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(DOCUMENTATION$0);
        }
    }
    
    /**
     * Sets array of all "documentation" element
     */
    public void setDocumentationArray(TDocumentation[] documentationArray) {
        check_orphaned();
        // Replaces the whole sequence; no monitor is taken around the helper here.
        arraySetterHelper(documentationArray, DOCUMENTATION$0);
    }
    
    /**
     * Sets ith "documentation" element
     */
    public void setDocumentationArray(int i, TDocumentation documentation) {
        // Overwrites the ith element in place.
        generatedSetterHelperImpl(documentation, DOCUMENTATION$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "documentation" element
     */
    public TDocumentation insertNewDocumentation(int i) {
        synchronized (monitor()) {
            check_orphaned();
            TDocumentation target = null;
            // Inserts at index i and shifts the following elements.
            target = (TDocumentation)get_store().insert_element_user(DOCUMENTATION$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "documentation" element
     */
    public TDocumentation addNewDocumentation() {
        synchronized (monitor()) {
            check_orphaned();
            TDocumentation target = null;
            target = (TDocumentation)get_store().add_element_user(DOCUMENTATION$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "documentation" element
     */
    public void removeDocumentation(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later indices shift down by one after removal.
            get_store().remove_element(DOCUMENTATION$0, i);
        }
    }
}
