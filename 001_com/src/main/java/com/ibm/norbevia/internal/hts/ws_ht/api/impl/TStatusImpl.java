/*
 * Holds a TStatus value restricted to the schema's string enumeration.
 * JavaStringEnumerationHolderEx maps each allowed string to its enum constant.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class TStatusImpl extends JavaStringEnumerationHolderEx
    implements TStatus
{
    private static final long serialVersionUID = 1L;

    public TStatusImpl(SchemaType sType)
    {
        // false selects plain simple content. The protected constructor forwards the flag for
        // subclasses.
        super(sType, false);
    }

    protected TStatusImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
