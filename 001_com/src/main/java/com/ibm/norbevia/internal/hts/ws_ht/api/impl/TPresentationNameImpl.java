/*
 * Holds a TPresentationName string value. JavaStringHolderEx stores it and checks it against the
 * facets of the given SchemaType.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;

public class TPresentationNameImpl extends JavaStringHolderEx
    implements TPresentationName
{
    private static final long serialVersionUID = 1L;

    public TPresentationNameImpl(SchemaType sType)
    {
        // false means plain simple content. Subclasses may pass true through the protected
        // constructor.
        super(sType, false);
    }

    protected TPresentationNameImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
