/*
 * Keeps a lookup table from one vertex property's values to vertices, updated through graph change
 * callbacks. Added vertices are inserted, removed vertices dropped, and a change of the watched
 * property moves the entry from the old value to the new. Null values are never stored.
 */
package com.ibm.norbevia.aurora.core.graph.impl.mem;

import com.ibm.norbevia.aurora.core.graph.api.IArc;
import com.ibm.norbevia.aurora.core.graph.api.IGraph;
import com.ibm.norbevia.aurora.core.graph.api.IGraphChangeListener;
import com.ibm.norbevia.aurora.core.graph.api.IVertex;
import com.ibm.norbevia.aurora.core.graph.api.IVertexIndex;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements an in-memory index for vertices on a specific property key.
 */
public class InMemoryVertexIndex implements IVertexIndex, IGraphChangeListener
{
	private final String mPropertyKey;
	/**
	 * Holds one vertex per value; inserting a second vertex with an equal value replaces the
	 * first.
	 */
	private final Map <Object, IVertex> mValueToVertexMap = 
			new HashMap <Object, IVertex> ();
	
	public InMemoryVertexIndex (final String propertyKey)
	{
		mPropertyKey = propertyKey;
	}

	@Override
	public String getPropertyKey ()
	{
		return mPropertyKey;
	}

	public void insert (final IVertex v)
	{
		// A vertex without a value for the key is left out of the index, so lookup of null always
		// returns null.
		final Object propValue = v.getPropertyValue (mPropertyKey);
		if (null != propValue)
			mValueToVertexMap.put (propValue, v);
	}

	@Override
	public IVertex lookup (final Object value)
	{
		return mValueToVertexMap.get (value);
	}

	public void remove (final IVertex v)
	{
		// Uses the vertex's current value, so it must still hold the value it was indexed under.
		final Object propValue = v.getPropertyValue (mPropertyKey);
		if (null != propValue)
			mValueToVertexMap.remove (propValue);
	}
	
	public void clear ()
	{
		mValueToVertexMap.clear ();
	}
	
	@Override
	public String toString ()
	{
		return mValueToVertexMap.toString ();
	}

	@Override
	public void onGraphPropertyChanged (final IGraph graph, final String property, Object oldValue,
			Object newValue)
	{
		// nothing to do
	}

	@Override
	public void onVertexAdded (final IVertex vertex)
	{
		insert (vertex);
	}

	@Override
	public void onVertexRemoved (final IVertex vertex)
	{
		remove (vertex);	
	}

	@Override
	public void onVertexPropertyChanged (final IVertex v, final String property, final Object oldValue,
			final Object newValue)
	{
		// Other properties are ignored; for this key the old value's entry is dropped before the
		// new one is stored, e.g. changing "x" to "y" leaves only "y" mapped.
		if (property.equals (mPropertyKey))
		{
			if (null != oldValue)
				mValueToVertexMap.remove (oldValue);
			if (null != newValue)
				mValueToVertexMap.put (newValue, v);
		}
	}

	@Override
	public void onArcAdded (final IArc arc)
	{
		// nothing to do
	}

	@Override
	public void onArcRemoved (final IArc arc)
	{
		// nothing to do	
	}

	@Override
	public void onArcPropertyChanged (final IArc arc, final String property, Object oldValue,
			Object newValue)
	{
		// nothing to do
	}

}
