/*
 * XML Type:  RelatesToType
 * Namespace: http://www.w3.org/2005/08/addressing
 * Java type: com.ibm.norbevia.internal.hts.wsa.RelatesToType
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;
/**
 * An XML RelatesToType(@http://www.w3.org/2005/08/addressing).
 *
 * This is an atomic type that is a restriction of com.ibm.norbevia.internal.hts.wsa.RelatesToType.
 */
public class RelatesToTypeImpl extends org.apache.xmlbeans.impl.values.JavaUriHolderEx implements com.ibm.norbevia.internal.hts.wsa.RelatesToType
{
    /**
     * A fixed serial version keeps serialized instances compatible for as long as this value stays
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
    
    public RelatesToTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // Passing true sets the URI holder up as a complex type with simple content, which is what
        // allows the RelationshipType attribute to sit beside the URI text.
        super(sType, true);
    }
    
    /**
     * Lets a subtype choose the complex-type flag itself instead of the fixed true used above.
     */
    protected RelatesToTypeImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
    
    /**
     * The empty namespace makes the attribute unqualified, so it is matched and written as a plain
     * RelationshipType attribute.
     */
    private static final javax.xml.namespace.QName RELATIONSHIPTYPE$0 = 
        new javax.xml.namespace.QName("", "RelationshipType");
    
    
    /**
     * Gets the "RelationshipType" attribute
     */
    public java.lang.String getRelationshipType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Looks only at an attribute that is actually present on the element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(RELATIONSHIPTYPE$0);
            if (target == null)
            {
                // When the attribute is absent, the schema's default for it is used instead. So
                // this can return text while isSetRelationshipType returns false.
                target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(RELATIONSHIPTYPE$0);
            }
            if (target == null)
            {
                // Null only when there is neither an attribute nor a schema default.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "RelationshipType" attribute
     */
    public com.ibm.norbevia.internal.hts.wsa.RelationshipTypeOpenEnum xgetRelationshipType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.RelationshipTypeOpenEnum target = null;
            target = (com.ibm.norbevia.internal.hts.wsa.RelationshipTypeOpenEnum)get_store().find_attribute_user(RELATIONSHIPTYPE$0);
            if (target == null)
            {
                // The typed getter falls back to the schema default in the same way, and returns
                // null when neither exists.
                target = (com.ibm.norbevia.internal.hts.wsa.RelationshipTypeOpenEnum)get_default_attribute_value(RELATIONSHIPTYPE$0);
            }
            return target;
        }
    }
    
    /**
     * True if has "RelationshipType" attribute
     */
    public boolean isSetRelationshipType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Unlike the getters, this ignores any schema default and reports only an attribute
            // that is written on the element.
            return get_store().find_attribute_user(RELATIONSHIPTYPE$0) != null;
        }
    }
    
    /**
     * Sets the "RelationshipType" attribute
     */
    public void setRelationshipType(java.lang.String relationshipType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(RELATIONSHIPTYPE$0);
            if (target == null)
            {
                // Creates the attribute on first use. Later calls overwrite its text.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(RELATIONSHIPTYPE$0);
            }
            target.setStringValue(relationshipType);
        }
    }
    
    /**
     * Sets (as xml) the "RelationshipType" attribute
     */
    public void xsetRelationshipType(com.ibm.norbevia.internal.hts.wsa.RelationshipTypeOpenEnum relationshipType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.RelationshipTypeOpenEnum target = null;
            target = (com.ibm.norbevia.internal.hts.wsa.RelationshipTypeOpenEnum)get_store().find_attribute_user(RELATIONSHIPTYPE$0);
            if (target == null)
            {
                // Uses the same find-or-create step as setRelationshipType, but with the typed
                // open-enum view.
                target = (com.ibm.norbevia.internal.hts.wsa.RelationshipTypeOpenEnum)get_store().add_attribute_user(RELATIONSHIPTYPE$0);
            }
            // The stored attribute takes on the value of the given open-enum object.
            target.set(relationshipType);
        }
    }
    
    /**
     * Unsets the "RelationshipType" attribute
     */
    public void unsetRelationshipType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Once the attribute is removed, both getters fall back to the schema default again.
            get_store().remove_attribute(RELATIONSHIPTYPE$0);
        }
    }
}
