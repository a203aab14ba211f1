/*
 * Reads, replaces or appends the EndpointReference element, a structured endpoint value, in a
 * document's backing store. Every path finds the child by ENDPOINTREFERENCE$0. The getter and the
 * appender lock the monitor and check the object is still attached, and the setter hands its work
 * to the XmlBeans setter helper.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;

import com.ibm.norbevia.internal.hts.wsa.EndpointReferenceDocument;
import com.ibm.norbevia.internal.hts.wsa.EndpointReferenceType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class EndpointReferenceDocumentImpl extends XmlComplexContentImpl implements
		EndpointReferenceDocument 
{
	private static final long serialVersionUID = 1L;
    
    public EndpointReferenceDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name in the WS-Addressing namespace, shared by all lookups, replacements and
     * appends below.
     */
    private static final QName ENDPOINTREFERENCE$0 = 
        new QName("http://www.w3.org/2005/08/addressing", "EndpointReference");
    
    /**
     * Gets the "EndpointReference" element
     */
    public EndpointReferenceType getEndpointReference()
    {
        synchronized (monitor())
        {
            // Throws if this object has been detached from its store, so a stale wrapper fails
            // instead of reading unrelated data.
            check_orphaned();
            EndpointReferenceType target = null;
            // Index 0 means only the first EndpointReference child is returned, and null when
            // there is none.
            target = (EndpointReferenceType)get_store().find_element_user(ENDPOINTREFERENCE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "EndpointReference" element
     */
    public void setEndpointReference(EndpointReferenceType endpointReference)
    {
        // Single-element mode, so any existing child at index 0 is overwritten rather than added
        // to.
        generatedSetterHelperImpl(endpointReference, ENDPOINTREFERENCE$0, 0, (short)1);
    }
    
    /**
     * Appends and returns a new empty "EndpointReference" element
     */
    public EndpointReferenceType addNewEndpointReference()
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointReferenceType target = null;
            // The new element starts empty, and the caller must fill its children before the
            // document is complete.
            target = (EndpointReferenceType)get_store().add_element_user(ENDPOINTREFERENCE$0);
            return target;
        }
    }
}
