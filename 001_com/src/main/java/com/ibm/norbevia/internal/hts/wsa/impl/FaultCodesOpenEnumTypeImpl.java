/*
 * Holds a value of an XML union type. XmlUnionImpl works out which member type the text matches,
 * and the class also implements FaultCodesType and XmlQName, so the value can be handled as
 * either.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;

import com.ibm.norbevia.internal.hts.wsa.FaultCodesOpenEnumType;
import com.ibm.norbevia.internal.hts.wsa.FaultCodesType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlQName;
import org.apache.xmlbeans.impl.values.XmlUnionImpl;

public class FaultCodesOpenEnumTypeImpl extends XmlUnionImpl implements FaultCodesOpenEnumType, FaultCodesType, XmlQName
{
	private static final long serialVersionUID = 1L;
	
	public FaultCodesOpenEnumTypeImpl(SchemaType sType)
    {
        // Passes false as the complex-content flag, so the union is a plain simple value with no
        // attributes.
        super(sType, false);
    }
    
    protected FaultCodesOpenEnumTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
