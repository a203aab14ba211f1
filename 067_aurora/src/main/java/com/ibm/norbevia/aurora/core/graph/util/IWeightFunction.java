/*
 * Supplies the integer cost of stepping from u to v; ONE gives every step a cost of 1.
 */
package com.ibm.norbevia.aurora.core.graph.util;

import com.ibm.norbevia.aurora.core.graph.api.IVertex;

public interface IWeightFunction
{
	IWeightFunction ONE = new IWeightFunction() {
		public int weight(IVertex v1, IVertex v2) {
			return 1;
		}
	};

	public int weight(IVertex u, IVertex v);
}
