/*
 * Holds an integer value for AttributedUnsignedLongType through the XmlBeans integer holder, which
 * stores it as a BigInteger and checks it against the schema type's facets.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;

import com.ibm.norbevia.internal.hts.wsa.AttributedUnsignedLongType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntegerHolderEx;

public class AttributedUnsignedLongTypeImpl extends JavaIntegerHolderEx implements AttributedUnsignedLongType
{
	private static final long serialVersionUID = 1L;
	
	public AttributedUnsignedLongTypeImpl(SchemaType sType)
    {
        // Sets the base holder's complex-content flag to true.
        super(sType, true);
    }
    
    protected AttributedUnsignedLongTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
