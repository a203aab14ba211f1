/*
 * Listens for graph change events and appends one action object per event to a single list,
 * building a log that GraphActionPlayer can replay or rewind. Additions and property changes store
 * only ids and values, while removals also snapshot the removed element's properties.
 */
package com.ibm.norbevia.aurora.core.graph.util;

import com.ibm.norbevia.aurora.core.graph.api.IArc;
import com.ibm.norbevia.aurora.core.graph.api.IGraph;
import com.ibm.norbevia.aurora.core.graph.api.IGraphChangeListener;
import com.ibm.norbevia.aurora.core.graph.api.IVertex;
import com.ibm.norbevia.aurora.core.graph.api.action.ArcAddedAction;
import com.ibm.norbevia.aurora.core.graph.api.action.ArcPropChangedAction;
import com.ibm.norbevia.aurora.core.graph.api.action.ArcRemovedAction;
import com.ibm.norbevia.aurora.core.graph.api.action.GraphPropChangedAction;
import com.ibm.norbevia.aurora.core.graph.api.action.IGraphAction;
import com.ibm.norbevia.aurora.core.graph.api.action.VertexAddedAction;
import com.ibm.norbevia.aurora.core.graph.api.action.VertexPropChangedAction;
import com.ibm.norbevia.aurora.core.graph.api.action.VertexRemovedAction;

import java.util.LinkedList;

public class GraphActionRecorder implements IGraphChangeListener
{
	/**
	 * The list is returned directly, not copied, so callers see events appended later and can
	 * clear or consume it.
	 */
	private final LinkedList<IGraphAction> mActionList = new LinkedList<IGraphAction>();

	public LinkedList<IGraphAction> getActionList()
	{
		return mActionList;
	}

	@Override
	public void onGraphPropertyChanged(IGraph graph, String property, Object oldValue, Object newValue)
	{
		mActionList.add(new GraphPropChangedAction(property, oldValue, newValue));
	}

	@Override
	public void onVertexAdded(IVertex vertex)
	{
		mActionList.add(new VertexAddedAction(vertex.getId()));
	}

	/**
	 * Copies the properties into a new MapPropertyContainer while the vertex can still be read.
	 * That container drops null values, so keys whose value is null are left out of the snapshot.
	 */
	@Override
	public void onVertexRemoved(IVertex vertex)
	{
		IPropertyContainer props = new MapPropertyContainer();
		vertex.copyTo(props);
		mActionList.add(new VertexRemovedAction(vertex.getId(), props));
	}

	@Override
	public void onVertexPropertyChanged(IVertex vertex, String property, Object oldValue, Object newValue)
	{
		mActionList.add(new VertexPropChangedAction(vertex.getId(), property, oldValue, newValue));
	}

	@Override
	public void onArcAdded(IArc arc)
	{
		mActionList.add(new ArcAddedAction(arc.getId(), arc.getStart().getId(), arc.getEnd().getId()));
	}

	/**
	 * Stores both endpoint ids alongside the property snapshot, as is done for arc additions.
	 */
	@Override
	public void onArcRemoved(IArc arc)
	{
		IPropertyContainer props = new MapPropertyContainer();
		arc.copyTo(props);
		mActionList.add(new ArcRemovedAction(arc.getId(), arc.getStart().getId(), arc.getEnd().getId(), props));
	}

	@Override
	public void onArcPropertyChanged(IArc arc, String property, Object oldValue, Object newValue)
	{
		mActionList.add(new ArcPropChangedAction(arc.getId(), property, oldValue, newValue));
	}
}
