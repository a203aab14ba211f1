package com.ibm.norbevia.fpm.common.graph;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Used for constructing sets that will contain at most one tuple. 
 * Most importantly, these are very lightweight and put little strain on the heap.
 * The major limitation is that just one tuple can be stored.
 *
 */
public final class SingleElementTupleStore extends AbstractCollection<Tuple> implements TupleStore
{
	private static final List<Tuple> EMPTY_TUPLE_LIST = Collections.unmodifiableList(new ArrayList<Tuple>(0));
	
	private static final TupleElementIterator EMPTY_TUPLE_ELEMENT_ITERATOR = new EmptyTupleElementIterator();
	
	protected int[] tuple = null;
	
	/**
	 * Constructor
	 * @param tupleLength The number of elements in the tuple being stored
	 */
	public SingleElementTupleStore(int tupleLength)
	{
		// tupleLength must be at least 1, or the sentinel write throws
		// ArrayIndexOutOfBoundsException.
		this.tuple = new int[tupleLength];
		this.tuple[0] = Integer.MIN_VALUE;
	}
	
	public int[] getBackingArray()
	{
		return this.tuple;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.fpm.common.graph.TupleStore#addTuple(int[])
	 */
	@Override
	public boolean addTuple(int... tuple)
	{
		// A second distinct add is rejected with an exception rather than false. Adding the same
		// tuple again goes on to the duplicate check below, which returns false.
		if(this.tuple[0] != Integer.MIN_VALUE && !containsTuple(tuple))
		{
			throw new UnsupportedOperationException();			
		}
		
		if(tuple.length != this.tuple.length)
		{
			throw new IllegalArgumentException("Tuple must contain '"+this.tuple.length+"' elements.");
		}
		
		if(tuple[0] == Integer.MIN_VALUE)
		{
			throw new IllegalArgumentException("The integer value Integer.MIN_VALUE is reserved for internal use can cannot be stored.");
		}
		
		if(containsTuple(tuple))
		{
			return false;
		}
		
		// Values are copied, so later changes to the caller's array do not affect the store.
		System.arraycopy(tuple, 0, this.tuple, 0, tuple.length);
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.fpm.common.graph.TupleStore#addTuple(com.ibm.norbevia.fpm.common.graph.Tuple)
	 */
	@Override
	public boolean addTuple(Tuple tuple)
	{
		return addTuple(tuple.toArray());
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.fpm.common.graph.BaseTuple#containsTuple(int[])
	 */
	@Override
	public boolean containsTuple(int... tuple)
	{
		// Tuples shorter than the stored one are compared only on their own length, so a prefix
		// match returns true.
		if(tuple.length > 0 && tuple[0] == Integer.MIN_VALUE)
		{
			throw new IllegalArgumentException("The integer value Integer.MIN_VALUE is reserved for internal use can cannot be stored.");
		}
		
		// Checked after the argument check, so an empty store still throws for a MIN_VALUE
		// argument.
		if(this.tuple[0] == Integer.MIN_VALUE)
		{
			return false;
		}
		
		for (int i=0; i<tuple.length; i++)
		{
			if (tuple[i] != this.tuple[i])
			{
				return false;
			}
		}
		
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.fpm.common.graph.TupleStore#containsTuple(com.ibm.norbevia.fpm.common.graph.ITupleElementFilter, int[])
	 */
	@Override
	public boolean containsTuple(ITupleElementFilter filter, int... tuple) 
	{
		// this could be implemented but is probably not needed
		throw new UnsupportedOperationException();		
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.fpm.common.graph.BaseTuple#containsTuple(com.ibm.norbevia.fpm.common.graph.Tuple)
	 */
	@Override
	public boolean containsTuple(Tuple tuple)
	{
		return containsTuple(tuple.toArray());
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.fpm.common.graph.BaseTuple#getTuples(int[])
	 */
	@Override
	public List<Tuple> getTuples(int... tupleSuffix)
	{
		// tupleSuffix is ignored. Any stored tuple is returned.
		if(tuple[0] == Integer.MIN_VALUE)
		{
			return Collections.<Tuple>emptyList();
		}
		
	
		return Collections.<Tuple>singletonList(new Tuple()
		{			
			@Override
			public int length() 
			{
				return SingleElementTupleStore.this.tuple.length;
			}
			
			@Override
			public int getElement(int pos) 
			{
				return SingleElementTupleStore.this.tuple[pos];
			}
			
			@Override
			public int[] toArray() 
			{
				// Returns the live backing array, so a caller's writes change the stored tuple.
				// Writing MIN_VALUE to element 0 empties the store.
				return SingleElementTupleStore.this.tuple;
			}
		});		
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.fpm.common.graph.TupleStore#removeTuple(int[])
	 */
	@Override
	public boolean removeTuple(int... tuple)
	{
		if(!containsTuple(tuple))
		{
			return false;
		}
		
		// Only the sentinel is written. The other elements keep stale values until the next add
		// overwrites them.
		this.tuple[0] = Integer.MIN_VALUE;
		return true;		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.fpm.common.graph.TupleStore#removeTuple(com.ibm.norbevia.fpm.common.graph.Tuple)
	 */
	@Override
	public boolean removeTuple(Tuple tuple)
	{
		return removeTuple(tuple.toArray());
	}

	
	/* (non-Javadoc)
	 * @see java.util.Collection#size()
	 */
	@Override
	public int size() 
	{
		return tuple[0] == Integer.MIN_VALUE ? 0 : 1;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.fpm.common.graph.TupleStore#optimize()
	 */
	@Override
	public boolean optimize()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.fpm.common.graph.TupleStore#getTupleElementIterator(int)
	 */
	@Override
	public TupleElementIterator getTupleElementIterator(final int elementPos) 
	{
		if(tuple[0] == Integer.MIN_VALUE)
		{
			return EMPTY_TUPLE_ELEMENT_ITERATOR;
		}
		
		// The tuple field is read when next() is called, not when the iterator is created, so a
		// clear() in between yields MIN_VALUE.
		return new TupleElementIterator()
		{
			private boolean hasNext = true;
			
			@Override
			public boolean hasNext()
			{
				return hasNext;
			}

			@Override
			public int next() 
			{
				if(!hasNext)
				{
					throw new NoSuchElementException();
				}
				hasNext = false;
				return tuple[elementPos];
			}
		};
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.fpm.common.graph.TupleStore#getTupleElementFilteredIterator(int, int, int[])
	 */
	@Override
	public TupleElementIterator getTupleElementFilteredIterator(int elementPosToReturn, int elementPosToFilter, int... valuesToFilterBy)
	{
		// this could be implemented but is probably not needed
		throw new UnsupportedOperationException();		
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#add(java.lang.Object)
	 */
	@Override
	public boolean add(Tuple tuple) 
	{
		return addTuple(tuple);
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#clear()
	 */
	@Override
	public void clear() 
	{
		tuple[0] = Integer.MIN_VALUE;
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#contains(java.lang.Object)
	 */
	@Override
	public boolean contains(Object object) 
	{
		if(object instanceof Tuple)
		{
			return containsTuple((Tuple) object);
		}
		if(object instanceof int[])
		{
			return containsTuple((int[])object);
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#isEmpty()
	 */
	@Override
	public boolean isEmpty() 
	{
		return tuple[0] == Integer.MIN_VALUE;
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#iterator()
	 */
	@Override
	public Iterator<Tuple> iterator() 
	{
		if(tuple[0] == Integer.MIN_VALUE)
		{
			return EMPTY_TUPLE_LIST.iterator();
		}
		
		return new Iterator<Tuple>() 
		{
			private boolean hasNext = true;
			
			@Override
			public boolean hasNext()
			{
				return hasNext;
			}

			@Override
			public Tuple next() 
			{
				if(!hasNext)
				{
					throw new NoSuchElementException();
				}
				hasNext = false;
				return new Tuple()
				{
					@Override
					public int length() 
					{
						return SingleElementTupleStore.this.tuple.length;
					}
					
					@Override
					public int getElement(int pos) 
					{
						return SingleElementTupleStore.this.tuple[pos];
					}
					
					@Override
					public int[] toArray() 
					{
						return SingleElementTupleStore.this.tuple;
					}
				};
			}

			@Override
			public void remove() 
			{
				// Clears the store even if next() was never called.
				tuple[0] = Integer.MIN_VALUE;
			}
		};
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#remove(java.lang.Object)
	 */
	@Override
	public boolean remove(Object object) 
	{
		if(object instanceof Tuple)
		{
			return removeTuple((Tuple) object);
		}
		if(object instanceof int[])
		{
			return removeTuple((int[])object);
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#toArray()
	 */
	@Override
	public Object[] toArray()
	{
		throw new UnsupportedOperationException();		
	}

	/* (non-Javadoc)
	 * @see java.util.Collection#toArray(T[])
	 */
	@Override
	public <T> T[] toArray(T[] array) 
	{
		throw new UnsupportedOperationException();		
	}
	
	/**
	 * Tuple element iterator that contains no elements (used to avoid concurrent iteration problems and allocation costs)
	 *
	 */
	private static final class EmptyTupleElementIterator implements TupleElementIterator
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
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.fpm.common.graph.ITupleStore#getTuple(int[])
	 */
	@Override
	public Tuple getTuple(int... tuplePrefix)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.fpm.common.graph.ITupleStore#getTuple(com.ibm.norbevia.fpm.common.graph.ITupleElementFilter, int[])
	 */
	@Override
	public Tuple getTuple(ITupleElementFilter filter, int... tuplePrefix)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.fpm.common.graph.IBaseTuple#getTuplesByPositionValue(int, int[])
	 */
	@Override
	public List<Tuple> getTuplesByPositionValue(int position, int... values)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.fpm.common.graph.ITupleStore#getFilteredIterator(int, int[])
	 */
	@Override
	public Iterator<Tuple> getFilteredIterator(int elementPosToFilter, int... valuesToFilterBy) 
	{
		// this could be implemented but is probably not needed
		return EMPTY_TUPLE_LIST.iterator();
	}
}
