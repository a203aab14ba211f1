/*
 * XML Type:  tGenericHumanRole
 * Namespace: http://www.example.org/WS-HT
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;
/**
 * An XML tGenericHumanRole(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TGenericHumanRoleImpl extends com.ibm.norbevia.internal.hts.ws_ht.impl.TExtensibleElementsImpl implements com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole
{
    private static final long serialVersionUID = 1L;
    
    public TGenericHumanRoleImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * "from" is the only element this type adds to those of TExtensibleElementsImpl.
     */
    private static final javax.xml.namespace.QName FROM$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "from");
    
    
    /**
     * Gets the "from" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TFrom getFrom()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TFrom target = null;
            // Returns the first "from", or null when there is none.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TFrom)get_store().find_element_user(FROM$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "from" element
     */
    public void setFrom(com.ibm.norbevia.internal.hts.ws_ht.TFrom from)
    {
        // The singleton kind replaces the existing "from" or creates it.
        generatedSetterHelperImpl(from, FROM$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "from" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TFrom addNewFrom()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TFrom target = null;
            // This appends unconditionally, so calling it when a "from" exists adds a second, and
            // getFrom still returns the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TFrom)get_store().add_element_user(FROM$0);
            return target;
        }
    }
}
