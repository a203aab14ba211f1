/*
 * Orders a set of month or weekday sample values by the concept's own list of exact value
 * instances, using ISO 8601 date symbols to match names spelled differently from the instances. It
 * returns null when the concept is not cMonth or cDayOfWeek, or when any name cannot be resolved.
 */
package com.ibm.norbevia.smd.calendar;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.smd.analyzer.DataItemExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DetectSortOrder
{

	public static List<IValue> getSortOrderForTemporal(IConcept c,
			DataItemExtension dix)
	{

		return getSortOrderForTemporal(c, dix.getSampleDataPoints());

	}

	public static List<IValue> getSortOrderForTemporal(IConcept c,
			Set<IValue> values)
	{

		if (c != null && values != null && !values.isEmpty()
				&& (c.getName().equals("cMonth")||c.getName().equals("cDayOfWeek")))
		{

			List<IValue> valueInstances = c.getExactValueInstances();
			if (valueInstances == null || valueInstances.isEmpty()){
				return null;
			}
			// Fast path: compares the set's iteration order against the instance list from its
			// start, and returns a copy when the counter reaches the set size.
			if (valueInstances.containsAll(values)) {
				// All values are known instances
				int instancePos = 0;
				for (IValue value: values){
					if (value.compareTo(valueInstances.get(instancePos++)) != 0){
						break;
					}
				}
				if (instancePos == values.size()){
					// The order of values is the same as the order of instances
					return new ArrayList<IValue>(values);
				}
				
			}
			
			// Get the index for each value
			// Build a map of values that are sorted at the index.
			DateSymbolLibrary isoDateLibrary = DateSymbolLibrary
					.getInstance(ECalendarType.ISO8601);
			Integer index = -1;
			Integer exactPos = 0;
			// Maps each symbol index to its position in the instance list, e.g. instances [Jan,
			// Feb, ...] give 0→0 and 1→1; if two instances share an index, the later position
			// wins.
			Map<Integer,Integer> indexValuePair = new HashMap<Integer,Integer>();
			for (IValue exact: valueInstances){
				index = getIndex(isoDateLibrary, c.getName(), exact);
				if (index == null) {
					return null;
				}
				indexValuePair.put(index, exactPos++);
			}
			Map<Integer, IValue> orderMap = null;
			for (IValue value: values){
				index = getIndex(isoDateLibrary, c.getName(), value);
				if (index == null) {
					return null;
				}
				
				if (orderMap == null) {
					orderMap = new TreeMap<Integer, IValue>();
				}
				index = indexValuePair.get(index);
				if (index == null) {
					return null;
				}
				// The TreeMap sorts by instance position, e.g. values {March, jan} resolve to
				// positions 2 and 0 and come out as [jan, March]; values that share a position
				// keep only the last one.
				orderMap.put(index, value);
				
				
			}
			List<IValue> order = new ArrayList<IValue>(orderMap.values());
			return order.isEmpty()?null:order;
		
			 
			 
			 
		}

		return null;

	}
	
	private static Integer getIndex(DateSymbolLibrary date, String conceptName, 
			IValue value){
		List<DateSymbolLibrary.LocaleIndexPair> indexPair = null;
		if (conceptName.equals("cMonth")){
			indexPair = date.lookupMonth(value.stringValue());
			
		}else if (conceptName.equals("cDayOfWeek")){
			indexPair = date.lookupWeekday(value.stringValue());
		}
		if (indexPair == null || indexPair.isEmpty()){
			return null;
		}
		
		// Takes the index from the first registered locale's match.
		return indexPair.get(0).getIndex();
	
	}

}
