/*
 * Static factories that each return an IFilter<IEdge> testing one edge property: id, label,
 * whole-part flag, start node, end node, or either endpoint.
 */
package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.IEdge;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.core.util.collection.Filters;
import com.ibm.norbevia.aurora.core.util.collection.IFilter;

/**
 * Utility class that contains common filters for IEdge
 */
public final class EdgeFilters extends Filters
{

	/**
	 * The private constructor keeps the class from being instantiated, so only its static
	 * factories are used.
	 */
	private EdgeFilters()
	{
	}

	public static IFilter<IEdge> hasEdgeId(final String id)
	{
		return new IFilter<IEdge>()
		{
			@Override
			public boolean passes(IEdge e)
			{
				// assume no null inputs
				return e.getId().equals(id);
			}
		};
	}

	public static IFilter<IEdge> hasLabel(final String label)
	{
		return new IFilter<IEdge>()
		{
			@Override
			public boolean passes(IEdge e)
			{
				// A null edge label matches only a null argument. A non-null edge label with a
				// null argument fails through equals rather than throwing.
				if (null == e.getLabel())
				{
					return null == label;
				}
				return e.getLabel().equals(label);
			}
		};
	}

	public static IFilter<IEdge> isWholePart()
	{
		return new IFilter<IEdge>()
		{
			@Override
			public boolean passes(IEdge e)
			{
				return e.isWholePart();
			}
		};
	}

	public static IFilter<IEdge> hasStart(final INode start)
	{
		return new IFilter<IEdge>()
		{
			@Override
			public boolean passes(IEdge e)
			{
				// assume no null inputs
				return e.getStart().equals(start);
			}
		};
	}

	public static IFilter<IEdge> hasEnd(final INode end)
	{
		return new IFilter<IEdge>()
		{
			@Override
			public boolean passes(IEdge e)
			{
				// assume no null inputs
				return e.getEnd().equals(end);
			}
		};
	}

	public static IFilter<IEdge> isIncidentWith(final INode node)
	{
		return new IFilter<IEdge>()
		{
			@Override
			public boolean passes(IEdge e)
			{
				// An edge passes if either end equals the node. For example, a self-loop from A to
				// A passes for A, and an edge from A to B passes for both A and B.
				return e.getStart().equals(node) || e.getEnd().equals(node);
			}
		};
	}
}
