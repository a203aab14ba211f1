/*
 * Factory whose create builds a DefaultParameterizedEdge, so null arguments fail there with
 * IllegalArgumentException.
 */
package com.ibm.norbevia.fpm.common.graph;

public class DefaultParameterizedEdgeFactory<N, E> implements IParameterizedEdgeFactory<N, E> {

	@Override
	public IParameterizedEdge<N, E> create(N source, N target, E edgeType) {
		return new DefaultParameterizedEdge<N, E>(source, target, edgeType);
	}

}
