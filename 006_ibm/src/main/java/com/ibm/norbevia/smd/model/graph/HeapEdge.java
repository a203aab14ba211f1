/*
 * Represents one directed edge between a start and an end node of an associative model, carrying
 * an id, a label, a cardinality and a whole-part flag. All fields are final and set once in the
 * constructor, and each getter returns its stored value unchanged.
 */
package com.ibm.norbevia.smd.model.graph;

import com.ibm.norbevia.aurora.api.model.ECardinality;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IEdge;
import com.ibm.norbevia.aurora.api.model.INode;

public class HeapEdge implements IEdge {
	private final IAssociativeModel mModel;
	private final String mId;
	private final INode mStart;
	private final INode mEnd;
	private final String mLabel;
	private final ECardinality mCardinality;
	private final boolean mWholePart;

	/**
	 * Stores every argument as given, with no null check and no check that start and end belong to
	 * the model.
	 */
	public HeapEdge(IAssociativeModel model, String id, INode start, INode end,
			String label, ECardinality cardinality, boolean isWholePart) {
		mModel = model;
		mId = id;
		mStart = start;
		mEnd = end;
		mLabel = label;
		mCardinality = cardinality;
		mWholePart = isWholePart;
	}

	public IAssociativeModel getModel() {
		return mModel;
	}

	public String getId() {
		return mId;
	}

	public String getLabel() {
		return mLabel;
	}

	public INode getStart() {
		return mStart;
	}

	public INode getEnd() {
		return mEnd;
	}

	public ECardinality getCardinality() {
		return mCardinality;
	}

	public boolean isWholePart() {
		return mWholePart;
	}

}
