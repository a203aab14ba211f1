/*
 * Wraps a vertex of a superior graph so that it appears as a member of a SubGraph. Property, label
 * and ID calls go straight to the parent vertex. Every adjacency query asks the parent vertex,
 * then hands the resulting arcs or vertices to the sub graph's filterAndWrapArcs or
 * filterAndWrapVertices before returning them. Property data lives only in the parent, but each
 * wrapper keeps its own listener list.
 */
package com.ibm.norbevia.aurora.core.graph.impl;

import com.ibm.norbevia.aurora.core.graph.api.IArc;
import com.ibm.norbevia.aurora.core.graph.api.IGraph;
import com.ibm.norbevia.aurora.core.graph.api.IVertex;
import com.ibm.norbevia.aurora.core.graph.util.IPropertyChangeListener;
import com.ibm.norbevia.aurora.core.graph.util.IPropertyContainer;
import com.ibm.norbevia.aurora.core.graph.util.WeakListenerList;
import com.ibm.norbevia.aurora.core.util.collection.IFilter;

import java.util.Set;

/**
 * Implementation of the {@link IVertex} interface for vertices that are part of a {@link SubGraph}.
 */
public class SubGraphVertex implements IVertex
{
	/**
	 * Constructor.
	 * 
	 * @param subGraph The {@link SubGraph} the vertex belongs to.
	 * @param parentVertex The actual vertex in the superior graph.
	 */
	public SubGraphVertex(SubGraph subGraph, IVertex parentVertex)
	{
		// Both references are stored as given with no null check, so a null parent vertex fails on
		// the first delegated call rather than here.
		mSubGraph = subGraph;
		mParentVertex = parentVertex;
	}

	/**
	 * Accessor for the parent vertex.
	 * 
	 * @return The parent vertex.
	 */
	IVertex getParentVertex()
	{
		return mParentVertex;
	}

	@Override
	public Set<String> getPropertyKeys()
	{
		// Property reads and writes go to the parent vertex, so a change made through this wrapper
		// is seen by the parent and by any other view of the same vertex.
		return mParentVertex.getPropertyKeys();
	}

	@Override
	public boolean containsPropertyKey(String key)
	{
		return mParentVertex.containsPropertyKey(key);
	}

	@Override
	public Object getPropertyValue(String key)
	{
		return mParentVertex.getPropertyValue(key);
	}

	@Override
	public <T> T getPropertyValue(String key, Class<T> klass)
	{
		return mParentVertex.getPropertyValue(key, klass);
	}

	@Override
	public void setPropertyValue(String key, Object value)
	{
		mParentVertex.setPropertyValue(key, value);
	}

	@Override
	public void removeProperty(String key)
	{
		mParentVertex.removeProperty(key);
	}

	@Override
	public void copyFrom(IPropertyContainer source)
	{
		mParentVertex.copyFrom(source);
	}

	@Override
	public void copyTo(IPropertyContainer target)
	{
		mParentVertex.copyTo(target);
	}
	
	@Override
	public void clearProperties() 
	{
		mParentVertex.clearProperties();
	}

	@Override
	public void addListener(IPropertyChangeListener listener)
	{
		// Listeners go on this wrapper's own list, not on the parent vertex, so they hear only
		// events passed to dispatchOnPropertyChanged on this object.
		mPropertyListeners.add(listener);
	}

	@Override
	public void removeListener(IPropertyChangeListener listener)
	{
		mPropertyListeners.remove(listener);
	}

	@Override
	public IGraph getGraph()
	{
		// Returns the sub graph, not the parent's graph, so callers who navigate from this vertex
		// stay inside the sub graph view.
		return mSubGraph;
	}

	@Override
	public int getId()
	{
		// The ID is the parent's, so the same ID names this vertex in both the sub graph and the
		// superior graph.
		return mParentVertex.getId();
	}

	@Override
	public String getLabel()
	{
		return mParentVertex.getLabel();
	}

	@Override
	public void setLabel(String label)
	{
		mParentVertex.setLabel(label);
	}

	@Override
	public Iterable<IArc> arcs()
	{
		// The parent's arcs, filtered by the caller's filter where one is given, pass through the
		// sub graph before they are returned; the in-arc and out-arc variants below follow the
		// same pattern.
		return mSubGraph.filterAndWrapArcs(mParentVertex.arcs());
	}

	@Override
	public Iterable<IArc> arcs(IFilter<IArc> filter)
	{
		return mSubGraph.filterAndWrapArcs(mParentVertex.arcs(filter));
	}

	@Override
	public Iterable<IArc> inArcs()
	{
		return mSubGraph.filterAndWrapArcs(mParentVertex.inArcs());
	}
	
	@Override
	public Iterable<IArc> inArcs(IFilter<IArc> filter)
	{
		return mSubGraph.filterAndWrapArcs(mParentVertex.inArcs(filter));
	}

	@Override
	public Iterable<IArc> outArcs()
	{
		return mSubGraph.filterAndWrapArcs(mParentVertex.outArcs());
	}

	@Override
	public Iterable<IArc> outArcs(IFilter<IArc> filter)
	{
		return mSubGraph.filterAndWrapArcs(mParentVertex.outArcs(filter));
	}

	@Override
	public Iterable<IVertex> neighbors()
	{
		// The parent vertex computes neighbours in the superior graph, applying both filters
		// there, and the sub graph then processes that result.
		return mSubGraph.filterAndWrapVertices(mParentVertex.neighbors());
	}
	
	@Override
	public Iterable<IVertex> neighbors(IFilter<IArc> arcFilter, IFilter<IVertex> vertexFilter)
	{
		return mSubGraph.filterAndWrapVertices(mParentVertex.neighbors(arcFilter, vertexFilter));
	}

	@Override
	public Iterable<IVertex> inNeighbors()
	{
		return mSubGraph.filterAndWrapVertices(mParentVertex.inNeighbors());
	}
	
	@Override
	public Iterable<IVertex> inNeighbors(IFilter<IArc> arcFilter, IFilter<IVertex> vertexFilter)
	{
		return mSubGraph.filterAndWrapVertices(mParentVertex.inNeighbors(arcFilter, vertexFilter));
	}

	@Override
	public Iterable<IVertex> outNeighbors()
	{
		return mSubGraph.filterAndWrapVertices(mParentVertex.outNeighbors());
	}
	
	@Override
	public Iterable<IVertex> outNeighbors(IFilter<IArc> arcFilter, IFilter<IVertex> vertexFilter)
	{
		return mSubGraph.filterAndWrapVertices(mParentVertex.outNeighbors(arcFilter, vertexFilter));
	}

	@Override
	public boolean equals(Object o)
	{
		// Equality and hashing defer to the parent vertex, so a wrapper and its parent share one
		// hash code and compare according to the parent's equals.
		return mParentVertex.equals(o);
	}

	@Override
	public int hashCode()
	{
		return mParentVertex.hashCode();
	}

	@Override
	public String toString()
	{
		return mParentVertex.toString();
	}

	/**
	 * Dispatches vertex property change event to all listeners.
	 * 
	 * @param property The property that changed.
	 * @param oldValue The old value of the property.
	 * @param newValue The new value of the property.
	 */
	protected void dispatchOnPropertyChanged(String property, Object oldValue, Object newValue)
	{
		// The anonymous dispatcher captures the three arguments and reports this wrapper, not the
		// parent vertex, as the source of the change.
		WeakListenerList.IListenerDispatcher<IPropertyChangeListener> dispatcher = new WeakListenerList.IListenerDispatcher<IPropertyChangeListener>()
		{
			@Override
			public void dispatch(IPropertyChangeListener listener)
			{
				listener.onPropertyChanged(SubGraphVertex.this, property, oldValue, newValue);
			}
		};
		mPropertyListeners.dispatch(dispatcher);
	}

	/** The sub graph the vertex belongs to. */
	private final SubGraph mSubGraph;
	/** The actual vertex in the model. */
	private final IVertex mParentVertex;
	/** Collection of current property listeners. */
	private final WeakListenerList<IPropertyChangeListener> mPropertyListeners = new WeakListenerList<IPropertyChangeListener>();
}
