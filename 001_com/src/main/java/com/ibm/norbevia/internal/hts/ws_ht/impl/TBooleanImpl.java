/*
 * Holds a value limited to a schema enumeration of strings, through JavaStringEnumerationHolderEx.
 * The public constructor passes false as the second argument, and the protected one lets
 * subclasses choose that flag themselves.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TBoolean;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class TBooleanImpl extends JavaStringEnumerationHolderEx implements TBoolean {
    private static final long serialVersionUID = 1L;

    public TBooleanImpl(SchemaType sType) {
        super(sType, false);
    }

    protected TBooleanImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }
}
