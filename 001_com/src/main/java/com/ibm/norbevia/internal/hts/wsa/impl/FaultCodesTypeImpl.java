/*
 * Holds a qualified-name fault code through the XmlBeans QName holder, which parses and stores the
 * value.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;

import com.ibm.norbevia.internal.hts.wsa.FaultCodesType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaQNameHolderEx;

public class FaultCodesTypeImpl extends JavaQNameHolderEx implements FaultCodesType
{
	private static final long serialVersionUID = 1L;
	
	public FaultCodesTypeImpl(SchemaType sType)
    {
        // Passes false as the complex-content flag, unlike the Attributed holders, which pass
        // true.
        super(sType, false);
    }
    
    protected FaultCodesTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
