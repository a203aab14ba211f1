/*
 * XML Type:  tExtension
 * Namespace: http://www.example.org/WS-HT
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.TExtension
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;
/**
 * An XML tExtension(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TExtensionImpl extends com.ibm.norbevia.internal.hts.ws_ht.impl.TExtensibleElementsImpl implements com.ibm.norbevia.internal.hts.ws_ht.TExtension
{
    /**
     * Java serialization version for this bean.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type is passed up through the extensible-elements base class, which this type
     * extends.
     */
    public TExtensionImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Names of the namespace and mustUnderstand attributes, both read and written with the
     * attribute calls of the store.
     */
    private static final javax.xml.namespace.QName NAMESPACE$0 = 
        new javax.xml.namespace.QName("", "namespace");
    private static final javax.xml.namespace.QName MUSTUNDERSTAND$2 = 
        new javax.xml.namespace.QName("", "mustUnderstand");
    
    
    /**
     * Gets the "namespace" attribute
     */
    public java.lang.String getNamespace()
    {
        // Lock the store so the orphan check and the read act as one step.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAMESPACE$0);
            // No namespace attribute gives null instead of an exception.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "namespace" attribute
     */
    public org.apache.xmlbeans.XmlAnyURI xgetNamespace()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlAnyURI target = null;
            // Returns the namespace attribute as an anyURI node, or null when it is absent.
            target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_attribute_user(NAMESPACE$0);
            return target;
        }
    }
    
    /**
     * Sets the "namespace" attribute
     */
    public void setNamespace(java.lang.String namespace)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-then-add: the attribute is created on the first call and overwritten on later
            // ones.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAMESPACE$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(NAMESPACE$0);
            }
            target.setStringValue(namespace);
        }
    }
    
    /**
     * Sets (as xml) the "namespace" attribute
     */
    public void xsetNamespace(org.apache.xmlbeans.XmlAnyURI namespace)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlAnyURI target = null;
            target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_attribute_user(NAMESPACE$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_attribute_user(NAMESPACE$0);
            }
            // Copies the given anyURI node's value into the attribute, which is created first if
            // absent.
            target.set(namespace);
        }
    }
    
    /**
     * Gets the "mustUnderstand" attribute
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TBoolean.Enum getMustUnderstand()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The attribute is read through SimpleValue so its text can be mapped to an
            // enumeration constant.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(MUSTUNDERSTAND$2);
            if (target == null)
            {
                return null;
            }
            // getEnumValue maps the attribute text to the matching constant of the tBoolean
            // enumeration, which the cast narrows to TBoolean.Enum; null above when the attribute
            // is missing.
            return (com.ibm.norbevia.internal.hts.ws_ht.TBoolean.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "mustUnderstand" attribute
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TBoolean xgetMustUnderstand()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TBoolean target = null;
            // Typed TBoolean view of the attribute, or null when absent.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TBoolean)get_store().find_attribute_user(MUSTUNDERSTAND$2);
            return target;
        }
    }
    
    /**
     * Sets the "mustUnderstand" attribute
     */
    public void setMustUnderstand(com.ibm.norbevia.internal.hts.ws_ht.TBoolean.Enum mustUnderstand)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuse the existing attribute when present so repeated calls do not add more.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(MUSTUNDERSTAND$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(MUSTUNDERSTAND$2);
            }
            // Writes the lexical form of the given enum constant as the attribute text.
            target.setEnumValue(mustUnderstand);
        }
    }
    
    /**
     * Sets (as xml) the "mustUnderstand" attribute
     */
    public void xsetMustUnderstand(com.ibm.norbevia.internal.hts.ws_ht.TBoolean mustUnderstand)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TBoolean target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.TBoolean)get_store().find_attribute_user(MUSTUNDERSTAND$2);
            if (target == null)
            {
                // Creates the attribute when it is missing, then copies the value of the given
                // TBoolean node into it.
                target = (com.ibm.norbevia.internal.hts.ws_ht.TBoolean)get_store().add_attribute_user(MUSTUNDERSTAND$2);
            }
            target.set(mustUnderstand);
        }
    }
}
