/*
 * Serves a fixed set of integer tuples stored column by column, where tuples[i][j] is element i of
 * tuple j, so the tuple count is the length of the first column. Lookups check their arguments
 * against the configured tuple length and the reserved Integer.MIN_VALUE, then hand the whole
 * range 0 to size() to static search helpers in AbstractTupleStore. When the configuration enables
 * statistics, each lookup increments a counter first and adds its elapsed milliseconds in a
 * finally block, so the time is recorded even if the search throws. Every mutating method throws
 * UnsupportedOperationException, and the iterators read the shared arrays directly by index.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

final class ReadOnlyTupleStoreImpl extends AbstractTupleStore {
    /**
     * Supplies the tuple length that bounds prefixes and positions, plus the statistics switch and
     * collector used by every lookup.
     */
    private final TupleStoreConfigurationImpl config;
    /**
     * Column-major data: the first index is the element position and the second is the tuple
     * index; no method here writes to it after construction.
     */
    private int[][] tuples;
    @Override
    public int size() {
	// For example, {{1,2,3},{4,5,6}} holds the two-element tuples (1,4), (2,5) and (3,6), so
	// size() is 3.
	return this.tuples[0].length;
    }

    ReadOnlyTupleStoreImpl(TupleStoreConfigurationImpl config, int[][] tuples) {
	this.config = config;
	this.tuples = tuples;
    }

    /**
     * Hands out the arrays themselves rather than a copy, so callers see exactly what the
     * iterators and lookups read.
     */
    int[][] getBackingArrays() {
	return this.tuples;
    }
    TupleStoreConfigurationImpl getTupleStoreConfigurationImpl() {
	return this.config;
    }

    @Override
    public Iterator<Tuple> iterator() {
	// Each next() passes the shared arrays and the current index to a new TupleImpl, then advances
	// pos, so tuples come back in stored order.
	return new Iterator<Tuple>() {
	    private int pos = 0;
	    @Override
	    public boolean hasNext() {
		if(pos < size()) {
		    return true;
		}
		return false;
	    }
	    @Override
	    public Tuple next() {
		if(!hasNext()) {
		    throw new NoSuchElementException();
		}
		return new TupleImpl(tuples, pos++);
	    }
	    @Override
	    public void remove() {
		throw new UnsupportedOperationException();
	    }
	};
    }

    @Override
    public boolean containsTuple(int... tuple) {
	// Integer.MIN_VALUE is reserved as the first element; an empty argument array matches every
	// tuple.
	if(tuple.length > 0 && tuple[0] == Integer.MIN_VALUE) {
	    throw new IllegalArgumentException("The integer value Integer.MIN_VALUE is reserved for internal use can cannot be stored.");
	}
	// startTime stays 0 when statistics are off; the finally block checks the same flag, so no
	// meaningless elapsed time is ever added.
	long startTime = 0;
	if(this.config.collectStatistics()) {
	    this.config.statisticsCollector.incrementContainsCount();
	    startTime = System.currentTimeMillis();
	}
	try{
	    // An empty store answers false without calling the search helper.
	    if(size() == 0) {
		return false;
	    }
	    return AbstractTupleStore.containsTuple(this.config.statisticsCollector, tuples, 0, size(), tuple);
	} finally {
	    if(this.config.collectStatistics()) {
		this.config.statisticsCollector.addContainsTupleTime(System.currentTimeMillis() - startTime);
	    }
	}
    }

    @Override
    public boolean containsTuple(ITupleElementFilter filter, int... tuple) {
	if (tuple.length > 0 && tuple[0] == Integer.MIN_VALUE) {
	    throw new IllegalArgumentException("The integer value Integer.MIN_VALUE is reserved for internal use can cannot be stored.");
	}
	long startTime = 0;
	if (this.config.collectStatistics()) {
	    this.config.statisticsCollector.incrementContainsCount();
	    startTime = System.currentTimeMillis();
	}
	try {
	    if (size() == 0) {
		return false;
	    }
	    // Same flow as the unfiltered form, but the filter is passed to containsFilteredTuple so
	    // matching can be decided per element.
	    return AbstractTupleStore.containsFilteredTuple(this.config.statisticsCollector, filter, tuples, 0, size(), tuple);
	} finally {
	    if (this.config.collectStatistics()) {
		this.config.statisticsCollector.addContainsTupleTime(System.currentTimeMillis() - startTime);
	    }
	}
    }
    @Override
    public List<Tuple> getTuples(int... tuplePrefix) {
	// A prefix may be shorter than a tuple but not longer; an empty prefix matches every tuple.
	if(tuplePrefix.length > this.config.tupleLength) {
	    // For example, with a tuple length of 3, a prefix of four values is rejected before any
	    // statistics are counted.
	    throw new IllegalArgumentException("Tuple suffix must contain '"+this.config.tupleLength+"' or fewer elements.");
	}
	if(tuplePrefix.length > 0 && tuplePrefix[0] == Integer.MIN_VALUE) {
	    throw new IllegalArgumentException("The integer value Integer.MIN_VALUE is reserved for internal use can cannot be stored.");
	}
	long startTime = 0;
	if(this.config.collectStatistics()) {
	    this.config.statisticsCollector.incrementGetTuplesByPrefixCount();
	    startTime = System.currentTimeMillis();
	}
	try{
	    List<Tuple> tuples = new ArrayList<Tuple>();
	    // The local list shadows the field, so this.tuples is needed to reach the backing arrays;
	    // the helper appends matches to the list, which is then wrapped read-only.
	    AbstractTupleStore.getTuples(this.config.statisticsCollector, this.tuples, 0, size(), tuples, tuplePrefix);
	    return Collections.unmodifiableList(tuples);
	} finally {
	    if(this.config.collectStatistics()) {
		this.config.statisticsCollector.addGetTuplesByPrefixTime(System.currentTimeMillis() - startTime);
	    }
	}
    }

    @Override
    public Tuple getTuple(int... tuplePrefix) {
	if(tuplePrefix.length > this.config.tupleLength) {
	    throw new IllegalArgumentException("Tuple prefix must contain '"+this.config.tupleLength+"' or fewer elements.");
	}
	if(tuplePrefix.length > 0 && tuplePrefix[0] == Integer.MIN_VALUE) {
	    throw new IllegalArgumentException("The integer value Integer.MIN_VALUE is reserved for internal use and cannot be stored.");
	}
	long startTime = 0;
	if(this.config.collectStatistics()) {
	    this.config.statisticsCollector.incrementGetTuplesByPrefixCount();
	    startTime = System.currentTimeMillis();
	}
	try {
	    // Unlike containsTuple, no empty-store shortcut is taken here; the helper receives the
	    // range 0 to size() as is.
	    return AbstractTupleStore.getTuple(this.config.statisticsCollector, this.tuples, 0, size(), tuplePrefix);
	} finally {
	    if(this.config.collectStatistics()) {
		this.config.statisticsCollector.addGetTuplesByPrefixTime(System.currentTimeMillis() - startTime);
	    }
	}
    }
    
    @Override
    public Tuple getTuple(ITupleElementFilter filter, int... tuplePrefix) {
	if (tuplePrefix.length > this.config.tupleLength) {
	    throw new IllegalArgumentException("Tuple prefix must contain '" + this.config.tupleLength + "' or fewer elements.");
	}
	if (tuplePrefix.length > 0 && tuplePrefix[0] == Integer.MIN_VALUE) {
	    throw new IllegalArgumentException("The integer value Integer.MIN_VALUE is reserved for internal use and cannot be stored.");
	}
	long startTime = 0;
	if (this.config.collectStatistics()) {
	    this.config.statisticsCollector.incrementGetTuplesByPrefixCount();
	    startTime = System.currentTimeMillis();
	}
	try {
	    return AbstractTupleStore.getTuple(this.config.statisticsCollector, filter, tuples, 0, size(), tuplePrefix);
	} finally {
	    if (this.config.collectStatistics()) {
		this.config.statisticsCollector.addGetTuplesByPrefixTime(System.currentTimeMillis() - startTime);
	    }
	}
    }

    @Override
    public List<Tuple> getTuplesByPositionValue(int position, int... values) {
	if(position >= this.config.tupleLength) {
	    // With a tuple length of 3, positions 0, 1 and 2 pass this check.
	    throw new IllegalArgumentException("The position must be between 0 and "+(this.config.tupleLength-1));
	}
	// One value at position 0 is the same as a one-element prefix, so it is routed to getTuples,
	// which counts and times it as a prefix query instead of a position-value query.
	if(position == 0 && values.length == 1) {
	    return getTuples(values[0]);
	}
	long startTime = 0;
	if(this.config.collectStatistics()) {
	    this.config.statisticsCollector.incrementGetTuplesByPositionValueCount();
	    startTime = System.currentTimeMillis();
	}
	try {

	    List<Tuple> tuples = new ArrayList<Tuple>();
	    AbstractTupleStore.getTuplesByPositionValue(this.tuples, 0, size(), tuples, position, values);
	    return Collections.unmodifiableList(tuples);
	} finally {
	    if(this.config.collectStatistics()) {
		this.config.statisticsCollector.addGetTuplesByPositionValueTime(System.currentTimeMillis() - startTime);
	    }
	}
    }


    @Override
    public TupleElementIterator getTupleElementIterator(final int elementPos) {
	return new TupleElementIterator() {
	    private int pos = 0;
	    @Override
	    public boolean hasNext() {
		if(pos < size()) {
		    return true;
		}
		return false;
	    }
	    @Override
	    public int next() {
		if(!hasNext()) {
		    throw new NoSuchElementException();
		}
		// Reads column elementPos directly by index, so each value comes out in stored tuple
		// order.
		return tuples[elementPos][pos++];
	    }
	};
    }

    @Override
    public TupleElementIterator getTupleElementFilteredIterator(final int elementPosToReturn, final int elementPosToFilter, final int... valuesToFilterBy) {
	return new TupleElementIterator() {
	    // Start before the first tuple so that the first match is searched for too.
	    private int pos = -1;
	    // True when pos already holds a match found by hasNext but not yet returned, so repeated
	    // hasNext calls do not skip past it.
	    private boolean movedToNext = false;
	    {
		// Sorts the varargs array in place, which binarySearch below requires; an array passed
		// explicitly by the caller is therefore reordered.
		Arrays.sort(valuesToFilterBy);
	    }
	    private int getNextTupleSequence() {
		if(this.movedToNext) {
		    return this.pos;
		}
		// Scans forward from just after the last position; size() serves as the not-found
		// sentinel.
		for(int nextPos = this.pos+1;nextPos < ReadOnlyTupleStoreImpl.this.size();nextPos++) {
		    if(Arrays.binarySearch(valuesToFilterBy, tuples[elementPosToFilter][nextPos]) >= 0) {
			this.movedToNext = true;
			this.pos = nextPos;
			return this.pos;
		    }
		}
		return ReadOnlyTupleStoreImpl.this.size();
	    }
	    @Override
	    public boolean hasNext() {
		if(this.movedToNext) {
		    return true;
		}
		if(getNextTupleSequence() < ReadOnlyTupleStoreImpl.this.size()) {
		    return true;
		}
		return false;
	    }
	    @Override
	    public int next() {
		// For example, with filter values {7} and a filter column of [7, 3, 7], the first hasNext
		// stops at 0; next returns the element at 0 and clears the flag, and the following call
		// scans on from 1 and stops at 2.
		int nextPos = this.movedToNext ? this.pos : getNextTupleSequence();
		if(nextPos == ReadOnlyTupleStoreImpl.this.size()) {
		    throw new NoSuchElementException();
		}
		this.movedToNext = false;
		return tuples[elementPosToReturn][nextPos];
	    }

	};
    }

    @Override
    public Iterator<Tuple> getFilteredIterator(int elementPosToFilter, int... valuesToFilterBy) {
	return new Iterator<Tuple>() {
	    private final Iterator<Tuple> wrappedIterator;
	    {
		// Materializes all matches when the iterator is created, so position validation and
		// statistics happen then rather than during iteration.
		List<Tuple> filteredTuples = getTuplesByPositionValue(elementPosToFilter, valuesToFilterBy);
		this.wrappedIterator = filteredTuples.iterator();
	    }
	    @Override
	    public boolean hasNext() { return wrappedIterator.hasNext(); }
	    @Override
	    public Tuple next() { return wrappedIterator.next(); }
	    @Override
	    public void remove() { throw new UnsupportedOperationException(); }
	};
    }


    @Override
    public boolean optimize() {
	return false;
    }

    @Override
    public boolean add(Tuple o) {
	throw new UnsupportedOperationException();
    }

    @Override
    public boolean remove(Object o) {
	throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection<? extends Tuple> c) {
	throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(Collection<?> c) {
	throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection<?> c) {
	throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
	throw new UnsupportedOperationException();
    }

    @Override
    public boolean addTuple(int... tuple) {
	throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeTuple(int... tuple) {
	throw new UnsupportedOperationException();
    }

    @Override
    public boolean addTuple(Tuple tuple) {
	throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeTuple(Tuple tuple) {
	throw new UnsupportedOperationException();
    }

}
