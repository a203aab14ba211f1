/*
 * Gives typed access to the From element of a WS-Addressing document, whose content is an
 * EndpointReferenceType, the same type that EndpointReferenceDocumentImpl handles. Lookups and
 * appends run under the object's monitor after an attachment check, and the setter uses the
 * XmlBeans helper in single-element mode.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;

import com.ibm.norbevia.internal.hts.wsa.EndpointReferenceType;
import com.ibm.norbevia.internal.hts.wsa.FromDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class FromDocumentImpl  extends XmlComplexContentImpl implements FromDocument
{
	private static final long serialVersionUID = 1L;
    
    public FromDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name under which the From child is stored and found.
     */
    private static final QName FROM$0 = 
        new QName("http://www.w3.org/2005/08/addressing", "From");
    
    /**
     * Gets the "From" element
     */
    public EndpointReferenceType getFrom()
    {
        // The lock keeps the attachment check and the store lookup together against other threads
        // that use the same store.
        synchronized (monitor())
        {
            check_orphaned();
            EndpointReferenceType target = null;
            // Only the first From child is returned, and null when the document has none.
            target = (EndpointReferenceType)get_store().find_element_user(FROM$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "From" element
     */
    public void setFrom(EndpointReferenceType from)
    {
        // Mode 1 replaces the From child at index 0, or creates it if absent.
        generatedSetterHelperImpl(from, FROM$0, 0, (short)1);
    }
    
    /**
     * Appends and returns a new empty "From" element
     */
    public EndpointReferenceType addNewFrom()
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointReferenceType target = null;
            // Each call adds another empty From child and does not touch an existing one.
            target = (EndpointReferenceType)get_store().add_element_user(FROM$0);
            return target;
        }
    }
}
