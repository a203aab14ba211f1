package com.ibm.norbevia.aurora.core.graph.impl;

import com.ibm.norbevia.aurora.core.graph.api.IArc;
import com.ibm.norbevia.aurora.core.graph.api.IGraph;
import com.ibm.norbevia.aurora.core.graph.api.IVertex;
import com.ibm.norbevia.aurora.core.graph.util.IPropertyChangeListener;
import com.ibm.norbevia.aurora.core.graph.util.IPropertyContainer;
import com.ibm.norbevia.aurora.core.graph.util.WeakListenerList;

import java.util.Set;

/**
 * Implementation of the {@link IArc} interface for arcs that are part of a {@link SubGraph}.
 */
public class SubGraphArc implements IArc
{
	/**
	 * Constructor.
	 * 
	 * @param subGraph The {@link SubGraph} the arc belongs to.
	 * @param parentArc The actual arc in the superior graph.
	 */
	public SubGraphArc(SubGraph subGraph, IArc parentArc)
	{
		mSubGraph = subGraph;
		mParentArc = parentArc;
	}

	/**
	 * Accessor for the parent arc.
	 * 
	 * @return The parent arc.
	 */
	IArc getParentArc()
	{
		return mParentArc;
	}

	@Override
	public Set<String> getPropertyKeys()
	{
		// Properties are not copied; reads and writes go straight to the parent arc, so a change
		// made here is seen by the parent graph and by every other view of the same arc.
		return mParentArc.getPropertyKeys();
	}

	@Override
	public boolean containsPropertyKey(String key)
	{
		return mParentArc.containsPropertyKey(key);
	}

	@Override
	public Object getPropertyValue(String key)
	{
		return mParentArc.getPropertyValue(key);
	}

	@Override
	public <T> T getPropertyValue(String key, Class<T> klass)
	{
		return mParentArc.getPropertyValue(key, klass);
	}

	@Override
	public void setPropertyValue(String key, Object value)
	{
		mParentArc.setPropertyValue(key, value);
	}

	@Override
	public void removeProperty(String key)
	{
		mParentArc.removeProperty(key);
	}

	@Override
	public void copyFrom(IPropertyContainer source)
	{
		mParentArc.copyFrom(source);
	}

	@Override
	public void copyTo(IPropertyContainer target)
	{
		mParentArc.copyTo(target);
	}
	
	@Override
	public void clearProperties() 
	{
		mParentArc.clearProperties();
	}

	@Override
	public void addListener(IPropertyChangeListener listener)
	{
		// Listeners are kept per wrapper, not on the parent arc, so a listener added here is only
		// notified through this wrapper's dispatchOnPropertyChanged.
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
		return mSubGraph;
	}

	@Override
	public int getId()
	{
		return mParentArc.getId();
	}

	@Override
	public IVertex getStart()
	{
		// The parent's endpoint is mapped back by ID so callers get the sub graph's own vertex
		// wrapper rather than the parent vertex.
		return mSubGraph.getVertex(mParentArc.getStart().getId());
	}

	@Override
	public IVertex getEnd()
	{
		// Same mapping as getStart: the result is whatever the sub graph returns for the parent
		// end vertex's ID.
		return mSubGraph.getVertex(mParentArc.getEnd().getId());
	}

	@Override
	public String getLabel()
	{
		return mParentArc.getLabel();
	}

	@Override
	public void setLabel(String label)
	{
		mParentArc.setLabel(label);
	}

	@Override
	public boolean equals(Object o)
	{
		// Equality is delegated to the parent arc, so a wrapper and its parent arc compare as
		// equal when the parent arc's equals accepts the wrapper.
		return mParentArc.equals(o);
	}

	@Override
	public int hashCode()
	{
		// Kept consistent with equals: the wrapper hashes like its parent arc, so both land in the
		// same hash bucket.
		return mParentArc.hashCode();
	}

	@Override
	public String toString()
	{
		return mParentArc.toString();
	}

	/**
	 * Dispatches arc property change event to all listeners.
	 * 
	 * @param property The property that changed.
	 * @param oldValue The old value of the property.
	 * @param newValue The new value of the property.
	 */
	protected void dispatchOnPropertyChanged(String property, Object oldValue, Object newValue)
	{
		WeakListenerList.IListenerDispatcher<IPropertyChangeListener> dispatcher = new WeakListenerList.IListenerDispatcher<IPropertyChangeListener>()
		{
			@Override
			public void dispatch(IPropertyChangeListener listener)
			{
				// The event names this wrapper, not the parent arc, as its source.
				listener.onPropertyChanged(SubGraphArc.this, property, oldValue, newValue);
			}
		};
		mPropertyListeners.dispatch(dispatcher);
	}

	/** The sub graph the arc belongs to. */
	private final SubGraph mSubGraph;
	/** The actual arc in the model. */
	private final IArc mParentArc;
	/** Collection of current property listeners. */
	private final WeakListenerList<IPropertyChangeListener> mPropertyListeners = new WeakListenerList<IPropertyChangeListener>();
}
