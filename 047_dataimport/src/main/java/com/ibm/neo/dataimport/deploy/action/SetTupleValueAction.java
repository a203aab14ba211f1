package com.ibm.neo.dataimport.deploy.action;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.neo.dataimport.deploy.TupleGeneratorContext;
import com.ibm.neo.dataimport.nodel.Node;
import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.util.Assertions;

//accepts the node with the following argument:
//0 - The 0-based index of the tuple value to set
//The value assigned to the tuple is the result of the first child node's action.
public class SetTupleValueAction extends TransformAction {
	private final int mTupleIndex;
	private final IDeployAction mValueAction;

	/**
	 * Only the first child is used; any further children are ignored.
	 */
	public SetTupleValueAction(Node n) {
		super(n);
		final IONArray args = n.getArguments();
		mTupleIndex = args.getInt(0);
		Assertions.assertTrue(!n.getChildren().isEmpty(), "The " + n.getName() + " node requires one child node.");
		mValueAction = DeployActionFactory.createAction(n.getChildren().get(0));
	}

	@Override
	public IValue evaluate(TupleGeneratorContext context) {
		// The value, null included, is both stored in the tuple and returned, so a parent action
		// can chain on it.
		final IValue value = mValueAction.evaluate(context);
		context.assignTupleValue(mTupleIndex, value);
		return value;
	}
}
