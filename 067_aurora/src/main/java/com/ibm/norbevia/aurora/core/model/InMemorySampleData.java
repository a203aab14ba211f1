/*
 * Keeps sample rows in memory for a fixed array of data items, with per-column statistics and
 * sorted distinct value sets. addSampleTuple is the only way rows are added, and it updates
 * counts, null counts, distinct counts, min, max and density for every column at once. Column
 * indexes everywhere are positions in the array given to the constructor. Both iterators read the
 * shared row list directly.
 */
package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.IDataItemStats;
import com.ibm.norbevia.aurora.api.model.ISampleData;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.api.query.data.IValueTupleIterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.NullArgumentException;

public final class InMemorySampleData implements ISampleData{

	private final IDataItem[] mDataItems;	
	private final DataItemStats[] mSampleStats;	
	private final ArrayList<IValue[]> mSampleTuples = new ArrayList<IValue[]>();
	/**
	 * Distinctness follows IValue ordering in the TreeSet: values that compare as equal count
	 * once.
	 */
	private final TreeSet<IValue>[] mDistinctValues;
	
	public InMemorySampleData(IDataItem[] dataItems){		
		if(null == dataItems){
			throw new NullArgumentException("dataItems");
		}		
		this.mDataItems = dataItems;
		this.mSampleStats = new DataItemStats[dataItems.length];
		this.mDistinctValues = new TreeSet[dataItems.length];		
		for(int i = 0; i < dataItems.length; i++){
			mSampleStats[i] = new DataItemStats();	
			mDistinctValues[i] = new TreeSet<IValue>();
		}
	}
	
	@Override
	public int numDataItems() {		
		return mDataItems.length;
	}

	@Override
	public IDataItem getDataItem(int dataItemIndex) {		
		return mDataItems[dataItemIndex];
	}
	
	@Override
	public int indexOfDataItem(IDataItem dataItem){
		for(int i = 0; i < mDataItems.length; i++){
			// Matches by id rather than by identity; the argument must be non-null, and -1 means
			// no match.
			if(dataItem.getId().equals(mDataItems[i].getId())){
				return i;
			}
		}
		return -1;
	}

	@Override
	public long numSamples() {
		return mSampleTuples.size();
	}

	@Override
	public IDataItemStats getSampleStats(int dataItemIndex) {
		return mSampleStats[dataItemIndex];
	}

	@Override
	public IValueTupleIterator tupleIterator() {
		return new TupleIter();
	}

	@Override
	public IValueIterator valueIterator(int dataItemIndex) {
		return new ValueIter(dataItemIndex);
	}

	@Override
	public Set<IValue> distinctValues(int dataItemIndex){
		return Collections.unmodifiableSet(mDistinctValues[dataItemIndex]);
	}
	
	public void addSampleTuple(IValue[] tuple){
		// Each tuple must hold exactly one value per data item, in the same order as the data item
		// array.
		if(tuple.length != numDataItems()){
			throw new IllegalArgumentException("tuple length is inconsistent with number of data items");
		}
		
		mSampleTuples.add(tuple);
			
		for(int i = 0; i < tuple.length; i++){
			IValue v = tuple[i];
			DataItemStats stats = mSampleStats[i];
			// Java null and IValue nulls both count as nulls and never enter the count, distinct
			// set, min or max.
			if(v == null || v.isNull()){
				stats.setNullable(true);
				stats.setNullCount(stats.nullCount() + 1L);
			}else{
				stats.setCount(stats.count() + 1L);
				// Min and max are only checked when the value is new to the set, because a
				// repeated value cannot change either.
				if(mDistinctValues[i].add(v)){
					stats.setDistinctCount(mDistinctValues[i].size());
					if(null == stats.minValue() || v.compareTo(stats.minValue()) < 0){
						stats.setMinValue(v);
					}					
					if(null == stats.maxValue() || v.compareTo(stats.maxValue()) > 0){
						stats.setMaxValue(v);
					}					
				}
			}
			// For example, a totalCount of 10 with a nullCount of 3 gives a density of 0.7.
			stats.setDensity(1.0F - (float) stats.nullCount() / stats.totalCount());
		}
		
	}
	
	private final class ValueIter implements IValueIterator{
		
		private final int mDataItemIndex;
		/**
		 * Taken when the iterator is created; adding tuples afterwards makes the next call on this
		 * ArrayList iterator throw ConcurrentModificationException until reset.
		 */
		private Iterator<IValue[]> mSource = mSampleTuples.iterator();
		
		public ValueIter(int dataItemIndex){
			mDataItemIndex = dataItemIndex;
		}
		
		@Override
		public boolean hasNext() {
			return mSource.hasNext();
		}

		@Override
		public IValue next() {
			// The index is only checked here, so an out-of-range index fails with
			// ArrayIndexOutOfBoundsException on the first next call.
			return mSource.next()[mDataItemIndex];
		}

		@Override
		public void reset() {			
			// A fresh iterator starts again from the first tuple and also sees tuples added since.
			mSource = mSampleTuples.iterator();
		}

		@Override
		public void close() {	
			//do nothing		
		}		
	}
	
	private final class TupleIter implements IValueTupleIterator{

		private Iterator<IValue[]> mSource = mSampleTuples.iterator();
		
		@Override
		public boolean hasNext() {
			return mSource.hasNext();
		}

		@Override
		public IValue[] next() {
			// Returns the stored array itself, so a caller changing it changes the sample without
			// updating the statistics.
			return mSource.next();
		}

		@Override
		public void reset() {
			mSource = mSampleTuples.iterator();			
		}

		@Override
		public void close() {
			//do nothing	
		}		
	}
}
