package com.ibm.norbevia.adapters.vida.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * MeasureGroups is a container class that manages and holds the number of measures in all
 * the given slots. The slot is the ultimate name of the slot after reference look ups.
 * In this way all the measures on a slot can be referred to by the slot name regardless of
 * if the slot is actually a wrapper around muliple slots
 *
 */
public class MeasureGroups {
	
	/**
	 * Odometer over measure positions, one digit per slot in insertion order, with the last slot
	 * changing fastest.
	 */
	public class MeasureGroupsIterator {
		
		public int measureIndicies[] = null;
		
		public MeasureGroupsIterator() {
			// The size is fixed when the iterator is made, so slots added later are not covered.
			measureIndicies = new int[MeasureGroups.this.measureGroups.size()];
		}
		
		/**
		 * True while any slot is below its last index; for counts {2,3} this holds until the
		 * indices reach {1,2}.
		 */
		public boolean hasNext() {
			boolean result = false;			
			if(measureIndicies.length > 0 && MeasureGroups.this.measureCountList.size() > 0) {
				for(int count=0;!result && count < MeasureGroups.this.measureCountList.size() && count < measureIndicies.length;count++) {
					if(measureIndicies[count] < (MeasureGroups.this.measureCountList.get(count).intValue() - 1)) {
						result = true;
					}
				}
			}			
			return result;
		}
		
		public void next() {
			if(measureIndicies.length > 0 && MeasureGroups.this.measureCountList.size() > 0) {
				boolean done=false;
				// Increments from the rightmost slot and carries left on overflow; e.g. with
				// counts {2,3}, {0,2} becomes {1,0}.
				for(int count = measureIndicies.length-1;!done && count >= 0;count--) {				
					measureIndicies[count]++;
					if(measureIndicies[count] < MeasureGroups.this.measureCountList.get(count).intValue()) {
						done = true;
					}
					else if(count > 0) {
						measureIndicies[count] = 0;
					}
				}
			}
		}
		
		public void first() {
			for(int index = 0;index < measureIndicies.length;index++) {
				measureIndicies[index] = 0;
			}
		}
		
		public boolean hasMeasureIndex(VIPRDataItem item) {
			// A slot is looked up by its referenced slot when one is set, otherwise by its own
			// name.
			return MeasureGroups.this.measureGroups.containsKey( (item.getRefSlot() != null ? item.getRefSlot() : item.getName()) );
		}
		
		/**
		 * Unknown slots give index 0.
		 */
		public int getMeasureIndex(VIPRDataItem item) {
			int result = 0;
			Integer index = MeasureGroups.this.measureGroups.get( (item.getRefSlot() != null ? item.getRefSlot() : item.getName()) );
			if(index != null && index.intValue() < measureIndicies.length) {
				result = measureIndicies[index.intValue()]; 
			}
			return result;
		}
		
	}
	
	private Map<String,Integer> measureGroups = new HashMap<String,Integer>();
	
	private List<Integer> measureCountList = new ArrayList<Integer>();
	
	/**
	 * Indices follow insertion order; putting the same slot again points it at a new index and
	 * leaves the old count in the list.
	 */
	public void put(String slot, int numberOfMeasures ) {
		Integer index = measureGroups.size();
		measureGroups.put(slot, index);
		measureCountList.add(numberOfMeasures);
	}
	
	public MeasureGroupsIterator iterator() {
		return new MeasureGroupsIterator();
	}
	
}
