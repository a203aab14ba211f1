/*
 * Gives duration expressions their own schema type; it inherits the expression-language attribute
 * handling unchanged and adds nothing else.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr;

import org.apache.xmlbeans.SchemaType;

/**
 * An XML TDurationExpr(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TDurationExprImpl extends TExpressionImpl implements TDurationExpr {
    
	private static final long serialVersionUID = 1L;
    
    public TDurationExprImpl(SchemaType sType) {
        super(sType);
    }
}
