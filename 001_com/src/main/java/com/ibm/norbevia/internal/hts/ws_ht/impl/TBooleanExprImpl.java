/*
 * Type for boolean WS-HT expressions; it adds nothing to TExpressionImpl and only forwards the
 * schema type to it.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr;

import org.apache.xmlbeans.SchemaType;

public class TBooleanExprImpl extends TExpressionImpl implements TBooleanExpr {
    private static final long serialVersionUID = 1L;

    public TBooleanExprImpl(SchemaType sType) {
        super(sType);
    }
}
