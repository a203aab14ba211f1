/*
 * Holds a value of a union schema type through the XMLBeans union base and implements both
 * RelationshipType and XmlAnyURI, so the same object can be used as either type. The protected
 * constructor passes its flag straight on.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;

/**
 * An XML RelationshipTypeOpenEnum.
 *
 * This is a union type of RelationshipType and anyURI.
 */
public class RelationshipTypeOpenEnumImpl extends org.apache.xmlbeans.impl.values.XmlUnionImpl implements com.ibm.norbevia.internal.hts.wsa.RelationshipTypeOpenEnum, com.ibm.norbevia.internal.hts.wsa.RelationshipType, org.apache.xmlbeans.XmlAnyURI
{
    private static final long serialVersionUID = 1L;
    
    public RelationshipTypeOpenEnumImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    protected RelationshipTypeOpenEnumImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
