/*
 * Represents one vertex of an in-memory graph: its id, its properties (stored in an index shared
 * with the owning graph) and its incident arcs kept in separate in and out lists. The arc and
 * neighbour queries return lazy read-only views built from these lists. Neighbours are found by
 * mapping in-arcs to their start and out-arcs to their end, filtering, and removing duplicates.
 * The package-private add and remove methods are how the graph keeps these lists in step with its
 * arcs. Equality and hashing depend only on the id.
 */
package com.ibm.norbevia.aurora.core.graph.impl.mem;

import com.ibm.norbevia.aurora.core.graph.api.IArc;
import com.ibm.norbevia.aurora.core.graph.api.IGraph;
import com.ibm.norbevia.aurora.core.graph.api.IVertex;
import com.ibm.norbevia.aurora.core.graph.util.IndexedPropertyContainer;
import com.ibm.norbevia.aurora.core.util.collection.DistinctIterable;
import com.ibm.norbevia.aurora.core.util.collection.FilteringIterable;
import com.ibm.norbevia.aurora.core.util.collection.Filters;
import com.ibm.norbevia.aurora.core.util.collection.IFilter;
import com.ibm.norbevia.aurora.core.util.collection.UnionIterable;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

final class InMemoryVertex extends IndexedPropertyContainer implements IVertex
{

	private final InMemoryGraph mGraph;
	private final int mId;
	/**
	 * Arcs ending at this vertex go in mInArcs, arcs starting here in mOutArcs; the neighbour
	 * iterators read getStart and getEnd accordingly.
	 */
	private final List <IArc> mInArcs = new LinkedList <IArc> (), 
		mOutArcs = new LinkedList <IArc> ();

	InMemoryVertex (final InMemoryGraph graph, final int id)
	{
		// The property storage is keyed through the graph's vertex property index, so all vertices
		// of one graph share one key layout.
		super (graph.mVertexPropIndex);
		mGraph = graph;
		mId = id;
	}
	
	/**
	 * @see IVertex#getGraph()
	 */
	@Override
	public IGraph getGraph ()
	{
		return mGraph;
	}
	
	/**
	 * @see IVertex#getId()
	 */
	@Override
	public int getId ()
	{
		return mId;
	}
	
	/**
	 * @see IVertex#getLabel()
	 */
	// label is a special property that has a type safe way to manipulate
	@Override
	public String getLabel ()
	{
		// The label is an ordinary property under the key "label"; the cast fails if something
		// else stored a non-String there.
		return (String) getPropertyValue ("label");
	}
	
	/**
	 * @see IVertex#setLabel(String)
	 */
	@Override
	public void setLabel (final String label)
	{
		setPropertyValue ("label", label);
	}
	
	/**
	 * @see IVertex#arcs()
	 */
	@Override
	public Iterable <IArc> arcs ()
	{
		return new UnionIterable <IArc> (inArcs (), outArcs ());
	}
	
	/**
	 * @see IVertex#arcs(IFilter)
	 */
	@Override
	public Iterable <IArc> arcs (final IFilter <IArc> filter)
	{
		return new UnionIterable <IArc> (inArcs (filter), outArcs (filter));
	}

	/**
	 * @see IVertex#inArcs()
	 */
	@Override
	public Iterable <IArc> inArcs ()
	{
		// An unmodifiable view of the live list, so later arc changes show through and iterating
		// during a change can fail fast.
		return Collections.unmodifiableList (mInArcs);
	}
	
	/**
	 * @see IVertex#inArcs(IFilter)
	 */
	@Override
	public Iterable <IArc> inArcs (final IFilter <IArc> filter)
	{
		return new FilteringIterable <IArc> (inArcs (), filter);
	}

	/**
	 * @see IVertex#outArcs()
	 */
	@Override
	public Iterable <IArc> outArcs ()
	{
		return Collections.unmodifiableList (mOutArcs);
	}
	
	/**
	 * @see IVertex#outArcs(IFilter)
	 */
	@Override
	public Iterable <IArc> outArcs (final IFilter <IArc> filter)
	{
		return new FilteringIterable <IArc> (outArcs (), filter);
	}

	/**
	 * @see IVertex#neighbors()
	 */
	@Override
	public Iterable <IVertex> neighbors ()
	{
		// Combines in- and out-neighbours and drops repeats, so a vertex joined by arcs in both
		// directions appears once.
		return new DistinctIterable <IVertex> (new UnionIterable <IVertex> (
				inNeighbors (), outNeighbors ()));
	}
	

	/**
	 * @see IVertex#neighbors(IFilter, IFilter)
	 */
	@Override
	public Iterable <IVertex> neighbors (
			final IFilter <IArc> arcFilter, final IFilter <IVertex> vertexFilter)
	{
		return new DistinctIterable <IVertex> (new UnionIterable <IVertex> (
				inNeighbors (arcFilter, vertexFilter), 
				outNeighbors (arcFilter, vertexFilter)));
	}

	/**
	 * @see IVertex#inNeighbors()
	 */
	@Override
	public Iterable <IVertex> inNeighbors ()
	{
		return inNeighbors (Filters.allTrue (IArc.class), Filters.allTrue (IVertex.class));
	}

	/**
	 * @see IVertex#inNeighbors(IFilter, IFilter)
	 */
	@Override
	public Iterable <IVertex> inNeighbors (
			final IFilter <IArc> arcFilter, final IFilter <IVertex> vertexFilter)
	{
		// Pipeline: in-arcs passing arcFilter are mapped to their start vertices, then
		// vertexFilter is applied, then duplicates from parallel arcs are removed.
		return new DistinctIterable <IVertex> (new FilteringIterable <IVertex> (
			new Iterable <IVertex> ()
			{
				@Override
				public Iterator <IVertex> iterator ()
				{
					return new Iterator <IVertex> ()
					{
						final Iterator <IArc> mArcIter = 
								InMemoryVertex.this.inArcs (arcFilter).iterator ();
	
						@Override
						public boolean hasNext ()
						{
							return mArcIter.hasNext ();
						}
	
						@Override
						public IVertex next ()
						{
							return mArcIter.next ().getStart ();
						}
	
						@Override
						public void remove ()
						{
							// Neighbour views are read-only, matching the unmodifiable arc lists
							// beneath them.
							throw new UnsupportedOperationException ();
						}
					};
				} // iterator ()
			}, vertexFilter));
	}

	/**
	 * @see IVertex#outNeighbors()
	 */
	@Override
	public Iterable <IVertex> outNeighbors ()
	{
		return outNeighbors (Filters.allTrue (IArc.class), Filters.allTrue (IVertex.class));
	}

	/**
	 * @see IVertex#outNeighbors(IFilter, IFilter)
	 */
	@Override
	public Iterable <IVertex> outNeighbors (
			final IFilter <IArc> arcFilter, final IFilter <IVertex> vertexFilter)
	{
		return new DistinctIterable <IVertex> (new FilteringIterable <IVertex> (
				new Iterable <IVertex> ()
				{
					@Override
					public Iterator <IVertex> iterator ()
					{
						return new Iterator <IVertex> ()
						{
							final Iterator <IArc> mArcIter = 
									InMemoryVertex.this.outArcs (arcFilter).iterator ();
		
							@Override
							public boolean hasNext ()
							{
								return mArcIter.hasNext ();
							}
		
							@Override
							public IVertex next ()
							{
								// Out-arcs lead to their end vertex, mirroring getStart for
								// in-arcs.
								return mArcIter.next ().getEnd ();
							}
		
							@Override
							public void remove ()
							{
								throw new UnsupportedOperationException ();
							}
						};
					}
		}, vertexFilter));
	}

	/**
	 * For use within this package only; outside callers see arcs only through the read-only views.
	 */
	void addInArc (final InMemoryArc arc)
	{
		mInArcs.add (arc);
	}

	void addOutArc (final InMemoryArc arc)
	{
		mOutArcs.add (arc);
	}
	
	void removeInArc (final InMemoryArc arc)
	{
		// Removes the first equal entry; nothing changes if the arc is absent.
		mInArcs.remove (arc);
	}

	void removeOutArc (final InMemoryArc arc)
	{
		mOutArcs.remove (arc);
	}

	void clearArcs ()
	{
		mInArcs.clear ();
		mOutArcs.clear ();
	}
	
	/**
	 * @see Object#toString()
	 */
	@Override
	public String toString ()
	{
		final ToStringBuilder tsb = new ToStringBuilder (this, ToStringStyle.SHORT_PREFIX_STYLE);
		tsb.append ("id", mId);
		// Null-valued properties are skipped, so a vertex with only an id prints just that id.
		for (final String key : getPropertyKeys ())
		{
			final Object value = getPropertyValue (key);
			// only print non-null property values to avoid clutter
			if (null != value)
				tsb.append (key, value);
		}
		return tsb.toString ();
	}
	
	@Override
	public boolean equals (final Object o)
	{
		if (this == o)
			return true;
		if (!(o instanceof IVertex))
			return false;
		final IVertex other = (IVertex) o;
		// Any IVertex with the same id is equal, regardless of class or graph; hashCode returns
		// the id to stay consistent with this.
		return getId () == other.getId ();
	}
	
	@Override
	public int hashCode ()
	{
		return getId ();
	}
	
}
