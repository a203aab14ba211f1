/*
 * Yields consecutive row ids starting at the context's first row id: with a first id of 100,
 * successive evaluations return 100, 101, 102, as the per-instance offset is post-incremented on
 * each call.
 */
package com.ibm.neo.dataimport.deploy.action;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.neo.dataimport.deploy.TupleGeneratorContext;
import com.ibm.neo.dataimport.nodel.Node;

public class NextRowIdAction extends TransformAction {

    private long mRowIdOffset = 0;

    public NextRowIdAction(Node node) {
        super(node);
    }

    @Override
    public IValue evaluate(final TupleGeneratorContext context) {
        return ValueFactory.createLong(context.getFirstRowId() + mRowIdOffset++);
    }
}
