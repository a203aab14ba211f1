/*
 * Map view of one edge's properties. AbstractMap derives get, containsKey, remove and size from
 * entrySet(), so the entry set and the size field are all this class supplies.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class EdgePropertyMap extends AbstractMap<String, Object> {

	final AbstractDirectedLabeledGraph graph;
	/**
	 * Counts every slot of the list at construction; each iterator remove() lowers it by one.
	 */
	int size;
	private final List outgoingEdgePropertyTuples;
	private final AbstractDirectedLabeledGraph.NodeInfo sourceNodeInfo;

	EdgePropertyMap(final AbstractDirectedLabeledGraph graph, final List outgoingEdgePropertyTuples, final AbstractDirectedLabeledGraph.NodeInfo sourceNodeInfo) {
		this.graph = graph;
		this.outgoingEdgePropertyTuples = outgoingEdgePropertyTuples;
		this.sourceNodeInfo = sourceNodeInfo;
		this.size = outgoingEdgePropertyTuples.size();
	}

	public Set<Map.Entry<String, Object>> entrySet() {
		return new EdgePropertyEntrySet(this, outgoingEdgePropertyTuples, sourceNodeInfo);
	}
}
