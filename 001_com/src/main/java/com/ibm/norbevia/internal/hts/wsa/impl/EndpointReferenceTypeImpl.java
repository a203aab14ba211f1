/*
 * XML Type:  EndpointReferenceType
 * Namespace: http://www.w3.org/2005/08/addressing
 * Java type: com.ibm.norbevia.internal.hts.wsa.EndpointReferenceType
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;
/**
 * An XML EndpointReferenceType(@http://www.w3.org/2005/08/addressing).
 *
 * This is a complex type.
 */
public class EndpointReferenceTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.wsa.EndpointReferenceType
{
    /**
     * A fixed serial version keeps serialized instances compatible for as long as this value stays
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
    
    public EndpointReferenceTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * These three names, all in the addressing namespace, are the only keys the accessors below
     * use to find, count, add and remove children in the backing store.
     */
    private static final javax.xml.namespace.QName ADDRESS$0 = 
        new javax.xml.namespace.QName("http://www.w3.org/2005/08/addressing", "Address");
    private static final javax.xml.namespace.QName REFERENCEPARAMETERS$2 = 
        new javax.xml.namespace.QName("http://www.w3.org/2005/08/addressing", "ReferenceParameters");
    private static final javax.xml.namespace.QName METADATA$4 = 
        new javax.xml.namespace.QName("http://www.w3.org/2005/08/addressing", "Metadata");
    
    
    /**
     * Gets the "Address" element
     */
    public com.ibm.norbevia.internal.hts.wsa.AttributedURIType getAddress()
    {
        // Each accessor holds the lock of the whole document's store while it works.
        // check_orphaned first rejects use of an object that has been removed from its document.
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.AttributedURIType target = null;
            // Index 0 picks the first Address child. The result is null when there is no Address,
            // so callers must allow for a missing address.
            target = (com.ibm.norbevia.internal.hts.wsa.AttributedURIType)get_store().find_element_user(ADDRESS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Address" element
     */
    public void setAddress(com.ibm.norbevia.internal.hts.wsa.AttributedURIType address)
    {
        // The singleton setter helper reuses the first Address child if one exists and creates it
        // otherwise, then sets that child's contents from address.
        generatedSetterHelperImpl(address, ADDRESS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "Address" element
     */
    public com.ibm.norbevia.internal.hts.wsa.AttributedURIType addNewAddress()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.AttributedURIType target = null;
            // This always appends. If an Address already exists, calling it leaves two, and
            // getAddress still returns the first one.
            target = (com.ibm.norbevia.internal.hts.wsa.AttributedURIType)get_store().add_element_user(ADDRESS$0);
            return target;
        }
    }
    
    /**
     * Gets the "ReferenceParameters" element
     */
    public com.ibm.norbevia.internal.hts.wsa.ReferenceParametersType getReferenceParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.ReferenceParametersType target = null;
            // Gives back the first ReferenceParameters child, or null when there is none.
            target = (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersType)get_store().find_element_user(REFERENCEPARAMETERS$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "ReferenceParameters" element
     */
    public boolean isSetReferenceParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Returns true for one or more ReferenceParameters children and false for zero.
            return get_store().count_elements(REFERENCEPARAMETERS$2) != 0;
        }
    }
    
    /**
     * Sets the "ReferenceParameters" element
     */
    public void setReferenceParameters(com.ibm.norbevia.internal.hts.wsa.ReferenceParametersType referenceParameters)
    {
        // Reuses or creates the first ReferenceParameters child, the same way setAddress handles
        // Address.
        generatedSetterHelperImpl(referenceParameters, REFERENCEPARAMETERS$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "ReferenceParameters" element
     */
    public com.ibm.norbevia.internal.hts.wsa.ReferenceParametersType addNewReferenceParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.ReferenceParametersType target = null;
            // Appends unconditionally, so a second call leaves two ReferenceParameters children,
            // and the getter sees only the first.
            target = (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersType)get_store().add_element_user(REFERENCEPARAMETERS$2);
            return target;
        }
    }
    
    /**
     * Unsets the "ReferenceParameters" element
     */
    public void unsetReferenceParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the child at index 0. isSetReferenceParameters tells whether there is
            // one to remove.
            get_store().remove_element(REFERENCEPARAMETERS$2, 0);
        }
    }
    
    /**
     * Gets the "Metadata" element
     */
    public com.ibm.norbevia.internal.hts.wsa.MetadataType getMetadata()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.MetadataType target = null;
            // Null here means the endpoint reference carries no Metadata.
            target = (com.ibm.norbevia.internal.hts.wsa.MetadataType)get_store().find_element_user(METADATA$4, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "Metadata" element
     */
    public boolean isSetMetadata()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts Metadata children by name, so any count above zero reports the element as
            // present.
            return get_store().count_elements(METADATA$4) != 0;
        }
    }
    
    /**
     * Sets the "Metadata" element
     */
    public void setMetadata(com.ibm.norbevia.internal.hts.wsa.MetadataType metadata)
    {
        // Updates the first Metadata child in place if it exists, or adds one first when it does
        // not.
        generatedSetterHelperImpl(metadata, METADATA$4, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "Metadata" element
     */
    public com.ibm.norbevia.internal.hts.wsa.MetadataType addNewMetadata()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.MetadataType target = null;
            // Adds a new empty Metadata child at the end even if one exists already.
            target = (com.ibm.norbevia.internal.hts.wsa.MetadataType)get_store().add_element_user(METADATA$4);
            return target;
        }
    }
    
    /**
     * Unsets the "Metadata" element
     */
    public void unsetMetadata()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first Metadata child, after which isSetMetadata reports false
            // unless there was more than one.
            get_store().remove_element(METADATA$4, 0);
        }
    }
}
