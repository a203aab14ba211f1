/*
 * Binds ReferenceParametersType to the generic XMLBeans complex-content base and adds no accessors
 * of its own.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;

/**
 * An XML ReferenceParametersType.
 *
 * This is a complex type.
 */
public class ReferenceParametersTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.wsa.ReferenceParametersType
{
    private static final long serialVersionUID = 1L;
    
    public ReferenceParametersTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
}
