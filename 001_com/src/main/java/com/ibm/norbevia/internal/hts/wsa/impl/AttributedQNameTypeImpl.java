/*
 * Holds a qualified-name value for AttributedQNameType and leaves parsing, storage and checking to
 * the XmlBeans QName holder.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;

import com.ibm.norbevia.internal.hts.wsa.AttributedQNameType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaQNameHolderEx;

public class AttributedQNameTypeImpl extends JavaQNameHolderEx implements AttributedQNameType
{
	private static final long serialVersionUID = 1L;
	
	public AttributedQNameTypeImpl(SchemaType sType)
    {
        // Sets the base holder's complex-content flag to true.
        super(sType, true);
    }
    
    protected AttributedQNameTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
