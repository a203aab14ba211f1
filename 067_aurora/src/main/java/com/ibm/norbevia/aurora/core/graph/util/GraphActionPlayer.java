/*
 * Applies a recorded list of graph actions to one graph, either forward with redo or backward with
 * undo.
 */
package com.ibm.norbevia.aurora.core.graph.util;

import com.ibm.norbevia.aurora.core.graph.api.IGraph;
import com.ibm.norbevia.aurora.core.graph.api.action.IGraphAction;

import java.util.LinkedList;
import java.util.ListIterator;

public class GraphActionPlayer
{
	private final IGraph mGraph;

	public GraphActionPlayer(IGraph graph)
	{
		mGraph = graph;
	}

	public IGraph getGraph()
	{
		return mGraph;
	}

	public void replay(LinkedList<IGraphAction> actionList)
	{
		ListIterator<IGraphAction> iter = actionList.listIterator();
		while (iter.hasNext())
			mGraph.redoAction(iter.next());
	}

	/**
	 * Walks from the last action back to the first. For example, an arc added after its vertices
	 * is undone before those vertices are removed.
	 */
	public void rewind(LinkedList<IGraphAction> actionList)
	{
		ListIterator<IGraphAction> iter = actionList.listIterator(actionList.size());
		while (iter.hasPrevious())
			mGraph.undoAction(iter.previous());
	}
}
