package com.ibm.neo.dataimport.deploy.action;

import com.ibm.neo.dataimport.nodel.Node;

//transform action base class; keeps the name of the node it was created from.
abstract class TransformAction implements IDeployAction {
	private final String mName;

	/**
	 * The name is captured once at construction.
	 */
	public TransformAction(Node n) {
		mName = n.getName();
	}

	@Override
	public String getName() {
		return mName;
	}
}
