/*
 * Entry-set view of an edge property map. Each iterator() call starts a fresh EdgePropertyIterator
 * over the same shared tuple list, so a removal made through one iterator leaves a null slot that
 * later iterators skip.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class EdgePropertyEntrySet extends AbstractSet<Map.Entry<String, Object>> {

	/**
	 * Package-visible so entries can reach the graph's name and value tables through map.graph.
	 */
	final EdgePropertyMap map;
	private final List outgoingEdgePropertyTuples;
	private final AbstractDirectedLabeledGraph.NodeInfo sourceNodeInfo;

	EdgePropertyEntrySet(final EdgePropertyMap edgePropertyMap, final List outgoingEdgePropertyTuples, final AbstractDirectedLabeledGraph.NodeInfo sourceNodeInfo) {
		this.map = edgePropertyMap;
		this.outgoingEdgePropertyTuples = outgoingEdgePropertyTuples;
		this.sourceNodeInfo = sourceNodeInfo;
	}

	public Iterator<Map.Entry<String, Object>> iterator() {
		return new EdgePropertyIterator(this, outgoingEdgePropertyTuples, sourceNodeInfo);
	}

	/**
	 * The map's size field, which an iterator's remove() lowers, so slots nulled by it are not
	 * counted.
	 */
	public int size() {
		return map.size;
	}
}
