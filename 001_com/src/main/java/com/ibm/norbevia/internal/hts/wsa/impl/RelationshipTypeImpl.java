package com.ibm.norbevia.internal.hts.wsa.impl;

/**
 * An XML RelationshipType.
 *
 * This is an atomic type holding a URI value.
 */
public class RelationshipTypeImpl extends org.apache.xmlbeans.impl.values.JavaUriHolderEx implements com.ibm.norbevia.internal.hts.wsa.RelationshipType
{
    /**
     * Holds a URI value; its text is handled as an anyURI string.
     */
    private static final long serialVersionUID = 1L;
    
    public RelationshipTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // Passing false marks the value as a plain typed value, not one bound to a complex
        // element.
        super(sType, false);
    }
    
    protected RelationshipTypeImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
