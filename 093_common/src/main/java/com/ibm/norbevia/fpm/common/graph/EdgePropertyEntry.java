/*
 * A read-only map entry for one edge property tuple. Element 1 of the tuple is looked up in the
 * graph's edgePropertyNames and element 2 in edgePropertyValues, reached through iterator, entry
 * set and map.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.Map;

class EdgePropertyEntry implements Map.Entry<String, Object> {

	final EdgePropertyIterator iterator;
	private final Tuple outgoingEdgePropertyTuple;

	EdgePropertyEntry(final EdgePropertyIterator iterator, Tuple outgoingEdgePropertyTuple) {
		this.iterator = iterator;
		this.outgoingEdgePropertyTuple = outgoingEdgePropertyTuple;
	}

	public String getKey() {
		return (String) iterator.entrySet.map.graph.edgePropertyNames.get(outgoingEdgePropertyTuple.getElement(1));
	}

	public Object getValue() {
		return iterator.entrySet.map.graph.edgePropertyValues.get(outgoingEdgePropertyTuple.getElement(2));
	}

	/**
	 * Entries cannot be changed in place; removal goes through the iterator.
	 */
	public Object setValue(Object value) {
		throw new UnsupportedOperationException();
	}
}
