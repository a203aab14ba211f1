/*
 * Takes all its behavior from TExtensibleElementsImpl and passes the schema type up unchanged; it
 * declares no members of its own beyond the serialization id.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PurgeConstraintValue;
import com.ibm.norbevia.internal.hts.ws_ht.impl.TExtensibleElementsImpl;

import org.apache.xmlbeans.SchemaType;

public class PurgeConstraintValueImpl extends TExtensibleElementsImpl implements PurgeConstraintValue{
    private static final long serialVersionUID = 1L;
    public PurgeConstraintValueImpl(SchemaType sType)
    {
        super(sType);
    }
}
