/*
 * Holds a URI value for AttributedURIType, with parsing, storage and checking done by the XmlBeans
 * URI holder.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;

import com.ibm.norbevia.internal.hts.wsa.AttributedURIType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaUriHolderEx;

public class AttributedURITypeImpl extends JavaUriHolderEx implements AttributedURIType
{
	private static final long serialVersionUID = 1L;
	
	public AttributedURITypeImpl(SchemaType sType)
    {
        // Sets the base holder's complex-content flag to true.
        super(sType, true);
    }
    
    protected AttributedURITypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
