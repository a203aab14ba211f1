/*
 * Holds one directed arc of an in-memory graph: a fixed ID, a tail and head vertex, and properties
 * kept by an IndexedPropertyContainer built on the graph's arc property index. The label is stored
 * as the "label" property.
 */
package com.ibm.norbevia.aurora.core.graph.impl.mem;

import com.ibm.norbevia.aurora.core.graph.api.IArc;
import com.ibm.norbevia.aurora.core.graph.api.IGraph;
import com.ibm.norbevia.aurora.core.graph.api.IVertex;
import com.ibm.norbevia.aurora.core.graph.util.IndexedPropertyContainer;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * In-memory implementation of {@link IArc}.
 */
final class InMemoryArc extends IndexedPropertyContainer implements IArc
{

	/**
	 * Constructor.
	 * 
	 * @param graph The parent graph.
	 * @param id The arc ID.
	 * @param start Tail vertex.
	 * @param end Head vertex.
	 */
	InMemoryArc(InMemoryGraph graph, int id, IVertex start, IVertex end)
	{
		// Every arc of the graph is built on the same graph.mArcPropIndex.
		super(graph.mArcPropIndex);
		mGraph = graph;
		mId = id;
		mStart = start;
		mEnd = end;
	}

	@Override
	public IGraph getGraph()
	{
		return mGraph;
	}

	@Override
	public int getId()
	{
		return mId;
	}

	@Override
	public String getLabel()
	{
		// The cast throws ClassCastException if a non-String value was stored under "label"
		// through setPropertyValue.
		return (String) getPropertyValue("label");
	}

	@Override
	public void setLabel(String label)
	{
		setPropertyValue("label", label);
	}

	@Override
	public IVertex getStart()
	{
		return mStart;
	}

	@Override
	public IVertex getEnd()
	{
		return mEnd;
	}
	
	@Override
	public String toString()
	{
		ToStringBuilder tsb = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
		tsb.append("id", mId);
		tsb.append("start", mStart);
		tsb.append("end", mEnd);
		for (String key: getPropertyKeys())
		{
			Object value = getPropertyValue(key);
			// Properties whose value is null are left out of the text.
			if (null != value)
				tsb.append(key, value);
		}
	    return tsb.toString();
	}

	@Override
	public boolean equals(Object o)
	{
		// Check reference
		if (this == o)
			return true;

		// Check type
		if (!(o instanceof IArc))
			return false;
		// Any IArc counts: an arc with ID 7 equals a SubGraphArc whose parent arc has ID 7,
		// because that wrapper reports its parent's ID.
		IArc other = (IArc) o;
		
		// Compare IDs
		return getId() == other.getId();
	}

	@Override
	public int hashCode()
	{
		// Using the ID as the hash keeps hashCode consistent with equals, which also compares only
		// IDs.
		return mId;
	}

	/** Parent graph. */
	private final InMemoryGraph mGraph;
	/** Unique ID. */
	private final int mId;
	/** Tail vertex. */
	private final IVertex mStart;
	/** Head vertex. */
	private final IVertex mEnd;
}
