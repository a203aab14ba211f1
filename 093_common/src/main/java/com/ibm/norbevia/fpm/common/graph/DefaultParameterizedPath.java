/*
 * Path stored as its node list plus the edge types between consecutive nodes, checked to hold
 * exactly one more node than edge types.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.Iterator;
import java.util.List;

public class DefaultParameterizedPath<N, E> implements IParameterizedPath<N, E> {

	private final List<N> m_pathNodes;
	private final List<E> m_pathEdgeTypes;

	DefaultParameterizedPath(List<N> pathNodes, List<E> pathEdgeTypes) {
		// Nodes [A, B, C] need exactly two edge types; one node with an empty type list passes,
		// but an empty node list never does because 0 is not 0 + 1.
		if (pathNodes == null || pathEdgeTypes == null ||
			pathNodes.size() != pathEdgeTypes.size() + 1) {
			throw new IllegalArgumentException();
		}
		// Both lists are kept by reference, so later changes by the caller show through the
		// getters.
		m_pathNodes = pathNodes;
		m_pathEdgeTypes = pathEdgeTypes;
	}
	
	public List<N> getPathNodes() {
		return m_pathNodes;
	}
	
	public List<E> getPathEdgeTypes() {
		return m_pathEdgeTypes;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		Iterator<N> nIt = m_pathNodes.iterator();
		Iterator<E> eIt = m_pathEdgeTypes.iterator();
		while (nIt.hasNext()) {
			sb.append(nIt.next().toString());
			// Each node but the last is followed by the edge type leaving it, so [A, B] with [x]
			// prints "A -( x )-> B".
			if (nIt.hasNext()) {
				sb.append(" -( ");
				assert eIt.hasNext();
				sb.append(eIt.next().toString());
				sb.append(" )-> ");
			}
		}
		return sb.toString();
	}
	
}
