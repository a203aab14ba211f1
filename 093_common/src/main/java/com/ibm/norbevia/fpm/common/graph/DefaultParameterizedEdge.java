/*
 * Immutable directed edge from a source node to a target node that carries an edge type;
 * DefaultParameterizedEdgeFactory builds these.
 */
package com.ibm.norbevia.fpm.common.graph;

public class DefaultParameterizedEdge<N, E> implements IParameterizedEdge<N, E> {

	private final N m_sourceNode;
	private final N m_targetNode;
	private final E m_type;
	
	public DefaultParameterizedEdge(N sourceNode, N targetNode, E edgeType) {
		// Any null part is refused, which lets the getters and toString use the fields without
		// null checks.
		if (sourceNode == null || targetNode == null || edgeType == null) {
			throw new IllegalArgumentException();
		}
		m_sourceNode = sourceNode;
		m_targetNode = targetNode;
		m_type = edgeType;
	}
	
	public N getSourceNode() {
		return m_sourceNode;
	}
	
	public N getTargetNode() {
		return m_targetNode;
	}
	
	public E getType() {
		return m_type;
	}
	
	/**
	 * The edge type is not printed, so edges from A to B with different types both show as "A -->
	 * B".
	 */
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append(m_sourceNode.toString());
		str.append(" --> ");
		str.append(m_targetNode.toString());
		return str.toString();
	}
	
}
