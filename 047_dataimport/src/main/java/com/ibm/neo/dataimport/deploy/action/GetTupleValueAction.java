/*
 * Reads a value already placed in the current tuple, at the slot index given by the node's first
 * argument.
 */
package com.ibm.neo.dataimport.deploy.action;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.neo.dataimport.deploy.TupleGeneratorContext;
import com.ibm.neo.dataimport.nodel.Node;
import com.ibm.neo.persist.ion.IONArray;

public class GetTupleValueAction extends TransformAction {

    private final int mTupleIndex;

    public GetTupleValueAction(Node node) {
        super(node);
        IONArray arguments = node.getArguments();
        mTupleIndex = arguments.getInt(0);
    }

    @Override
    public IValue evaluate(final TupleGeneratorContext context) {
        final IValue[] tupleValues = context.getTupleValues();
        // Returns the context's live slot object, not a copy; an index past the end yields null,
        // while a negative index throws ArrayIndexOutOfBoundsException.
        if (mTupleIndex < tupleValues.length) {
            return tupleValues[mTupleIndex];
        }
        return null;
    }
}
