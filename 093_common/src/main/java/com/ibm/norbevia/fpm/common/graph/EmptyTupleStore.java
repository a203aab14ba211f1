package com.ibm.norbevia.fpm.common.graph;

import java.util.AbstractCollection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A tuple store that holds no tuples and cannot be changed. The graphs hand out one shared
 * instance for read only access to tuple stores that were never created, so it is never written
 * to: every change throws UnsupportedOperationException and every query finds nothing.
 *
 */
final class EmptyTupleStore extends AbstractCollection<Tuple> implements TupleStore
{
	/**
	 * Holds no state, so one instance serves every position and every caller.
	 */
	private static final TupleElementIterator EMPTY_TUPLE_ELEMENT_ITERATOR = new TupleElementIterator()
	{
		@Override
		public boolean hasNext()
		{
			return false;
		}

		@Override
		public int next()
		{
			throw new NoSuchElementException();
		}
	};

	EmptyTupleStore()
	{
	}

	@Override
	public boolean addTuple(int... elements)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeTuple(int... elements)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean containsTuple(int... elements)
	{
		return false;
	}

	@Override
	public boolean containsTuple(ITupleElementFilter filter, int... elements)
	{
		return false;
	}

	@Override
	public boolean addTuple(Tuple tuple)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeTuple(Tuple tuple)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean containsTuple(Tuple tuple)
	{
		return false;
	}

	@Override
	public List<Tuple> getTuples(int... elements)
	{
		return Collections.<Tuple>emptyList();
	}

	@Override
	public Tuple getTuple(int... elements)
	{
		// No tuple ever matches, so single lookups give null and list lookups an empty list.
		return null;
	}

	@Override
	public Tuple getTuple(ITupleElementFilter filter, int... elements)
	{
		return null;
	}

	@Override
	public List<Tuple> getTuplesByPositionValue(int record, int... key)
	{
		return Collections.<Tuple>emptyList();
	}

	@Override
	public TupleElementIterator getTupleElementIterator(int position)
	{
		return EMPTY_TUPLE_ELEMENT_ITERATOR;
	}

	@Override
	public TupleElementIterator getTupleElementFilteredIterator(int position, int targetPosition, int... prefix)
	{
		return EMPTY_TUPLE_ELEMENT_ITERATOR;
	}

	@Override
	public Iterator<Tuple> getFilteredIterator(int elementPosition, int... elementValues)
	{
		return Collections.<Tuple>emptyIterator();
	}

	@Override
	public boolean optimize()
	{
		// Nothing to compact, so it reports no change.
		return false;
	}

	/**
	 * With no elements, the inherited remove, removeAll, retainAll and clear find nothing and
	 * change nothing. addAll throws through add unless the collection is empty.
	 */
	@Override
	public Iterator<Tuple> iterator()
	{
		return Collections.<Tuple>emptyIterator();
	}

	@Override
	public int size()
	{
		return 0;
	}

	@Override
	public boolean add(Tuple tuple)
	{
		throw new UnsupportedOperationException();
	}
}
