/*
 * Walks a shared list of edge property tuples and skips null slots left by earlier removals.
 * remove() deletes the last returned tuple from the source node's edge property tuple store. It
 * then nulls that slot rather than shifting the list, so positions held by other iterators stay
 * valid, and lowers the map's size.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

class EdgePropertyIterator implements Iterator<Map.Entry<String, Object>> {

	final EdgePropertyEntrySet entrySet;
	private int pos;
	private final List outgoingEdgePropertyTuples;
	private final AbstractDirectedLabeledGraph.NodeInfo sourceNodeInfo;

	EdgePropertyIterator(final EdgePropertyEntrySet entrySet, final List outgoingEdgePropertyTuples, final AbstractDirectedLabeledGraph.NodeInfo sourceNodeInfo) {
		this.entrySet = entrySet;
		this.outgoingEdgePropertyTuples = outgoingEdgePropertyTuples;
		this.sourceNodeInfo = sourceNodeInfo;
		this.pos = 0;
	}

	public boolean hasNext() {
		// Scans ahead on a local copy of pos, so repeated calls do not move the cursor.
		int i = pos;
		while (i < outgoingEdgePropertyTuples.size() && outgoingEdgePropertyTuples.get(i) == null) {
			i++;
		}
		if (i < outgoingEdgePropertyTuples.size()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * pos ends just past the returned tuple. For [t0, null, t2], the first call returns t0 with
	 * pos 1, the second skips slot 1 and returns t2 with pos 3, and hasNext is then false.
	 */
	public Map.Entry<String, Object> next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		while (outgoingEdgePropertyTuples.get(pos) == null) {
			pos++;
		}
		final Tuple outgoingEdgePropertyTuple = (Tuple) outgoingEdgePropertyTuples.get(pos++);
		return new EdgePropertyEntry(this, outgoingEdgePropertyTuple);
	}

	public void remove() {
		// pos 0 means next() has not been called yet, so there is no last tuple to remove.
		if (pos == 0) {
			throw new IllegalStateException();
		}
		final Tuple outgoingEdgePropertyTuple = (Tuple) outgoingEdgePropertyTuples.get(pos - 1);
		sourceNodeInfo.getEdgePropertyTupleStore(false).removeTuple(outgoingEdgePropertyTuple);
		outgoingEdgePropertyTuples.set(pos - 1, null);
		entrySet.map.size--;
	}
}
