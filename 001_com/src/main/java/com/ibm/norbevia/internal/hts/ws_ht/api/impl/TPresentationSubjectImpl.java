/*
 * Holds a TPresentationSubject string value, stored by JavaStringHolderEx and checked against the
 * facets of the SchemaType passed in.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;

public class TPresentationSubjectImpl extends JavaStringHolderEx
    implements TPresentationSubject
{
    private static final long serialVersionUID = 1L;

    public TPresentationSubjectImpl(SchemaType sType)
    {
        // false selects plain simple content. The protected constructor lets subclasses choose the
        // flag.
        super(sType, false);
    }

    protected TPresentationSubjectImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
