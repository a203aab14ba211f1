/*
 * Path holding only nodes; the list is kept by reference and printed with its own toString.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.List;

final class DefaultPath<N> implements Path<N> {

	private final List<N> m_pathNodes;

	DefaultPath(List<N> pathNodes) {
		m_pathNodes = pathNodes;
	}
	
	public List<N> getPathNodes() {
		return m_pathNodes;
	}
			
	public String toString() {
		return m_pathNodes.toString();	
	}
	
}
