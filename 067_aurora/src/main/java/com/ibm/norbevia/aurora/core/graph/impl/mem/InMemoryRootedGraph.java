/*
 * Maintains a graph with a fixed root vertex and caches a shortest-path tree toward that root. The
 * constructor creates the root labelled "root" and registers a listener; every arc addition or
 * removal triggers a full breadth-first Dijkstra pass over in- and out-neighbours with unit
 * weights. The cached predecessors let getCanonicalPath turn any reachable vertex into the label
 * sequence from the root. resolvePath goes the other way, walking labels outward from the root.
 */
package com.ibm.norbevia.aurora.core.graph.impl.mem;

import com.ibm.norbevia.aurora.core.graph.api.IArc;
import com.ibm.norbevia.aurora.core.graph.api.IGraph;
import com.ibm.norbevia.aurora.core.graph.api.IGraphChangeListener;
import com.ibm.norbevia.aurora.core.graph.api.IRootedGraph;
import com.ibm.norbevia.aurora.core.graph.api.IVertex;
import com.ibm.norbevia.aurora.core.graph.util.PredecessorMap;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.PriorityQueue;

import org.apache.commons.lang.mutable.MutableInt;

public class InMemoryRootedGraph extends InMemoryGraph implements IRootedGraph
{
	/**
	 * Created in the constructor and never replaced; removeVertex refuses its id, so every path
	 * lookup can rely on it existing.
	 */
	private final IVertex mRoot;
	/**
	 * Maps each reachable non-root vertex to its predecessor on a shortest route to the root;
	 * rebuilt from scratch by computeShortestPathsToRoot.
	 */
	private final PredecessorMap mShortestPathsToRoot = new PredecessorMap ();
	private final IGraphChangeListener mPathChangeListener= 
			new RefreshShortestPathsToRoot ();
	
	public InMemoryRootedGraph ()
	{
		super ();
		// The root is created before the listener is registered, so the cache is first filled at
		// the first arc change.
		mRoot = newVertex ();
		mRoot.setLabel ("root");
		// cache the shortest path tree to root for efficient lookup
		addListener (mPathChangeListener);
	}
    	
	/**
	 * @see IRootedGraph#removeVertex(int)
	 */
	@Override
	public void removeVertex (final int vertexId)
	{
		// cannot remove root vertex
		if (vertexId == mRoot.getId ())
			throw new UnsupportedOperationException ("Root vertex cannot be removed.");
		super.removeVertex (vertexId);
	}

	/**
	 * @see IRootedGraph#getRoot()
	 */
	@Override
	public IVertex getRoot ()
	{
		return mRoot;
	}

	/**
	 * @see IRootedGraph#getCanonicalPath(IVertex)
	 */
	@Override
	public String [] getCanonicalPath (final IVertex vertex)
	{
		// we need the vertices of path from root to vertex which
		// happens to be ordered in reverse on canonical shortest path to root
		final LinkedList <IVertex> path = mShortestPathsToRoot.pathToSource (vertex);
		// A usable path must start at the vertex itself and end at the root; an empty path or any
		// other shape means the vertex has no recorded route to the root.
		if (path.isEmpty () || path.getFirst () != vertex || path.getLast () != mRoot)
			// no such path
			return null;
		// convert back to canonical path form using labels
		final String [] pathArray = new String [path.size ()];
		// The list runs from the vertex back to the root, so iterating it backwards yields
		// root-first labels, e.g. [root, a, b] for b reached through a.
		final Iterator <IVertex> descIter = path.descendingIterator ();
		for (int i = 0; i < pathArray.length; i++)
			pathArray [i] = descIter.next ().getLabel ();
		return pathArray;
	}

	/**
	 * @see IRootedGraph#resolvePath(String[])
	 */
	@Override
	public IVertex resolvePath (final String [] path)
	{
		if (path.length == 0)
			// no such path
			return null;
		// A null first element is accepted as the root, as is the root's own label.
		if (null != path [0] && !path [0].equals (mRoot.getLabel ()))
			// no such path
			return null;
		IVertex v = mRoot;
		for (int i = 1; i < path.length; i++)
		{
			final String label = path [i];
			boolean found = false;
			// The first neighbour whose label matches is taken, so with several equally labelled
			// neighbours the result depends on neighbour iteration order.
			for (final IVertex w : v.neighbors ())
				if (null == label ? null == w.getLabel () : label.equals (w.getLabel ()))
				{
					found = true;
					v = w;
					break;
				}
			if (!found)
				// no such path
				return null;
		}
		return v;
	}

	// shortest paths computed from graph root (Dijkstra)
	private void computeShortestPathsToRoot ()
	{
		final Map <IVertex, MutableInt> dist = new HashMap <IVertex, MutableInt> (numVertices ());
		final Comparator <IVertex> comp = new Comparator <IVertex> ()
		{
			@Override
			public int compare (final IVertex v1, final IVertex v2)
			{
				// break ties on label
				final int d1 = dist.get (v1).intValue ();
				final int d2 = dist.get (v2).intValue ();
				if (d1 < d2)
					return -1;
				else if (d1 > d2)
					return 1;
				String l1 = v1.getLabel ();
				l1 = (null == l1) ? "" : l1;
				String l2 = v2.getLabel ();
				l2 = (null == l2) ? "" : l2;
				return l1.compareTo (l2);
			}
		};
		final PriorityQueue <IVertex> queue = new PriorityQueue <IVertex> (
				numVertices (), comp);
		for (final IVertex v : vertices ())
			dist.put (v, new MutableInt (Integer.MAX_VALUE));
		dist.get (mRoot).setValue (0);
		queue.add (mRoot);
		// Cleared before relaxing, so vertices no longer reachable keep no stale predecessor.
		mShortestPathsToRoot.clear ();
		while (!queue.isEmpty ())
		{
			final IVertex u = queue.poll ();
			final int distToU = dist.get (u).intValue ();
			for (final IVertex v : u.neighbors ())
			{
				final MutableInt distToV = dist.get (v);
				final int distThroughU = distToU + 1;
				// Unit-weight relaxation: for a chain root-a-b, a gets 1 with predecessor root,
				// then b gets 2 with predecessor a.
				if (distThroughU < distToV.intValue ())
				{
					distToV.setValue (distThroughU);
					mShortestPathsToRoot.put (v, u);
					queue.add (v);
				} // if
			} // for
		} // while
	}

	/**
	 * Observes changes in graph in order to refresh shortest paths to 
	 * root.
	 */
	private final class RefreshShortestPathsToRoot implements IGraphChangeListener
	{

		@Override
		public void onVertexAdded (final IVertex vertex)
		{
		}

		@Override
		public void onVertexRemoved (final IVertex vertex)
		{
		}

		@Override
		public void onVertexPropertyChanged (
				final IVertex vertex, final String property,
				final Object oldValue, final Object newValue)
		{
		}

		/**
		 * Only arc additions and removals change connectivity here; the other callbacks leave the
		 * cache untouched.
		 */
		@Override
		public void onArcAdded (final IArc arc)
		{
			computeShortestPathsToRoot ();
		}

		@Override
		public void onArcRemoved (final IArc arc)
		{
			computeShortestPathsToRoot ();
		}

		@Override
		public void onArcPropertyChanged (
				final IArc arc, final String property,
				final Object oldValue, final Object newValue)
		{
		}

		@Override
		public void onGraphPropertyChanged (
				final IGraph graph, final String property,
				final Object oldValue, final Object newValue)
		{
		}

	}

}
