/*
 * Type for deadline expressions; it inherits everything from TExpressionImpl, and its constructor
 * only forwards the schema type.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr;

import org.apache.xmlbeans.SchemaType;

public class TDeadlineExprImpl extends TExpressionImpl implements TDeadlineExpr {
    private static final long serialVersionUID = 1L;

    public TDeadlineExprImpl(SchemaType sType) {
        super(sType);
    }
}
