/*
 * Holds the value of a string enumeration schema type. Both constructors pass the schema type to
 * the XmlBeans enumeration holder, and the protected one also forwards its boolean flag.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class DeadlineTypeImpl
    extends JavaStringEnumerationHolderEx
    implements DeadlineType
{
    private static final long serialVersionUID = 1L;

    public DeadlineTypeImpl(SchemaType sType)
    {
        super(sType, false);
    }

    protected DeadlineTypeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
